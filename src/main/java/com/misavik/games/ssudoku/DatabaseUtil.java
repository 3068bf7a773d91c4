package com.misavik.games.ssudoku;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Opens the tables by name and creates them in createDatabase rather than in onCreate, so onCreate
 * and onUpgrade stay empty and a version bump changes no schema.
 */
public class DatabaseUtil extends SQLiteOpenHelper implements GameConstants {

	public String DBPath;
	public static String DBName = "DB_SUDOKU";
	public static String recordTableName = "RECORD_TABLE";
	public static String saveGameTableName = "SAVE_GAME_TABLE";
	public SQLiteDatabase DB;
	/**
	 * Passed to SQLiteOpenHelper. Since onUpgrade does nothing, raising it keeps existing rows as
	 * they are.
	 */
	public static final int version = 49;
	public static Context currentContext;

	public DatabaseUtil(Context context) {

		super(context, DBName, null, version);
		currentContext = context;

		// Location of the application's database files
		DBPath = "/data/data/" + context.getPackageName() + "/databases/";
	}

	/**
	 * @return SQLiteDatabase object for a readable / writable DB
	 */
	public SQLiteDatabase getDatabaseObject() {

		return this.getWritableDatabase();
	}

	public void closeDBConnection(SQLiteDatabase DB) {

		if (DB != null) {
			DB.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * This method creates DB if it is not already done before. Else ignores.
	 */
	public void createDatabase() {

		// CREATE TABLE IF NOT EXISTS makes a repeat run harmless anyway. The check only skips
		// opening the file.
		boolean result = checkDbExists();
		if (!result) {

			// 0 denotes Permission for only this Application
			DB = currentContext.openOrCreateDatabase(DBName,
					Context.MODE_PRIVATE, null);

			// Completed levels
			DB.execSQL("CREATE TABLE IF NOT EXISTS " + recordTableName
					+ " (LEVEL_NUMBER VARCHAR, BEST_TIME VARCHAR, SCORE VARCHAR, STATUS VARCHAR);");

			// Saved incomplete game
			DB.execSQL("CREATE TABLE IF NOT EXISTS " + saveGameTableName
					+ " (CUR_LEVEL VARCHAR, PLAYED_TIME VARCHAR, SAVE_STR VARCHAR);");

			DB.close();
		}
	}

	/**
	 * Inserting values got from Records UI, after completing the puzzle 1. If
	 * incomplete level exists, delete that record 2. Insert details
	 * corresponding to that level
	 * 
	 * @param recordsDTO
	 *            Values of various columns which is to be stored in database
	 */
	public void insertPuzzleData(RecordsDTO recordsDTO) {
		// Details of saved Incomplete level, SHOULD be deleted
		DB = getWritableDatabase();
		// Finishing a level also discards the saved in-progress game, so the home screen offers
		// Play Next again.
		DB.execSQL("Delete  from " + saveGameTableName
				+ " where CUR_LEVEL != 0");

		// All columns are VARCHAR, so the score is stored as text and parsed back in
		// getCompletedPuzzleList.
		DB.execSQL("INSERT INTO " + recordTableName + " Values (?,?,?,?);",
				new Object[] { recordsDTO.getLevelNumber(),
						recordsDTO.getBestTime(),
						String.valueOf(recordsDTO.getScore()),
						recordsDTO.getStatus() });
		DB.close();
	}

	/**
	 * Insert new information
	 * 
	 * @param saveDTO
	 *            details corresponding to incomplete level
	 */
	public void saveIncompleteGame(SaveGameDTO saveDTO) {

		// Previously saved incomplete level is replaced
		DB = getWritableDatabase();
		// Only one incomplete game is kept. The old row is removed before the new one is inserted.
		DB.execSQL("Delete from " + saveGameTableName
				+ " where CUR_LEVEL != 0");

		DB.execSQL("INSERT INTO " + saveGameTableName + " Values (?,?,?);",
				new Object[] { saveDTO.getLevelNumber(),
						saveDTO.getTimePlayed(), saveDTO.getSaveStr() });
		DB.close();
	}

	/**
	 * Get details of saved incomplete level to set the saved state of the puzzle
	 * 
	 * @return SaveGameDTO saved incomplete level object
	 */
	public SaveGameDTO getIncompleteGameData() {

		// Every row is visited, so with more than one saved row the last one wins. Returns null
		// when the table is empty.
		DB = getWritableDatabase();
		SaveGameDTO saveDTO = null;

		Cursor c = DB.rawQuery("SELECT * FROM " + saveGameTableName, null);
		if (c != null) {

			if (c.moveToFirst()) {

				do {

					saveDTO = new SaveGameDTO();
					saveDTO.setLevelNumber(c.getString(c
							.getColumnIndex(TABLE_COL_CUR_LEVEL)));
					saveDTO.setTimePlayed(c.getString(c
							.getColumnIndex(TABLE_COL_PLAYED_TIME)));
					saveDTO.setSaveStr(c.getString(c
							.getColumnIndex(TABLE_COL_SAVE_STR)));
				} while (c.moveToNext());
			}
		}

		// Each method opens the database and closes it before returning, so the DB field never
		// holds an open connection between calls.
		c.close();
		DB.close();
		return saveDTO;
	}

	/**
	 * Get all completed levels details
	 * 
	 * @return ArrayList<RecordsDTO> List of all completed levels
	 */
	public ArrayList<RecordsDTO> getCompletedPuzzleList() {

		DB = getWritableDatabase();
		// Stays null only if rawQuery returns null. With no rows the caller gets an empty list.
		ArrayList<RecordsDTO> listRecords = null;

		Cursor c = DB.rawQuery("SELECT * FROM " + recordTableName, null);
		if (c != null) {

			listRecords = new ArrayList<RecordsDTO>();
			if (c.moveToFirst()) {

				do {
					RecordsDTO recordsDTO = new RecordsDTO();
					recordsDTO.setLevelNumber(c.getString(c
							.getColumnIndex(TABLE_COL_LEVEL_NUMBER)));
					recordsDTO.setBestTime(c.getString(c
							.getColumnIndex(TABLE_COL_BEST_TIME)));
					// Throws NumberFormatException if a stored SCORE is not a number.
					recordsDTO.setScore(Integer.parseInt(c.getString(c
							.getColumnIndex(TABLE_COL_SCORE))));
					recordsDTO.setStatus(c.getString(c
							.getColumnIndex(TABLE_COL_STATUS)));
					listRecords.add(recordsDTO);
				} while (c.moveToNext());
			}
		}

		c.close();
		DB.close();
		return listRecords;
	}

	/**
	 * Get total number of completed levels
	 * 
	 * @return int Number of completed levels
	 */
	public int getCompletedCount() {

		DB = getWritableDatabase();
		int result = 0;

		// Counts every row in the records table, including duplicate rows for the same level.
		// HomeActivity uses this count to pick the next level.
		Cursor c = DB.rawQuery("SELECT * FROM " + recordTableName, null);
		if (c != null) {

			result = c.getCount();
		}

		c.close();
		DB.close();
		return result;
	}

	/**
	 * Get number of saved incomplete levels
	 * 
	 * @return int Number of saved incomplete levels
	 */
	public int getInCompletCount() {

		// A value above zero makes HomeActivity offer Resume instead of Play Next.
		DB = getWritableDatabase();
		int result = 0;

		Cursor c = DB.rawQuery("SELECT * FROM " + saveGameTableName, null);
		if (c != null) {

			result = c.getCount();
		}

		c.close();
		DB.close();
		return result;
	}

	/**
	 * 1. Delete all completed level details 2. Delete any saved incomplete
	 * levels
	 */
	public void resetAllPuzzle() {

		DB = getWritableDatabase();
		// Delete from completed levels
		DB.execSQL("Delete from " + recordTableName
				+ " where LEVEL_NUMBER != 0");

		// Delete from incomplete levels
		DB.execSQL("Delete from " + saveGameTableName
				+ " where CUR_LEVEL != 0");
		DB.close();
	}

	/**
	 * Check if database exists.
	 */
	private boolean checkDbExists() {

		SQLiteDatabase checkDB = null;

		try {

			String myPath = DBPath + DBName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}

		boolean result = checkDB != null;

		if (checkDB != null) {

			checkDB.close();
		}

		return result;
	}
}
