package com.misavik.games.ssudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the job tests share: starting screens as the game starts them, playing digits, records.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	/**
	 * Indexed by digit minus one.
	 */
	static final int[] NUMPAD = { R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four,
			R.id.button_five, R.id.button_six, R.id.button_seven, R.id.button_eight, R.id.button_nine };

	HomeActivity home() {
		// setup takes the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Starts the activity that {@code from} started last, with its intent, after checking its class. */
	<T extends Activity> T startNext(Activity from, Class<T> type) {
		// Robolectric removes the intent it returns, so each call sees the next one. If nothing
		// was started, getComponent fails on null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Home, then play_next. */
	SudokuActivity playNext() {
		HomeActivity home = home();
		home.findViewById(R.id.play_next).performClick();
		return startNext(home, SudokuActivity.class);
	}

	/** Numpad digit, then the cell. */
	void enter(SudokuActivity game, int row, int col, int digit) {
		// digit must be 1 to 9.
		game.findViewById(NUMPAD[digit - 1]).performClick();
		game.buttons[row][col].performClick();
	}

	/** Fills every empty cell with its solution digit, row by row. */
	void solveAll(SudokuActivity game) {
		String solution = game.gameDTO.getSolutionStr();
		// Cell i is row i / 9 and column i % 9. For example, i = 10 is row 1, column 1.
		for (int i = 0; i < 81; i++) {
			if (game.board[i / 9][i % 9] == 0) {
				// The right digit on the last empty cell finishes the level and starts
				// GameCompleteActivity.
				enter(game, i / 9, i % 9, solution.charAt(i) - '0');
			}
		}
	}

	void addRecord(String level, int score, String status) {
		RecordsDTO record = new RecordsDTO();
		record.setLevelNumber(level);
		record.setBestTime("0 : 50");
		record.setScore(score);
		record.setStatus(status);
		database().insertPuzzleData(record);
	}

	DatabaseUtil database() {
		DatabaseUtil databaseUtil = new DatabaseUtil(RuntimeEnvironment.getApplication());
		// Creates the tables, so records can be added before any screen has started.
		databaseUtil.createDatabase();
		return databaseUtil;
	}

	/** Runs the main looper until the condition holds, for answers from background threads. */
	void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, before the assert fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Idling the main looper delivers the messages that worker threads post to handlers.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Texts of all TextViews under view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Collected depth first, so the order follows the layout.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
