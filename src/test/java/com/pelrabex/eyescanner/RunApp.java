/*
 * Finds the launcher activity without naming it in code: it asks the package manager for the
 * launch intent and loads the class that intent names. After setup it walks the decor view tree
 * and prints one indented line for each visible view, with its id name, text, hint, check state
 * and disabled flag. Then it draws the decor view into a bitmap of the same size and writes it as
 * a PNG. Nothing is asserted, so the test fails only if launching, drawing or writing throws.
 */
package com.pelrabex.eyescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host. It opens the activity that the manifest names as launcher,
 * prints its visible views and saves its window as target/app-start.png. Run it with
 * {@code mvn test -Dtest=RunApp}; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName());
		print(root, "");
		// The decor view has its laid-out size after setup; a width or height of zero would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and FileOutputStream creates
		// no folders, so target must already exist.
		File png = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	/**
	 * A view that is not visible is skipped together with its whole subtree, since children are
	 * visited only after this check.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		String line = indent + view.getClass().getSimpleName();
		// Only ids from the app's own resource package, whose top byte is 0x7f on Android, get an
		// entry name; for other ids the lookup is not attempted.
		if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) line += " #" + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// The hint is printed only when the text is empty, which is when a user would see it.
			line += " \"" + text.getText() + "\"" + (text.getText().length() == 0 && text.getHint() != null ? " hint \"" + text.getHint() + "\"" : "");
		}
		if (view instanceof CompoundButton) line += ((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]";
		if (!view.isEnabled()) line += " (disabled)";
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
