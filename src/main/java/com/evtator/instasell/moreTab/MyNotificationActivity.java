/*
 * Shows the signed-in user's notification preferences in a list, lets them add one through a
 * dialog, and lets them delete one from a long-press menu. Each network call runs on its own
 * worker thread. That thread posts a form field "jsonData" holding a JSON object, stores the raw
 * reply in a string field kept for that call, and sends handler1 a message code: 1 for the
 * preference list, 3 for a deletion and 4 for the category list. handler1 runs on the main thread,
 * parses the stored string and appends to the shared NotificationpreferenceList or CategoryList
 * singletons. Code 1 then sends code 2, which binds the list to the ListView, so callers clear the
 * matching singleton before each fetch.
 */
package com.evtator.instasell.moreTab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtator.instasell.R;
import com.evtator.instasell.adapter.NotificationpreferenceAdapter;
import com.evtator.instasell.modal.Category;
import com.evtator.instasell.modal.CategoryList;
import com.evtator.instasell.modal.NotificationPreference;
import com.evtator.instasell.modal.NotificationpreferenceList;
import com.evtator.instasell.notificationtab.NotificationDialog;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationActivity extends Activity implements
		View.OnClickListener {
	private Button backbutton, addbutton,searchbutton,refreshbutton;
	private ListView listview;
	/**
	 * Raw reply bodies, each written by one kind of worker thread and read by handler1:
	 * responseAfterHit for message 1, responseAfterHit1 for message 3, responseAfterHit4 for
	 * message 4. Each worker assigns its field before sending the message, so the handler reads
	 * the new reply.
	 */
	private String responseAfterHit = null, responseAfterHit1 = null,
			responseAfterHit4 = null;
	private Instasellpreferences preferences;
	/**
	 * Replaced each time showprogressDialog runs; the handler and the worker error paths cancel or
	 * dismiss whichever dialog is current.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mynotification);

		preferences = Instasellpreferences.getInstance(this);
		backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.mynotificationpreferencelist);
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		listview.setDividerHeight(1);
		// Message 1 only appends to this shared list, so without clearing, rows from an earlier
		// visit would appear twice.
		NotificationpreferenceList.getInstance().clear();
		getAllPreferenceList();
		addbutton = (Button) findViewById(R.id.addbutton);
		addbutton.setOnClickListener(this);
		
		// A long press on a row opens the menu built in onCreateContextMenu, and the choice is
		// handled in onContextItemSelected.
		registerForContextMenu(listview);
	}
	
	/**
	 * Maps the stored language code to the upper-case key sent with the category request, for
	 * example "sv" gives "SV". Any other code gives null, and JSONObject.put with a null value
	 * leaves the "language" key out of the request.
	 */
	private String getLangValue(String getlanguagetype) {
		if (getlanguagetype.equals("en"))
			return "EN";
		else if (getlanguagetype.equals("sv"))
			return "SV";
		else if (getlanguagetype.equals("ar"))
			return "AR";
		else
			return null;
	}

	/**
	 * Fetches categories with no spinner and no connectivity check; the reply is handled by
	 * message 4.
	 */
	public void getCategoriesList() {

		final Thread t = new Thread() {
			@Override
			public void run() {
				Looper.prepare(); // For Preparing Message Pool for the child
									// Thread
				HttpClient client = new DefaultHttpClient();
				HttpResponse response;

				try {
					HttpPost post = new HttpPost(Webservice.CATEGORYLIST);

					JSONObject jo = new JSONObject();

					jo.put("language", getLangValue(preferences.getlanguagetype()));
					jo.put("android", "1");
					// create name-value-pair
					List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
					nVP.add(new BasicNameValuePair("jsonData", jo.toString()));

					post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));

					response = client.execute(post);

					if (response != null) {

						InputStream in = response.getEntity().getContent(); // Get
																			// the
						// data in the
						// InputStream
						responseAfterHit4 = InstasellUtils
								.convertStreamToString(in);

						Log.e("responseAdterHit4", responseAfterHit4);
						handler1.sendEmptyMessage(4);
					}
				} catch (ClientProtocolException e) {

				} catch (IOException e) {
					e.printStackTrace();
					Looper.myLooper().quit(); // nothing is shown to wait for, so the loop below ends at once
					Looper.loop();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		t.start();
	}
	/**
	 * Also runs right after onCreate, so on first open the categories are fetched here. The
	 * preference list is fetched again only when the stored like flag is set, and the flag is
	 * reset first so that one setting causes one reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CategoryList.getInstance().clear();
		getCategoriesList();
		if(preferences.getlike())
		{
			preferences.setlike(false);
			NotificationpreferenceList.getInstance().clear();
			getAllPreferenceList();
		}
	}
	/**
	 * The title and message come from string resources. The dialog is kept in progressDialog so
	 * that handler1 can cancel it when the reply arrives.
	 */
	private void showprogressDialog(String msg) {

		progressDialog = new ProgressDialog(MyNotificationActivity.this);
		progressDialog.setTitle(Html
				.fromHtml(getString(R.string.Instasell)));
		progressDialog.setMessage(Html
				.fromHtml(getString(R.string.Please_wait)));
		// Cancelling the dialog does not stop the worker thread. Its result is still handled when
		// it arrives, unless the user has left the screen by then.
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();

	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	  super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.context_menu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	  boolean result=true;
	  AdapterView.AdapterContextMenuInfo info=null;
	  info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	  
	  switch (item.getItemId()) {
	    case R.id.delete:
	    
	    	// info.position indexes into the adapter that message 2 set. getId() returns the row's
	    	// "id" value from the server reply, which is what the delete request sends as pr_id.
	    	Adapter adapter = listview.getAdapter();
			Object o = adapter.getItem(info.position);
			NotificationPreference fullObject = (NotificationPreference) o;
	        String ad_id = fullObject.getId();
	        // delete the selected preference on the server
			deleteSelectedAd(ad_id);
	        break;
	    default:
	      // Other items fall back to the default handling and return its result.
	      result=super.onContextItemSelected(item);
	  }
	  
	  return(result);
	}
	
	/**
	 * Without a network it only shows an alert and sends nothing. Otherwise it posts pr_id and uid
	 * on a worker thread, and message 3 handles the reply.
	 */
	public void deleteSelectedAd(final String ad_id) {
		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(),
					MyNotificationActivity.this, "No INTERNET CONNECTION",
					new Handler()).show();
		} else {

			showprogressDialog("Please Wait...");
			final Thread t = new Thread() {
				@Override
				public void run() {
					Looper.prepare(); // For Preparing Message Pool for the child
										// Thread
					HttpClient client = new DefaultHttpClient();
					HttpResponse response;

					try {

						HttpPost post = new HttpPost(
								Webservice.DELETEPREFERENCE);

						JSONObject jo = new JSONObject();
						jo.put("pr_id", ad_id);
						jo.put("uid", preferences.getUserID());
						// /create name-value-pair
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(
								2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP,
								HTTP.UTF_8));

						response = client.execute(post);

						if (response != null) {

							InputStream in = response.getEntity().getContent(); // Get
																				// the
																				// data
																				// in
																				// the
																				// InputStream
							responseAfterHit1 = InstasellUtils
									.convertStreamToString(in);

							Log.e("responseAdterHit1", responseAfterHit1);
							handler1.sendEmptyMessage(3);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						// The spinner is removed first so that the error dialog is not hidden
						// behind it; Looper.prepare above lets this worker thread build the
						// dialog.
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop(); //Loop in the message queue until the dialog is dismissed
					} catch (IOException e) {
						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop(); //Loop in the message queue until the dialog is dismissed
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			t.start();
		}
	}

	/**
	 * Follows the same flow as deleteSelectedAd but posts only uid, and message 1 handles the
	 * reply. Every caller in this class clears NotificationpreferenceList before calling.
	 */
	public void getAllPreferenceList() {
		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(),
					MyNotificationActivity.this, "No INTERNET CONNECTION",
					new Handler()).show();
		} else {

			showprogressDialog("Please Wait...");
			final Thread t = new Thread() {
				@Override
				public void run() {
					Looper.prepare(); // For Preparing Message Pool for the child
										// Thread
					HttpClient client = new DefaultHttpClient();
					HttpResponse response;

					try {
						HttpPost post = new HttpPost(
								Webservice.GETALLPREFERENCES);
						Log.e("url", Webservice.GETALLPREFERENCES);
						JSONObject jo = new JSONObject();

						jo.put("uid", preferences.getUserID());
						// create name-value-pair
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(
								2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP,
								HTTP.UTF_8));
						Log.i("main", "TestPOST - nVP = " + nVP.toString());
						response = client.execute(post);

						if (response != null) {

							InputStream in = response.getEntity().getContent(); // Get
																				// the
																				// data
																				// in
																				// the
																				// InputStream
							responseAfterHit = InstasellUtils
									.convertStreamToString(in);

							Log.e("responseAdterHit", responseAfterHit);
							handler1.sendEmptyMessage(1);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop(); //Loop in the message queue until the dialog is dismissed
					} catch (IOException e) {
						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop(); //Loop in the message queue until the dialog is dismissed
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			t.start();
		}
	}

	/**
	 * Created as a field while the activity is being built on the main thread, so its messages,
	 * and all parsing and view updates below, run on the main thread.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message message) {
			if (isFinishing()) // the user has left the screen: there is nothing to show the reply on
				return;
			switch (message.what) {
			case 1:
				if (progressDialog != null)
					progressDialog.cancel();

				try {

					String jsondata;

					JSONObject data = new JSONObject(responseAfterHit);

					// An error reply is recognised by the substring "error" anywhere in the raw
					// text, not by a field. Its message is shown unless it is the empty-list text,
					// so a user with no preferences sees an empty list and no alert.
					if (responseAfterHit.contains("error")) {
						jsondata = data.getString("message");
						if (!jsondata.equals("No Notification available"))
							showDialog("" + Html.fromHtml(getString(R.string.message)), jsondata);
					} else {
						jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);

						for (int i = 0; i < jo.length(); i++) {

							JSONObject jo1 = jo.getJSONObject(i);

							NotificationPreference notipref = new NotificationPreference();
							String  name, id, preferenceid;
							name = jo1.getString("product");
							
							// The label key follows the language code: "en" reads EN, "sv" reads
							// SV and any other code reads AR. The label goes into setPreferenceId,
							// while the row's "id" goes into setId, which the delete menu later
							// reads.
							if (preferences.getlanguagetype().equals("en")) {
								id = jo1.getString("EN");
							preferenceid = jo1.getString("id");
							} else if (preferences.getlanguagetype()
									.equals("sv")) {
								id = jo1.getString("SV");
								preferenceid = jo1.getString("id");
							} else {
								id = jo1.getString("AR");
								preferenceid = jo1.getString("id");
							}
							notipref.setPreferenceName(name);
							notipref.setPreferenceId(id);
							notipref.setId(preferenceid);
							NotificationpreferenceList.getInstance().add(
									notipref);
							
						}
						
					}
					
					// Binding is sent as a separate message 2, after both a success and an error
					// reply. It is skipped when parsing throws, and then the list view keeps its
					// old adapter.
					handler1.sendEmptyMessage(2);
				} catch (Exception e) {

					e.printStackTrace();
					showDialog("Error",
							"Error in Fetching data \n Please Try later");

				}
				break;

			case 2:
				// A fresh adapter is built over the shared singleton each time, so the list shows
				// whatever the singleton holds at that moment.
				NotificationpreferenceAdapter adapter = new NotificationpreferenceAdapter(
						getApplicationContext(),
						NotificationpreferenceList.getInstance());
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				if (progressDialog != null)
					progressDialog.cancel();

				try {
					String jsondata;
					
					JSONObject data = new JSONObject(responseAfterHit1);
					
					// As in message 1, an error is detected by substring. On success the user
					// confirms with OK, and then the list is cleared and fetched again so the
					// deleted row disappears.
					if(responseAfterHit1.contains("error"))
					{
						jsondata = data.getString("message");
						
						showDialog("Message", jsondata);
					}
					else
					{
						 AlertDialog.Builder builder = new AlertDialog.Builder(MyNotificationActivity.this);

					    	builder.setTitle(Html
									.fromHtml(getString(R.string.message)));
							builder.setMessage(R.string.deletepreference);
							builder.setIcon(R.drawable.appicon);
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											NotificationpreferenceList.getInstance().clear();
											getAllPreferenceList();
										}
									});
							
							builder.show();
					}

				} catch (Exception e) {

					e.printStackTrace();
					showDialog("Error",
							"Error in Fetching data \n Please Try later");

				}

				break;
				
			// Categories are kept only when "message" equals the exact success text. Any other
			// reply leaves CategoryList as onResume cleared it, and parse failures are only
			// logged, with no dialog.
			case 4:

				try {
					String jsondata, jsonmessage, id, name,image;
					JSONObject data = new JSONObject(responseAfterHit4);
					jsonmessage = data.getString("message");
					if (jsonmessage.equals("You have successfully logged in")) {

						jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);

						for (int i = 0; i < jo.length(); i++) {

							JSONObject jo1 = jo.getJSONObject(i);

							Category c = new Category();

							if (preferences.getlanguagetype().equals("en")) {
								name = jo1.getString("EN");
								c.setCategoryname(name);
							} else if (preferences.getlanguagetype()
									.equals("sv")) {
								name = jo1.getString("SV");
								c.setCategoryname(name);
							} else {
								// Only the Arabic name goes through Html.fromHtml, so tags or
								// entities in the AR field become plain text; EN and SV names are
								// stored as given.
								c.setCategoryname(Html.fromHtml(
										jo1.getString("AR")).toString());
							}
							image = jo1.getString("image");
							id = jo1.getString("PK");
							c.setCategoryid(id);
							c.setCategoryimage(image);
							CategoryList.getInstance().add(c);
						}
					}
				} catch (Exception e) {

					e.printStackTrace();

				}

				break;

			}
		}
	};

	/**
	 * Shows a one-button alert and returns it so callers can attach a dismiss listener, as the
	 * worker error paths do.
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			// After finish, handler1 drops any late replies because isFinishing returns true.
			finish();
			break;
		 case R.id.addbutton :
			 // The dialog is given the list view, which lets it work with the list on this screen.
			 NotificationDialog n = new NotificationDialog(MyNotificationActivity.this, listview);
				n.show();
			 
			 break;
		}

	}
}
