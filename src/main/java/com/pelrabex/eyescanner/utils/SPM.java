package com.pelrabex.eyescanner.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelrabex.eyescanner.ServiceLockScreen;

/**
 * SharedPreferences Manager.
 * 
 * @see {@link SharedPreferences} documentation.
 */
public class SPM {
	
	/**	Default user name. */
	public static final String DEFAULT_NAME				= "";
	public static final String ACCESS_GRANTED			= "Access Granted";
	/**
	 * An unset preference falls back to these defaults, so a fresh install has no lock screen but
	 * sound and vibration on.
	 */
	private static final boolean DEFAULT_MAKE_LOCKSCREEN= false;
	private static final boolean DEFAULT_SOUND			= true;
	private static final boolean DEFAULT_VIBRATE		= true;
	private static final String DEFAULT_IMAGE_PATH		= "";
	private static final String DEFAULT_UNLOCK_SEQUENCE	= "";
	
	/**	The {@link SharedPreferences} file name. */
	public static final String FILE_NAME 				= "Eye Scanner Settings";
	/**	The value that determines whether a LockScreen is displayed. */
	static final String KEY_MAKE_LOCKSCREEN				= "Lock Active";
	/**	The value that determines whether sounds are played. */
	static final String KEY_SOUND						= "Sound";
	/**	The value that determines whether the phone should vibrate. */
	static final String KEY_VIBRATE						= "Vibrate";
	/**	The users name. */
	static final String KEY_NAME						= "Name";
	/**	The path to the original photo of the user. */
	static final String KEY_IMAGE_PATH					= "Image Path";
	/**	The users unlock sequence. */
	static final String KEY_UNLOCK_SEQUENCE				= "Sequence";
	
	/**	The {@link Context} can be anything, of course. */
	Context context;
	
	/**	The {@link SharedPreferences} object that takes care of everything. */
	private SharedPreferences s;

	/**
	 * Initializes the {@link SharedPreferences} object.
	 * 
	 * @param c The {@link Context} can be anything, of course.
	 */
	public SPM(Context c) {
		context = c;
		s = c.getSharedPreferences(FILE_NAME, 
				Context.MODE_PRIVATE);
	}

	/**
	 * Gets whether a LockScreen is active.
	 * 
	 * @return Whether a LockScreen is active.
	 */
	public boolean getMakeLockScreen() {
		return s.getBoolean(KEY_MAKE_LOCKSCREEN, DEFAULT_MAKE_LOCKSCREEN);
	}

	/**
	 * Sets whether a LockScreen is active.
	 * 
	 * @param b Whether a LockScreen is active.
	 */
	public void setMakeLockScreen(boolean b) {
		// The flag is committed before the service is started or stopped, so the service can read
		// the new value when it starts.
		s.edit().putBoolean(KEY_MAKE_LOCKSCREEN, b).commit();
		
		Intent i = new Intent(context, ServiceLockScreen.class);
		// A failure to start or stop the service is only logged; the stored flag stays changed
		// either way.
		if(b) {
			try {
				context.startService(i);
			} catch(Exception e) {
				Log.e("SERVICE START", "Failed to start LockScreen service.");
			}
		} else {
			try {
				context.stopService(i);
			} catch(Exception e) {
				Log.e("SERVICE STOP", "Failed to stop LockScreen service.");
			}
		}
	}

	/**
	 * Gets whether the phone should play sounds.
	 * 
	 * @return Whether the phone should play sounds.
	 */
	public boolean getPlaySounds() {
		return s.getBoolean(KEY_SOUND, DEFAULT_SOUND);
	}

	/**
	 * Sets whether the phone should play sounds.
	 * 
	 * @param b Whether the phone should play sounds.
	 */
	public void setPlaySounds(boolean b) {
		s.edit().putBoolean(KEY_SOUND, b).commit();
	}

	/**
	 * Gets whether the phone should vibrate.
	 * 
	 * @return Whether the phone should vibrate.
	 */
	public boolean getVibrate() {
		return s.getBoolean(KEY_VIBRATE, DEFAULT_VIBRATE);
	}
	
	/**
	 * Sets whether the phone should vibrate.
	 * 
	 * @param b Whether the phone should vibrate.
	 */
	public void setVibrate(boolean b) {
		s.edit().putBoolean(KEY_VIBRATE, b).commit();
	}

	/**
	 * Gets the user name.
	 * 
	 * @return The user name.
	 */
	public String getName() {
		// Returns an empty name until one is set.
		return s.getString(KEY_NAME, DEFAULT_NAME);
	}

	/**
	 * Sets the users name.
	 * 
	 * @param s The users name.
	 */
	public void setName(String s) {
		// Parameter s shadows the preferences field, so the field is reached through this.s.
		this.s.edit().putString(KEY_NAME, s).commit();
	}

	/**
	 * Gets the path to the original photo of the user.
	 * 
	 * @return The path to the original photo of the user.
	 */
	public String getImagePath() {
		return s.getString(KEY_IMAGE_PATH, DEFAULT_IMAGE_PATH);
	}

	/**
	 * Sets the path to the original photo of the user.
	 * 
	 * @param s The path to the original photo of the user.
	 */
	public void setImagePath(String s) {
		// commit() writes synchronously, so the new path is visible to any reader right after this
		// returns.
		this.s.edit().putString(KEY_IMAGE_PATH, s).commit();
	}
	
	/**
	 * Gets the desired unlock sequence of the user.
	 * 
	 * @return The desired unlock sequence.
	 */
	public String getUnlockSequence() {
		// An empty result means no sequence has been set yet.
		return s.getString(KEY_UNLOCK_SEQUENCE, DEFAULT_UNLOCK_SEQUENCE);
	}

	/**
	 * Sets the desired unlock sequence of the user.
	 * 
	 * @param s The desired unlock sequence.
	 */
	public void setUnlockSequence(String s) {
		this.s.edit().putString(KEY_UNLOCK_SEQUENCE, s).commit();
	}
	
}
