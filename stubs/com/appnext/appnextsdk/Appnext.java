package com.appnext.appnextsdk;

import android.content.Context;

/**
 * Stand-in for the Appnext ad SDK, which is not rebuilt here: it shows no ads, and each call does
 * nothing.
 */
public class Appnext {

	public Appnext(Context context) {
	}

	public void setAppID(String appID) {
	}

	public void addMoreAppsRight(String appID) {
	}

	public void showContextMenu() {
	}

	public void showMoreGames() {
	}

	public void showBubble() {
	}
}
