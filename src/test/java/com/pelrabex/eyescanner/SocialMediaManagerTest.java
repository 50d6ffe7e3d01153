/*
 * Clicks each row on a fresh settings screen and reads the intent that was started. By default
 * every intent is recorded without being resolved, so the app link is what gets started.
 * onlyABrowser registers a resolver for the web address alone and turns on activity checks, so the
 * app link throws ActivityNotFoundException and SocialMediaManager falls back to the web address.
 * The share test checks the chooser title and that the text begins with the download text and ends
 * with the store URL.
 */
package com.pelrabex.eyescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Like, Share and Rate, from their rows on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SocialMediaManagerTest {
	/**
	 * The store page for this package; the rate fallback and the end of the share text must both
	 * equal it.
	 */
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.pelrabex.eyescanner";
	private final Context app = RuntimeEnvironment.getApplication();

	private Intent clickRow(int row) {
		// A new screen for each click, so clicks share no activity state.
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		activity.findViewById(row).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Only a browser is installed: an app link finds no activity, a web address does. */
	private void onlyABrowser(String url) {
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only this exact VIEW intent resolves; once checks are on, any other started intent
		// throws ActivityNotFoundException.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void likeOpensTheFacebookAppOrElseThePageInTheBrowser() {
		Intent facebook = clickRow(R.id.settingsLike);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("fb://page/" + app.getString(R.string.facebook_page_id), facebook.getDataString());

		onlyABrowser(app.getString(R.string.facebook_page_url));
		assertEquals(app.getString(R.string.facebook_page_url), clickRow(R.id.settingsLike).getDataString());
	}

	@Test
	public void rateOpensTheStoreAppOrElseTheStorePageInTheBrowser() {
		assertEquals("market://details?id=com.pelrabex.eyescanner", clickRow(R.id.settingsRate).getDataString());

		onlyABrowser(STORE_PAGE);
		// The store app link fails under the check, so the browser address is what gets started.
		assertEquals(STORE_PAGE, clickRow(R.id.settingsRate).getDataString());
	}

	@Test
	public void shareOffersAChooserWithALinkToTheStorePage() {
		Intent chooser = clickRow(R.id.settingsShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share_via), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The text is passed as the failure message, so a failed check prints it.
		assertTrue(text, text.startsWith(app.getString(R.string.share_to_download)) && text.endsWith(STORE_PAGE));
	}
}
