/*
 * Collects a product name, price and category for a notification preference, posts them to the
 * add-notification web service and refreshes a list that the caller passed in from the reply.
 * Choosing a category goes through a CategoriesDialog filled from the CategoryList singleton, and
 * that dialog's buttons report back to this dialog's onClick. Sending first validates the fields,
 * then a worker thread builds the JSON request and stores the reply in responseAfterHit before
 * signalling handler1. handler1 runs on the thread that built the dialog; it parses the reply,
 * rebuilds NotificationpreferenceList, rebinds the list view and shows a confirmation.
 */
package com.evtator.instasell.notificationtab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evtator.instasell.InstaSelltab.CategoriesDialog;
import com.evtator.instasell.R;
import com.evtator.instasell.adapter.NotificationpreferenceAdapter;
import com.evtator.instasell.modal.CategoryList;
import com.evtator.instasell.modal.NotificationPreference;
import com.evtator.instasell.modal.NotificationpreferenceList;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.InstasellUtils;
import com.evtator.instasell.webservices.Webservice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch on view id serves both this dialog's own views and the buttons of each
 * CategoriesDialog it opens.
 */
public class NotificationDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Context context;
	
	private EditText productname;
	private EditText category;
	private EditText price;
	private ListView listview;
	
	private LinearLayout selectcategorylayout;
	private Button addnotificationbutton;
/**
 * A new CategoriesDialog replaces this each time the category field or layout is clicked, and the
 * done and cancel cases rely on one having been created first.
 */
