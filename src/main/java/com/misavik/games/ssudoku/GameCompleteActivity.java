/*
 * Shows the end-of-level screen: it reads the level number and score passed in the launching
 * Intent, puts the score on the submit button, and shows that level's picture from assets as a
 * square as wide as the screen. Button clicks routed to gameCompleteListener either return home,
 * start the following level or open the score-submission screen, and each branch finishes this
 * activity so it is not left on the back stack.
 */
package com.misavik.games.ssudoku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GameCompleteActivity extends Activity implements GameConstants {
	
	DatabaseUtil databaseUtil;
	DisplayMetrics metrics;
	String levelNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_complete_layout);
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		Bundle bundle = getIntent().getExtras();
		
		// Both extras are read as strings, and getString gives null when an extra is absent;
		// Game_Level must hold a decimal integer because the next-level button parses it.
		levelNumber = bundle.getString("Game_Level");
		String score = bundle.getString("Score");
		
		// To change score text
		Button scoreButton = (Button) findViewById(R.id.complete_submit_score);
		scoreButton.setText("Submit Score " + score);
		
		// The asset name is built as image plus level plus .jpg, e.g. level 7 loads image7.jpg;
		// getBitmapFromAsset returns null for a missing asset, which leaves the ImageView empty.
		GameUtil util = new GameUtil(getApplicationContext());

		// Get image for this level
		Bitmap levelPicture = util.getBitmapFromAsset("image"+ levelNumber + ".jpg");
		
		// Set image
		LinearLayout imageMain = (LinearLayout) findViewById(R.id.image_layout);
		// The screen width is used for both sides, so the picture area is square, e.g. 720 by 720
		// pixels on a display 720 pixels wide.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels);
		imageMain.setLayoutParams(param);
		
		ImageView levelImageView = (ImageView) findViewById(R.id.show_image);
		levelImageView.setLayoutParams(param);
		levelImageView.setImageBitmap(levelPicture);
	}
	
	public void gameCompleteListener(View view) {
		
		if (view.getId() == R.id.complete_home_button) {
			
			Intent homeActivity = new Intent(getApplicationContext(), HomeActivity.class);
			homeActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(homeActivity);
			finish();
		} else if (view.getId() == R.id.complete_next_button) {

			Intent sudokuActivity = new Intent(getApplicationContext(), SudokuActivity.class);
			sudokuActivity.putExtra("Game_Type", "New_Game");
			// The next level is the current number plus one, e.g. "12" becomes "13"; a non-numeric
			// level throws NumberFormatException here.
			sudokuActivity.putExtra("Game_Number", String.valueOf(Integer.parseInt(levelNumber) + 1));
			sudokuActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(sudokuActivity);
			finish();
		} else if (view.getId() == R.id.complete_submit_score) {
			
			Intent userScoreActivity = new Intent(getApplicationContext(), UserScoreActivity.class);
			userScoreActivity.putExtra("Submit_Now", true);
			userScoreActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(userScoreActivity);
			finish();
		}
	}
	
	/**
	 * Returns the injected helper if one was set, otherwise a new DatabaseUtil on every call,
	 * since the new one is not stored.
	 */
	public DatabaseUtil getDatabaseUtil() {

		return databaseUtil == null ? new DatabaseUtil(
				getApplicationContext()) : databaseUtil;
	}

	public void setDatabaseUtil(DatabaseUtil databaseUtil) {
		this.databaseUtil = databaseUtil;
	}
}
