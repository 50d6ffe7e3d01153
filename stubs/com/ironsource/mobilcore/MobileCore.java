package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Stand-in for the MobileCore ad SDK, which is not rebuilt here: it shows no ads. An interstitial
 * that is asked for shows nothing and confirms to its callback at once.
 */
public class MobileCore {

	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		INTERSTITIAL, NATIVE_ADS, STICKEEZ
	}

	public enum EStickeezPosition {
		BOTTOM_RIGHT
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		if (callback != null) callback.onConfirmation(CallbackResponse.TYPE.CLOSED);
	}

	public static void showStickee(Activity activity) {
	}

	public static void setStickeezPosition(EStickeezPosition position) {
	}
}
