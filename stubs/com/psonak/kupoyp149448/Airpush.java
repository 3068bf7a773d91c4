/*
 * Stand-in for the ad SDK's Airpush class, so that the game builds and runs without the SDK. It
 * shows no ads: each call only logs that it was made.
 */
package com.psonak.kupoyp149448;

import android.content.Context;
import android.util.Log;

public class Airpush {

	private static final String TAG = "Airpush";

	public Airpush(Context context, Object listener) {
	}

	public void startPushNotification(boolean testMode) {
		Log.i(TAG, "push notification started");
	}

	public void startIconAd() {
		Log.i(TAG, "icon ad started");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "smart wall ad started");
	}
}
