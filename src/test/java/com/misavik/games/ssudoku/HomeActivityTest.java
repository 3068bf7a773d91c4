/*
 * Checks what starting the home screen does: it creates both database tables, logs the icon ad
 * start and labels the play button "Play Next". It then checks that a saved game makes the label
 * read "Resume Game" after a pause and resume.
 */
package com.misavik.games.ssudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class HomeActivityTest extends GameTestCase {

	@Test
	public void homeCreatesTablesStartsAdsAndOffersPlayOrResume() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();

		// Asks sqlite_master for both table names, so a count of 2 means setup alone created them.
		Cursor tables = home.openOrCreateDatabase("DB_SUDOKU", 0, null).rawQuery(
				"SELECT name FROM sqlite_master WHERE name IN ('RECORD_TABLE', 'SAVE_GAME_TABLE')", null);
		assertEquals(2, tables.getCount());
		tables.close();
		Button playNext = (Button) home.findViewById(R.id.play_next);
		assertEquals("Play \nNext", playNext.getText().toString());
		assertTrue(ShadowLog.getLogsForTag("Airpush").stream().anyMatch(log -> log.msg.equals("icon ad started")));

		SaveGameDTO saveGame = new SaveGameDTO();
		saveGame.setLevelNumber("1");
		saveGame.setTimePlayed("0 : 9");
		saveGame.setSaveStr("0");
		new DatabaseUtil(home).saveIncompleteGame(saveGame);
		// The game is saved after setup, so this pause and resume cycle is what lets the label
		// change.
		controller.pause().resume();
		assertEquals("Resume \nGame", playNext.getText().toString());
	}
}
