package com.misavik.games.ssudoku;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.iharder.Base64;

/**
 * The player's own score on the game's server. A player the server doesn't know enters a name and
 * a country first. With the extra "Submit_Now" the score of the local records is sent at once.
 */
public class UserScoreActivity extends Activity implements GameConstants {

	/**
	 * userDTO and exceptionFaced are written on the worker thread and read by handler on the main
	 * thread.
	 */
	TextView messageView;
	UserDTO userDTO;
	String userId;
	boolean submitNow;
	boolean exceptionFaced;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before contactServer writes to messageView.
		showScoreLayout();

		submitNow = getIntent().getBooleanExtra("Submit_Now", false);
		contactServer(null);
	}

	private void showScoreLayout() {

		setContentView(R.layout.my_score);
		messageView = (TextView) findViewById(R.id.my_score_message);
	}

	/**
	 * Sends the given player's score, or, when none is given, gets the player from the server and
	 * sends the score only if "Submit_Now" asked for it.
	 */
	private void contactServer(final UserDTO submitUser) {

		messageView.setText("Loading......");
		new Thread() {

			@Override
			public void run() {

				HttpUtil util = new HttpUtil();
				try {

					// The id is worked out once and kept. The new-player form later reuses it as
					// the new user's id.
					if (userId == null) {

						userId = generateUserId();
					}
					// With no player given, the server's row is fetched. Null means the server
					// doesn't know this id.
					UserDTO user = (submitUser != null) ? submitUser : util.getUser(userId);
					// A player the server doesn't know is never sent from here, so the name form
					// comes first.
					if (user != null && (submitUser != null || submitNow)) {

						// The server's answer replaces user, so the score, counts and position
						// shown are the server's.
						user = util.submitScore(addLocalScore(user));
					}
					userDTO = user;
				} catch (Exception e) {

					// userDTO keeps its earlier value, and handler shows the error line instead.
					exceptionFaced = true;
				}
				// Sent on success and on failure alike, so the "Loading......" text is always
				// replaced.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Built while the activity is constructed on the main thread, so messages are handled there
	 * and may touch the views.
	 */
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {

			if (exceptionFaced) {

				messageView.setText("Error while loading score details. Please retry");
			} else if (userDTO == null) {

				// No error and no player means the server doesn't know this id, so the name and
				// country form replaces the score layout.
				setContentView(R.layout.user_details);
			} else {

				messageView.setText("");
				((TextView) findViewById(R.id.my_score_username)).setText("Name :  " + userDTO.getUserName());
				((TextView) findViewById(R.id.my_score_score)).setText("Score :  " + userDTO.getScore());
				((TextView) findViewById(R.id.my_score_position)).setText("Position :  " + userDTO.getPosition());
				((TextView) findViewById(R.id.my_score_completedlevels)).setText("Success :  " + userDTO.getCompletedLevels());
				((TextView) findViewById(R.id.my_score_surrender)).setText("Surrender :  " + userDTO.getSurrenderedLevel());
				findViewById(R.id.submit_score_layout).setVisibility(View.VISIBLE);
			}
			// Cleared so that a later successful call isn't shown as an error.
			exceptionFaced = false;
		}
	};

	public void userScoreClickListener(View view) {

		if (view.getId() == R.id.new_user_submit) {

			String userName = ((EditText) findViewById(R.id.new_user_name)).getText().toString().trim();
			if (userName.length() == 0) {

				Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
			} else {

				UserDTO newUser = new UserDTO();
				newUser.setUserId(userId);
				newUser.setUserName(userName);
				newUser.setCountry(((EditText) findViewById(R.id.new_user_country)).getText().toString().trim());
				// Brings back the score layout and a fresh messageView before contactServer writes
				// "Loading......" into it.
				showScoreLayout();
				contactServer(newUser);
			}
		} else if (view.getId() == R.id.submit_score_text) {

			// Sends the score again for the player already on screen.
			contactServer(userDTO);
		}
	}

	/**
	 * Score of the local records as the records screen shows it: SUCCESS scores added, SURRENDER
	 * scores taken away.
	 */
	private UserDTO addLocalScore(UserDTO user) {

		int score = 0;
		int completedLevels = 0;
		int surrenderedLevel = 0;
		// Totals start at zero and come only from the local records. Whatever score and counts
		// user held are overwritten. For example, SUCCESS 2050 and 2150 plus SURRENDER 300 give
		// 3900, 2 completed and 1 surrendered.
		for (RecordsDTO recordsDTO : new DatabaseUtil(getApplicationContext()).getCompletedPuzzleList()) {

			if (recordsDTO.getStatus().equals(STATUS_SURRENDER)) {

				score -= recordsDTO.getScore();
				surrenderedLevel++;
			} else {

				score += recordsDTO.getScore();
				completedLevels++;
			}
		}
		user.setScore(score);
		user.setCompletedLevels(completedLevels);
		user.setSurrenderedLevel(surrenderedLevel);
		return user;
	}

	/**
	 * Same user id as LeaderBoardActivity's: the Base64 of the device id.
	 */
	private String generateUserId() {

		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return Base64.encodeBytes(mTelephonyMgr.getDeviceId().getBytes());
	}
}
