/*
 * Runs one Sudoku game on a 9x9 grid of buttons. The grid mirrors the int board, in which 0 means
 * empty. Puzzle, solution and picture data come from GameUtil, and saves and results go through
 * DatabaseUtil. onClick checks each number entry against its row, column and box, and flashes
 * clashing cells red through RepeatHandler. A full board ends the game with a score and opens
 * GameCompleteActivity. TimerHandler ticks updateTime once a second while the game is neither
 * paused nor complete, and timerTime is shared with saving and scoring.
 */
package com.misavik.games.ssudoku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.psonak.kupoyp149448.Airpush;

import java.util.ArrayList;

public class SudokuActivity extends Activity implements View.OnClickListener, GameConstants{
    
    /**
     * Cell digits indexed [row][col], with 0 for an empty cell; pencil marks are never stored
     * here.
     */
    int[][] board;
    /**
     * Grid buttons indexed like board; each button's tag is "row#col", which onClick parses back
     * into indices.
     */
    Button[][] buttons;
    /**
     * 1 to 9 picks a numpad digit; 10 means delete mode, so changeNumpadActive highlights the
     * delete button.
     */
    int currentNumpadSelection = 1;
    private RepeatHandler repeatHandler = new RepeatHandler();
    /**
     * Phase flag for the red flash: false means updateUI will paint red and schedule the restore,
     * and true means the next updateUI restores backgrounds.
     */
    boolean complete = false;
    /**
     * "row#col" keys of committed (non-pencil) entries, most recent last; undo pops from the end.
     */
    ArrayList<String> moveList;
    /**
     * "row#col" keys of cells that clash with the latest refused entry; a key can appear more than
     * once when a cell shares both row and box.
     */
    ArrayList<String> repeatList;
    private Airpush airpush;

    RelativeLayout mainRelativeLayout;
    
    Button buttonOne;
    Button buttonTwo;
    Button buttonThree;
    Button buttonFour;
    Button buttonFive;
    Button buttonSix;
    Button buttonSeven;
    Button buttonEight;
    Button buttonNine;
    Button buttonDelete;
    
    float scale;
    
    boolean deleteSelected = false;
    boolean pencilSelected = false;
    boolean gamePaused=false;
    String gameType;
    Button progressButton;
    /**
     * Keys of shaded cells, written as "col#row". The shading pattern is symmetric when row and
     * column are swapped, so the same set matches the "row#col" keys that updateUI looks up.
     */
    ArrayList<String> populatedCellList;
    
    private TimerHandler timerHandler = new TimerHandler();
    Button pauseButton;
    boolean gameComplete = false;
    /**
     * Elapsed play time; updateTime rolls 60 seconds into a minute.
     */
    int timeSec = 0, timeMin = 0;

    String levelNumber;
    TextView levelView;
    
    TextView timerView;
    /**
     * Elapsed time as "m : s", for example "3 : 20"; saving, loading and scoring split it on ':'
     * and trim both parts.
     */
    String timerTime;
    /**
     * One tile of the level picture per cell, shown in progress mode for filled cells.
     */
    Bitmap[][] pictures;
    /**
     * "row#col" keys of cells whose text holds pencil marks rather than a committed digit.
     */
    ArrayList<String> pencilList;
    boolean showingProgress;
    
    DatabaseUtil databaseUtil;
    GameDTO gameDTO;
    
    AlertDialog.Builder showPicBuilder;
    AlertDialog showPicDialog;
    Bitmap levelPicture;
    AlertDialog.Builder gameCompleteBuilder;
    AlertDialog gameCompleteDialog;
	DisplayMetrics metrics;
    
