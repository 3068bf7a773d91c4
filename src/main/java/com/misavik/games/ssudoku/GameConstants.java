/*
 * Shared constants that the activities and the database helper implement: table and column names,
 * numpad drawables and text sizes, result status strings, score parameters, the level count and
 * display text.
 */
package com.misavik.games.ssudoku;

public interface GameConstants {

	String DATABASE_NAME = "DB_SUDOKU";
	String TABLE_NAME_RECORDS = "RECORD_TABLE";
	String TABLE_NAME_SAVE_GAME = "SAVE_GAME_TABLE";
	
	/**
	 * These must equal the column names in the CREATE TABLE statements, because cursor reads look
	 * columns up by these names.
	 */
	String TABLE_COL_LEVEL_NUMBER = "LEVEL_NUMBER";
	String TABLE_COL_BEST_TIME = "BEST_TIME";
	String TABLE_COL_SCORE = "SCORE";
	String TABLE_COL_STATUS = "STATUS";
	
	String TABLE_COL_CUR_LEVEL = "CUR_LEVEL";
	String TABLE_COL_PLAYED_TIME = "PLAYED_TIME";
	String TABLE_COL_SAVE_STR = "SAVE_STR";
	
	int NUMPAD_STYLE_SELECTED = R.drawable.game_numpad_styles_selected;
	int NUMPAD_STYLE_UNSELECTED = R.drawable.game_numpad_styles_normal;
	int TEXT_SIZE_NORMAL = 25;
	int TEXT_SIZE_PENCIL = 12;
	
	String STATUS_SUCCESS = "SUCCESS";
	String STATUS_SURRENDER = "SURRENDER";
	
	// Param to calculate score for a level
	int LEVEL_SCORE_PARAM = 100;
	int TIME_SCORE_PARAM = 2000;
	/**
	 * HomeActivity uses it to decide that all levels are done.
	 */
	int TOTAL_LEVELS = 30;
	
	String TIME_LEFT_TEXT = "Time : ";
	
	String MARKET_TYPE = "GP";
}
