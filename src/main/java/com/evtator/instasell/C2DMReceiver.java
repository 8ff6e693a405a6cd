package com.evtator.instasell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtator.instasell.actions.MyActions;

/**
 * Receives the C2DM registration result and passes it on to SplashActivity: the registration id,
 * or the error that the service reported.
 */
public class C2DMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String error = intent.getStringExtra("error");
		Intent result;
		if (error != null) {
			result = new Intent(MyActions.MY_CUSTOM_ERROR_ACTION).putExtra("message", error);
		} else {
			result = new Intent(MyActions.MY_CUSTOM_ACCOUNT_SETUP_ACTION)
					.putExtra("registrationID", intent.getStringExtra("registration_id"));
		}
		result.setPackage(context.getPackageName());
		context.sendBroadcast(result);
	}
}
