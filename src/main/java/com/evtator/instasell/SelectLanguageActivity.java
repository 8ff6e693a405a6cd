/*
 * Asks the user to pick English, Swedish or Arabic, saves the chosen language code in the
 * preferences and applies it as the locale before going on to the terms screen. onCreate shows the
 * chooser at once, and picking an entry ends this activity.
 */
package com.evtator.instasell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.evtator.instasell.preferences.Instasellpreferences;

import java.util.Locale;

public class SelectLanguageActivity extends Activity {

	Instasellpreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_language);

		preferences=Instasellpreferences.getInstance(this);
		showAlertDialog();

	}


	private void showAlertDialog() {
		final String [] items= new String[] {"English", "Swedish", "Arabic"};
		// Parallel to items: the tapped index picks the code, so tapping "Swedish" at index 1
		// stores "sv". The two arrays must keep the same order and length.
		final String [] enteredItems=new String[]{"en","sv","ar"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);


		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				preferences.setlanguagetype(enteredItems[item]);
				Log.e("language",enteredItems[item]);

				
				Locale locale = new Locale(preferences.getlanguagetype());
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				// Updates the base context's resources with the new locale, so resources loaded
				// afterwards resolve in the chosen language.
				getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());



				Intent i=new Intent(SelectLanguageActivity.this,Acceptterms.class);
				startActivity(i);
				// Finishing removes this screen from the back stack, so back from the terms screen
				// does not return to the chooser.
				finish();

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}


}
