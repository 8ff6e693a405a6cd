/*
 * Shows the More tab's menu, where each button opens its own screen. onCreate binds the buttons
 * and makes this activity the shared listener for all of them. It then checks the stored user id:
 * when the id is empty, a dialog asks the user to log in, and pressing OK closes the screen.
 * onClick maps the tapped view's id to an activity and starts it.
 */
package com.evtator.instasell.moreTab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtator.instasell.R;
import com.evtator.instasell.preferences.Instasellpreferences;

/**
 * Implements View.OnClickListener itself, so one onClick method serves every button registered in
 * onCreate.
 */
public class MoreScreenActivity extends Activity implements View.OnClickListener{

	private Button profilebutton;
	private Button contactusbutton;
	private Button myadsbutton;
	private Button mynotificationbutton;
	private Button addbutton;
	private Instasellpreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		
		profilebutton= (Button) findViewById(R.id.profilebutton);
		contactusbutton= (Button) findViewById(R.id.contactusbutton);
		myadsbutton= (Button) findViewById(R.id.myadsbutton);
		// The preferences object is needed below to read the stored user id for the login check.
		preferences = Instasellpreferences.getInstance(this);
		mynotificationbutton= (Button) findViewById(R.id.mynotificationbutton);
		addbutton= (Button) findViewById(R.id.addbutton);
		
				
		addbutton.setOnClickListener(this);
		mynotificationbutton.setOnClickListener(this);
		profilebutton.setOnClickListener(this);
		contactusbutton.setOnClickListener(this);
		myadsbutton.setOnClickListener(this);
		
		// Not logged in: tell the user and close this screen
		if(preferences.getUserID().equals("")){
			
				// The dialog appears over the fully wired screen; finish() runs only from its OK
				// button, so the activity stays open until the user answers.
				AlertDialog.Builder builder = new AlertDialog.Builder(MoreScreenActivity.this);
				builder.setTitle(R.string.message);
				builder.setMessage(R.string.checklogin);
				builder.setIcon(R.drawable.appicon);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								finish();

							}
						});
				builder.show();
		}
		
		
	}

	public void onClick(View v) {
	// Each case starts a new activity on top of this one; an id without a case falls through and
	// does nothing.
	switch(v.getId()){
	
		case R.id.profilebutton:
			Intent profileintent = new Intent(this, ProfileActivity.class);
			startActivity(profileintent);
			break;
			
		case R.id.contactusbutton:
			Intent contactintent = new Intent(this, ContactUsActivity.class);
			startActivity(contactintent);
			break;
			
		case R.id.myadsbutton:
			Intent myads = new Intent(this, MyAdsActivity.class);
			startActivity(myads);
			break;
			
		case R.id.mynotificationbutton:
			Intent mynotificationintent = new Intent(this, MyNotificationActivity.class);
			startActivity(mynotificationintent);
			break;
		}
	}


	

}
