/*
 * Tests the screens reached from a finished level: the completion screen with its score, picture
 * and three buttons, the records list, the picture browser with saving and wallpaper, and the
 * single level picture. Each test builds its state with GameTestCase's helpers, mostly records
 * plus the home screen. It then follows the intents that each click starts.
 */
package com.misavik.games.ssudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends GameTestCase {

	/**
	 * Casts the drawable, so an image view that shows anything but a bitmap drawable fails the
	 * test.
	 */
	static Bitmap shown(ImageView imageView) {
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	}

	@Test
	public void gameCompleteShowsScoreAndPictureAndLeadsHomeNextOrSubmit() {
		SudokuActivity game = playNext();
		solveAll(game);
		GameCompleteActivity complete = startNext(game, GameCompleteActivity.class);

		// The expected button text comes from the score the finished level stored, not from a
		// computed value.
		String score = String.valueOf(database().getCompletedPuzzleList().get(0).getScore());
		assertEquals("Submit Score " + score, ((Button) complete.findViewById(R.id.complete_submit_score)).getText().toString());
		assertNotNull(shown((ImageView) complete.findViewById(R.id.show_image)));

		complete.findViewById(R.id.complete_home_button).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
		complete.findViewById(R.id.complete_next_button).performClick();
		// Next after level 1 passes "2" as the Game_Number extra.
		assertEquals("2", shadowOf(complete).getNextStartedActivity().getStringExtra("Game_Number"));
		complete.findViewById(R.id.complete_submit_score).performClick();
		Intent submit = shadowOf(complete).getNextStartedActivity();
		assertEquals(UserScoreActivity.class.getName(), submit.getComponent().getClassName());
		// Submit_Now asks UserScoreActivity to send the local records' score as soon as it loads.
		assertTrue(submit.getBooleanExtra("Submit_Now", false));
	}

	@Test
	public void myRecordsShowsARowPerRecordWithSurrenderedScoresNegative() {
		addRecord("1", 2050, "SUCCESS");
		addRecord("2", 200, "SURRENDER");
		HomeActivity home = home();
		home.findViewById(R.id.my_records).performClick();
		RecordsActivity records = startNext(home, RecordsActivity.class);

		ListView list = records.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Level :  1", "Score :  2050", "Status :  SUCCESS", "Time :  0 : 50"),
				texts(list.getAdapter().getView(0, null, list)));
		// A surrendered score shows as "- 200", with a space after the minus. Its time shows as
		// "00:00", although the record stored "0 : 50".
		assertEquals(Arrays.asList("Level :  2", "Score :  - 200", "Status :  SURRENDER", "Time :  00:00"),
				texts(list.getAdapter().getView(1, null, list)));
	}

	@Test
	public void picturesNeedARecord() {
		HomeActivity home = home();
		home.findViewById(R.id.view_pics).performClick();

		// With no record, the click starts no screen and only shows the toast.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Yet to complete a puzzle", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Native graphics, so the asset bitmaps hold real pixels for sameAs and for the saved file.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void picturesBrowseSaveAndSetAsWallpaper() {
		addRecord("1", 2050, "SUCCESS");
		addRecord("2", 200, "SURRENDER");
		HomeActivity home = home();
		home.findViewById(R.id.view_pics).performClick();
		ViewAllImagesActivity pictures = startNext(home, ViewAllImagesActivity.class);
		ImageView imageView = (ImageView) pictures.findViewById(R.id.view_all_image_view);
		GameUtil gameUtil = new GameUtil(pictures);

		// The browser opens on level 1's picture, because that record is a SUCCESS.
		assertTrue(shown(imageView).sameAs(gameUtil.getBitmapFromAsset("image1.jpg")));
		pictures.findViewById(R.id.view_all_previous).performClick();
		// Previous on the first picture only gives this toast.
		assertEquals("You are at the begin", ShadowToast.getTextOfLatestToast());
		pictures.findViewById(R.id.view_all_next).performClick();
		// The surrendered level 2 shows surrendered_image.png instead of a level picture.
		assertTrue(shown(imageView).sameAs(gameUtil.getBitmapFromAsset("surrendered_image.png")));
		pictures.findViewById(R.id.view_all_next).performClick();
		assertEquals("No More Images", ShadowToast.getTextOfLatestToast());

		pictures.findViewById(R.id.view_all_save_image).performClick();
		// Save writes the picture on screen, level 2's, to Puzzle/2.jpg under external storage. A
		// non-empty file is enough to pass.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Puzzle/2.jpg").length() > 0);
		assertEquals("Saved to SD card", ShadowToast.getTextOfLatestToast());

		WallpaperManager wallpaperManager = WallpaperManager.getInstance(pictures);
		pictures.findViewById(R.id.view_all_set_wallpaper).performClick();
		// The negative answer must leave the wallpaper unset, so only the positive path below sets
		// it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
		pictures.findViewById(R.id.view_all_set_wallpaper).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted after the confirm runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals("Wallpaper Successfully Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void levelPictureIsSquareAndCloseReturnsToTheGame() {
		// Only the Game_Level extra is given, and "3" selects image3.jpg.
		Intent intent = new Intent().putExtra("Game_Level", "3");
		ProgressPictureActivity picture = Robolectric.buildActivity(ProgressPictureActivity.class, intent).setup().get();
		ImageView imageView = (ImageView) picture.findViewById(R.id.show_image);

		assertTrue(shown(imageView).sameAs(new GameUtil(picture).getBitmapFromAsset("image3.jpg")));
		// The picture is a square whose side is the screen width less 10 pixels.
		int side = picture.getResources().getDisplayMetrics().widthPixels - 10;
		assertEquals(side, imageView.getLayoutParams().width);
		assertEquals(side, imageView.getLayoutParams().height);

		picture.findViewById(R.id.close_progress_pic).performClick();
		// Close goes back to the game screen.
		assertEquals(SudokuActivity.class.getName(), shadowOf(picture).getNextStartedActivity().getComponent().getClassName());
	}
}
