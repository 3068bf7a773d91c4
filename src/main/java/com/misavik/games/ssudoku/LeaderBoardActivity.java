/*
 * Shows a leaderboard fetched from a server on a background thread. Each fetch thread stores the
 * result in userList, or sets exceptionFaced, and then posts an empty message; the handler runs on
 * the main thread and either shows the error text or binds the list to a LeaderBoardAdapter. The
 * world and country buttons clear the list and swap their backgrounds before starting the matching
 * fetch.
 */
package com.misavik.games.ssudoku;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.iharder.Base64;

/**
 * Leaderboard of best players
 */
public class LeaderBoardActivity extends ListActivity implements GameConstants {

	/**
	 * Replaced by each fetch thread and read by handleMessage on the main thread.
	 */
	private ArrayList<UserDTO> userList;
	private LeaderBoardAdapter leaderBoardAdapter;
	private TextView empty;
	
	Button worldButton;
	Button countryButton;
	
	ListView listView;
	TextView messageView;
	/**
	 * Set by a failing fetch and cleared by the handler after reporting, so the next load starts
	 * without the error flag.
	 */
	boolean exceptionFaced;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaders);

		worldButton = (Button) findViewById(R.id.list_world);
		countryButton = (Button) findViewById(R.id.list_country);
		messageView = (TextView) findViewById(R.id.leaders_message);
		empty = (TextView) findViewById(android.R.id.empty);
        listView = getListView();
		// The first load shows the world list.
		getLeadersDetails();
	}

	/**
	 * Get Leader board value from server
	 */
	private void getLeadersDetails() {

		messageView.setText("Loading......");
		// The network call runs off the main thread; its only signal back is message 0, which the
		// handler treats the same for success and failure.
		new Thread() {

			@Override
			public void run() {

				HttpUtil util = new HttpUtil();
				try {

					userList = util.getLeaderList();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {

					exceptionFaced = true;
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Created during field initialisation on the main thread, so the no-argument Handler binds to
	 * the main looper and may update views.
	 */
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {

			if (exceptionFaced) {

				messageView.setText("Error while loading Leaders details. Please retry");
			} else {
				
				leaderBoardAdapter = new LeaderBoardAdapter(getApplicationContext(), userList, LeaderBoardActivity.this);
				setListAdapter(leaderBoardAdapter);
		        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		        listView.setEmptyView(empty);
		        messageView.setText("");
			}
			exceptionFaced = false;
		}
	};
	
	public void listChangeListener(View view) {
		
		messageView.setText("");
		// An empty adapter is bound first so the previous entries disappear while the new list
		// loads.
		userList = new ArrayList<UserDTO>();
        leaderBoardAdapter = new LeaderBoardAdapter(getApplicationContext(), userList, LeaderBoardActivity.this);
        setListAdapter(leaderBoardAdapter);
		if (view.getId() == R.id.list_world) {
			
			worldButton.setBackgroundResource(R.drawable.wolrd_e);
			countryButton.setBackgroundResource(R.drawable.mycon_d);
			getLeadersDetails();
		} else if (view.getId() == R.id.list_country) {
			
			worldButton.setBackgroundResource(R.drawable.wolrd_d);
			countryButton.setBackgroundResource(R.drawable.mycon_e);
			getLeadersDetailsMyCountry();
		}
	}
	
	/**
	 * Get Leader board value for the user's country from server
	 */
	private void getLeadersDetailsMyCountry() {

		messageView.setText("Loading......");
		new Thread() {

			@Override
			public void run() {

				HttpUtil util = new HttpUtil();
				try {
					
					// The country list request is keyed by the encoded device id.
					userList = util.getLeaderListMyCountry(generateUserId());
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					exceptionFaced = true;
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
	
	/**
	 * Generate our User ID {Base64 encoded IMEI Number}
	 * @return String generated User Id
	 */
	private String generateUserId() {
		
		TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		// When getDeviceId returns null, getBytes throws; this runs inside the worker's try block,
		// so the screen shows the error message.
		String imei = mTelephonyMgr.getDeviceId();
		// Encodes the id's bytes in the platform default charset as Base64.
		String encodedUserName = Base64.encodeBytes(imei.getBytes());
		return encodedUserName;
	}
}
