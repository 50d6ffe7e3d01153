/*
 * Covers the settings screen, built from the real launch intent. It loads the name, sound and
 * vibration settings from SPM, saves the name and image path on pause, flips sound and vibration
 * from either the row or its box, and records the unlock sequence in two dialog steps driven by
 * volume keys. It starts and stops the lock service, opens the preview and how-it-works screens,
 * and finishes on back. The preview and locker rows stay disabled until a non-empty sequence has
 * been saved.
 */
package com.pelrabex.eyescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrabex.eyescanner.utils.SPM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
	private final SPM spm = new SPM(app);

	private ActivityController<SettingsActivity> launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Also proves that the manifest's launcher is the settings screen.
		assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsActivity.class, launch).setup();
	}

	private static CheckBox check(SettingsActivity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	@Test
	public void opensWithTheSavedSettingsAndTheLockerRowsOffUntilASequenceIsSaved() {
		spm.setName("Ann");
		spm.setPlaySounds(false);
		SettingsActivity activity = launch().get();

		assertEquals("Ann", ((EditText) activity.findViewById(R.id.settingsName)).getText().toString());
		// With no photo chosen, the image shows the default eye drawable.
		assertEquals(R.drawable.settings_eye, shadowOf(((ImageView) activity.findViewById(R.id.settingsImage)).getDrawable()).getCreatedFromResId());
		assertFalse(check(activity, R.id.settingsSoundCheck).isChecked());
		// Vibration is on when never saved; sounds are off only because this test saved false.
		assertTrue(check(activity, R.id.settingsVibrationCheck).isChecked());
		assertFalse(check(activity, R.id.settingsMakeLockerCheck).isChecked());
		assertFalse(check(activity, R.id.settingsMakeLockerCheck).isEnabled());
		assertFalse(activity.findViewById(R.id.settingsMakeLocker).isEnabled());
		assertFalse(activity.findViewById(R.id.settingsPreview).isEnabled());
	}

	@Test
	public void keepsTheNameAndImagePathWhenLeft() {
		ActivityController<SettingsActivity> controller = launch();
		((EditText) controller.get().findViewById(R.id.settingsName)).setText("Bob");
		// Pausing is what writes the name and image path to SPM.
		controller.pause();

		assertEquals("Bob", spm.getName());
		// The image path is saved even when no photo was chosen, and it ends with the crop file
		// name.
		assertTrue(spm.getImagePath().endsWith("Eye Scanner Photo.jpg"));
		assertEquals("Bob", ((EditText) launch().get().findViewById(R.id.settingsName)).getText().toString());
	}

	@Test
	public void soundAndVibrationRowsFlipTheirBoxesAndSaveThem() {
		SettingsActivity activity = launch().get();
		activity.findViewById(R.id.settingsSound).performClick();
		activity.findViewById(R.id.settingsVibration).performClick();
		// Both settings start on, so one click on each row turns them off and saves false.
		assertFalse(check(activity, R.id.settingsSoundCheck).isChecked());
		assertFalse(spm.getPlaySounds());
		assertFalse(spm.getVibrate());

		// Clicking the box itself also saves, here back to true.
		check(activity, R.id.settingsSoundCheck).performClick();
		assertTrue(spm.getPlaySounds());
	}

	/** Presses the volume keys (u = up, d = down) on the dialog on top, then its button. */
	private static Dialog enter(String keys, int button) {
		// Always uses the dialog on top, so a second call reaches the confirm dialog that the
		// first OK opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (char key : keys.toCharArray()) {
			int code = key == 'u' ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN;
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		dialog.findViewById(button).performClick();
		return dialog;
	}

	private void assertToast(int text) {
		// Compares with the most recent toast only.
		assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSequenceEnteredTwiceIsSavedAndEnablesTheLockerRows() {
		SettingsActivity activity = launch().get();
		activity.findViewById(R.id.settingsSetSequence).performClick();
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dialog_sequence_title), ((TextView) first.findViewById(R.id.sequenceTitle)).getText().toString());
		enter("udduu", R.id.sequenceOK);
		assertEquals(4, ((ViewGroup) first.findViewById(R.id.sequenceContainer)).getChildCount());
		assertEquals(R.drawable.arrow_down, shadowOf(((ImageView) ((ViewGroup) first.findViewById(R.id.sequenceContainer)).getChildAt(1)).getDrawable()).getCreatedFromResId());
		// OK on the first entry closes it, and a confirm dialog with its own title takes its
		// place.
		assertFalse(first.isShowing());

		Dialog confirm = enter("uddu", R.id.sequenceOK);
		assertEquals(app.getString(R.string.dialog_sequence_confirm_title), ((TextView) confirm.findViewById(R.id.sequenceTitle)).getText().toString());
		assertFalse(confirm.isShowing());
		// OK on the confirm step saves the sequence as a string of u and d, shows the set toast
		// and enables the preview and locker rows.
		assertEquals("uddu", spm.getUnlockSequence());
		assertToast(R.string.toast_sequence_set);
		assertTrue(activity.findViewById(R.id.settingsPreview).isEnabled());
		assertTrue(activity.findViewById(R.id.settingsMakeLocker).isEnabled());
		assertTrue(check(activity, R.id.settingsMakeLockerCheck).isEnabled());
	}

	@Test
	public void aMismatchedEmptyOrCancelledSequenceIsNotSaved() {
		SettingsActivity activity = launch().get();
		activity.findViewById(R.id.settingsSetSequence).performClick();
		enter("ud", R.id.sequenceOK);
		enter("du", R.id.sequenceOK);
		// Different first and second entries give the mismatch toast and save nothing.
		assertToast(R.string.toast_sequence_mismatch);

		activity.findViewById(R.id.settingsSetSequence).performClick();
		Dialog empty = enter("", R.id.sequenceOK);
		assertToast(R.string.toast_sequence_empty);
		// OK with no keys keeps the same dialog open and shows the empty toast.
		assertTrue(empty.isShowing());
		// Identity shows that the cancel hit the same dialog that stayed open.
		assertTrue(enter("u", R.id.sequenceCancel) == empty);
		assertFalse(empty.isShowing());
		assertToast(R.string.toast_sequence_not_set);

		activity.findViewById(R.id.settingsSetSequence).performClick();
		enter("u", R.id.sequenceOK);
		// Cancelling at the confirm step also gives the not-set toast, and the saved sequence
		// stays empty.
		enter("u", R.id.sequenceCancel);
		assertToast(R.string.toast_sequence_not_set);
		assertEquals("", spm.getUnlockSequence());
		assertFalse(activity.findViewById(R.id.settingsPreview).isEnabled());
	}

	@Test
	public void theLockerRowStartsAndStopsTheLockService() {
		spm.setUnlockSequence("ud");
		SettingsActivity activity = launch().get();
		assertTrue(activity.findViewById(R.id.settingsMakeLocker).isEnabled());

		// With a sequence saved, the row turns the locker on and starts the service.
		activity.findViewById(R.id.settingsMakeLocker).performClick();
		assertTrue(spm.getMakeLockScreen());
		assertEquals(ServiceLockScreen.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

		// The box turns it off and stops the same service.
		check(activity, R.id.settingsMakeLockerCheck).performClick();
		assertFalse(spm.getMakeLockScreen());
		assertEquals(ServiceLockScreen.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void previewAndHowItWorksOpenTheirScreens() {
		spm.setUnlockSequence("ud");
		SettingsActivity activity = launch().get();
		activity.findViewById(R.id.settingsPreview).performClick();
		assertEquals(ScannerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.settingsHowItWorks).performClick();
		Intent howItWorks = shadowOf(activity).getNextStartedActivity();
		assertEquals(HowItWorksActivity.class.getName(), howItWorks.getComponent().getClassName());
		HowItWorksActivity shown = Robolectric.buildActivity(HowItWorksActivity.class, howItWorks).setup().get();
		ViewGroup content = shown.findViewById(android.R.id.content);
		// The how-it-works text is the first child of the first child of the content view.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(app.getString(R.string.HomeWorksLockScreen), text.getText().toString());
	}

	@Test
	public void backFinishesOnceTheInterstitialConfirms() {
		SettingsActivity activity = launch().get();
		// A single back press already leaves the activity finishing here.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