private CategoriesDialog categorydialog;
	
	private Instasellpreferences preferences ;
	private ProgressDialog progressDialog;
	/**
	 * Holds the id from the done button's tag for the last confirmed category, but the request
	 * derives its id from the displayed name through getCategoryid instead.
	 */
	String categorywiseid;
	/**
	 * The worker thread writes this before it sends message 1, and handler1 then reads it, so the
	 * handler sees the finished body.
	 */
	private String responseAfterHit = null;
	private Button refreshbutton;
	private Button searchbutton;

	/**
	 * listview is the caller's list, which handler1 refills after a successful add, and
	 * preferences supplies the language, user id and location for the request.
	 */
	public NotificationDialog(Context context,ListView listview) {
		super(context);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.context = context;
		this.listview = listview;
		preferences = Instasellpreferences.getInstance(context);
		setContentView(R.layout.notificationdialog);
		
		addnotificationbutton = (Button) findViewById(R.id.addnotificationbutton);
		addnotificationbutton.setOnClickListener(this);
		
		selectcategorylayout = (LinearLayout) findViewById(R.id.selectcategorylayout);
		selectcategorylayout.setOnClickListener(this);
		
		productname = (EditText) findViewById(R.id.notificationproductname);
		price = (EditText) findViewById(R.id.notificationprice);
		category = (EditText) findViewById(R.id.notificationcategory);
		category.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addnotificationbutton:
			// A failed check shows a toast and also closes the whole dialog instead of leaving it
			// open for correction.
			if(getVerification())
			setpreferencecall();
			else
				this.dismiss();
			break;
		case R.id.selectcategorylayout:
		case R.id.notificationcategory:
			// When CategoryList is empty, no picker opens and the click does nothing.
			if (CategoryList.getInstance().size()>0) {
				
				ArrayList<String> stock_list = new ArrayList<String>();
				for (int i = 0; i < CategoryList.getInstance().size(); i++) {
					stock_list.add(CategoryList.getInstance().get(i).getCategoryname());
				}			
				// The names keep CategoryList order, so the i-th entry passed to CategoriesDialog
				// is the i-th category.
				String[] str = new String[stock_list.size()];
				String[] items1 = stock_list.toArray(str);
				
				categorydialog=new CategoriesDialog(context, items1);
				// Pointing the picker's buttons at this listener is what makes the
				// categorydonebutton and categorycancelbutton cases fire.
				categorydialog.getDonebutton().setOnClickListener(this);
					categorydialog.getCancelbutton().setOnClickListener(this);
					
					categorydialog.show();
				}
			
			break;
		case R.id.categorydonebutton:
			Log.e("value", categorydialog.getDonebutton().getTag().toString());
			// the tag must be a numeric category id
			Integer.parseInt(categorydialog.getDonebutton().getTag().toString());
			
			// For example, a tag of "7" stores "7" here and shows the name of the category whose
			// id is "7"; an id with no match yields null, which leaves the field empty.
			categorywiseid = categorydialog.getDonebutton().getTag().toString();
			category.setText(getCategoryname(categorywiseid));
		
			categorydialog.dismiss();
			break;
		case R.id.categorycancelbutton:
		categorydialog.dismiss();
		break;
		}
	}
	/**
	 * Searches CategoryList linearly by id and returns the first match's name, or null when
	 * nothing matches or the list is empty.
	 */
	private String getCategoryname(String id) {
		String categoryid= null, categoryname = null;
		
	
			for (int i = 0; i < CategoryList.getInstance().size(); i++) {
				 categoryid = CategoryList.getInstance().get(i).getCategoryid();
				 Log.e("name", CategoryList.getInstance().get(i).getCategoryname());
					 if(id.equals(categoryid)){
						 Log.e("id", CategoryList.getInstance().get(i).getCategoryname());
						 categoryname=CategoryList.getInstance().get(i).getCategoryname();
						 break;
					 }
			}
		
	return categoryname;
	}
	/**
	 * msg is ignored, because the title and message come from string resources; the dialog is
	 * cancelable, so the user can close it while the request runs.
	 */
	private void showprogressDialog(String msg) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(Html.fromHtml(context.getString(R.string.Instasell)));
		progressDialog.setMessage(Html.fromHtml(context.getString(R.string.Please_wait)));
		
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();
		
	}
	
	/**
	 * The no-argument constructor binds this to the looper of the thread that builds the dialog,
	 * so handleMessage runs there and can touch the list view and show dialogs; only what == 1 is
	 * handled.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressDialog != null) {
	    			progressDialog.cancel();
	    		}
				try {
					JSONObject data = new JSONObject(responseAfterHit);
					
					String jsonmessage = data.getString("message");
					// Success is recognised only by this exact message text; any other message is
					// shown to the user and the list is left unchanged.
					if(jsonmessage.equals("Preferences added successfully")){
						// The server's data array is taken as the complete preference list, so the
						// singleton is cleared and rebuilt rather than appended to.
						NotificationpreferenceList.getInstance().clear();
						String jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);
						for(int i=0;i<jo.length();i++){
							JSONObject jo1 = jo.getJSONObject(i);
							NotificationPreference notipref = new NotificationPreference();
							String id;
							String name = jo1.getString("product");
							String preferenceid;
							 // Chooses the label column by language: "en" reads EN, "sv" reads SV
							 // and any other value reads AR; a missing key throws and ends in the
							 // error alert below.
							 if(preferences.getlanguagetype().equals("en")){
						    		
						    		id = jo1.getString("EN");
						    		preferenceid = jo1.getString("id");
						    		
						    	}
						    	else if(preferences.getlanguagetype().equals("sv")){
						    		id = jo1.getString("SV");
						    		preferenceid = jo1.getString("id");
						    	}					    	else
					    	{
					    		id = jo1.getString("AR");
						    		preferenceid = jo1.getString("id");
						    }
						    	notipref.setPreferenceName(name);
							notipref.setPreferenceId(id);
							notipref.setId(preferenceid);
							NotificationpreferenceList.getInstance().add(notipref);
						}
						
						// A new adapter over the rebuilt singleton replaces whatever the caller's
						// list view was showing.
						NotificationpreferenceAdapter adapter = new NotificationpreferenceAdapter(context,NotificationpreferenceList.getInstance());
						
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(Html.fromHtml(context.getString(R.string.message)));
					builder.setMessage(R.string.addpreference);
					builder.setIcon(R.drawable.appicon);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
                      // The list is already updated at this point, so OK only records that a
                      // preference exists and closes this dialog.
                      preferences.setnotificationpreferencce(true);
                      dismiss();
                      
							
						}
					});
				
					builder.show();
						}
					else{
						showDialog("message", jsonmessage);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showDialog("Error",
							"Error in Fetching data \n Please Try later");
				}
				
				break;
			default:
				break;
			}
		}
	};
public void setpreferencecall(){
		
		// Checking connectivity before starting the thread means no progress dialog appears when
		// offline.
		if (!InstasellUtils.isNetWorking(context)) {
			
			InstasellUtils.getAlertDialog(
					preferences.getlanguagetype(), context,
					"No INTERNET CONNECTION", new Handler()).show();
		} else {
			
			showprogressDialog("Please Wait...");
			
			// Network I/O runs off the calling thread, and the result comes back through
			// responseAfterHit and handler1.
			Thread t = new Thread() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// Gives this thread a message queue, which the dialog built in the IOException
					// branch needs. Looper.loop there then runs that queue until the dialog is dismissed.
					Looper.prepare();
					HttpClient client = new DefaultHttpClient();
					HttpPost post = null;
					HttpResponse response = null;
					
					InputStream in = null;
					try {
						post = new HttpPost(
								Webservice.ADDNOTIFICATION);
						
						JSONObject jo = new JSONObject();
						jo.put("uid", preferences.getUserID());
						jo.put("product",productname.getText().toString());
						// Sends the id looked up from the displayed name, not categorywiseid; when
						// no name matches, getCategoryid returns the text itself.
						jo.put("categoryID",getCategoryid(category.getText().toString()));
						jo.put("location", "home");
						jo.put("price",price.getText().toString());
						jo.put("latitude",preferences.getLatitude());
						jo.put("longitude",preferences.getLongitude());
						// Every request sends the fixed values "home" and "40", with latitude and
						// longitude taken from preferences.
						jo.put("radius", "40");
							
						
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						// The server receives the whole JSON object as a single form field named
						// jsonData, URL-encoded as UTF-8.
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));
						
						Log.e("", "url===:" + Webservice.ADDNOTIFICATION);
						Log.e("", "send data ===:" + jo.toString());
						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
						response = client.execute(post);
						if (response != null) {
							in = response.getEntity().getContent();
							responseAfterHit = InstasellUtils
									.convertStreamToString(in);
							Log.e("responseAdterHit", responseAfterHit);
							handler1.sendEmptyMessage(1);
							
						}
						
					} catch (ClientProtocolException e) {
						
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();
					} catch (IOException e) {
						
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
				}
			};
			
			t.start();
		}
		
	}
	/**
	 * Returns the shown dialog so that callers can attach a dismiss listener, as the worker
	 * thread's error paths do.
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();
	}
	
	/**
	 * Checks name, price and category in that order and toasts only the first empty one; it
	 * returns true only when all three have text, and whitespace counts as text.
	 */
	private boolean getVerification() {
		
		if (productname.getText().toString().length() == 0) {
			Toast.makeText(context, "productname cannot be empty", 1000).show();
		} else if (price.getText().toString().length() == 0) {
			Toast.makeText(context, "price cannot be empty", 1000).show();
		}  else if (category.getText().toString().length() == 0) {
			Toast.makeText(context, "productcategory cannot be empty", 1000).show();
		}else
			return true;
		return false;
	}
	/**
	 * The reverse of getCategoryname: the first name match gives its id, and with no match the
	 * parameter itself comes back as the result.
	 */
	private String getCategoryid(String categoryname) {
		for (int i = 0; i < CategoryList.getInstance().size(); i++) {
			String name = CategoryList.getInstance().get(i).getCategoryname();
			 if(name.equals(categoryname)){
				 Log.e("id", CategoryList.getInstance().get(i).getCategoryid());
				 categoryname=CategoryList.getInstance().get(i).getCategoryid();
				
				 break;
			 }
	
}
	return categoryname ;
	}

	/**
	 * The replacement field does not get this dialog as its click listener, yet getVerification
	 * and getCategoryid read whichever field is set here.
	 */
	public void setCategory(EditText category) {
		this.category = category;
	}

	public EditText getPrice() {
		return price;
	}
	public EditText getCategory() {
		return category;
	}

	public Button getAddnotificationbutton() {
		return addnotificationbutton;
	}
}
