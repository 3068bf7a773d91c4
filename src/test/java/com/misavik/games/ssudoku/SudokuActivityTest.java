/*
 * Plays level screens with GameTestCase's numpad-then-cell entry. It checks the board array, cell
 * text, backgrounds and timer against the level's puzzle and solution strings, and advances the
 * main looper by set durations to drive the timer and the red flash. It also checks what reaches
 * the database: records from finishing or surrendering, the single saved game from pause and back,
 * and DatabaseUtil's counts.
 */
package com.misavik.games.ssudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SudokuActivityTest extends GameTestCase {

	static int background(Button cell) {
		// Backgrounds are compared by the drawable resource id they were created from.
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	static String text(SudokuActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** The board's shading: boxes above, below and beside the centre box. */
	static int ownBackground(int row, int col) {
		// A box is shaded when exactly one of its row band and column band is the middle one. For
		// example, row 1, col 4 gives false != true and is shaded, while row 4, col 4 gives true
		// != true and is not.
		return (row / 3 == 1) != (col / 3 == 1) ? R.drawable.target_text_background_populated
				: R.drawable.target_text_background;
	}

	/**
	 * Returns the cell index in row order: row is i / 9 and column is i % 9.
	 */
	static int firstEmpty(SudokuActivity game) {
		int i = 0;
		while (game.board[i / 9][i % 9] != 0) {
			i++;
		}
		return i;
	}

	@Test
	public void playNextOpensTheNextLevelWithItsGivensLocked() {
		// With level 1 already recorded, play next opens level 2.
		addRecord("1", 2000, "SUCCESS");
		SudokuActivity game = playNext();

		assertEquals("Level : 2", text(game, R.id.game_level));
		String puzzle = new GameUtil(game).retrieveGameDetails("2").getPuzzleStr();
		for (int i = 0; i < 81; i++) {
			Button cell = game.buttons[i / 9][i % 9];
			boolean given = puzzle.charAt(i) != '0';
			assertEquals(given ? puzzle.substring(i, i + 1) : "", cell.getText().toString());
			// Givens are red and have no click listener, so they can't be changed. Empty cells are
			// black and clickable.
			assertEquals(given ? Color.RED : Color.BLACK, cell.getCurrentTextColor());
			assertEquals(!given, cell.hasOnClickListeners());
		}
	}

	@Test
	public void afterThirtyRecordsNoLevelStarts() {
		// Thirty SUCCESS records, one for each level 1 to 30. After them, play next starts nothing
		// and shows the toast.
		for (int level = 1; level <= 30; level++) {
			addRecord(String.valueOf(level), 2000, "SUCCESS");
		}
		HomeActivity home = home();
		home.findViewById(R.id.play_next).performClick();

		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("You have completed All the levels. Please check for updates for new levels",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lastRightDigitStoresSuccessWithScoreAndOpensGameComplete() {
		SudokuActivity game = playNext();
		String startTime = text(game, R.id.timer);
		// Three seconds on the main looper must change the timer text, which shows the timer ticks
		// before solving.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotEquals(startTime, text(game, R.id.timer));

		solveAll(game);

		// Level times 100, plus 2000, less the elapsed seconds. For example, level 1 after 0 min 3
		// s gives 100 + 2000 - 3 = 2097.
		int score = 1 * 100 + 2000 - game.timeMin * 60 - game.timeSec;
		Intent complete = shadowOf(game).getNextStartedActivity();
		assertEquals(GameCompleteActivity.class.getName(), complete.getComponent().getClassName());
		assertEquals("1", complete.getStringExtra("Game_Level"));
		assertEquals(String.valueOf(score), complete.getStringExtra("Score"));
		assertTrue(game.isFinishing());
		RecordsDTO record = database().getCompletedPuzzleList().get(0);
		assertEquals("1", record.getLevelNumber());
		assertEquals(score, record.getScore());
		assertEquals("SUCCESS", record.getStatus());
	}

	@Test
	public void digitRepeatingInRowColumnOrBoxIsRefusedAndItsClashesFlashRed() {
		SudokuActivity game = playNext();
		// Both firstEmpty calls see the same unchanged board, so they pick the same cell.
		int row = firstEmpty(game) / 9, col = firstEmpty(game) % 9;

		for (int digit = 1; digit <= 9; digit++) {
			List<int[]> clashes = new ArrayList<int[]>();
			for (int r = 0; r < 9; r++) {
				for (int c = 0; c < 9; c++) {
					// A cell is seen when it shares the row, the column, or the 3x3 box (same r /
					// 3 and c / 3). The target cell itself is left out.
					boolean seen = r == row || c == col || (r / 3 == row / 3 && c / 3 == col / 3);
					if (seen && !(r == row && c == col) && game.board[r][c] == digit) {
						clashes.add(new int[] { r, c });
					}
				}
			}
			int before = game.board[row][col];
			enter(game, row, col, digit);

			// A digit with no clash is placed. A clashing digit leaves the cell as it was, which
			// may be a digit placed on an earlier pass.
			assertEquals(clashes.isEmpty() ? digit : before, game.board[row][col]);
			for (int[] cell : clashes) {
				assertEquals(R.drawable.button_background_red, background(game.buttons[cell[0]][cell[1]]));
			}
			// 600 ms on the looper is long enough for each clashing cell to lose its red and get
			// its own shading back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			for (int[] cell : clashes) {
				assertEquals(ownBackground(cell[0], cell[1]), background(game.buttons[cell[0]][cell[1]]));
			}
		}
	}

	@Test
	public void refusedDigitOverARightOneKeepsItOnTheBoardAndItStillClashes() {
		SudokuActivity game = playNext();
		// The 5 at row 6, col 0 is accepted. The 7 after it is refused, and the 5 stays.
		enter(game, 6, 0, 5);
		enter(game, 6, 0, 7);

		assertEquals(5, game.board[6][0]);
		assertEquals("5", game.buttons[6][0].getText().toString());
		// A 5 elsewhere in row 6 is refused and flashes the kept 5 red.
		enter(game, 6, 6, 5);
		assertEquals(0, game.board[6][6]);
		assertEquals(R.drawable.button_background_red, background(game.buttons[6][0]));
	}

	@Test
	public void rightDigitWithinTheFlashOfARefusedOneEndsTheFlash() {
		SudokuActivity game = playNext();
		enter(game, 6, 0, 5);
		enter(game, 6, 6, 5);
		// The right 5 is entered again while its cell flashes red, and after 600 ms the cell must
		// have its own shading.
		enter(game, 6, 0, 5);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(5, game.board[6][0]);
		assertEquals(ownBackground(6, 0), background(game.buttons[6][0]));
	}

	@Test
	public void pencilMarksAreSmallAndAppended() {
		SudokuActivity game = playNext();
		List<Integer> candidates = new ArrayList<Integer>();
		int i = -1;
		// Scans cells in order until it finds an empty one with at least two digits that pass the
		// row, column and box checks. Filled cells give no candidates.
		while (candidates.size() < 2) {
			candidates.clear();
			i++;
			for (int digit = 1; digit <= 9 && game.board[i / 9][i % 9] == 0; digit++) {
				if (game.checkRowBoolean(i / 9, digit) && game.checkColBoolean(i % 9, digit)
						&& game.checkBoxBoolean(i / 9, i % 9, digit)) {
					candidates.add(digit);
				}
			}
		}
		Button cell = game.buttons[i / 9][i % 9];

		game.findViewById(R.id.pencil).performClick();
		enter(game, i / 9, i % 9, candidates.get(0));
		enter(game, i / 9, i % 9, candidates.get(1));

		// Marks are joined with a space and the board value stays 0. The text size is 12 times the
		// display density in pixels, so 18 at a density of 1.5.
		assertEquals(candidates.get(0) + " " + candidates.get(1), cell.getText().toString());
		assertEquals(0, game.board[i / 9][i % 9]);
		assertEquals(12 * game.getResources().getDisplayMetrics().density, cell.getTextSize(), 0.01);
	}

	@Test
	public void deleteClearsTheCellAndUndoTheLastEntry() {
		SudokuActivity game = playNext();
		String solution = game.gameDTO.getSolutionStr();
		int first = firstEmpty(game);
		enter(game, first / 9, first % 9, solution.charAt(first) - '0');
		int second = firstEmpty(game);
		enter(game, second / 9, second % 9, solution.charAt(second) - '0');

		// Undo clears only the last entry and leaves the first one in place.
		game.findViewById(R.id.undo).performClick();
		assertEquals(0, game.board[second / 9][second % 9]);
		assertEquals("", game.buttons[second / 9][second % 9].getText().toString());
		assertNotEquals(0, game.board[first / 9][first % 9]);

		// Delete is chosen first, then the cell it clears.
		game.findViewById(R.id.delete_num).performClick();
		game.buttons[first / 9][first % 9].performClick();
		assertEquals(0, game.board[first / 9][first % 9]);
		assertEquals("", game.buttons[first / 9][first % 9].getText().toString());
	}

	@Test
	public void pauseMasksTheBoardStopsTheTimerAndSaves() {
		SudokuActivity game = playNext();
		game.findViewById(R.id.pause).performClick();

		for (int i = 0; i < 81; i++) {
			// Paused, each filled cell shows "*" and each empty cell stays blank.
			assertEquals(game.board[i / 9][i % 9] != 0 ? "*" : "", game.buttons[i / 9][i % 9].getText().toString());
		}
		assertFalse(game.findViewById(R.id.button_one).isEnabled());
		assertFalse(game.buttons[0][0].isEnabled());
		// Pause stays enabled, so it can resume the game.
		assertTrue(game.findViewById(R.id.pause).isEnabled());
		String pausedTime = text(game, R.id.timer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(pausedTime, text(game, R.id.timer));
		// Pausing also saves the game as the one saved row.
		assertEquals(1, database().getInCompletCount());

		game.findViewById(R.id.pause).performClick();
		assertTrue(game.findViewById(R.id.button_one).isEnabled());
		// Resuming puts back cell 0,0's given digit, or a blank where the puzzle has 0.
		assertEquals(game.gameDTO.getPuzzleStr().substring(0, 1).replace("0", ""), game.buttons[0][0].getText().toString());
	}

	@Test
	public void progressShowsPictureTilesForFilledCellsAndBack() {
		SudokuActivity game = playNext();
		game.findViewById(R.id.check_complete).performClick();

		for (int i = 0; i < 81; i++) {
			Button cell = game.buttons[i / 9][i % 9];
			if (game.board[i / 9][i % 9] != 0) {
				// Each filled cell shows its picture tile, the same Bitmap object held in
				// game.pictures.
				assertSame(game.pictures[i / 9][i % 9], ((BitmapDrawable) cell.getBackground()).getBitmap());
			} else {
				assertEquals(R.drawable.text_background_progress, background(cell));
			}
		}
		game.findViewById(R.id.check_complete).performClick();
		for (int i = 0; i < 81; i++) {
			assertEquals(ownBackground(i / 9, i % 9), background(game.buttons[i / 9][i % 9]));
		}
		// The second click restores the shading and the cells' texts.
		assertEquals(game.gameDTO.getPuzzleStr().substring(1, 2).replace("0", ""), game.buttons[0][1].getText().toString());
	}

	@Test
	public void surrenderStoresLevelTimesHundredAndShowsTheSolution() {
		SudokuActivity game = playNext();
		game.findViewById(R.id.solve).performClick();
		// The positive button confirms the surrender, and the idle lets posted work run before the
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		RecordsDTO record = database().getCompletedPuzzleList().get(0);
		assertEquals("SURRENDER", record.getStatus());
		// Surrendering level 1 stores 1 * 100 = 100.
		assertEquals(100, record.getScore());
		for (int i = 0; i < 81; i++) {
			assertEquals(game.gameDTO.getSolutionStr().substring(i, i + 1), game.buttons[i / 9][i % 9].getText().toString());
		}
	}

	@Test
	public void backSavesTheGameAndHomeResumesItsLevelBoardAndTime() {
		addRecord("1", 2000, "SUCCESS");
		SudokuActivity game = playNext();
		int i = firstEmpty(game);
		enter(game, i / 9, i % 9, game.gameDTO.getSolutionStr().charAt(i) - '0');
		// Seventy seconds takes the time past a minute, so the save must keep both minutes and
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
		int[][] board = game.board;
		int seconds = game.timeMin * 60 + game.timeSec;
		game.onBackPressed();

		HomeActivity home = home();
		assertEquals("Resume \nGame", ((Button) home.findViewById(R.id.play_next)).getText().toString());
		home.findViewById(R.id.play_next).performClick();
		SudokuActivity resumed = startNext(home, SudokuActivity.class);

		// Level 1 was recorded, so the game that was saved and resumed is level 2.
		assertEquals("Level : 2", text(resumed, R.id.game_level));
		assertEquals(Arrays.deepToString(board), Arrays.deepToString(resumed.board));
		assertEquals(String.valueOf(board[i / 9][i % 9]), resumed.buttons[i / 9][i % 9].getText().toString());
		// onCreate and onResume each count one second on.
		assertEquals(seconds + 2, resumed.timeMin * 60 + resumed.timeSec);
	}

	@Test
	public void databaseKeepsOneSavedGameAndFinishingALevelDropsIt() {
		DatabaseUtil databaseUtil = database();
		for (String level : new String[] { "3", "4" }) {
			SaveGameDTO saveGame = new SaveGameDTO();
			saveGame.setLevelNumber(level);
			saveGame.setTimePlayed("1 : 2");
			saveGame.setSaveStr("123");
			databaseUtil.saveIncompleteGame(saveGame);
		}
		// The second save replaces the first, leaving one row that holds level 4.
		assertEquals(1, databaseUtil.getInCompletCount());
		assertEquals("4", databaseUtil.getIncompleteGameData().getLevelNumber());

		addRecord("4", 2300, "SUCCESS");
		addRecord("5", 500, "SURRENDER");
		// Once the records are added, no saved game remains and both records count.
		assertEquals(0, databaseUtil.getInCompletCount());
		assertNull(databaseUtil.getIncompleteGameData());
		assertEquals(2, databaseUtil.getCompletedCount());

		// resetAllPuzzle empties the records table.
		databaseUtil.resetAllPuzzle();
		assertEquals(0, databaseUtil.getCompletedCount());
	}
}
