/*
 * Checks how the settings screen takes a photo: tapping its image starts a chooser for images, the
 * picked file goes to the cropper, and the cropped result is written to a file named "Eye Scanner
 * Photo.jpg" and shown. The helpers write a solid red JPEG of a chosen size to stand as the picked
 * photo, read the drawable of the settings image, and pump the main looper while waiting for work
 * on other threads. The tests cover the normal path, a result that reaches a recreated screen, a
 * cancelled pick, and the path taken when the SDK level reads 18, where the picker itself is asked
 * to crop.
 */
package com.pelrabex.eyescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics makes Bitmap compress and decode real image bytes, which the cropper and the
 * size checks on the shown drawable depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePhotoTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Fills a width by height bitmap with red, creates the parent folders and saves it as a JPEG
	 * at quality 90. It returns the same file so a caller can wrap it in a Uri in one expression.
	 */
	private static File image(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Returns the drawable now on the settings image; the tests compare it by identity or by its
	 * intrinsic size.
	 */
	private static Drawable shown(Activity settings) {
		return ((ImageView) settings.findViewById(R.id.settingsImage)).getDrawable();
	}

	/**
	 * Checks the condition before each round and runs at most 200 rounds of main-looper idling
	 * plus a 20 ms sleep, about 4 s. It does not assert, so callers check the outcome themselves.
	 */
	private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void aPickedPhotoIsCroppedSquareIntoTheImagePathAndShown() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.settingsImage).performClick();
		IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(1, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		// The source is 300 by 200 and not square, so equal sides at the end can only come from
		// the crop.
		Uri picked = Uri.fromFile(image(new File(app.getCacheDir(), "picked.jpg"), 300, 200));
		// receiveResult matches the started chooser intent and passes this data to the settings
		// screen's onActivityResult.
		shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_CROP, crop.requestCode);
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The crop intent carries its output Uri; the path of that Uri is the file the settings
		// screen later shows.
		File output = new File(Crop.getOutput(crop.intent).getPath());
		assertEquals("Eye Scanner Photo.jpg", output.getName());

		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		// The crop area is set up on a background thread: press done until the cropper finishes.
		idleUntil(() -> cropper.findViewById(R.id.btn_done).performClick() && cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

		// Passing the cropper's own result intent back under the crop intent makes the settings
		// screen handle Crop.REQUEST_CROP and load the output file.
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		Drawable drawable = shown(settings);
		assertTrue(output.exists());
		// With the 300 by 200 source, equal intrinsic width and height show that the square crop
		// was applied before display.
		assertEquals(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	@Test
	public void aPickThatReturnsToARecreatedScreenStillGoesToTheCrop() throws Exception {
		// The chooser is started and then the activity is recreated, so the result reaches a new
		// instance that never started anything; it is delivered directly with request code 1.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		controller.get().findViewById(R.id.settingsImage).performClick();
		controller.recreate();
		Uri picked = Uri.fromFile(image(new File(app.getCacheDir(), "picked.jpg"), 30, 20));
		shadowOf(controller.get()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
		// The new instance still sends the crop to the same file name.
		assertEquals("Eye Scanner Photo.jpg", new File(Crop.getOutput(crop.intent).getPath()).getName());
	}

	@Test
	public void aCancelledPickChangesNothing() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Drawable before = shown(settings);
		settings.findViewById(R.id.settingsImage).performClick();
		IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
		shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(settings).getNextStartedActivityForResult());
		// Reference equality shows the image was not reloaded after the cancel.
		assertTrue(before == shown(settings));
	}

	@Test
	public void belowKitKatThePickerCropsIntoTheImagePathAndResumeShowsIt() throws Exception {
		// SDK_INT is set by reflection and restored in finally, so later tests in the same run see
		// the real level again.
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		try {
			ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
			controller.get().findViewById(R.id.settingsImage).performClick();
			IntentForResult chooser = shadowOf(controller.get()).getNextStartedActivityForResult();
			// At this level the chooser uses request code 0, and the pick intent carries the crop
			// flag as the string "true" plus an output Uri.
			assertEquals(0, chooser.requestCode);
			Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("image/*", pick.getType());
			assertEquals("true", pick.getStringExtra("crop"));
			Uri output = pick.getParcelableExtra("output");
			assertEquals("Eye Scanner Photo.jpg", new File(output.getPath()).getName());

			// No result is delivered here: the test writes a 64 by 64 image to the output path
			// itself, and pause then resume makes the screen reload that file, which the width
			// check of 64 confirms.
			image(new File(output.getPath()), 64, 64);
			controller.pause().resume();
			assertEquals(64, shown(controller.get()).getIntrinsicWidth());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
