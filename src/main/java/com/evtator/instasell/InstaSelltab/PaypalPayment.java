package com.evtator.instasell.InstaSelltab;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtator.instasell.R;

/**
 * Opens the PayPal checkout address given in the "url" extra. When the checkout sends the buyer
 * to its return address this screen ends with RESULT_OK; at its cancel address, or when the user
 * leaves, it ends with RESULT_CANCELED.
 */
public class PaypalPayment extends Activity {

	static final String RETURN_ADDRESS = "payment_return";
	static final String CANCEL_ADDRESS = "payment_cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paypalpayment);
		setResult(RESULT_CANCELED);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains(RETURN_ADDRESS)) {
					setResult(RESULT_OK);
				} else if (!url.contains(CANCEL_ADDRESS)) {
					return false;
				}
				finish();
				return true;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
