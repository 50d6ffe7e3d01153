/*
 * Drives the lock screen activity. It uses the unlock sequence and name that setUp saves through
 * SPM, finds the window that the activity adds through the window manager, and sends volume key
 * presses to that window. The tests cover a correct sequence during a scan, which shows the name
 * and finishes; a wrong or unfinished one, which shows Unrecognized and resets; calls and the kill
 * extra, which close the screen; and a front camera preview. Private fields of the activity
 * (soundPool, the two timers, inCall, camera) are read by reflection, so renaming them breaks
 * these tests. The activity works both on the main looper and on java.util.Timer threads, so
 * waiting advances both the looper clock and real time.
 */
package com.pelrabex.eyescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrabex.eyescanner.utils.SPM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SPM spm = new SPM(app);
	/**
	 * open() sets controller and lock, and every helper that touches the lock window needs it to
	 * run first.
	 */
	private ActivityController<ScannerActivity> controller;
	private View lock;

	@Before
	public void setUp() {
		// Saved before each test, so "ud" is the correct sequence and "Ann" the name shown on
		// success.
		spm.setUnlockSequence("ud");
		spm.setName("Ann");
	}

	private List<View> windows() {
		// Lists the views now added to the window manager; the tests use it to find the overlay
		// and to check that destroy removes it.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** Opens the lock screen as the service does; its window is the one that holds the Scan button. */
	private ScannerActivity open() {
		controller = Robolectric.buildActivity(ScannerActivity.class, new Intent(app, ScannerActivity.class)).setup();
		// Picks the window that holds the Scan button; if several do, the last one listed wins.
		for (View window : windows()) if (window.findViewById(R.id.scannerScan) != null) lock = window;
		return controller.get();
	}

	/**
	 * Sends a down and an up event for each character: 'u' maps to volume up and any other
	 * character to volume down.
	 */
	private void keys(String typed) {
		for (char key : typed.toCharArray()) {
			int code = key == 'u' ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN;
			lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	private TextView name() {
		// The same text view shows "Scanning", the user's name or Unrecognized, depending on the
		// stage.
		return (TextView) lock.findViewById(R.id.scannerName);
	}

	/** Lets the animation clock and the real-time timers run until done, for 20 s at most. */
	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds, each advancing the looper by 50 ms and sleeping 50 ms, so both
		// clocks move about 20 s before the closing assert fails the test.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private void scan() {
		// The click shows "Scanning" at once, with no need to wait.
		lock.findViewById(R.id.scannerScan).performClick();
		assertEquals("Scanning", name().getText().toString());
	}

	private ImageView image(int id) {
		return (ImageView) lock.findViewById(id);
	}

	private static ShadowSoundPool sounds(ScannerActivity activity) {
		// Reads the activity's private soundPool field, so played resources can be checked.
		return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
	}

	private static long vibrated(ScannerActivity activity) {
		// Reports the milliseconds of the last vibration recorded by the shadow vibrator, or 0 if
		// none.
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** A cancelled Timer refuses new tasks; cancelling it ends its thread. */
	private static boolean cancelled(ScannerActivity activity, String timer) {
		// On a live timer the no-op task is queued and runs harmlessly, so this check does not
		// stop a running timer.
		try {
			((Timer) ReflectionHelpers.getField(activity, timer)).schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	@Test
	public void theRightSequenceDuringTheScanShowsTheUserAndUnlocks() throws Exception {
		ScannerActivity activity = open();
		// Pins the overlay's window type to TYPE_SYSTEM_ERROR.
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, ((WindowManager.LayoutParams) lock.getLayoutParams()).type);
		scan();
		// With no front camera registered, the placeholder eye image is shown during the scan.
		assertEquals(View.VISIBLE, image(R.id.scannerEyeNoFront).getVisibility());
		// "ud" matches the sequence saved in setUp.
		keys("ud");

		runUntil(() -> name().getText().toString().equals("Ann"));
		assertEquals(R.drawable.scanner_unlock, shadowOf(image(R.id.scannerEye).getDrawable()).getCreatedFromResId());
		runUntil(activity::isFinishing);
		assertTrue(sounds(activity).wasResourcePlayed(R.raw.scanning));
		assertTrue(sounds(activity).wasResourcePlayed(R.raw.unlocked));
		// A successful unlock vibrates for 500 ms when vibration is on.
		assertEquals(500, vibrated(activity));
		controller.pause().stop().destroy();
		assertFalse(windows().contains(lock));
		// After destroy the overlay is gone and both timers refuse new tasks.
		assertTrue(cancelled(activity, "timerShuffleImages") && cancelled(activity, "timerCheckIdentity"));
	}

	@Test
	public void anUnfinishedOrWrongSequenceIsUnrecognizedAndTheScanCanRunAgain() throws Exception {
		spm.setPlaySounds(false);
		spm.setVibrate(false);
		ScannerActivity activity = open();
		// The matching keys are typed before the scan starts and are split by three seconds of
		// looper time; the test expects this to be unrecognized.
		keys("u");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		keys("d");
		scan();

		runUntil(() -> name().getText().toString().equals(app.getString(R.string.Unrecognized)));
		// Unrecognized is shown in red with the unrecognized picture, then the name hides and the
		// eye image comes back.
		assertEquals(Color.RED, name().getCurrentTextColor());
		assertEquals(R.drawable.person_unrecognized, shadowOf(image(R.id.scannerEye).getDrawable()).getCreatedFromResId());
		runUntil(() -> name().getVisibility() == View.INVISIBLE);
		assertEquals(R.drawable.scanner_eye, shadowOf(image(R.id.scannerEye).getDrawable()).getCreatedFromResId());
		assertFalse(activity.isFinishing());
		assertFalse(sounds(activity).wasResourcePlayed(R.raw.scanning));
		assertEquals(0, vibrated(activity));
		// With sounds and vibration off, nothing plays or vibrates, and both timers are already
		// stopped after the failed scan while the activity stays open.
		assertTrue(cancelled(activity, "timerShuffleImages") && cancelled(activity, "timerCheckIdentity"));

		// "uu" does not match "ud", and a second scan after the reset reaches Unrecognized again.
		keys("uu");
		scan();
		runUntil(() -> name().getText().toString().equals(app.getString(R.string.Unrecognized)));
	}

	@Test
	public void aCallOrTheKillExtraClosesTheLock() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing and off hook are each checked on a fresh activity.
		for (int state : new int[] { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK }) {
			ScannerActivity activity = open();
			shadowOf(telephony).setCallState(state);
			assertTrue(activity.isFinishing());
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
			// Once destroyed, the lock no longer hears calls.
			controller.pause().stop().destroy();
			shadowOf(telephony).setCallState(state);
			// inCall stays false after destroy, which shows the call listener was removed.
			assertFalse((Boolean) ReflectionHelpers.getField(activity, "inCall"));
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		}
		Intent kill = new Intent(app, ScannerActivity.class).putExtra("kill", 1);
		// The kill extra alone makes the activity finish during create, before any window is set
		// up.
		assertTrue(Robolectric.buildActivity(ScannerActivity.class, kill).create().get().isFinishing());
	}

	@Test
	public void aFrontCameraShowsItsPreviewInsteadOfThePlaceholderAndIsReleased() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera 0 uses the default CameraInfo, which faces back; camera 1 faces front and is the
		// one expected to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		ScannerActivity activity = open();
		SurfaceView preview = (SurfaceView) lock.findViewById(R.id.scannerCameraView);
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 120, 120);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		Camera first = ReflectionHelpers.getField(activity, "camera");
		// Each surface change opens the camera again: the earlier camera is released and the new
		// one is kept in the field.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 240, 240);
		assertTrue(shadowOf(first).isReleased());
		Camera second = ReflectionHelpers.getField(activity, "camera");
		assertFalse(shadowOf(second).isReleased());

		scan();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.scannerCameraView).getVisibility());
		assertEquals(View.INVISIBLE, image(R.id.scannerEyeNoFront).getVisibility());
		controller.pause().stop().destroy();
		// Destroy releases the camera that was open last.
		assertTrue(shadowOf(second).isReleased());
	}
}
