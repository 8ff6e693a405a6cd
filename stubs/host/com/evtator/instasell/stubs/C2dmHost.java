// Stand-in for the host's part of C2DM registration (Google's push service): it answers the
// app's REGISTER request with the REGISTRATION broadcast that the service sends back.
package com.evtator.instasell.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

public final class C2dmHost {

	private static int issued;

	/** Answers the registration requests the app has started; returns how many it answered. */
	public static int answer(Application app) {
		int answered = 0;
		Intent request;
		while ((request = shadowOf(app).getNextStartedService()) != null) {
			if (!"com.google.android.c2dm.intent.REGISTER".equals(request.getAction())) {
				continue;
			}
			String target = ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage();
			Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION")
					.setPackage(target).addCategory(target)
					.putExtra("registration_id", "c2dm-" + request.getStringExtra("sender") + "-" + (++issued));
			app.sendBroadcast(reply);
			answered++;
		}
		return answered;
	}
}
