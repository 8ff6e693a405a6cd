/*
 * Shows a terms page in a WebView, picked by the stored language code, and lets the user go on
 * only after ticking a checkbox and pressing accept. onCreate wires the button and opens a
 * progress dialog. The WebViewClient dismisses that dialog when a page finishes and shows an alert
 * on load errors. Accepting stores the accepted flag in the shared preferences, starts the login
 * screen and finishes this activity, so pressing back does not return here.
 */
package com.evtator.instasell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;

import com.evtator.instasell.preferences.Instasellpreferences;

public class Acceptterms extends Activity implements View.OnClickListener{
	
	private static final String TAG = "Main";
	private WebView webview;
	private ProgressDialog progressBar;
	private Button acceptbutton;
	private CheckBox checkvalue;
	protected Context activity;

	private Instasellpreferences preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acceptterms);
		
		
		// Preferences singleton: its language code picks the page loaded below, and its accepted
		// flag is set in onClick.
		preferences=Instasellpreferences.getInstance(this);
		acceptbutton = (Button)findViewById(R.id.acceptbutton);
		acceptbutton.setOnClickListener(this);
		checkvalue = (CheckBox)findViewById(R.id.checkvalue);
		
		webview = (WebView) findViewById(R.id.webview);
		
		webview.getSettings().setJavaScriptEnabled(true);//for JavaScript

		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// One dialog instance serves every load error; each error overwrites its title, message
		// and button before showing it again.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Get dialog Ready
		progressBar = ProgressDialog.show(Acceptterms.this, 
				Html.fromHtml(getString(R.string.Instasell)), 
				Html.fromHtml(getString(R.string.Loading)));
		// The dialog is shown before any load starts, so it covers the first page load.
		// onPageFinished checks isShowing because the callback runs again for every followed link,
		// after the dialog is already gone.
		progressBar.setIcon(R.drawable.appicon);


		// Make sure our links clicks are handled by US
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				Log.i(TAG, "Processing webview url click...");
				// Returning true after loading the URL here keeps followed links inside this
				// WebView instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "Finished loading URL: " +url);
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
			
			@Override	
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e(TAG, "Error: " + description);
			
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;		
							}});
				
				
				alertDialog.show();
			}
		});

		// Load page
		if(preferences.getlanguagetype().equals("en"))
		{
			// Any code other than "en" or "sv" falls to the third page. getlanguagetype must not
			// return null, or equals throws.
			webview.loadUrl("http://www.market.example/ITMENG.htm");
		}else if(preferences.getlanguagetype().equals("sv"))
		{
			webview.loadUrl("http://www.market.example/ITMSVE.htm");
		}else{
			webview.loadUrl("http://www.market.example/ITMARA.htm");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acceptbutton:
			
			// With the box unticked the button does nothing: no flag is stored and the activity
			// stays open.
			if(checkvalue.isChecked()){
				
				preferences.setisAccepted(true);
				Intent i = new Intent(this, LoginScreenActivity.class);
				//used to start our LoginScreenActivity
				startActivity(i); 
				finish();
			}
			
			break;

		default:
			break;
		} 
	}
		
		
	
}
