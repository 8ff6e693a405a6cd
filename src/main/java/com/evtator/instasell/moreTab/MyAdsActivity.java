/*
 * Lists the logged-in user's own ads and lets the user delete one by long press. myAdsList and
 * deleteSelectedAd each post a JSON body as the form field jsonData from a worker thread. Each
 * stores the raw reply in a field and sends a message code to handler1, which runs on the main
 * thread. Message 1 parses the list reply into Common objects in the shared MyAdsList, message 2
 * binds that list to the ListView, and message 3 reads the delete reply. Because MyAdsList is a
 * singleton that case 1 only appends to, every reload clears it first.
 */
package com.evtator.instasell.moreTab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtator.instasell.R;
import com.evtator.instasell.adapter.InstasellAdapter;
import com.evtator.instasell.homeTab.DetailDescriptionActivity;
import com.evtator.instasell.modal.Common;
import com.evtator.instasell.modal.MyAdsList;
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

public class MyAdsActivity extends Activity implements View.OnClickListener{

	
	private Instasellpreferences preferences;
	private ListView listview;
	/**
	 * Replaced by each showprogressDialog call, so handler1 and the error branches only ever close
	 * the most recent dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Raw reply of the list request: the worker in myAdsList writes it before sending message 1,
	 * and handler1 case 1 reads it.
	 */
	private String responseAfterHit = null;
	/**
	 * Raw reply of the delete request: written before message 3 is sent and read by handler1 case
	 * 3.
	 */
	private String responseAfterHit1 = null;
	private Button backbutton;
	private Button refreshbutton;
	private Button searchbutton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myads);
		preferences = Instasellpreferences.getInstance(this);
		backbutton= (Button) findViewById(R.id.backbutton);
		
		backbutton.setOnClickListener(this);
		listview = (ListView)findViewById(R.id.myadslist);
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		listview.setDividerHeight(1);
		// Items are the Common objects that handler1 put in MyAdsList; the tapped one is passed
		// whole under the "commonobject" extra.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Object o = listview.getItemAtPosition(position);
				Common fullObject = (Common) o;
				Intent i = new Intent(MyAdsActivity.this,
						DetailDescriptionActivity.class);
				i.putExtra("commonobject", fullObject);
				startActivity(i);
			}
		});
		// MyAdsList can still hold entries from an earlier visit, and case 1 only appends, so it
		// is emptied before the first load to avoid duplicate rows.
		MyAdsList.getInstance().clear();
		myAdsList();
		// Long press on a row now opens the menu built in onCreateContextMenu, and
		// onContextItemSelected handles the choice.
		registerForContextMenu(listview);
	}
	
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    getMenuInflater().inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // info.position is the long-pressed row; its Common supplies the pk_id sent to
	    // deleteSelectedAd, and returning true marks the item as handled.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    switch (item.getItemId()) {
	        
	        case R.id.delete:
	        	//delete from webservice
	        	Object o = listview.getAdapter().getItem(info.position);
				Common fullObject = (Common) o;
				String ad_id=fullObject.getPk_id();
				deleteSelectedAd(ad_id);
				
				
				
	            return true;
	       
	        default:
	            return super.onContextItemSelected(item);
	    }
	}
	
	/**
	 * Builds a new cancelable, indeterminate dialog on each call; its title and text always come
	 * from string resources.
	 */
	private void showprogressDialog(String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(Html.fromHtml(getString(R.string.Instasell)));
		progressDialog.setMessage(Html
				.fromHtml(getString(R.string.Please_wait)));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();

	}
	protected void onResume() {
		super.onResume();
		// Each flag is reset before the reload so that the next resume does not reload again; this
		// branch also resets the comment flag, so the second check below is skipped.
		if(preferences.getlike()){

			preferences.setlike(false);
			preferences.setcomment(false); // this one reload shows a new comment too
			MyAdsList.getInstance().clear();
			myAdsList();
			
		}

		if(preferences.getcomment()){

			preferences.setcomment(false);
			MyAdsList.getInstance().clear();
			myAdsList();

		}


	}

	/**
	 * With no network, only an alert is shown and nothing is sent. Otherwise a worker posts
	 * {"ad_id": id} to Webservice.DELETEPOST and hands the reply to handler1 as message 3.
	 */
	public void deleteSelectedAd(String ad_id
			 ) {
		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(), this, "No INTERNET CONNECTION", new Handler())
			.show();
			
		} else {
			
			showprogressDialog("Please Wait...");
			// Copied into a final local so the anonymous Thread below can read it.
			final String id=ad_id;
			Thread t = new Thread() {
				public void run() {
		
			// The worker gets its own Looper so the error branches can build a dialog on this
			// thread and then block in Looper.loop until it is dismissed.
			Looper.prepare();
			HttpClient client = new DefaultHttpClient();
			
			try {
				
			
			HttpPost post = new HttpPost(Webservice.DELETEPOST);
			JSONObject jo = new JSONObject();
			jo.put("ad_id", id);
			List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
			nVP.add(new BasicNameValuePair("jsonData", jo.toString()));
			
			post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));

				HttpResponse response = client.execute(post);
				if (response != null) {

					InputStream in = response.getEntity().getContent();
					
					responseAfterHit1 = InstasellUtils.convertStreamToString(in);
					Log.e("responseAdterHit1", responseAfterHit1);
					// Parsing is left to the main thread; handler1 reads responseAfterHit1 when
					// message 3 arrives.
					handler1.sendEmptyMessage(3);
					
					
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				showDialog("Error","Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
				Looper.loop(); //Loop in the message queue until the dialog is dismissed
			} catch (IOException e) {
				e.printStackTrace();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				showDialog("Error","Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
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
			 * Follows the same flow as deleteSelectedAd, but posts {"uid": stored user id} to
			 * Webservice.MYADDS and sends message 1. Every caller clears MyAdsList first, because
			 * case 1 appends to it.
			 */
			public void myAdsList() {
				
				if (!InstasellUtils.isNetWorking(getApplicationContext())) {
					InstasellUtils.getAlertDialog(preferences.getlanguagetype(), this, "No INTERNET CONNECTION", new Handler())
					.show();
					
				} else {
					
					showprogressDialog("Please Wait...");
					
					Thread t = new Thread() {
						public void run() {
				
					Looper.prepare();
					HttpClient client = new DefaultHttpClient();
					try {
						HttpPost post = new HttpPost(Webservice.MYADDS);
						
						Log.e("url", Webservice.MYADDS);
						JSONObject jo = new JSONObject();
						jo.put("uid", preferences.getUserID());
						
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo.toString()));
						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
						Log.i("main", "TestPOST - nVP = " + nVP.toString());
							HttpResponse response = client.execute(post);
							if (response != null) {

								InputStream in = response.getEntity().getContent();
								responseAfterHit = InstasellUtils.convertStreamToString(in);
							// The response carries user passwords, so only its size is logged
							Log.e("responseAdterHit", "received " + (responseAfterHit == null ? 0 : responseAfterHit.length()) + " chars");
								// Hands the stored reply to handler1; the list is only touched on
								// the main thread.
								handler1.sendEmptyMessage(1);
								
								
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showDialog("Error","Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
							Looper.loop(); //Loop in the message queue until the dialog is dismissed
						} catch (IOException e) {
							e.printStackTrace();
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showDialog("Error","Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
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
			 * Created as a field while the activity is constructed on the main thread, so this
			 * Handler is bound to the main Looper and handleMessage always runs there.
			 */
			private Handler handler1 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if (isFinishing()) { // the user has left the screen: there is nothing to show the reply on
						return;
					}

					// 1 parses the list reply, 2 shows MyAdsList in the list view, 3 handles a
					// delete reply.
					switch (msg.what) {
					case 1:
						if (progressDialog != null) {
							progressDialog.cancel();
						}

						try {
							/**
							 * Forming the listview of the user's ads
							 */
								JSONObject data = new JSONObject(responseAfterHit);
								String jsonmessage = data.getString("message");
								// The server's message text picks the branch. A match adds every
								// ad, then sends 2 to show them. "No records found" sends 2, which
								// shows the already cleared list as empty. Any other text is shown
								// in a dialog whose OK closes the screen.
								if (jsonmessage.equals("Ad posts records found")) {
									String jsondata = data.getString("data");
									JSONArray jo = new JSONArray(jsondata);
									// getString and getInt throw JSONException when a key is
									// missing; that jumps to the catch below, keeping the ads
									// added so far in MyAdsList without sending message 2.
									for (int i = 0; i < jo.length(); i++) {
										JSONObject jo1 = jo.getJSONObject(i);
										Common c = new Common();
										
										String pk_id= jo1.getString("pk_id");
										c.setPk_id(pk_id);
										
										int islike=jo1.getInt("islike");
										c.setIslike(islike);
										
										String commentcount= jo1.getString("commnet_count");
										c.setCommentcount(commentcount);
										
										String name = jo1.getString("name");
										c.setName(name);
										
										String uid = jo1.getString("uid");
										c.setUid(uid);
										
										String category= jo1.getString("category");
										c.setCategory(category);
										
										String model= jo1.getString("model");
										c.setModel(model);
										
										String year= jo1.getString("year");
										c.setYear(year);
										
										// Only condition and category_name_ar are HTML-decoded, so
										// entities in them appear as characters; all other fields
										// are stored exactly as sent.
										String condition= Html.fromHtml(jo1.getString("condition")).toString();
										c.setCondition(condition);
										
										String pic= jo1.getString("pic");
										c.setPic(pic);
										
										String price= jo1.getString("price");
										c.setPrice(price);
										
										String currency= jo1.getString("currency");
										c.setCurrency(currency);
										
										
										String textt= jo1.getString("text");
										c.setText(textt);

										String latitude= jo1.getString("latitude");
										c.setLatitude(latitude);
										
										String longitude= jo1.getString("longitude");
										c.setLongitude(longitude);
										
										String likes= jo1.getString("likes");
										c.setLikes(likes);
										
										String date= jo1.getString("date");
										c.setDate(date);
										
										
										
										String status= jo1.getString("status");
										c.setStatus(status);
										
										String payment= jo1.getString("payment");
										c.setPayment(payment);
										
										
										// Distance is always blank for ads listed on this screen.
										c.setDistance("");
										
										//get category class data
										String category_name_en=jo1.getString("category_name_en");
										c.setCategory_name_en(category_name_en);
										
										String category_name_sv=jo1.getString("category_name_sv");
										c.setCategory_name_sv(category_name_sv);
										
										String category_name_ar=Html.fromHtml(jo1.getString("category_name_ar")).toString();
										c.setCategory_name_ar(category_name_ar);

										String user_pic= jo1.getString("user_pic");
										c.setUser_pic(user_pic);
										
										
										//get information of user
										String user_language= jo1.getString("user_language");
										c.setUser_language(user_language);
										
										String user_phone= jo1.getString("user_phone");
										c.setUser_phone(user_phone);
										
										String username= jo1.getString("username");
										c.setUsername(username);
										
										String password= jo1.getString("password");
										c.setPassword(password);

										String days= jo1.getString("days");
										c.setDays(days);

										
										
										MyAdsList.getInstance().add(c);
									}
									
									
									// Binding is queued as a separate message, so it runs only
									// after the whole array has been added.
									handler1.sendEmptyMessage(2);
								} else if (jsonmessage
										.equals("No records found")) {
									

									handler1.sendEmptyMessage(2);

								} else {
									AlertDialog.Builder builder = new AlertDialog.Builder(MyAdsActivity.this);
									builder.setTitle("Message");
									builder.setMessage(jsonmessage);
									builder.setIcon(R.drawable.appicon);
									builder.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {

												public void onClick(DialogInterface arg0, int arg1) {
													finish();
													
												}
											});
									builder.show();
								}
							
						} catch (Exception e) {
							e.printStackTrace();
							showDialog("Error","Error in Fetching data \n Please Try later");
						}

						break;
					// A new adapter is built over the shared list each time, so the rows match
					// MyAdsList's current contents.
					case 2:
						InstasellAdapter adapter = new InstasellAdapter(MyAdsActivity.this, MyAdsList
								.getInstance());
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;
						
						
						case 3:
							if (progressDialog != null) {
								progressDialog.cancel();
							}

							try {
									JSONObject data1 = new JSONObject(responseAfterHit1);
								String jsonmessage1= data1.getString("message");
								// Only this exact text counts as success. The list reloads only
								// after the user presses OK, and it is cleared first so case 1
								// does not duplicate rows.
								if (jsonmessage1.equals("Ad deleted successfully")) {
								
									AlertDialog.Builder builder = new AlertDialog.Builder(MyAdsActivity.this);
									builder.setTitle(Html
											.fromHtml(getString(R.string.message)));
									builder.setMessage(R.string.addelete);
									builder.setIcon(R.drawable.appicon);
									builder.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface arg0,
														int arg1) {
													MyAdsList.getInstance().clear();
													myAdsList();
													
												}
											});
									builder.show();
									
								} 
								else {
									// Any other reply text is shown as is, and the list is not
									// reloaded.
									showDialog("message",jsonmessage1);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								showDialog("Error","Error in Fetching data \n Please Try later");
							}
							break;	
					}
	};
				};


			/**
			 * OK has no listener, so it only closes the dialog; the shown dialog is returned so
			 * callers can attach a dismiss listener, as the worker error branches do.
			 */
			private AlertDialog showDialog(String title, CharSequence message) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MyAdsActivity.this);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton("OK", null);
				builder.setIcon(R.drawable.appicon);
				return builder.show();
			}


			public void onClick(View v) {
				switch(v.getId()){
				
				// Back closes this screen and returns to the one that started it.
				case R.id.backbutton:
					finish();
					break;
				}
			}

			
			}
