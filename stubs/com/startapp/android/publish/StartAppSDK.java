package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: it shows no ads, and init does
 * nothing.
 */
public class StartAppSDK {

	public static void init(Context context, String developerID, String appID, boolean returnAds) {
	}
}
