package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ChartBoost ad SDK, which can't be had here: just the members that the app calls.
 * Each call is logged under the tag "ChartBoost"; no ad is loaded or shown.
 */
public class ChartBoost {

	private static final String TAG = "ChartBoost";

	/**
	 * Returns a new object per call, not one shared instance.
	 */
	public static ChartBoost getSharedChartBoost(Context context) {
		Log.i(TAG, "getSharedChartBoost");
		return new ChartBoost();
	}

	public void setAppId(String appId) {
		Log.i(TAG, "setAppId " + appId);
	}

	public void setAppSignature(String appSignature) {
		Log.i(TAG, "setAppSignature " + appSignature);
	}

	public void install() {
		Log.i(TAG, "install");
	}

	public void showInterstitial() {
		Log.i(TAG, "showInterstitial");
	}
}
