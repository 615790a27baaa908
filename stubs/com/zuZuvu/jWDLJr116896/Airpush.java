package com.zuZuvu.jWDLJr116896;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Airpush ad SDK, which can't be had here: just the members that the app calls.
 * Each call is logged under the tag "Airpush"; no ad is loaded or shown.
 */
public class Airpush {

	private static final String TAG = "Airpush";

	public Airpush(Context context) {
		Log.i(TAG, "Airpush");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "startSmartWallAd");
	}

	public void startAppWall() {
		Log.i(TAG, "startAppWall");
	}
}
