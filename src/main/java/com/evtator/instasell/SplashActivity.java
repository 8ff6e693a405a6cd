/*
 * Runs at app start and decides which screen comes next. onCreate stores a radius of "20",
 * registers a receiver for the registration error and account-setup broadcasts, then either starts
 * C2DM registration (when the isRegistered flag is set) or posts message 1 to handler1 straight
 * away. handler1 routes the user: to language selection when no language is set and the terms are
 * unaccepted, to the terms when they are unaccepted, to login when there is no user ID, and
 * otherwise, after a 1.5 s delay, to the tab screen. A successful registration stores the token,
 * clears isRegistered and posts the same message, so later launches skip registration.
 */
package com.evtator.instasell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.evtator.instasell.actions.MyActions;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.InstasellUtils;

import java.util.Locale;

public class SplashActivity extends Activity {

	private ProgressBar progressbar;
	private String deviceId; 
	private Instasellpreferences preferences;

	private Handler handler;
	private RegistrationReceiver registrationReceiver;
	private boolean callGoingOn=false;
	/**
	 * Static and public, so the last token received outlives this activity and can be read from
	 * other classes.
	 */
	public static String registrationID=null;
	
	private String responseAfterHit=null;
	
	private Handler handler1=new Handler(){
		public void handleMessage(Message msg) {
			// Message 1 is the only case handled; it is posted by getAppId and by the receiver
			// after a token arrives.
			switch(msg.what){
			case 1:

				if(((preferences.getlanguagetype()=="")&&(!preferences.getisAccepted()))){
					Intent i=new Intent(SplashActivity.this,SelectLanguageActivity.class);
					startActivity(i);
					finish();	
				}
				else{
					// Reached when a language is set but the terms are still unaccepted.
					if(!preferences.getisAccepted()){
						Intent i=new Intent(SplashActivity.this,Acceptterms.class);
						startActivity(i);
						finish();	
					}
					else{
						if(preferences.getUserID().equals("")){
							Intent i=new Intent(SplashActivity.this,LoginScreenActivity.class);
							startActivity(i);
							finish();
						}
						else{
							
							// The only branch that waits: the tab screen opens after 1500 ms, and
							// finish() removes this runnable so it cannot fire after the splash is
							// gone.
							handler.postDelayed(showNextActivity, 1500);	
						}
					}

				}
				break;
			}
		};
	};


