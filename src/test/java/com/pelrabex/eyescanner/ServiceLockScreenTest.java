/*
 * Checks the lock service. Once the locker setting is on, each screen-off broadcast starts
 * ScannerActivity in a new task. During a ringing or off-hook call no lock opens, and the lock
 * opens when the call goes back to idle. After the service is destroyed, neither screen-off nor
 * call changes open anything. A second start command still gives exactly one lock per screen-off.
 */
package com.pelrabex.eyescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pelrabex.eyescanner.utils.SPM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ServiceLockScreenTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

	/** Starts the service as the locker setting does, start command included. */
	private ServiceController<ServiceLockScreen> startService() {
		// Saving the setting is what starts the service here; its recorded start intent is then
		// used to build the service and send start id 1.
		new SPM(app).setMakeLockScreen(true);
		return Robolectric.buildService(ServiceLockScreen.class, shadowApp.getNextStartedService()).create().startCommand(0, 1);
	}

	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling delivers the broadcast to the service's receiver before the next started activity
		// is read, which is null when nothing opened.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowApp.getNextStartedActivity();
	}

	private void callState(int state) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertLock(Intent started) {
		assertEquals(ScannerActivity.class.getName(), started.getComponent().getClassName());
		// Checked through a mask, since other flags may be set alongside NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void screenOffOpensTheLockInANewTaskUntilTheServiceStops() {
		ServiceController<ServiceLockScreen> service = startService();
		assertLock(screenOff());
		// A second null shows that one screen-off opens exactly one lock.
		assertNull(shadowApp.getNextStartedActivity());

		service.destroy();
		assertNull(screenOff());
		callState(TelephonyManager.CALL_STATE_RINGING);
		// After destroy, call changes start nothing, so the service no longer listens to calls.
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void aServiceStartedAgainStillOpensOneLock() {
		// Start id 2 arrives on the same running service and does not register a second receiver.
		startService().startCommand(0, 2);
		assertLock(screenOff());
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void noLockDuringACallAndTheLockAgainWhenItEnds() {
		startService();
		callState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(screenOff());
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertNull(screenOff());

		callState(TelephonyManager.CALL_STATE_IDLE);
		// Going back to idle opens the lock by itself, with no screen-off needed.
		assertLock(shadowApp.getNextStartedActivity());
		assertLock(screenOff());
	}
}