    /**
     * Order matters here: the views, metrics and scale must be set, and Game_Number and Game_Type
     * read, before createButtonArray, because that method sizes buttons with scale and, via
     * populateInitialValue, loads the level and cuts picture tiles from metrics.
     */
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.sudoku_game);
        mainRelativeLayout = (RelativeLayout)findViewById(R.id.mainLayout_relative);
        timerView = (TextView)findViewById(R.id.timer);
        levelView = (TextView)findViewById(R.id.game_level);
    	pauseButton = (Button)findViewById(R.id.pause);
    	progressButton = (Button)findViewById(R.id.check_complete);
        metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        scale = getResources().getDisplayMetrics().density;
        
        // Game_Type "Resume_Game" makes populateInitialValue load the saved board and time instead
        // of starting the level fresh.
        Bundle inputData = getIntent().getExtras();
        levelNumber = inputData.getString("Game_Number");
        gameType = inputData.getString("Game_Type");
                
        createBoardArray();
        createButtonArray();
        initiateNumpad();
        
        // Counts the first second and starts the one-second tick chain.
        updateTime();
        pencilList = new ArrayList<String>();
        
    }

	@Override
	protected void onResume() {
		super.onResume();
		// A game the player paused, or whose progress picture shows, stays paused until the
		// player resumes it.
		if(!gamePaused) {
			updateTime();
		}
	}
    /**
     * Clears the board to all zeros before populateInitialValue fills it from the puzzle string.
     */
    private void createBoardArray(){
        board = new int[9][9];
        for(int i = 0; i < 9; i++){
            for(int j = 0; j < 9; j++) board[i][j] = 0;
        }
    }
    
    /**
     * Builds the 81 cell buttons as absolutely positioned children of the relative layout. Each
     * button is 36 dp, rounded to pixels by adding 0.5 before truncation. Neighbouring cells in a
     * box overlap by one pixel, while box borders leave a one-pixel gap. With scale 2 the width is
     * 72, so columns start at x = 0, 71, 142 and then 142 + 72 + 1 = 215.
     */
    private void createButtonArray() {
        
        buttons = new Button[9][9];
        int buttonPaddingX = 0;
        int buttonPaddingY = 0;
        int buttonWidth;
        int buttonHeight = buttonWidth = (int)(36 * scale + 0.5f);
        
        populatedCellList = new ArrayList<String>();
        for(int i = 0; i < 9; i++) {
            for(int j = 0; j < 9; j++) {
                // Each button starts as an empty, clickable cell with a normal background; givens
                // are locked later by highliightPopulatedValues.
                Button b = new Button(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                params.leftMargin = buttonPaddingX;
                params.topMargin = buttonPaddingY;
                b.setLayoutParams(params);
                b.setGravity(Gravity.CENTER);
                b.setTextSize(16.0f);
                b.setTextColor(Color.BLACK);
                b.setPadding(0, 0, 0, 0);
                b.setBackgroundResource(R.drawable.target_text_background);
                b.setOnClickListener(this);
                b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_NORMAL);
                
                b.setTag("" + i + "#" + j);
                
                // After columns 2 and 5 the next cell starts one pixel past the edge, which draws
                // the thicker box border.
                if(j == 2 || j == 5){
                    buttonPaddingX = (buttonPaddingX + buttonWidth + 1);
                } else{
                    buttonPaddingX = (buttonPaddingX + buttonWidth - 1);
                }
                mainRelativeLayout.addView(b);
                
                buttons[i][j] = b;
                
                //Shade alternating 3x3 boxes
                if(i == 0 || i == 1 || i == 2) {
	                if(j == 3 || j == 4 || j == 5) {
	                	b.setBackgroundResource(R.drawable.target_text_background_populated);
	                	populatedCellList.add("" + j + "#" + i);
	                }
                } else if(i == 3 || i == 4 || i == 5) {
	                if(j == 0 || j == 1 || j == 2 || j == 6 || j == 7 || j == 8) {
	                	b.setBackgroundResource(R.drawable.target_text_background_populated);
	                	populatedCellList.add("" + j + "#" + i);
	                }
                } else if(i == 6 || i == 7 || i == 8) {
	                if(j == 3 || j == 4 || j == 5) {
	                	b.setBackgroundResource(R.drawable.target_text_background_populated);
	                	populatedCellList.add("" + j + "#" + i);
	                }
                }
            }
            // Each row restarts at the left edge and moves down using the same overlap and gap
            // rule as the columns.
            buttonPaddingX = 0;
            if(i == 2 || i == 5){
                buttonPaddingY = (buttonPaddingY + buttonHeight + 1);
            } else{
                buttonPaddingY = (buttonPaddingY + buttonHeight - 1);
            }
            
        }
        // Loading needs the finished button array, so it runs only after every cell exists.
        populateInitialValue();
        
    }
    
    
    /**
     * Redraws every cell's text from board; the solver calls it after each trial digit.
     */
    private void updateSudokuBoard(){ 
        for(int i = 0; i < 9; i++){
            for(int j = 0; j < 9; j++){
                    if(board[i][j] != 0){
                        buttons[i][j].setText(""+board[i][j]);
                    } else{
                        buttons[i][j].setText("");
                    }
            }
        }
    }

    /**
     * Locks the givens: nonzero cells turn red and lose their click listener, and empty cells are
     * reset to black, clickable and blank. It runs before a saved game is overlaid, so the
     * player's saved digits stay black and editable.
     */
    private void highliightPopulatedValues(){ 
        
        for(int i = 0; i < 9; i++){
            for(int j = 0; j < 9; j++){
            		
            		buttons[i][j].setOnClickListener(this);
            		buttons[i][j].setTextColor(Color.BLACK);
                    if(board[i][j] != 0){
                        buttons[i][j].setText(""+board[i][j]);
                        buttons[i][j].setOnClickListener(null);
                        buttons[i][j].setTextColor(Color.RED);
                        
                    } else{
                        buttons[i][j].setText("");
                    }
            }
        }
    }
    
    

    /**
     * Handles a tap on a grid cell. In delete mode it clears the cell and drops it from the pencil
     * and move lists. Otherwise it tests currentNumpadSelection against the row, column and box,
     * and either refuses the entry with a red flash or writes it as a committed digit or a pencil
     * mark.
     */
    @Override
    public void onClick(View v) {
        
        String[] tagArray = v.getTag().toString().split("#");
        int row = Integer.parseInt(tagArray[0]);
        int col = Integer.parseInt(tagArray[1]);
        String btnName = "" + row + "#" + col;
        if(deleteSelected){
            buttons[row][col].setText("");
            board[row][col] = 0;
            pencilList.remove(btnName);
            if(moveList != null && moveList.contains(btnName))moveList.remove(btnName);
        } else{
            int value = currentNumpadSelection;
            int oldValue = board[row][col];
            // The cell is zeroed first so its own old digit does not count as a clash; for
            // example, tapping 5 onto a cell that already holds 5 passes the checks.
            board[row][col] = 0;
            
            // A red flash still pending from an earlier refusal is ended now, before its list
            // is replaced or dropped.
            if(repeatList != null && complete){
                repeatHandler.removeMessages(0);
                updateUI();
            }
            repeatList = new ArrayList<String>();
            // The three checks fill repeatList with every clashing cell; any entry means the move
            // is refused.
            checkRow(row, value);
            checkCol(col, value);
            checkBox(row, col, value);
            boolean repeat = false;
            if(repeatList.size() > 0){
                repeat = true;
            }
            
            
            // A conflicting entry is rejected. The board cell gets its old value back and the
            // clashing cells are flashed red.
            if(repeat){
                
                // A refused move keeps the old digit, and resetting complete makes updateUI start
                // a fresh flash.
                board[row][col] = oldValue;
                complete = false;
                
                updateUI();
                
                // A refused tap on a pencil cell sets the pencil text size again, keeping its
                // marks small.
                if(pencilList.indexOf("" +row +"#" +col) >= 0){
                	buttons[row][col].setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_PENCIL);
                }
                
                
            } else{
                if(pencilSelected){
                    buttons[row][col].setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_PENCIL);
                } else{
                    buttons[row][col].setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_NORMAL);
                }
                repeatList = null;
                if(moveList == null) moveList = new ArrayList<String>();
                // Removing the key before adding it keeps one entry per cell and moves a rewritten
                // cell to the end, so undo clears it first.
                if(moveList.contains(btnName))moveList.remove(btnName);
                if(!pencilSelected){
                    
                    buttons[row][col].setText("" +currentNumpadSelection);
                    if(pencilList.indexOf("" +row +"#" +col) >= 0){
                    	pencilList.remove("" +row +"#" +col);
                    }
                    // The digit is stored only in this committed branch.
                    board[row][col] = this.currentNumpadSelection;
                    moveList.add(btnName);
                    // A full board counts as solved without checking it against the solution
                    // string, because every placed digit has passed the clash checks. The result
                    // is recorded with STATUS_SUCCESS before moving to the completion screen.
                    if(checkGameComplete()){
                    	int totalScore = calculateScore();
                    	insertRecordsIntoDB(STATUS_SUCCESS, totalScore);
                        gameComplete = true;
                        Intent k = new Intent(getApplicationContext(), GameCompleteActivity.class);
                        k.putExtra("Game_Level", levelNumber);
                        k.putExtra("Score",String.valueOf(totalScore));
                        k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(k);
                        finish();
                    }
                    
                } else{
                	// In pencil mode the board cell stays 0 from the reset above, so pencil marks
                	// never count toward completion or saving. A first mark replaces the cell
                	// text, and later marks are appended after a space, giving text such as "3 7".
                	if(pencilList.indexOf("" +row +"#" +col) >= 0){
                		String text = buttons[row][col].getText().toString() + " "+ currentNumpadSelection;
                		buttons[row][col].setText(text);
                	} else {
                		buttons[row][col].setText("" +currentNumpadSelection);
                		pencilList.add("" +row +"#" +col);
                	}

                }
            }
        }
    }
    
    
    
    /**
     * Loads the 81-character puzzle string row by row into board and runs the backtracking solver.
     * solve signals success by throwing, and the catch prints the board at that moment as 81
     * digits.
     */
    private void makeSolution(){
        
        try{
            String gameData = gameDTO.getPuzzleStr();
            ArrayList<String> gameDataList = new ArrayList<String>();
            for(int i=0;i<gameData.length();i++) {
                   gameDataList.add(String.valueOf(gameData.charAt(i)));
                  }
                  
                  int count = 0;
                  for(int x = 0; x < 9; x++){
                      for(int y = 0; y < 9; y++){
                          board[x][y] = Integer.valueOf(gameDataList.get(count));
                          count++;
                      }
                  }
            
            solve(0, 0);
        } catch(Exception e){
            
            StringBuilder saveData = new StringBuilder();
            for(int x = 0; x < 9; x++){
                for(int y = 0; y < 9; y++){
                    saveData.append(board[x][y]);
                }
            }
            System.out.println(saveData.toString());
        }
        
        
    }
    
    /**
     * Shows the stored solution on the board.
     */
    private void solveGame() {
        String gameData = gameDTO.getSolutionStr();
        ArrayList<String> gameDataList = new ArrayList<String>();
        for(int i=0;i<gameData.length();i++) {
            gameDataList.add(String.valueOf(gameData.charAt(i)));
        }
        int count = 0;
        for(int x = 0; x < 9; x++){
           for(int y = 0; y < 9; y++){
               buttons[x][y].setText(gameDataList.get(count));
               count++;
           }
        }
    }
    
    /**
     * Delivers the delayed message that makes updateUI restore the flashed cells.
     */
    class RepeatHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
            updateUI();
        }
        /**
         * Removing any pending message first keeps at most one restore scheduled.
         */
        public void sleep(long delay){
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }
    };
    
    /**
     * Dispatches the game's control buttons by view id: surrender, progress picture, delete mode,
     * pencil mode, pause, undo and closing the picture dialog.
     */
    public void gameActionListener(View view) {
    	
    	if(view.getId() == R.id.solve) {
    		// Surrender records the level's base score, level times LEVEL_SCORE_PARAM, with no
    		// time part.
    		int totalScore = Integer.parseInt(levelNumber) * LEVEL_SCORE_PARAM;
    		
			AlertDialog.Builder confirmAlertbox = new AlertDialog.Builder(SudokuActivity.this);
			confirmAlertbox.setMessage("Surrender Game ?  You will lose " + totalScore + " score.");
			confirmAlertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						// The gameComplete guard records a surrender only once, even if confirmed
						// twice, and stops the timer from rescheduling.
						if(!gameComplete) {
							gameComplete = true;
					    	LinearLayout view = (LinearLayout) findViewById(R.id.game_screen_main);
					    	disableEnableControls(false, view);
					    	
					    	//Save data
			    			insertRecordsIntoDB(STATUS_SURRENDER, totalScore);
					    	
							solveGame();
						}
					} catch(Exception e) {
						
					}
				}
			});
			
			confirmAlertbox.setNegativeButton("CANCEL", null);
			
			confirmAlertbox.show();
    	}
    	else if(view.getId() == R.id.check_complete) {
    		
    		// This count is not used by either branch below.
    		int emptyCellCount = 0;
    		for(int x = 0; x < 9; x++){
    			for(int y = 0; y < 9; y++){
    				if(board[x][y] == 0) {
    					emptyCellCount++;
    				}
    			}
    		}
    		
    		// Leaving progress mode re-enables the controls, restarts the timer and rebuilds each
    		// cell's normal or shaded background, then restores filled cells' digits from board.
    		if (showingProgress){
    			showingProgress = false;
    			progressButton.setBackgroundResource(R.drawable.game_button_styles_normal);
    			progressButton.setText("Progress");
    			
    	    	LinearLayout mainLayout = (LinearLayout) findViewById(R.id.game_screen_main);
    	    	disableEnableControls(true, mainLayout);
    	    	
    	    	gamePaused=false;
    	    	updateTime();
    	    	
    	    	for(int x = 0; x < 9; x++){
	                for(int y = 0; y < 9; y++){
	                	buttons[x][y].setBackgroundResource(R.drawable.target_text_background);	                	
		    		    switch(x) {
		    		    	case 0:
		    		    	case 1:
		    		    	case 2:
		    		                if(y == 3 || y == 4 || y == 5) {
		    		                	buttons[x][y].setBackgroundResource(R.drawable.target_text_background_populated);
		    		                	// Re-adding keys that are already present leaves the
		    		                	// results of contains unchanged.
		    		                	populatedCellList.add("" + y + "#" + x);
		    		                }
		    		                break;
		    		    	case 3:
		    		    	case 4:
		    		    	case 5:
		    		                if(y == 0 || y == 1 || y == 2 || y == 6 || y == 7 || y == 8) {
		    		                	buttons[x][y].setBackgroundResource(R.drawable.target_text_background_populated);
		    		                	populatedCellList.add("" + y + "#" + x);
		    		                }
		    		                break;
		    		    	case 6:
		    		    	case 7:
		    		    	case 8:
		    		                if(y == 3 || y == 4 || y == 5) {
		    		                	buttons[x][y].setBackgroundResource(R.drawable.target_text_background_populated);
		    		                	populatedCellList.add("" + y + "#" + x);
		    		                }                	
		    		                break;
		    		    }
		    		    
	                    if(board[x][y] != 0){
	                        buttons[x][y].setText(""+board[x][y]);
	                    }
	                }
	            }
    		} else {
    			// Entering progress mode pauses the timer and disables every control except this
    			// button. Filled cells show their picture tile with no text, and empty cells show
    			// the progress background, so the picture appears as the board fills.
    			showingProgress=true;
    			progressButton.setBackgroundResource(R.drawable.game_button_styles_selected);
    			progressButton.setText("Back");

    			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.game_screen_main);
    	    	disableEnableControls(false, mainLayout);
    	    	progressButton.setEnabled(true);
    	    	
    	    	gamePaused=true;

	            for(int x = 0; x < 9; x++){
	                for(int y = 0; y < 9; y++){
	                    
	                    if(board[x][y] != 0){
	                        buttons[x][y].setBackgroundDrawable(new BitmapDrawable(pictures[x][y]));
	                        buttons[x][y].setText("");
	                    } else{
	                        buttons[x][y].setBackgroundResource(R.drawable.text_background_progress);
	                    }
	                }
	            }
    		}
        } else if(view.getId() == R.id.delete_num) {
        	// Turning delete on selects the pseudo-digit 10 and turns pencil mode off; turning it
        	// off selects 1 again.
        	if(deleteSelected == false){
                deleteSelected = true;
                currentNumpadSelection = 10;
                changeNumpadActive();
                if(pencilSelected){
                	Button pencilBtn = (Button)findViewById(R.id.pencil);
                    pencilSelected = false;
                    pencilBtn.setBackgroundResource(R.drawable.game_button_styles_normal);
                    pencilBtn.setText("Pencil OFF");
                }
            } else{
                deleteSelected = false;
                currentNumpadSelection = 1;
                changeNumpadActive();
            }
		} else if(view.getId() == R.id.pencil) {
            // Toggling pencil mode always leaves delete mode and selects digit 1.
            deleteSelected = false;
            currentNumpadSelection = 1;
            changeNumpadActive();
            Button pencilBtn = (Button)findViewById(R.id.pencil);
            if(pencilSelected){
                pencilSelected = false;
                pencilBtn.setBackgroundResource(R.drawable.game_button_styles_normal);
                pencilBtn.setText("Pencil OFF");
            } else{
                pencilBtn.setBackgroundResource(R.drawable.game_button_styles_selected);
                pencilSelected = true;
                pencilBtn.setText("Pencil ON");
            }
		} else if(view.getId() == R.id.pause) {
			// Pausing disables all controls but this one, masks filled cells as "*" and saves the
			// game so it can be resumed. Resuming restores digits from board and restarts the tick
			// chain.
			if(!gamePaused) {
				gamePaused = true;
				pauseButton.setBackgroundResource(R.drawable.game_button_styles_selected);
				pauseButton.setText("Resume");
				LinearLayout mainLayout = (LinearLayout) findViewById(R.id.game_screen_main);
				disableEnableControls(false, mainLayout);
		    	pauseButton.setEnabled(true);
		    	
				for(int x = 0; x < 9; x++) {
		            for(int y = 0; y < 9; y++) {   
		                if(board[x][y] != 0){
		                    buttons[x][y].setText("*");
		                }
		            }
		        }
				createSaveData();
			} else {
				gamePaused = false;
				pauseButton.setBackgroundResource(R.drawable.game_button_styles_normal);
				pauseButton.setText("Pause");
				LinearLayout mainLayout = (LinearLayout) findViewById(R.id.game_screen_main);
				disableEnableControls(true, mainLayout);
				updateTime();
		    	for(int x = 0; x < 9; x++) {
		            for(int y = 0; y < 9; y++){   
		                if(board[x][y] != 0){
		                    buttons[x][y].setText(""+board[x][y]);
		                }
		            }
		        }
			}
		} else if(view.getId() == R.id.undo) {
			// Undo clears only the last committed entry; pencil marks and deletions are not
			// undone, and a deleted cell has already left moveList.
			if(moveList != null && moveList.size() > 0){
                String str = moveList.get(moveList.size()-1);
                moveList.remove(moveList.size()-1);
                String[] repeatrc = str.split("#");
                buttons[Integer.parseInt(repeatrc[0])][Integer.parseInt(repeatrc[1])].setText("");
                board[Integer.parseInt(repeatrc[0])][Integer.parseInt(repeatrc[1])] = 0;
            }
		} else if(view.getId() == R.id.close_progress_pic) {
    			showPicDialog.dismiss();
		}
    }
    
    /**
     * Handles the completion dialog's buttons: go home, dismiss and load the next level, or open
     * the score screen with Submit_Now set.
     */
    public void gameCompleteListener(View view) {
    	if(view.getId() == R.id.complete_home_button) {
        	Intent k = new Intent(getApplicationContext(), HomeActivity.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
            finish();
    	} else if(view.getId() == R.id.complete_next_button) {
    		gameCompleteDialog.dismiss();
    		playNextLevel();
    	} else if(view.getId() == R.id.complete_submit_score) {
    		gameCompleteDialog.dismiss();
        	Intent k = new Intent(getApplicationContext(), UserScoreActivity.class);
        	k.putExtra("Submit_Now", true);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
            finish();
    	}
    }
    
    /**
     * Returns true only when no cell of board is 0.
     */
    private boolean checkGameComplete(){
        boolean complete = false;
        int emptyCellCount = 0;
        for(int x = 0; x < 9; x++){
            for(int y = 0; y < 9; y++){
                if(board[x][y] == 0) {
                	emptyCellCount++;
                }
            }
        }
        if(emptyCellCount <= 0) complete = true;
        return complete;
    }

    /**
     * Saves the board as 81 digits row by row, together with the level and timerTime;
     * populateInitialValue reads the same layout back on resume.
     */
    private void createSaveData() {
    	StringBuilder saveData = new StringBuilder();
        for(int x = 0; x < 9; x++){
            for(int y = 0; y < 9; y++){
                saveData.append(board[x][y]);
            }
        }
        SaveGameDTO saveDTO = new SaveGameDTO();
        saveDTO.setLevelNumber(levelNumber);
        saveDTO.setSaveStr(saveData.toString());
        saveDTO.setTimePlayed(timerTime);
        getDatabaseUtil().saveIncompleteGame(saveDTO);
	}
	
	/**
	 * Recursively enables or disables every descendant of the group, not the group itself.
	 */
	private void disableEnableControls(boolean enable, ViewGroup vg){
	    for (int i = 0; i < vg.getChildCount(); i++){
	        View child = vg.getChildAt(i);
	        child.setEnabled(enable);
	        if (child instanceof ViewGroup){
	            disableEnableControls(enable, (ViewGroup)child);
	        }
	    }
	}

	/**
	 * Adds "row#col" for each cell in the row that equals value; the cell being edited was zeroed
	 * by onClick, so it never matches.
	 */
	private void checkRow(int row, int value) {
    for(int i = 0; i < 9; i++){
        if(board[row][i] == value) repeatList.add(row + "#" +i);
    }
}

private void checkCol(int col, int value) {
    for(int i = 0; i < 9; i++){
        if(board[i][col] == value) repeatList.add(i + "#" +col);
    }
    
}

/**
 * Finds the box's top-left cell with integer division; for example, row 7 and column 4 give 6 and
 * 3, so the scan covers rows 6 to 8 and columns 3 to 5.
 */
private void checkBox(int row, int col, int value) {
    int temp_row = row / 3;
    temp_row *= 3;
    
    int temp_col = col / 3;
    temp_col *= 3;
    
    for(int i = 0; i < 3; i++){
        for(int j = 0; j < 3; j++){
            if(board[temp_row + i][temp_col + j] == value) repeatList.add((temp_row + i) + "#" + (temp_col + j));
        }
    }
    
}

/**
 * Caches the numpad buttons, which changeNumpadActive needs, and starts with digit 1 selected.
 */
private void initiateNumpad(){
    
    buttonOne = (Button)findViewById(R.id.button_one);
    buttonTwo = (Button)findViewById(R.id.button_two);
    buttonThree = (Button)findViewById(R.id.button_three);
    buttonFour = (Button)findViewById(R.id.button_four);
    buttonFive = (Button)findViewById(R.id.button_five);
    buttonSix = (Button)findViewById(R.id.button_six);
    buttonSeven = (Button)findViewById(R.id.button_seven);
    buttonEight = (Button)findViewById(R.id.button_eight);
    buttonNine = (Button)findViewById(R.id.button_nine);
    buttonDelete = (Button)findViewById(R.id.delete_num);
    
    currentNumpadSelection = 1;
    changeNumpadActive();
    
}

/**
 * The numpad button's tag holds its digit, 1 to 9; picking a digit also leaves delete mode.
 */
public void onNumpadClick(View v) {
    
    deleteSelected = false;
    currentNumpadSelection = Integer.parseInt(v.getTag().toString());
    changeNumpadActive();
    
}

/**
 * Paints every cell in repeatList red. The first call schedules a second call through
 * RepeatHandler after 600 ms and sets complete. That second call, made by onClick instead when
 * another entry comes first, takes the else branch and restores each cell's normal or shaded
 * background. Because onClick resets complete to false, each
 * rejected move flashes once.
 */
private void updateUI(){
    // Repainting red on the second call is immediately overwritten by the restore loop below.
    for(int i = 0; i < repeatList.size(); i++){
        String[] repeatrc = repeatList.get(i).split("#");
        buttons[Integer.parseInt(repeatrc[0])][Integer.parseInt(repeatrc[1])].setBackgroundResource(R.drawable.button_background_red);
    }
    
    if(!complete){
        repeatHandler.sleep(600);
        complete = true;
    } else{
        for(int i = 0; i < repeatList.size(); i++){
            String[] repeatrc = repeatList.get(i).split("#");
            // Shaded cells go back to the shaded background, all others to the plain one.
            if(populatedCellList.contains(repeatList.get(i))) {
                buttons[Integer.parseInt(repeatrc[0])][Integer.parseInt(repeatrc[1])].setBackgroundResource(R.drawable.target_text_background_populated);
            } else {            	
            buttons[Integer.parseInt(repeatrc[0])][Integer.parseInt(repeatrc[1])].setBackgroundResource(R.drawable.target_text_background);
            }
        }
    }
    
}

/**
 * These three checks return true when value is absent from the row, column or box; solve places a
 * digit only when all three pass.
 */
protected boolean checkRowBoolean(int row, int value){
    for(int i = 0; i < 9; i++){
        if(board[row][i] == value){
            return false;
        }
    }
    return true;
}

protected boolean checkColBoolean(int col, int value){
    for(int i = 0; i < 9; i++){
        if(board[i][col] == value) {
            return false;
        }
    }
    return true;
}

protected boolean checkBoxBoolean(int row, int col, int value){
    int temp_row = row / 3;
    temp_row *= 3;
    int temp_col = col / 3;
    temp_col *= 3;
    for(int i = 0; i < 3; i++){
        for(int j = 0; j < 3; j++){
            if(board[temp_row + i][temp_col + j] == value){
                return false;
            }
        }
    }
    return true;
}

/**
 * Depth-first backtracking over the cells in row-major order. An empty cell tries 1 to 9,
 * recursing through next after each digit that fits. If none leads to a solution, the cell is
 * reset to 0 and control returns so the caller tries its next digit. Reaching row 9 means every
 * cell is filled, and the exception unwinds the whole recursion with board still holding the
 * solution.
 */
public void solve(int row, int col) throws Exception{
    if(row > 8) throw new Exception("Solution found");
    if(board[row][col] == 0){
        for(int i = 1; i < 10; i++){
            if(checkRowBoolean(row, i) && checkColBoolean(col, i) && checkBoxBoolean(row, col, i)){
                board[row][col] = i;
                updateSudokuBoard();
                next(row, col);
            }
        }
        // Reached only after all nine digits failed, so the cell is emptied before backtracking.
        board[row][col] = 0;
        updateSudokuBoard();
    } else{
        next(row, col);
    }
}

/**
 * Moves to the next column, or from column 8 to column 0 of the next row.
 */
public void next(int row, int col) throws Exception{
    if(col < 8){
        solve(row, col + 1);
    } else{
        solve(row + 1, 0);
    }
}

/**
 * Resets every numpad button to normal, then highlights the current selection, 1 to 9 or 10 for
 * delete.
 */
private void changeNumpadActive() {
    
    buttonOne.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonTwo.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonThree.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonFour.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonFive.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonSix.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonSeven.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonEight.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonNine.setBackgroundResource(R.drawable.game_numpad_styles_normal);
    buttonDelete.setBackgroundResource(R.drawable.game_button_styles_normal);
    buttonDelete.setText("Delete OFF");
    
    switch(currentNumpadSelection){
    case 1: buttonOne.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 2: buttonTwo.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 3: buttonThree.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 4: buttonFour.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 5: buttonFive.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 6: buttonSix.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 7: buttonSeven.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 8: buttonEight.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 9: buttonNine.setBackgroundResource(R.drawable.game_numpad_styles_selected); break;
    case 10: buttonDelete.setBackgroundResource(R.drawable.game_button_styles_selected);
    buttonDelete.setText("Delete ON"); break;
    }
}

/**
 * Each message advances the clock by one second through updateTime, which schedules the next one.
 */
@SuppressLint("HandlerLeak")
class TimerHandler extends Handler{
    @Override
    public void handleMessage(Message msg){
    	updateTime();
    }
    /**
     * Removing the pending message first means repeated calls from onCreate, onResume or a resume
     * never run two tick chains, though each call still adds a second.
     */
    public void sleep(long delay){
        this.removeMessages(0);
        sendMessageDelayed(obtainMessage(0), delay);
    }
};

/**
 * Adds one second and rolls seconds into minutes. At minutes 5, 10, 15, 20 and 25 it starts an ad
 * wall, creating the Airpush object on first use. The next tick is scheduled and the label updated
 * only while the game is neither complete nor paused, which is how pause, progress mode and
 * completion stop the clock.
 */
private void updateTime() {
	timeSec++;
	if(timeSec == 60) {
		timeMin++;
		timeSec = 0;
		if(timeMin == 5 || timeMin == 10 || timeMin == 15 || timeMin == 20 || timeMin == 25) {
			if(airpush == null) {
				airpush = new Airpush(getApplicationContext(), null);
	    	}
	    	airpush.startSmartWallAd();
		}
	}
	timerTime = "" + timeMin + " : " + timeSec;
	if(!gameComplete && !gamePaused) {
		timerHandler.sleep(1000);
	    timerView.setText("Time : " + timerTime);
	}
}

/**
 * Returns the field if it has been set, otherwise a new DatabaseUtil on the application context;
 * each call while the field is null builds a fresh instance.
 */
public DatabaseUtil getDatabaseUtil() {
	return (this.databaseUtil == null) ? new DatabaseUtil(getApplicationContext()) : this.databaseUtil;
}

public void setDatabaseUtil(DatabaseUtil databaseUtil) {
	this.databaseUtil = databaseUtil;
}

/**
 * Fills board and the grid for the current level. A resumed game first takes its level and time
 * from the saved record, replacing the intent's level. The puzzle string then supplies the givens,
 * which highliightPopulatedValues locks, and a resumed game's saved 81-digit board is laid over
 * them. Finally the level picture is cut into tiles.
 */
private void populateInitialValue() {
	SaveGameDTO saveDTO = null;
	if(gameType.equalsIgnoreCase("Resume_Game")) {
        saveDTO = getDatabaseUtil().getIncompleteGameData();
        // The saved time is "m : s", so "12 : 7" resumes at 12 minutes and 7 seconds.
        timerTime = saveDTO.getTimePlayed();
        String[] timeArray = timerTime.split(":");
        this.timeMin = Integer.parseInt(timeArray[0].trim());
        this.timeSec = Integer.parseInt(timeArray[1].trim());
        levelView.setText("Level : " + saveDTO.getLevelNumber());
        this.levelNumber = saveDTO.getLevelNumber();
	} else {
        levelView.setText("Level : " + levelNumber);
	}

    GameUtil util = new GameUtil(getApplicationContext());
    gameDTO = util.retrieveGameDetails(levelNumber);
    
    //Populate puzzle data
    ArrayList<String> gameDataList = new ArrayList<String>();
    // One character per cell in row-major order, so index 9 is row 1, column 0.
    for(int i=0;i<gameDTO.getPuzzleStr().length();i++) gameDataList.add(String.valueOf(gameDTO.getPuzzleStr().charAt(i)));
    
    int count = 0;
    for(int x = 0; x < 9; x++){
        for(int y = 0; y < 9; y++){
            board[x][y] = Integer.valueOf(gameDataList.get(count));
            count++;
        }
    }
    highliightPopulatedValues();
    
    // The saved string holds both the givens and the player's entries, so it overwrites every
    // cell; givens keep the red lock set above.
    if(gameType.equalsIgnoreCase("Resume_Game")) {
		String gameData = saveDTO.getSaveStr();
		gameDataList = new ArrayList<String>();
		int index;
		for(index = 0; index < gameData.length(); index++) gameDataList.add(String.valueOf(gameData.charAt(index)));
		
		index = 0;	
		for(int x = 0; x < 9; x++){
			for(int y = 0; y < 9; y++){
				String curVal = gameDataList.get(index);
				board[x][y] = Integer.valueOf(curVal);
				
				if(!curVal.equalsIgnoreCase("0")) {
					buttons[x][y].setText(curVal);
				} else {
					buttons[x][y].setText("");
				}
				index++;
			}
		}
    }
	
	prepareLevelPictureList(util);
}

/**
 * Scales the level image to a square as wide as the screen and cuts it into 9x9 tiles. With a
 * width of 1080 each tile is 120 px; integer division drops any remainder pixels at the right and
 * bottom edges.
 */
private void prepareLevelPictureList(GameUtil util) {
    levelPicture = util.getBitmapFromAsset("image" + levelNumber + ".jpg");
    Bitmap bMapScaled = Bitmap.createScaledBitmap(levelPicture, metrics.widthPixels, metrics.widthPixels, true);
	
	pictures = new Bitmap[9][9];
	int cellWidth = metrics.widthPixels/9;
	for(int x = 0; x < 9; x++){
		for(int y = 0; y < 9; y++){					
			// x is the row, so the tile's top comes from x and its left from y.
			pictures[x][y] = Bitmap.createBitmap(bMapScaled, y * cellWidth, x * cellWidth, cellWidth, cellWidth);
		}
	}
}

/**
 * Score is level times LEVEL_SCORE_PARAM plus TIME_SCORE_PARAM, minus elapsed seconds. With "3 :
 * 20" at level 4, that is 4 × LEVEL_SCORE_PARAM + TIME_SCORE_PARAM − 200.
 */
private int calculateScore() {
	int totalScore = Integer.parseInt(levelNumber) * LEVEL_SCORE_PARAM;
	String[] timeScore = timerTime.split(":");
	return totalScore + TIME_SCORE_PARAM - Integer.parseInt(timeScore[0].trim()) * 60 - Integer.parseInt(timeScore[1].trim());
}

/**
 * Records the level, its elapsed time as the best time, the score and the status through
 * DatabaseUtil.
 */
private void insertRecordsIntoDB(String status, int totalScore) {
	RecordsDTO recordDTO = new RecordsDTO();
	recordDTO.setLevelNumber(levelNumber);
	recordDTO.setBestTime(timerTime);
	recordDTO.setScore(totalScore);
	recordDTO.setStatus(status);
	getDatabaseUtil().insertPuzzleData(recordDTO);
}

/**
 * Moves to the next level number as a new game, resets the clock and reloads board and pictures on
 * the same grid. updateTime then counts the first second and restarts ticking.
 */
private void playNextLevel() {
	gameComplete = false;
	levelNumber = String.valueOf(Integer.parseInt(levelNumber)+1);
    levelView.setText("Level : " + levelNumber);
	gameType = "New_Game";
	this.timeSec = 0;
	this.timeMin = 0;
	timerTime = "" + timeMin + " : " + timeSec;
    timerView.setText("Time : " + timerTime);
    populateInitialValue();
    updateTime();
}

@Override
public void onBackPressed() {
	super.onBackPressed();
	// Leaving an unfinished game saves it so it can be resumed later.
	if(!gameComplete) {
		createSaveData();
	}
}

}
