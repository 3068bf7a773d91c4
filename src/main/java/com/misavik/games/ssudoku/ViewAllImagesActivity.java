/*
 * Lets the player page through the pictures of completed puzzles and keep the one shown. onCreate
 * loads the completed-puzzle list and shows index 0. The next and previous buttons move
 * currentPuzzleIndex within the list bounds and redraw. A successful level shows its own image
 * asset, and any other status shows the shared surrendered image. Save and set-wallpaper both read
 * the ImageView's drawing cache, so they act on whatever the view currently displays.
 */
package com.misavik.games.ssudoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ViewAllImagesActivity extends Activity implements GameConstants {

	ImageView imageView;
	Bitmap bitmapImage;
	Button previousButton;
	Button nextButton;
	Button wallpaperButton;
	Button saveButton;
	int currentPuzzleIndex;
	RecordsDTO puzzleDTO;
	DisplayMetrics metrics;
	WallpaperManager wallpaperManager;
	GameUtil puzzleUtil;
	DatabaseUtil databaseUtil;
	ArrayList<RecordsDTO> puzzleList;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.view_all_images);

		/* get Screen details to set image resolution */
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		imageView = (ImageView) findViewById(R.id.view_all_image_view);

		// The current wallpaper goes in first as a placeholder; showImage replaces it later in
		// onCreate.
		wallpaperManager = WallpaperManager.getInstance(this);
		Drawable drawable = wallpaperManager.getDrawable();
		// Enabling the drawing cache lets getDrawingCache return a bitmap of the view for the save
		// and wallpaper actions.
		imageView.setDrawingCacheEnabled(true);
		imageView.setImageDrawable(drawable);
		// showImage(0) requires the list to hold at least one record.
		puzzleList = getDatabaseUtil().getCompletedPuzzleList();
		currentPuzzleIndex = 0;
		showImage(currentPuzzleIndex);
	}

	private void showImage(int puzzleIndex) {
		puzzleDTO = puzzleList.get(puzzleIndex);
		// The compare ignores case, so any casing of STATUS_SUCCESS picks the level picture, e.g.
		// level 12 gives image12.jpg; every other status uses surrendered_image.png.
		if(puzzleDTO.getStatus().equalsIgnoreCase(STATUS_SUCCESS)){
			bitmapImage = getPuzzleUtil().getBitmapFromAsset("image"+puzzleDTO.getLevelNumber()+".jpg");
			imageView.setImageBitmap(bitmapImage);
		}else{
			bitmapImage = getPuzzleUtil().getBitmapFromAsset("surrendered_image.png");
			imageView.setImageBitmap(bitmapImage);
		}
	}

	public void viewAllClickListener(View source) {
		switch (source.getId()) {
		case R.id.view_all_next:
			// With 3 records the valid indices are 0 to 2; at index 2 the toast shows and the
			// index stays put.
			if(currentPuzzleIndex < (puzzleList.size()-1)){
				currentPuzzleIndex++;
				showImage(currentPuzzleIndex);
			}else{
				Toast.makeText(getApplicationContext(), "No More Images",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.view_all_previous:
			if(currentPuzzleIndex > 0){
				currentPuzzleIndex--;
				showImage(currentPuzzleIndex);
			}else{
				Toast.makeText(getApplicationContext(), "You are at the begin",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.view_all_save_image:
			try {

				String root = Environment.getExternalStorageDirectory().toString();
				// Pictures go into a "Puzzle" folder at the external storage root, which mkdir
				// creates if it is missing.
				File myDir = new File(root+File.separator+"Puzzle");
				if(!myDir.exists()){
					myDir.mkdir();
				}				

				// Files are named by level number, so saving level 5 again overwrites
				// Puzzle/5.jpg.
				File file = new File (myDir.getPath(), puzzleDTO.getLevelNumber()+".jpg");
				OutputStream fOut = new FileOutputStream(file);
				Bitmap pictureBitmap = imageView.getDrawingCache(); // obtaining the Bitmap
				pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut); // saving the Bitmap to a file as a JPEG with quality 85
				fOut.flush();
				fOut.close();

				// Also adds the saved file to the media store, using the file name as both title
				// and description.
				MediaStore.Images.Media.insertImage(getContentResolver(),file.getAbsolutePath(),file.getName(),file.getName());
				Toast.makeText(getApplicationContext(), "Saved to SD card",Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Image not saved",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.view_all_set_wallpaper:
			// The wallpaper changes only after the user confirms; "No" has no listener and simply
			// dismisses the dialog.
			AlertDialog.Builder confirmAlertbox = new AlertDialog.Builder(ViewAllImagesActivity.this);
			confirmAlertbox.setMessage("Set Wallpaper ?");
			confirmAlertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						Bitmap image = imageView.getDrawingCache();
						wallpaperManager.setBitmap(image);
						Toast.makeText(getApplicationContext(), "Wallpaper Successfully Set",Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Wallpaper not set",Toast.LENGTH_SHORT).show();
					}
				}
			});
			confirmAlertbox.setNegativeButton("No", null);
			confirmAlertbox.show();
			break;
		default:
			break;
		}
	}

	public void prepareButtonDisplay() {

		previousButton = (Button)findViewById(R.id.view_all_previous);
		nextButton = (Button)findViewById(R.id.view_all_next);
		wallpaperButton = (Button)findViewById(R.id.view_all_set_wallpaper);
		saveButton = (Button)findViewById(R.id.view_all_save_image);

		int padding = 20;
		// Splits the screen width less 20 px into six shares, e.g. 480 gives 460/6 = 76 px per
		// button after integer division.
		int buttonWidth = (metrics.widthPixels - padding)/6;

		previousButton.setWidth(buttonWidth);
		nextButton.setWidth(buttonWidth);
		wallpaperButton.setWidth(buttonWidth);
		saveButton.setWidth(buttonWidth);
	}

	/**
	 * Returns the set GameUtil if there is one; otherwise it builds a new one on the application
	 * context on each call.
	 */
	public GameUtil getPuzzleUtil(){
		return (puzzleUtil==null) ? (new GameUtil(getApplicationContext())) : puzzleUtil;
	}

	public void setPuzzleUtil(GameUtil puzzleUtil){
		this.puzzleUtil = puzzleUtil;
	}


	public DatabaseUtil getDatabaseUtil(){
		return (databaseUtil==null) ? (new DatabaseUtil(getApplicationContext())) : databaseUtil;
	}

	public void setDatabaseUtil(DatabaseUtil databaseUtil){
		this.databaseUtil = databaseUtil;
	}

}
