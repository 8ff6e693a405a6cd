/*
 * Shows the listings of one category, loaded from a web service by the user's saved location, a
 * search radius in kilometres and the category id. featuredApp and searchFeaturedApp each POST a
 * JSON request on a worker thread and store the raw reply in a field. They then send message 1 or
 * 2 to handler1, which parses the reply on the main thread into Common objects in the shared
 * CategoryWiseList singleton and sends message 3 to bind a fresh InstasellAdapter over that list.
 * Releasing the seek bar, pressing refresh, pressing Enter in the search bar and a pending like or
 * comment flag in onResume all clear the shared list before starting a new request. Tapping a row
 * opens DetailDescriptionActivity with that row's Common.
 */
package com.evtator.instasell.categories;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtator.instasell.R;
import com.evtator.instasell.RadiusDialog;
import com.evtator.instasell.adapter.InstasellAdapter;
import com.evtator.instasell.homeTab.DetailDescriptionActivity;
import com.evtator.instasell.modal.Category;
import com.evtator.instasell.modal.CategoryWiseList;
import com.evtator.instasell.modal.Common;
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
 * Acts as its own click listener for the header buttons and its own seek bar listener, so every
 * user action leads back to the same two fetch methods.
 */
public class CategoriesActivityList extends Activity implements
		View.OnClickListener,SeekBar.OnSeekBarChangeListener {
	private ListView listview;
	private TextView tittle;
	private ProgressDialog progressDialog;
	private Instasellpreferences preferences;
	/**
	 * Raw body of the latest featured-list reply. The worker thread in featuredApp writes it just
	 * before sending message 1, and handler1 case 1 reads it.
	 */
	private String responseAfterHit = null;
	/**
	 * Raw body of the latest search reply, written just before message 2 and read by handler1 case
	 * 2.
	 */
	private String responseAfterHit1 = null;
	private Button backbutton,refreshbutton;
	private EditText searchbar;
	private RelativeLayout searchLayout;
	private Button searchbutton;
	/**
	 * Read only in onClick, by the radius cancel and done buttons.
	 */
	RadiusDialog dialog;
	TextView value;
	SeekBar seekbar;
	/**
	 * Radius in kilometres, kept as a string and sent as "radius" in both requests. onResume
	 * parses it with Integer.parseInt, so it must stay a plain integer string. onProgressChanged
	 * and the radius done button change it.
	 */
	String radiusparameter = "20";
	/**
	 * Category id taken from the intent in onCreate and reused by the seek bar release and the
	 * refresh button.
	 */
	String pkId;
	/**
	 * Intent extra key under which callers pass the category id that is sent as "categoryID".
	 */
	public static final String EXTRA_PK_ID = "pk_id";

	/**
	 * Sets up the views, then loads the featured list. preferences must be set before the title's
	 * language check, and the shared list is cleared before the first fetch so rows from an
	 * earlier screen are not shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorylist);
		preferences = Instasellpreferences.getInstance(CategoriesActivityList.this);
		searchbutton = (Button) findViewById(R.id.buttonsearch);
		refreshbutton = (Button) findViewById(R.id.refreshbutton);
		backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(this);
		searchbutton.setOnClickListener(this);
		refreshbutton.setOnClickListener(this);


		searchLayout = (RelativeLayout) findViewById(R.id.searchbarlayout);
		
		searchbar = (EditText) findViewById(R.id.searchbar);
		// Acts only on ACTION_DOWN, so one Enter press starts at most one search. Enter is always
		// consumed by returning true, but empty or whitespace-only text starts no request.
		searchbar.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						String search_value = searchbar.getText().toString()
								.trim();
						if (!search_value.equals("")) {
							// Emptied first so the adapter bound after message 3 shows only this
							// search's results.
							CategoryWiseList.getInstance().clear();
							
							searchFeaturedApp(search_value);
						}
						return true;
					default:
						break;
					}
				}
				return false;
			}

		});
		
		value = (TextView) findViewById(R.id.textview1);
		seekbar = (SeekBar) findViewById(R.id.seekbar1);
		// The label is the Radius string resource, a colon, the radius and "km", for example with
		// the default 20 it ends in ":20km".
		value.setText(getResources().getString(R.string.Radius)+":"+radiusparameter+"km");

		// Moves the seek bar to match radiusparameter, so the bar and the value sent agree from
		// the start.
		seekbar.setProgress(Integer.parseInt(radiusparameter));
		seekbar.setOnSeekBarChangeListener(this);
		
		listview = (ListView) findViewById(R.id.categoryfeaturedlist);
		// Each row is a Common, because the adapter is built over CategoryWiseList, which handler1
		// fills only with Common objects.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object o = listview.getItemAtPosition(position);
				Common fullObject = (Common) o;
				Intent i = new Intent(CategoriesActivityList.this,
						DetailDescriptionActivity.class);
				i.putExtra("commonobject", fullObject);
				startActivity(i);
			}
		});
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		listview.setDividerHeight(1);
		tittle = (TextView) findViewById(R.id.categorytitle);
		// Callers must pass a Category under "cobject". For language types en and sv its name is
		// shown as plain text; for any other language it is parsed as HTML. Either branch
		// overwrites the first setText.
		Category c = (Category) getIntent().getSerializableExtra("cobject");
		tittle.setText(c.getCategoryname());
		if (preferences.getlanguagetype().equals("en")
				|| preferences
				.getlanguagetype().equals("sv")) {
			
			tittle.setText(c.getCategoryname());
		}else{
	
			tittle.setText(Html.fromHtml(c.getCategoryname()));
		}
		// Cleared before the first request so the list holds only this category's rows when
		// message 3 binds it.
		CategoryWiseList.getInstance().clear();
		
		// The same id is reused later by the seek bar and refresh, so the reloads stay on this
		// category.
		pkId = getIntent().getStringExtra(EXTRA_PK_ID);
		Log.i(getClass().getSimpleName(),"pkIdddddddddd" + pkId);
		featuredApp(pkId);
	
	}

	/**
	 * Updates the label and radius on every move but starts no request; one fetch runs on release
	 * in onStopTrackingTouch. Dragging to 35 shows ":35km" and sets radiusparameter to "35".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		value.setText(getResources().getString(R.string.Radius)+":"+progress+"km");

		
		
		radiusparameter = ""+progress;
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Reloads through the featured endpoint with the new radius. Any search term typed earlier is
	 * not sent again.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		CategoryWiseList.getInstance().clear();
		
		featuredApp(pkId);
		
	}
	/**
	 * When the device is offline it only shows an alert. Otherwise it shows the progress dialog
	 * and starts a thread that POSTs location, radius, the search text, the category id and the
	 * user id to SEARCHADDS. The reply is handed to handler1 as message 2, so parsing and list
	 * changes happen on the thread that created handler1.
	 */
	public void searchFeaturedApp(final String searchvalue) {

		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils
					.getAlertDialog(preferences.getlanguagetype(), this,
							"No INTERNET CONNECTION", new Handler()).show();
		} else {

			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				public void run() {
					// Gives this worker thread a looper, so the error dialogs below can be shown
					// from it. In those branches Looper.loop() then keeps the thread running while
					// the dialog is up.
					Looper.prepare();

					HttpClient client = new DefaultHttpClient();
					try {

						HttpPost post = new HttpPost(Webservice.SEARCHADDS);
						JSONObject jo = new JSONObject();
						jo.put("latitude", preferences.getLatitude());
						jo.put("longitude", preferences.getLongitude());
						// Read when the request is built, so the latest seek bar or radius dialog
						// value is the one sent.
						jo.put("radius",radiusparameter);
						
						jo.put("name", searchvalue);
						// Reads the category id from the intent again; it holds the same value as
						// pkId.
						jo.put("categoryID", getIntent().getStringExtra(EXTRA_PK_ID));
						jo.put("uid", preferences.getUserID());
						// The whole request travels as one form field, "jsonData", whose value is
						// the JSON text URL-encoded as UTF-8.
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP,
								"UTF-8"));
						Log.i("main", "TestPOST - nVP = " + nVP.toString());
						HttpResponse response = client.execute(post);
						// The body is stored in the field before the message is sent, so handler1
						// reads this reply and not an older one.
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							responseAfterHit1 = InstasellUtils
									.convertStreamToString(in);
							handler1.sendEmptyMessage(2);
						}

					} catch (ClientProtocolException e) {

						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);

						Looper.loop();
					} catch (IOException e) {

						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);

						Looper.loop();
					} catch (JSONException e) {

						// A JSONException from building the request is only printed; no message is
						// sent to handler1 in that case.
						e.printStackTrace();
					}

				}

			};
			t.start();

		}

	}

	@Override
	protected void onResume() {
		// Brings the label and the seek bar back in line with radiusparameter, which the radius
		// done button may have changed while the screen was away.
		super.onResume();
		
		value.setText(getResources().getString(R.string.Radius)+":"+radiusparameter+"km");
		seekbar.setProgress(Integer.parseInt(radiusparameter));
	
		// A like and a comment both set reload the list once.
		if (preferences.getlike()) {
			// Also clears the comment flag, so the second check below does not start a second
			// fetch.
			preferences.setlike(false);
			preferences.setcomment(false);
			CategoryWiseList.getInstance().clear();
			featuredApp(getIntent().getStringExtra(EXTRA_PK_ID));
		}
		// Still true here only when no like was pending, because the like branch resets this flag.
		if (preferences.getcomment()) {
			preferences.setcomment(false);
			CategoryWiseList.getInstance().clear();
			featuredApp(getIntent().getStringExtra(EXTRA_PK_ID));
		}
	}

	// 1: featured list response, 2: search response, 3: show the loaded list
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every message runs on the main thread. Cases 1 and 2 replace the shared list, and
			// only case 3 attaches it to the list view.
			switch (msg.what) {

			// Parses responseAfterHit. "You have found records" rebuilds the list; "No records
			// found in this location radie" binds the emptied list and shows a note. Any other
			// message is shown, and the activity finishes when OK is pressed.
			case 1:

				if (progressDialog != null)
					progressDialog.cancel();

				try {

					JSONObject data = new JSONObject(responseAfterHit);
					String jsonmessage = data.getString("message");
					if (jsonmessage.equals("You have found records")) {
						// Cleared again before filling, so the list ends up holding exactly the
						// rows of this reply.
						CategoryWiseList.getInstance().clear();
						String jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);
						for (int i = 0; i < jo.length(); i++) {

							JSONObject jo1 = jo.getJSONObject(i);
							// Each array element becomes one Common. A missing key throws, which
							// jumps to the catch below before message 3 is sent, so the list view
							// is not rebound.
							Common c = new Common();
							
							String pk_id = jo1.getString("pk_id");
							c.setPk_id(pk_id);
							
							String commentcount = jo1.getString("commnet_count");
							c.setCommentcount(commentcount);
							// islike is read as an int, unlike the other fields, which are all
							// read as strings.
							int islike = jo1.getInt("islike");
							c.setIslike(islike);
							String name = jo1.getString("name");
							c.setName(name);
							String uid = jo1.getString("uid");
							c.setUid(uid);
							String category = jo1.getString("category");
							c.setCategory(category);
							String model = jo1.getString("model");
							c.setModel(model);
							String year = jo1.getString("year");
							c.setYear(year);

							// In this path condition and category_name_ar are reduced from HTML
							// markup to plain text, while text is stored as received.
							String condition = Html.fromHtml(jo1.getString("condition")).toString();
							c.setCondition(condition);

							String pic = jo1.getString("pic");
							c.setPic(pic);

							String price = jo1.getString("price");
							c.setPrice(price);
							String currency = jo1.getString("currency");
							c.setCurrency(currency);

							String textt = jo1.getString("text");
						
								c.setText(textt);
						
										
							
								String latitude = jo1.getString("latitude");
							c.setLatitude(latitude);

							String longitude = jo1.getString("longitude");
							c.setLongitude(longitude);

							String likes = jo1.getString("likes");
							c.setLikes(likes);

							String date = jo1.getString("date");
							c.setDate(date);
							String status = jo1.getString("status");
							c.setStatus(status);
							String payment = jo1.getString("payment");
							c.setPayment(payment);
							String distance = jo1.getString("distance");
							c.setDistance(distance);
							String category_name_en = jo1
									.getString("category_name_en");
							c.setCategory_name_en(category_name_en);
							
							String category_name_ar = Html.fromHtml(jo1.getString("category_name_ar")).toString();
							c.setCategory_name_ar(category_name_ar);
							String category_name_sv = jo1
									.getString("category_name_sv");
							c.setCategory_name_sv(category_name_sv);

							String user_pic = jo1.getString("user_pic");
							c.setUser_pic(user_pic);
							String user_language = jo1
									.getString("user_language");
							c.setUser_language(user_language);
							String user_phone = jo1.getString("user_phone");
							c.setUser_phone(user_phone);
							String username = jo1.getString("username");
							c.setUsername(username);
							String password = jo1.getString("password");
							c.setPassword(password);
							String days = jo1.getString("days");
							c.setDays(days);

							CategoryWiseList.getInstance().add(c);

						}

						// Binding goes through message 3, so the featured and search replies share
						// one binding path.
						handler1.sendEmptyMessage(3);

					} else if (jsonmessage.equals("No records found in this location radie")) {
						handler1.sendEmptyMessage(3); // binds the emptied list
						// OK does nothing here, so the user stays on the screen with an empty list
						// and can change the radius.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CategoriesActivityList.this);
						builder.setTitle(Html.fromHtml(getString(R.string.message)));
						builder.setMessage(R.string.nolocationradia);
						
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {

									}
								});
						builder.show();

					

					}
					  else {
						// Any other server message is shown as received, and pressing OK closes
						// this screen.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CategoriesActivityList.this);
						builder.setTitle(Html.fromHtml(getString(R.string.message)));
						builder.setMessage(jsonmessage);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										finish();
									}
								});
						builder.show();

					}

				} catch (Exception e) {
					// Bad JSON or a missing key ends here. A generic error dialog is shown, and
					// the list view keeps its previous adapter.
					e.printStackTrace();
					showDialog("Error",
							"Error in Fetching data \n Please Try later");

				}
				break;

			// Mirrors case 1 for responseAfterHit1, with two differences: condition is stored raw,
			// and text is converted from HTML depending on the language.
			case 2:

				if (progressDialog != null)
					progressDialog.cancel();

				try {

					JSONObject data = new JSONObject(responseAfterHit1);
					String jsonmessage = data.getString("message");
					Log.e("@@@@@@@@in search@@@@@@@@@@@@@@@","**********hello in search************");
					if (jsonmessage.equals("You have found records")) {
						Log.e("@@@@@@@@in search@@@@@@@@@@@@@@@","**********record found************");
						CategoryWiseList.getInstance().clear();
						String jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);
						for (int i = 0; i < jo.length(); i++) {
						
							JSONObject jo1 = jo.getJSONObject(i);
							Common c = new Common();
							String pk_id = jo1.getString("pk_id");
							c.setPk_id(pk_id);

							String name = jo1.getString("name");
							c.setName(name);
							String commentcount = jo1.getString("commnet_count");
							c.setCommentcount(commentcount);

							String uid = jo1.getString("uid");
							c.setUid(uid);
							
							int islike = jo1.getInt("islike");
							c.setIslike(islike);
							String category = jo1.getString("category");
							c.setCategory(category);
							String model = jo1.getString("model");
							c.setModel(model);
							String year = jo1.getString("year");
							c.setYear(year);

							String condition = jo1.getString("condition");
							c.setCondition(condition);

							String pic = jo1.getString("pic");
							c.setPic(pic);
							String price = jo1.getString("price");
							c.setPrice(price);
							String currency = jo1.getString("currency");
							c.setCurrency(currency);

							String textt = jo1.getString("text");
							// For any language type other than en or sv, text is parsed as HTML
							// and stored as plain text. For en or sv it is stored unchanged.
							if (!preferences
									.getlanguagetype()
									.equals("en") 
									&& !preferences
									.getlanguagetype()
									.equals("sv")) {
								
								c.setText(Html.fromHtml(textt).toString());
							}else{
								c.setText(textt);
							}

							String latitude = jo1.getString("latitude");
							c.setLatitude(latitude);

							String longitude = jo1.getString("longitude");
							c.setLongitude(longitude);

							String likes = jo1.getString("likes");
							c.setLikes(likes);

							String date = jo1.getString("date");
							c.setDate(date);
							String status = jo1.getString("status");
							c.setStatus(status);
							String payment = jo1.getString("payment");
							c.setPayment(payment);
							String distance = jo1.getString("distance");
							c.setDistance(distance);

							String category_name_en = jo1
									.getString("category_name_en");
							c.setCategory_name_en(category_name_en);
						
							String category_name_sv = jo1
									.getString("category_name_sv");
							c.setCategory_name_sv(category_name_sv);
							String category_name_ar = Html.fromHtml(jo1
									.getString("category_name_ar")).toString();
							c.setCategory_name_ar(category_name_ar);

							String user_pic = jo1.getString("user_pic");
							c.setUser_pic(user_pic);
							String user_language = jo1
									.getString("user_language");
							c.setUser_language(user_language);
							String user_phone = jo1.getString("user_phone");
							c.setUser_phone(user_phone);
							String username = jo1.getString("username");
							c.setUsername(username);
							String password = jo1.getString("password");
							c.setPassword(password);
							String days = jo1.getString("days");
							c.setDays(days);

							CategoryWiseList.getInstance().add(c);

						}

						handler1.sendEmptyMessage(3);

					}else if (jsonmessage.equals("No records found in this location radie")) {
						handler1.sendEmptyMessage(3); // binds the emptied list
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CategoriesActivityList.this);
						builder.setTitle(Html.fromHtml(getString(R.string.message)));
						builder.setMessage(R.string.nolocationradia);
						
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {

									}
								});
						builder.show();

					

					}
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CategoriesActivityList.this);
						builder.setTitle(Html.fromHtml(getString(R.string.message)));
						builder.setMessage(jsonmessage);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										finish();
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

			// Builds a new adapter over the shared singleton each time, so the list view shows
			// CategoryWiseList as it is at this moment.
			case 3:

				InstasellAdapter adapter = new InstasellAdapter(
						CategoriesActivityList.this, CategoryWiseList.getInstance());

				listview.setAdapter(adapter);
				break;

			}
		}
	};

	/**
	 * Creates a new cancelable, indeterminate dialog on each call and keeps it in progressDialog,
	 * which handler1 cancels when a reply arrives. The title and message come from string
	 * resources parsed as HTML.
	 */
	private void showprogressDialog(String msg) {
		progressDialog = new ProgressDialog(CategoriesActivityList.this);
		progressDialog.setTitle(Html.fromHtml(getString(R.string.Instasell)));
		progressDialog.setMessage(Html.fromHtml(getString(R.string.Please_wait)));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();

	}

	/**
	 * Same flow as searchFeaturedApp, but it posts to FEAUTREDAPP without a name and uses the
	 * given pk_id as categoryID. The reply goes to responseAfterHit and is sent to handler1 as
	 * message 1.
	 */
	public void featuredApp(final String pk_id) {

		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils
					.getAlertDialog(preferences.getlanguagetype(), this,
							"No INTERNET CONNECTION", new Handler()).show();
		} else {

			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();

					HttpClient client = new DefaultHttpClient();
					try {

						HttpPost post = new HttpPost(Webservice.FEAUTREDAPP);
						Log.e("categorywiselist", Webservice.FEAUTREDAPP);
						JSONObject jo = new JSONObject();
						jo.put("latitude", preferences.getLatitude());
						jo.put("longitude", preferences.getLongitude());
						// Uses the current radius, so releasing the seek bar at 35 sends "35"
						// here.
						jo.put("radius", radiusparameter);
						jo.put("categoryID", pk_id);
						jo.put("uid", preferences.getUserID());
						
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP,
								"UTF-8"));
						Log.i("main", "TestPOST - nVP = " + nVP.toString());
						HttpResponse response = client.execute(post);
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							responseAfterHit = InstasellUtils
									.convertStreamToString(in);
							// Sent only after the body has been read, so case 1 never parses a
							// missing reply from this request.
							handler1.sendEmptyMessage(1);
						}

					} catch (ClientProtocolException e) {

						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);

						Looper.loop();
					} catch (IOException e) {

						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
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
	 * Shows an alert whose only button is OK, which just closes it. The dialog is returned so
	 * callers can attach a dismiss listener.
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CategoriesActivityList.this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();

	}

	/**
	 * Search and refresh swap visibility with each other. Search opens the search bar. Refresh
	 * hides the bar, clears the list, reloads the featured list and brings back the search button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.refreshbutton:
			
			searchLayout.setVisibility(View.GONE);
			try {
				CategoryWiseList.getInstance().clear();
				featuredApp(pkId);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshbutton.setVisibility(View.GONE);
			searchbutton.setVisibility(View.VISIBLE);
			break;
		case R.id.buttonsearch:
			searchLayout.setVisibility(View.VISIBLE);
			refreshbutton.setVisibility(View.VISIBLE);
			searchbutton.setVisibility(View.GONE);
			break;
		case R.id.radiuscancelbutton:
			dialog.dismiss();
			break;
		case R.id.radiusdonebutton:
			Log.e("value", dialog.getDonebutton().getTag().toString());
			// The chosen radius comes from the done button's tag, trimmed. No fetch starts here,
			// so the new value is used by the next request.
			radiusparameter = dialog.getDonebutton().getTag().toString().trim();
			dialog.dismiss();
			break;
		}
	}

}
