/*
 * Displays the how_it_works layout as a screen, on top of PortraitActivityNoTitle's base
 * behaviour.
 */
package com.pelrabex.eyescanner;

import android.os.Bundle;

import com.pelrabex.eyescanner.utils.PortraitActivityNoTitle;

public class HowItWorksActivity extends PortraitActivityNoTitle {
	
	public HowItWorksActivity() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.how_it_works);
	}

}