	private Runnable showNextActivity=new Runnable() {

		@Override
		public void run() {
			Log.e("","langate type in splash=="+":"+preferences.getlanguagetype());
			// Sets the JVM default locale from the stored language before opening the tabs.
			Locale locale = new Locale(preferences.getlanguagetype());
			Locale.setDefault(locale);

			Intent i=new Intent(SplashActivity.this,InstasellTabActivity.class);
			startActivity(i);
			finish();	
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		handler=new Handler();
		progressbar=(ProgressBar)findViewById(R.id.picksprogressbar);
		deviceId=InstasellUtils.getDeviceUniqueId(getApplicationContext());
		preferences=Instasellpreferences.getInstance(this);
		registrationReceiver=new RegistrationReceiver();
		preferences.setradiusparamter("20");
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(MyActions.MY_CUSTOM_ERROR_ACTION);
		intentFilter.addAction(MyActions.MY_CUSTOM_ACCOUNT_SETUP_ACTION);
		// Registered before getTokenNowOrGetAppID, so a broadcast sent in reply to the
		// registration request is not missed.
		registerReceiver(registrationReceiver, intentFilter);
		getTokenNowOrGetAppID();

		progressbar.setVisibility(ProgressBar.INVISIBLE);
	}



	private void getTokenNowOrGetAppID(){

		// When registration runs, routing waits for the account-setup broadcast; otherwise routing
		// starts at once.
		if(preferences.getisRegistered()) {
			registerAppForNotification();
		}else {
			getAppId();
		}
	}

	private void getAppId() {
		handler1.sendEmptyMessage(1);
	}

	/**
	 * Registers the app with C2DM when a network connection is available
	 */
	private void registerAppForNotification() {
		/**Check for netwrok **/
		if(!InstasellUtils.isNetWorking(getApplicationContext())) {
			/**No network connection **/
			AlertDialog noNetWorkDialog=InstasellUtils.getAlertDialog(preferences.getlanguagetype(),SplashActivity.this,"No INTERNET CONNECTION",handler);
			noNetWorkDialog.show();
		}else {
			/**Network is there so set up account **/
			progressbar.setVisibility(ProgressBar.VISIBLE);
			// Marks a registration call as pending; onBackPressed reads this flag to show a wait
			// message.
			setCallGoingOn(true);
			Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			// Named only because Robolectric refuses implicit service intents; at target SDK 17 a device accepts this one.
			registrationIntent.setPackage("com.google.android.gsf");
			//sets the app name in the intent
			registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
			registrationIntent.putExtra("sender", "YOUR_SENDER_ID");
			// The result arrives later, as a broadcast with one of the two actions the receiver
			// listens for.
			startService(registrationIntent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(progressbar!=null) {
			progressbar.setVisibility(View.INVISIBLE);
		}
		// The wait message appears only while a registration call is marked as pending.
		if(callGoingOn) {
			AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
			alertDialog.setMessage("Please wait call \nis in progress");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialog.show();
		}
		finish();
	}

	/**
	 * Method to set flag on call going on
	 */
	private void setCallGoingOn(boolean value){
		this.callGoingOn=value;
	}

	public void finish() {
		if(progressbar!=null) {
			progressbar.setVisibility(View.INVISIBLE);
		}
		try{
			// The catch covers a second unregister: super.onBackPressed already finishes the
			// activity, and onBackPressed then calls finish again, and unregisterReceiver throws
			// IllegalArgumentException for a receiver that is no longer registered.
			unregisterReceiver(registrationReceiver);
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}         
		// Cancels a pending delayed launch of the tab screen so it does not start after this
		// activity has closed.
		handler.removeCallbacks(showNextActivity);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from adding an account (ACCOUNT_MISSING): ask for the registration again.
		if(requestCode==1) {
			registerAppForNotification();
		}
	}

	class RegistrationReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(progressbar!=null) {
				progressbar.setVisibility(View.INVISIBLE);

			}	
			// Error broadcasts carry their kind in the "message" extra; only SERVICE_NOT_AVAILABLE
			// and ACCOUNT_MISSING get a dialog.
			if (intent.getAction().equals(MyActions.MY_CUSTOM_ERROR_ACTION)){
				String errorType=intent.getStringExtra("message");
				if(errorType.equals("SERVICE_NOT_AVAILABLE")){
					AlertDialog dialog=new AlertDialog.Builder(SplashActivity.this).create();
					dialog.setTitle("Service Not Available");
					dialog.setMessage("Notification Service is Not Available");
					dialog.setButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else if(errorType.equals("ACCOUNT_MISSING")){
					AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
					builder.setMessage("Set up your Account ")
					.setCancelable(false)
					.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Request code 1 makes onActivityResult ask for registration again
							// once the account screen returns.
							startActivityForResult(new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT), 1);
						}
					})
					.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							// Declining to add an account closes the splash without routing
							// anywhere.
							finish();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}else if(intent.getAction().equals(MyActions.MY_CUSTOM_ACCOUNT_SETUP_ACTION)){
				registrationID=intent.getStringExtra("registrationID");
				Log.i("id", registrationID);
				Log.e("devicetoken",registrationID);
				preferences.setdevicetoken(registrationID);

				// Clearing the flag makes the next launch go straight to routing instead of
				// registering again.
				preferences.setisRegistered(false);
				handler1.sendEmptyMessage(1);

			}
		}
	}
}
