/*
 * Builds a title-less dialog with username, password and price fields and one button. The
 * constructor inflates the layout, looks up the views and registers the dialog itself as the
 * button's click listener, so button clicks reach onClick, which switches on the view ID.
 * showprogressDialog builds a cancelable, indeterminate progress dialog with the app title and
 * icon, shows it and keeps it in a field.
 */
package com.evtator.instasell.InstaSelltab;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.evtator.instasell.R;
import com.evtator.instasell.preferences.Instasellpreferences;

public class PaypalDialog extends Dialog implements View.OnClickListener{

	private EditText paypalusername;
	private EditText paypalpassword;
	private EditText paypalprice;

	private Button paypalbutton;
	private Instasellpreferences preferences;
	private CategoriesDialog categorydialog;
	private String responseAfterHit=null;
	private Context context;
	private ProgressDialog progressDialog;

	public PaypalDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept in a field because showprogressDialog needs a Context to build the ProgressDialog.
		this.context=context;

		preferences=Instasellpreferences.getInstance(context);

		setContentView(R.layout.paypal);

		paypalusername=(EditText)findViewById(R.id.paypalusername);
		paypalpassword=(EditText)findViewById(R.id.paypalpassword);
		paypalprice=(EditText)findViewById(R.id.paypalprice);

		paypalbutton=(Button)findViewById(R.id.paypalbutton);

		paypalbutton.setOnClickListener(this);



	}

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's ID; paypalbutton is the only view this dialog
		// registers.
		switch(v.getId()){

		}	




	}

	private void showprogressDialog(final String msg){

		progressDialog=new ProgressDialog(context);
		progressDialog.setTitle("Instasell");
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);

		progressDialog.show();







	}
}
