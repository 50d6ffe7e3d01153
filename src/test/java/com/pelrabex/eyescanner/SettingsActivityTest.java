package com.pelrabex.eyescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelrabex.eyescanner.utils.SPM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SPM spm = new SPM(app);

	private SettingsActivity launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
	}

	private static CheckBox check(SettingsActivity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	@Test
	public void opensWithTheSavedSettingsAndTheLockerRowsOffUntilASequenceIsSaved() {
		spm.setName("Ann");
		spm.setPlaySounds(false);
		SettingsActivity activity = launch();

		assertEquals("Ann", ((EditText) activity.findViewById(R.id.settingsName)).getText().toString());
		assertEquals(R.drawable.settings_eye, shadowOf(((ImageView) activity.findViewById(R.id.settingsImage)).getDrawable()).getCreatedFromResId());
		assertFalse(check(activity, R.id.settingsSoundCheck).isChecked());
		assertTrue(check(activity, R.id.settingsVibrationCheck).isChecked());
		assertFalse(check(activity, R.id.settingsMakeLockerCheck).isChecked());
		assertFalse(check(activity, R.id.settingsMakeLockerCheck).isEnabled());
		assertFalse(activity.findViewById(R.id.settingsMakeLocker).isEnabled());
		assertFalse(activity.findViewById(R.id.settingsPreview).isEnabled());
	}
}
