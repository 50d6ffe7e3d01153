/*
 * Shows a scanning screen that slides a red line over a front-camera preview, cycles a set of face
 * images, and then either shows the stored user's name and image and finishes, or shows an
 * unrecognized result and resets for another try. The camera frames are never analysed: the result
 * depends only on whether a volume-key sequence matching the stored unlock sequence was entered
 * before the verdict tick. Control runs from the scan button, through the end callback of
 * animSlideDown, into two Timers whose tasks hop back to the UI thread with runOnUiThread.
 * Settings are read once from SPM in onCreate. Key events and back presses are swallowed, and any
 * ringing or off-hook call finishes the activity.
 */
package com.pelrabex.eyescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.appnextsdk.Appnext;
import com.pelrabex.eyescanner.utils.PortraitActivityNoTitle;
import com.pelrabex.eyescanner.utils.SPM;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Timer;
import java.util.TimerTask;

public class ScannerActivity extends PortraitActivityNoTitle {
	Appnext					appnext;
	private StartAppAd		startAppAd;
	private LockThisView	lock;
	private Vibrator		vibrator;
	private LockView		lockedView;
	private ImageView		scannerEye, scannerRedLine, scannerEyeNoFront;
	private Button			scannerScan;
	private SurfaceView		scannerCameraView;
	private SurfaceHolder	surfaceHolder;

	private Timer			timerShuffleImages, timerCheckIdentity;
	private TimerTask		timerTaskShuffleImages, timerTaskCheckIdentity;
	/**
	 * A shuffle tick fires every 500 ms, and the identity check runs 2000 ms after the last tick.
	 */
	private final int		TIMER_SHUFFLE_LENGTH	= 500, TIMER_CHECK_DELAY = 2000;
	private Runnable		runnableShuffleImages, runnableCheckIdentity;

	private SPM				spm;
	Animation				animBlinkingText;
	private TextView		scannerName;

	private TranslateAnimation	animSlideDown;
	private String				userName, userImagePath;
	private Drawable			userImage;

	private boolean			SoundOn, VibrationOn;
	private SoundPool		soundPool;
	private int				soundIDScanning, soundIDUnlocked, soundIDUnrecognized;

	/**
	 * With six entries a scan takes seven shuffle ticks. Position 0 shows the first image and
	 * closes the camera, 1 to 4 show the next four images, 5 shows the verdict, and 6 resets
	 * position and hands over to the identity check.
	 */
	private int[]		imageList		= { R.drawable.person_1, R.drawable.person_2, R.drawable.person_3, R.drawable.person_4, R.drawable.person_5, R.drawable.person_unrecognized };

	/**
	 * Serves both as the index into imageList and as the shuffle tick counter; it is reset to 0 on
	 * the final tick.
	 */
	private int			position		= 0;
	/**
	 * Set to true only by LockView when the typed sequence matches the stored one; cleared only by
	 * a successful identity check.
	 */
	private boolean		sequenceEntered	= false;
	private boolean		sequenceRecognized = false;
	/**
	 * With two reverse repeats of 1500 ms, the red line sweeps down, up and down again, about 4500
	 * ms in all, before onAnimationEnd starts the shuffle.
	 */
	private final int	ANIMATION_REPEAT_COUNT = 2, ANIMATION_DURATION = 1500;

	private Camera		camera			= null;
	private boolean		frontCameraOpened = false;

	private Handler		sequenceHandler;
	private Runnable	sequenceRunnable;
	private String		sequence		= "";
	/**
	 * Typed keys are discarded if no further volume key arrives within 3000 ms.
	 */
	private int			SEQUENCE_TIMEOUT = 3000;

