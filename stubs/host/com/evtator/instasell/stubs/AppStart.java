// The start: stands in for a device that launches the app. It starts the backend stand-in,
// points the app's settings at it, launches the manifest's launcher activity under Robolectric,
// answers its C2DM registration, follows the screens the app opens by itself, then prints the
// activity reached with its visible texts and writes a PNG of its screen (target/start.png).
package com.evtator.instasell.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.get();
		System.setProperty("instasell.server", server.serverUrl());
		System.setProperty("instasell.geocoder", server.geocoderUrl());
		Application app = RuntimeEnvironment.getApplication();

		Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		C2dmHost.answer(app);
		idle();
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			// Each started activity is built fresh while the one that started it stays resumed and
			// is never paused or stopped, unlike on a device, where Android pauses and stops the
			// previous activity.
			activity = launch(next);
		}

		View screen = activity.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> texts = new ArrayList<String>();
		collectTexts(screen, texts);
		if (dialog != null && dialog.isShowing()) {
			collectTexts(dialog.getWindow().getDecorView(), texts);
		}
		System.out.println("Activity reached: " + activity.getClass().getName());
		for (String text : texts) {
			System.out.println("  " + text);
		}

		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(png);
		canvas.drawColor(Color.WHITE);
		screen.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			// The dialog is drawn centred over the screen without the dimmed backdrop that the
			// default Android dialog theme puts behind it.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start.png");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The non-empty texts of the shown TextViews under a view, in drawing order. */
	public static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
