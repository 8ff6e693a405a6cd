/*
 * Hosts a RadiusDialog: onCreate sets the categories layout and shows the dialog, and onDestroy
 * dismisses it before the activity is torn down.
 */
package com.evtator.instasell.notificationtab;

import android.app.Activity;
import android.os.Bundle;

import com.evtator.instasell.R;
import com.evtator.instasell.RadiusDialog;

public class NotificationdialogActivity extends Activity {
	RadiusDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		 dialog=new RadiusDialog(NotificationdialogActivity.this);
		 	dialog.show();
	}

	@Override
	protected void onDestroy() {
		dialog.dismiss();
		super.onDestroy();
	}
}