	@Override
	public void onAttachedToWindow() {
		// These flags let the window appear over the keyguard and dismiss it.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		StartAppSDK.init(ScannerActivity.this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		startAppAd = new StartAppAd(this);
		super.onCreate(savedInstanceState);

		spm = new SPM(this);

		// The service is started only when the setting asks for it; if starting fails, the failure
		// is logged and the activity carries on.
		if (spm.getMakeLockScreen()) {
			try {
				startService(new Intent(this, ServiceLockScreen.class));
			} catch (Exception e) {
				Log.e("SERVICE START", "Failed to start LockScreen service.");
			}
		}

		// lockedView must exist before findViews, because every scanner view is looked up inside
		// it.
		lock = new LockThisView(getApplicationContext());
		lockedView = new LockView(this);

		// Order matters: prepareAnimationAndSound must run before setListeners, which attaches a
		// listener to animSlideDown and uses the sound IDs.
		findViews();
		getSettings();
		prepareAnimationAndSound();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		MyListener = new MyPhoneStateListener();
		Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Tel.listen(MyListener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// An extra "kill" equal to 1 closes the activity at once; the listeners set up above are
		// released again in onDestroy.
		if ((getIntent() != null) && getIntent().hasExtra("kill")) {
			if (getIntent().getExtras().getInt("kill") == 1) finish();
		}

		setListeners();

	}

	private void setListeners() {

		animSlideDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				playSound(soundIDScanning);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				playSound(soundIDScanning);
				// Shows the first image right away; with a delay of 0, the first tick then repeats
				// it and closes the camera.
				scannerEye.setImageResource(imageList[position]);
				scannerName.setText("Matching User Data");
				timerShuffleImages.scheduleAtFixedRate(timerTaskShuffleImages, 0, TIMER_SHUFFLE_LENGTH);
			}
		});

		runnableShuffleImages = new Runnable() {
			@Override
			public void run() {
				if (position == 0) {
					scannerEye.setImageResource(imageList[position]);
					scannerCameraView.setVisibility(View.INVISIBLE);
					scannerEyeNoFront.setVisibility(View.INVISIBLE);
					scannerRedLine.setVisibility(View.INVISIBLE);
					closeCamera();
					position++;

				} else if (position < imageList.length - 1) {
					scannerEye.setImageResource(imageList[position]);
					position++;

				} else if (position == imageList.length - 1) {
					scannerName.clearAnimation();
					// sequenceEntered is only set by the volume-key handler. Its value at this
					// tick decides between the user's image and "Unrecognized", and the identity
					// check follows that result.
					sequenceRecognized = sequenceEntered;
					if (sequenceEntered) {
						scannerEye.setImageDrawable(userImage);
						scannerName.setText(userName);
					} else {
						playSound(soundIDUnrecognized);
						vibrate(1000);
						scannerEye.setImageResource(imageList[position]);
						scannerName.setText(R.string.Unrecognized);
						scannerName.setTextColor(Color.parseColor("#FF0000"));
						scannerName.startAnimation(animBlinkingText);
					}
					position++;
				} else {
					// After the verdict tick this cancels the shuffle timer so no further ticks
					// run, and hands control to the identity check.
					position = 0;
					timerShuffleImages.cancel();
					timerCheckIdentity.schedule(timerTaskCheckIdentity, TIMER_CHECK_DELAY);
				}
			}
		};

		runnableCheckIdentity = new Runnable() {
			@Override
			public void run() {
				// On a match, the flag is cleared, the unlock sound and a 500 ms vibration play,
				// and the activity finishes. Otherwise the UI is reset and the button is enabled
				// again.
				if (sequenceRecognized) {
					sequenceEntered = false;
					playSound(soundIDUnlocked);
					vibrate(500);
					finish();
				} else {
					// Clearing the typed sequence makes the next attempt start from an empty
					// input.
					sequence = "";
					scannerEye.setImageResource(R.drawable.scanner_eye);
					scannerScan.setClickable(true);
					timerCheckIdentity.cancel();
					scannerName.clearAnimation();
					scannerName.setTextColor(Color.parseColor("#2388a3"));
					scannerName.setVisibility(View.INVISIBLE);

					// Lets the screen time out again after a failed scan, undoing the flag set
					// when the scan began.
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		};

		scannerScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("SCAN", "OnClick Entered");
				// Disabled for the whole scan so a second tap cannot schedule the tasks twice; a
				// failed check enables it again.
				scannerScan.setClickable(false);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// Fresh Timers and TimerTasks are made on every click, because a cancelled
				// Timer or TimerTask cannot be scheduled again. Each Timer is cancelled when its
				// step is done, or at onDestroy, so its thread ends.
				timerShuffleImages = new Timer();
				timerCheckIdentity = new Timer();

				timerTaskShuffleImages = new TimerTask() {
					@Override
					public void run() {
						ScannerActivity.this.runOnUiThread(runnableShuffleImages);
					}
				};

				timerTaskCheckIdentity = new TimerTask() {
					@Override
					public void run() {
						ScannerActivity.this.runOnUiThread(runnableCheckIdentity);
					}
				};

				scannerEye.setImageResource(R.drawable.scanner_eye_hollow);
				scannerRedLine.setVisibility(View.VISIBLE);

				Log.e("frontCameraOpened", frontCameraOpened+"");
				scannerCameraView.setVisibility(View.VISIBLE);
				// The overlay is shown when no front camera was opened.
				if (!frontCameraOpened) scannerEyeNoFront.setVisibility(View.VISIBLE);

				// The end callback of this animation starts the shuffle, so the scan timeline
				// begins here.
				scannerRedLine.startAnimation(animSlideDown);
				scannerName.setText("Scanning");
				scannerName.setAnimation(animBlinkingText);
				scannerName.setVisibility(View.VISIBLE);
			}
		});

		surfaceHolder = scannerCameraView.getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Do nothing
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Do nothing
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Each surface change stores the new holder and reopens the camera on it.
				surfaceHolder = holder;

				openCamera();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Whenever the window loses focus, a close-system-dialogs broadcast is sent.
		if (!hasFocus) {
			Log.d("Focus debug", "Lost focus !");
			Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			sendBroadcast(closeDialog);
		}
	}

	/**
	 * Left empty so that the back key does nothing.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown reverses onCreate and onResume: it removes the view, stops call-state updates,
		// cancels any timers, closes the camera and frees the sounds.
		lock.removeView(lockedView);
		Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
		if (timerShuffleImages != null) timerShuffleImages.cancel();
		if (timerCheckIdentity != null) timerCheckIdentity.cancel();
		closeCamera();
		soundPool.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lock.setLockedView(lockedView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("KEYDOWN", "Key Down");
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.e("KEYUP", "Key Up");
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Returns true without calling super, so key events reaching the activity window are consumed
	 * here and are not passed on to onKeyDown or onKeyUp.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}

	void playSound(int soundID) {
		// Plays at full left and right volume, priority 0, with no loop and normal rate; nothing
		// plays when sounds are turned off.
		if (SoundOn) soundPool.play(soundID, 1, 1, 0, 0, 1);
	}

	void vibrate(int duration) {
		if (VibrationOn) this.vibrator.vibrate(duration);
	}

	private void openCamera() {
		// A fresh camera is requested on each surface change, after the one opened before is
		// released. If none opens, camera stays null, the preview calls throw, and the catch below
		// logs it.
		if (camera != null) camera.release();
		camera = null;

		if (camera == null) {
			try {
				camera = getFrontFacingCamera();
			} catch (Exception e) {
				Log.e("CAMERA ERROR", "Unable To Open Camera");
				e.printStackTrace();
			}
		}

		try {
			camera.setPreviewDisplay(surfaceHolder);
			// Rotates the preview by 90 degrees to fit the portrait screen.
			camera.setDisplayOrientation(90);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("CAMERA ERROR", "Unable To Preview Camera");
			e.printStackTrace();
		}
	}

	/**
	 * frontCameraOpened and surfaceHolder are cleared even when no camera is open. If stopping or
	 * releasing throws, the camera reference is kept.
	 */
	private void closeCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception e) {
				Log.e("ERROR", "Camera Stop/Release Error.");
				e.printStackTrace();
			}
		}
		frontCameraOpened = false;
		surfaceHolder = null;
	}

	/**
	 * Returns the first front-facing camera that opens and sets frontCameraOpened. If one fails to
	 * open, the loop tries the next; it returns null when none opens.
	 */
	private Camera getFrontFacingCamera() {
		CameraInfo cameraInfo = new CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
				try {
					Camera temp = Camera.open(camIdx);
					frontCameraOpened = true;
					return temp;
				} catch (Exception e) {
					Log.e("CAMERA ERROR", "No Front-Facing Camera");
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private void prepareAnimationAndSound() {
		// Fades the text from transparent to opaque over 300 ms and back, repeating endlessly.
		animBlinkingText = new AlphaAnimation(0.0f, 1.0f);
		animBlinkingText.setDuration(300);
		animBlinkingText.setStartOffset(20);
		animBlinkingText.setRepeatMode(Animation.REVERSE);
		animBlinkingText.setRepeatCount(Animation.INFINITE);

		// Moves the line down from the top of its parent by 0.93 of the parent's height, with no
		// sideways movement.
		animSlideDown = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.93f);
		animSlideDown.setDuration(ANIMATION_DURATION);
		animSlideDown.setRepeatCount(ANIMATION_REPEAT_COUNT);
		animSlideDown.setRepeatMode(Animation.REVERSE);

		// Allows up to three sounds to play at once.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundIDScanning = soundPool.load(getApplicationContext(), R.raw.scanning, 1);
		soundIDUnlocked = soundPool.load(getApplicationContext(), R.raw.unlocked, 1);
		soundIDUnrecognized = soundPool.load(getApplicationContext(), R.raw.unrecognized, 1);
	}

	private void getSettings() {
		SoundOn = spm.getPlaySounds();
		VibrationOn = spm.getVibrate();
		userName = spm.getName();
		// An empty stored name is replaced with SPM.ACCESS_GRANTED, so a successful scan always
		// shows some text.
		if (userName.equals("")) userName = SPM.ACCESS_GRANTED;
		userImagePath = spm.getImagePath();
		userImage = SettingsActivity.getImageFromPath(userImagePath, ScannerActivity.this, false);
	}

	private void findViews() {
		scannerCameraView = (SurfaceView) lockedView.findViewById(R.id.scannerCameraView);
		scannerCameraView.setVisibility(View.INVISIBLE);

		scannerEye = (ImageView) lockedView.findViewById(R.id.scannerEye);
		scannerRedLine = (ImageView) lockedView.findViewById(R.id.scannerRedLine);
		scannerEyeNoFront = (ImageView) lockedView.findViewById(R.id.scannerEyeNoFront);
		scannerRedLine.setVisibility(View.INVISIBLE);
		scannerScan = (Button) lockedView.findViewById(R.id.scannerScan);
		scannerName = (TextView) lockedView.findViewById(R.id.scannerName);
		scannerName.setVisibility(View.INVISIBLE);
	}

	private class LockView extends LinearLayout {
		public LockView(final Context context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.scanner, this);
		}

		@Override
		public boolean dispatchKeyEvent(final KeyEvent event) {

			// Only key-up events of the two volume keys are counted; other keys are just logged.
			// The method returns true for all events, so every key is consumed.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				int keyCode = event.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					try {
						// The handler stays null until the first partial sequence, so the
						// exception from that first call is ignored.
						sequenceHandler.removeCallbacks(sequenceRunnable);
					} catch (Exception e) {
					}
					if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
						sequence += "u";
						Log.e("KEYUP", "Volume Up");
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
						sequence += "d";
						Log.e("KEYUP", "Volume Down");
					}

					String storedSequence = spm.getUnlockSequence();
					// Sequences are compared only at full length. For a stored "udu", the input
					// "u" then "d" only restarts the timeout, a third "u" matches, and "udd"
					// clears the input. After a match no timeout is posted, so sequenceEntered
					// stays true until the identity check clears it.
					if (sequence.length() == storedSequence.length()) {
						if (sequence.equals(storedSequence)) {
							Log.i("SEQ", "Sequence: " + sequence);
							sequenceEntered = true;
						} else sequence = "";
					} else {
						if (sequenceHandler == null) sequenceHandler = new Handler();
						if (sequenceRunnable == null) {
							sequenceRunnable = new Runnable() {
								@Override
								public void run() {
									sequence = "";
									Log.i("SEQ", "Sequence Reset");
								}
							};
						}
						// Each key press restarts the 3000 ms reset window.
						sequenceHandler.postDelayed(sequenceRunnable, SEQUENCE_TIMEOUT);
					}
				} else Log.e("KEYUP", "Other: " + keyCode);
			}
			return true;
		}
	}

	private TelephonyManager	Tel;
	private MyPhoneStateListener	MyListener;
	private boolean inCall;

	private class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			// A ringing or off-hook call closes the scanner at once.
			switch (state) {

				case TelephonyManager.CALL_STATE_IDLE:
					Log.i("CALL_ACT", "Idle");
					if (inCall) {
						inCall = false;
					}

					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:
					Log.i("CALL_ACT", "Offhook");
					ScannerActivity.this.finish();
					inCall = true;
					break;

				case TelephonyManager.CALL_STATE_RINGING:
					Log.i("CALL_ACT", "Ringing");
					ScannerActivity.this.finish();
					inCall = true;
					break;

			}
		}
	}
}
