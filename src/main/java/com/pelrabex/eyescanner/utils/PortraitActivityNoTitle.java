/*
 * Base activity that hides the title and status bars, locks portrait orientation and sends volume
 * keys to the ringer stream.
 */
package com.pelrabex.eyescanner.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class PortraitActivityNoTitle extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses must call this before setContentView, since requestWindowFeature fails once
		// content is set.
		super.onCreate(savedInstanceState);
		//Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Remove notification bar
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Force portrait
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Volume keys adjust ringer volume while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_RING);
	}
}
