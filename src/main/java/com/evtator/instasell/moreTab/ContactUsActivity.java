package com.evtator.instasell.moreTab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evtator.instasell.R;

/**
 * Shows how to reach customer service.
 */
public class ContactUsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
		findViewById(R.id.backbutton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
