package com.pelrabex.eyescanner.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pelrabex.eyescanner.R;

/**
 * Opens the app's Facebook page, its store page, and a share chooser for it.
 */
public class SocialMediaManager {

	private static final String MARKET_URI = "market://details?id=";
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	/**
	 * Opens the Facebook page in the Facebook app, or in the browser when no app takes it.
	 */
	public static void goToFacebookPage(Activity activity) {
		openOrBrowse(activity, "fb://page/" + activity.getString(R.string.facebook_page_id),
				activity.getString(R.string.facebook_page_url));
	}

	/**
	 * Shares a text that links the app's store page, through a chooser.
	 */
	public static void shareAppInfo(Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_to_download) + " "
				+ activity.getString(R.string.share_on_google_play) + " " + STORE_URL + activity.getPackageName());
		// The chooser lists the targets each time instead of going straight to a default app.
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_via)));
	}

	/**
	 * Opens the app's store page in the store app, or in the browser when no app takes it.
	 */
	public static void goToRate(Activity activity) {
		openOrBrowse(activity, MARKET_URI + activity.getPackageName(), STORE_URL + activity.getPackageName());
	}

	/**
	 * The app link is tried first. The web address is opened only when no activity takes the app
	 * link and ActivityNotFoundException is thrown. A failure of this second start reaches the
	 * caller.
	 */
	private static void openOrBrowse(Activity activity, String appUri, String webUrl) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}
}
