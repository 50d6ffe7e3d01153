/*
 * Places a caller's view over the whole screen as a translucent system-level window, then updates
 * or removes it. The constructor builds one set of layout params and fetches the window manager,
 * and the add and update calls reuse those params. A view should go through setLockedView before
 * updateLockedView or removeView. Each method catches its own failures and only logs them, so
 * callers get no signal of success.
 */
package com.pelrabex.eyescanner;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class LockThisView {
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;

	public LockThisView(Context context)
	{
		// Add a translucent full-screen system window as a lock
		params =
        		new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
        				WindowManager.LayoutParams.MATCH_PARENT,
        				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
			            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
			            	WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | 
			            	WindowManager.LayoutParams.FLAG_FULLSCREEN,
			            	PixelFormat.TRANSLUCENT);
		// set window manager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public void setLockedView(View myView) {
		try
		{
        // Adding a view that is already attached raises IllegalStateException, which is logged
        // here rather than thrown.
        windowManager.addView(myView, params);
		}
		catch (IllegalStateException ise)
		{
			Log.e("LOCK ERROR", "View has already been added to WindowManager.");
		}
		catch (Exception e)
		{
			Log.e("LOCK ERROR", "Failed to add view.");
			e.printStackTrace();
		}
		
	}
	
	public void updateLockedView(View myView) {
		try
		{
			windowManager.updateViewLayout(myView, params);
		} 
		catch (IllegalStateException ise)
		{
			Log.e("LOCK ERROR", "View has already been added to WindowManager.");
		}
		catch (Exception e) {
			Log.e("LOCK ERROR", "Failed to update view.");
		}
	}
	
	public void removeView(View myView) {
		try
		{
			// Removing a view that was never added, or was already removed, raises
			// IllegalArgumentException, which is logged here.
			windowManager.removeView(myView);
		}
		catch (IllegalArgumentException iae)
		{
			Log.e("LOCK ERROR", "Such view is not attached to WindowManager. It might have already been removed.");
		}
		catch (Exception e) {
			Log.e("LOCK ERROR", "Failed to remove view.");
		}
	}
}
