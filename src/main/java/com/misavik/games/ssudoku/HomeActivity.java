/*
 * Main menu screen. On creation it makes sure the database tables exist and starts the
 * push-notification and icon-ad client; on every resume it counts saved incomplete games to decide
 * whether the play button resumes a game or starts the next level. homeClickListener routes each
 * menu button to its activity, deriving the next level from the number of completed-level records
 * and refusing when all levels are done or, for the picture gallery, when none are.
 */
package com.misavik.games.ssudoku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.psonak.kupoyp149448.Airpush;

public class HomeActivity extends Activity implements GameConstants {

	DatabaseUtil databaseUtil;
	/**
	 * True when no saved game exists; written in onResume and read by the play handler, so the
	 * button label and its action agree.
	 */
	boolean playNext = true;
	
	private Airpush airpush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Runs before onResume queries the tables, so both tables exist by then.
		configureDatabase();
		
		if (airpush == null) {
			
			airpush = new Airpush(getApplicationContext(), null);
		}
		
		airpush.startPushNotification(false);
		airpush.startIconAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Any row in the save table, one or more, turns the button into Resume.
		int savedGameSize = getDatabaseUtil().getInCompletCount();
		if (savedGameSize > 0) {

			playNext = false;
		} else {

			playNext = true;
		}
		
		Button playNextButtoon = (Button) findViewById(R.id.play_next);
		if (!playNext) {

			playNextButtoon.setText("Resume \nGame");
		} else {
			
			playNextButtoon.setText("Play \nNext");
		}
	}

	public void homeClickListener(View view) {

		if (view.getId() == R.id.play_next) {

			Intent sudokuActivity = new Intent(getApplicationContext(),
					SudokuActivity.class);
			if (!playNext) {

				sudokuActivity.putExtra("Game_Type", "Resume_Game");
				// Resuming passes an empty Game_Number instead of a level.
				sudokuActivity.putExtra("Game_Number", "");
				sudokuActivity
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(sudokuActivity);
			} else {
				
				// The next level is the number of record rows plus one, e.g. 4 records start level
				// 5; with TOTAL_LEVELS at 30, a 30th record shows the toast instead. This counts
				// rows, so it assumes one record per completed level.
				int completedGames = getDatabaseUtil().getCompletedCount();
				if (completedGames + 1 > TOTAL_LEVELS) {

					Toast.makeText(
							getApplicationContext(),
							"You have completed All the levels. Please check for updates for new levels",
							Toast.LENGTH_LONG).show();
				} else {

					sudokuActivity.putExtra("Game_Type", "New_Game");
					sudokuActivity.putExtra("Game_Number",
							String.valueOf(completedGames + 1));
					sudokuActivity
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(sudokuActivity);
				}
			}
		} else if (view.getId() == R.id.my_records) {

			Intent recordsActivity = new Intent(getApplicationContext(),
					RecordsActivity.class);
			recordsActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(recordsActivity);
		} else if (view.getId() == R.id.my_score) {
			
			Intent userScoreActivity = new Intent(getApplicationContext(),
					UserScoreActivity.class);
			userScoreActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(userScoreActivity);
		} else if (view.getId() == R.id.best_players) {
			
			Intent leaderBoardActivity = new Intent(getApplicationContext(),
					LeaderBoardActivity.class);
			leaderBoardActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(leaderBoardActivity);
		} else if (view.getId() == R.id.view_pics) {
			
			// The picture gallery opens only once at least one completed-level record exists.
			int completedGames = getDatabaseUtil().getCompletedCount();
			if (completedGames <= 0) {
				
				Toast.makeText(getApplicationContext(), "Yet to complete a puzzle", Toast.LENGTH_SHORT).show();
			} else {
				
				Intent viewAllImagesActivity = new Intent(getApplicationContext(),
						ViewAllImagesActivity.class);
				viewAllImagesActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(viewAllImagesActivity);
			}
		}
	}

	/**
	 * Create database if it isn't done. Logic exists in it to check
	 */
	private void configureDatabase() {

		getDatabaseUtil().createDatabase();
	}

	/**
	 * Returns the injected helper if set, otherwise a new DatabaseUtil on each call.
	 */
	public DatabaseUtil getDatabaseUtil() {

		return databaseUtil == null ? new DatabaseUtil(
				getApplicationContext()) : databaseUtil;
	}

	public void setDatabaseUtil(DatabaseUtil databaseUtil) {

		this.databaseUtil = databaseUtil;
	}
}
