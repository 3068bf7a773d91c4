/*
 * Shows the picture unlocked for one puzzle level, scaled into a square sized from the screen
 * width. The level number arrives as the "Game_Level" string extra and selects the asset file. The
 * bitmap is loaded once in onCreate and applied again in onResume. The close button brings the
 * game screen back to the front.
 */
package com.misavik.games.ssudoku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ProgressPictureActivity extends Activity implements GameConstants{
	
	Bitmap levelPicture;
	DisplayMetrics metrics;
	ImageView levelImageView;
	String levelNumber;
	DatabaseUtil databaseUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_picture_layout);
		
		/* get Screen details to set image resolution */
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// The starting intent must carry extras holding "Game_Level", since getExtras returns null
		// when there are none; level "3" loads the asset image3.jpg.
		Bundle bundle = getIntent().getExtras();
		levelNumber = bundle.getString("Game_Level");
		GameUtil gameUtil = new GameUtil(getApplicationContext());
		levelPicture = gameUtil.getBitmapFromAsset("image"+levelNumber+".jpg");
	
		LinearLayout imgLayout = (LinearLayout)findViewById(R.id.image_layout);
		// Width and height both equal the screen width minus 10 px, e.g. 480 gives 470×470, which
		// keeps the picture square.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(metrics.widthPixels-10, metrics.widthPixels-10);
		imgLayout.setLayoutParams(layoutParam);
		
		levelImageView = (ImageView)findViewById(R.id.show_image);
		levelImageView.setLayoutParams(layoutParam);
		
		showPicture();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		showPicture();
	}
	
	/* Show the level picture */
	private void showPicture() {
		levelImageView.setImageBitmap(levelPicture);
		
	}
	
	public void gameActionListener(View source){
		if(source.getId() == R.id.close_progress_pic){
			Intent sudokuActivity = new Intent(getApplicationContext(), SudokuActivity.class);
			// REORDER_TO_FRONT brings an existing SudokuActivity in the task forward instead of
			// stacking a new one.
			sudokuActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(sudokuActivity);
		}
	}
	
	public DatabaseUtil getDatabaseUtil(){
		return (databaseUtil==null) ? (new DatabaseUtil(getApplicationContext())) : databaseUtil;
	}
	
	public void setDatabaseUtil(DatabaseUtil databaseUtil){
		this.databaseUtil = databaseUtil;
	}
	
}
