/*
 * Runs the leaderboard and My score screens against a LeaderBoardServer started for each test on a
 * free port, with HttpUtil.serverUrl pointed at it. The phone's device id is fixed, so the
 * screens' user id is known in advance. Players are seeded straight through HttpUtil, and answers
 * from background threads are awaited with waitFor.
 */
package com.misavik.games.ssudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import leaderboard.LeaderBoardServer;
import net.iharder.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Leaderboard and My score against the server stand-in, started here on a free loopback port.
 */
public class ServerJobsTest extends GameTestCase {

	static final String DEVICE_ID = "356938035643809";
	/**
	 * The same Base64 of the device id that UserScoreActivity.generateUserId builds, so rows
	 * seeded with this id belong to the device's own player.
	 */
	static final String USER_ID = Base64.encodeBytes(DEVICE_ID.getBytes());

	LeaderBoardServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets a free port be picked, and getPort reports which one was taken.
		server = new LeaderBoardServer(0);
		// serverUrl is static, so every HttpUtil the activities create uses this address. It is
		// set again before each test.
		HttpUtil.serverUrl = "http://localhost:" + server.getPort() + "/";
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(DEVICE_ID);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Completed and surrendered counts are sent as 0, since those int fields are left unset.
	 */
	static void addPlayer(String userId, String userName, String country, int score) throws Exception {
		UserDTO user = new UserDTO();
		user.setUserId(userId);
		user.setUserName(userName);
		user.setCountry(country);
		user.setScore(score);
		new HttpUtil().submitScore(user);
	}

	static List<String> names(LeaderBoardActivity leaders) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < leaders.getListAdapter().getCount(); i++) {
			names.add(((UserDTO) leaders.getListAdapter().getItem(i)).getUserName());
		}
		return names;
	}

	static String text(UserScoreActivity myScore, int id) {
		return ((TextView) myScore.findViewById(id)).getText().toString();
	}

	/**
	 * A missing message view means the new-player form replaced the layout, which also counts as
	 * an answer. Otherwise, any text but the loading line means the handler has run.
	 */
	boolean answered(UserScoreActivity myScore) {
		TextView message = (TextView) myScore.findViewById(R.id.my_score_message);
		return message == null || !message.getText().toString().equals("Loading......");
	}

	@Test
	public void leaderboardListsAllPlayersBestFirstOrThoseOfMyCountry() throws Exception {
		addPlayer("cmFq", "Raj", "India", 300);
		addPlayer(USER_ID, "Me", "India", 500);
		addPlayer("YW5u", "Ann", "France", 900);
		HomeActivity home = home();
		home.findViewById(R.id.best_players).performClick();
		LeaderBoardActivity leaders = startNext(home, LeaderBoardActivity.class);

		waitFor(() -> leaders.getListAdapter() != null);
		// Best score first: Ann 900, Me 500, Raj 300.
		assertEquals(Arrays.asList("Ann", "Me", "Raj"), names(leaders));
		leaders.findViewById(R.id.list_country).performClick();
		waitFor(() -> leaders.getListAdapter().getCount() > 0);
		// The country view keeps only India, the country of USER_ID's player, still best first.
		assertEquals(Arrays.asList("Me", "Raj"), names(leaders));
	}

	@Test
	public void serverOutOfReachGivesTheErrorLines() throws Exception {
		// Stopped before either screen starts, so both requests fail and each screen shows its own
		// error line.
		server.stop();
		HomeActivity home = home();
		home.findViewById(R.id.best_players).performClick();
		LeaderBoardActivity leaders = startNext(home, LeaderBoardActivity.class);
		home.findViewById(R.id.my_score).performClick();
		UserScoreActivity myScore = startNext(home, UserScoreActivity.class);

		TextView message = (TextView) leaders.findViewById(R.id.leaders_message);
		waitFor(() -> message.getText().toString().equals("Error while loading Leaders details. Please retry"));
		waitFor(() -> answered(myScore));
		assertEquals("Error while loading score details. Please retry", text(myScore, R.id.my_score_message));
	}

	@Test
	public void newPlayerEntersANonEmptyNameAndCountryAndSeesTheServersRow() throws Exception {
		addPlayer("YW5u", "Ann", "France", 900);
		HomeActivity home = home();
		home.findViewById(R.id.my_score).performClick();
		UserScoreActivity myScore = startNext(home, UserScoreActivity.class);
		// The form appears once getUser gets a 404, since the handler then swaps in user_details.
		waitFor(() -> myScore.findViewById(R.id.new_user_name) != null);

		((EditText) myScore.findViewById(R.id.new_user_name)).setText("  ");
		myScore.findViewById(R.id.new_user_submit).performClick();
		assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
		// A blank name is trimmed to empty and only gives the toast. Nothing is sent, so the
		// server still answers 404 for this id.
		assertEquals(null, new HttpUtil().getUser(USER_ID));

		((EditText) myScore.findViewById(R.id.new_user_name)).setText("Me");
		((EditText) myScore.findViewById(R.id.new_user_country)).setText("India");
		myScore.findViewById(R.id.new_user_submit).performClick();
		waitFor(() -> answered(myScore));
		assertEquals("Name :  Me", text(myScore, R.id.my_score_username));
		// With no local records the new player's score is 0, which ranks below Ann's 900, so the
		// position is 2.
		assertEquals("Position :  2", text(myScore, R.id.my_score_position));
		assertEquals("India", new HttpUtil().getUser(USER_ID).getCountry());
	}

	@Test
	public void submitScoreSendsTheTotalsOfTheLocalRecords() throws Exception {
		// Seeded with score 0 so the server already knows the player. getUser then returns it, and
		// Submit_Now makes the screen send the local totals.
		addPlayer(USER_ID, "Me", "India", 0);
		addPlayer("YW5u", "Ann", "France", 900);
		addRecord("1", 2050, "SUCCESS");
		addRecord("2", 2150, "SUCCESS");
		addRecord("3", 300, "SURRENDER");
		// These extras only let GameCompleteActivity start. The submitted total comes from the
		// records.
		Intent intent = new Intent().putExtra("Game_Level", "3").putExtra("Score", "300");
		GameCompleteActivity complete = Robolectric.buildActivity(GameCompleteActivity.class, intent).setup().get();
		complete.findViewById(R.id.complete_submit_score).performClick();
		UserScoreActivity myScore = startNext(complete, UserScoreActivity.class);

		waitFor(() -> answered(myScore));
		// 2050 + 2150 - 300 = 3900: SUCCESS scores add and the SURRENDER score subtracts. 3900
		// then ranks above Ann's 900.
		assertEquals("Score :  3900", text(myScore, R.id.my_score_score));
		assertEquals("Position :  1", text(myScore, R.id.my_score_position));
		assertEquals("Success :  2", text(myScore, R.id.my_score_completedlevels));
		assertEquals("Surrender :  1", text(myScore, R.id.my_score_surrender));
		assertEquals(3900, new HttpUtil().getLeaderList().get(0).getScore());
	}
}
