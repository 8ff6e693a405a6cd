/*
 * Shows a list of listings near the user's stored location, within a radius picked on a seek bar,
 * and lets the user search them by name. Each fetch starts a new background thread. The thread
 * posts one form field, "jsonData", holding a JSON object with latitude, longitude, radius and
 * uid, plus name for a search. It stores the raw reply in a field and sends message 1 (featured)
 * or 3 (search) to handler1. On the main thread the handler parses the reply into Common objects
 * in the shared InstasellList singleton, then sends message 2, which binds a new InstasellAdapter
 * over that list. The radius lives in preferences, so the seek bar, onResume and every request
 * read the same stored value.
 */
package com.evtator.instasell.homeTab;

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
import com.evtator.instasell.modal.Common;
import com.evtator.instasell.modal.InstasellList;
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

public class HomeScreenActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private ListView listview;
	private Instasellpreferences preferences;
	private ProgressDialog progressDialog;
	private Button searchbutton, refreshbutton;
	private EditText searchbar;
	private RelativeLayout searchLayout;

	/**
	 * Written by the featured-fetch thread before it sends message 1 and read only by handler1
	 * case 1; search replies use responseAfterHit1 and case 3.
	 */
	private String responseAfterHit = null;
	private String responseAfterHit1 = null;
	RadiusDialog dialog;
	SeekBar seekbar;

	/**
	 * Starts at "20" to match the seek bar's first progress and is overwritten by every progress
	 * change; requests read the radius from preferences, not from this field.
	 */
	String radiusparameter = "20";
	TextView value,txtTopText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		Log.i("**Home**", "**HOME** onCreate Called");

		// Fetched before any view setup because the radius label, seek bar and header below all
		// read values from it.
		preferences = Instasellpreferences.getInstance(this);
        txtTopText = (TextView) findViewById(R.id.txt_top_text);
		Log.e("radiusparam", preferences.getradiusparamter());

		searchLayout = (RelativeLayout) findViewById(R.id.searchbarlayout);
		// The search bar stays hidden until the search button is pressed.
		searchLayout.setVisibility(View.GONE);
		searchbar = (EditText) findViewById(R.id.searchbar);

		searchbar.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean returnValue = false;
				// Only the key-down of ENTER starts a search and is consumed; blank or
				// whitespace-only input consumes the key but sends nothing.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					String search_value = searchbar.getText().toString().trim();
					if (!search_value.equals("")) {
						// Emptied first so the parsed search results are not mixed with the
						// featured items already shown.
						InstasellList.getInstance().clear();
						searchFeaturedApp(search_value);
					}

					returnValue = true;
				}

				return returnValue;
			}
		});

		value = (TextView) findViewById(R.id.textview1);
		seekbar = (SeekBar) findViewById(R.id.seekbar1);
		// Radius range is 0 to 1000 km. The progress of 20 is replaced at once by the stored
		// value, which must parse as a decimal integer or parseInt throws. Stored values above
		// 1000 are clamped by the SeekBar.
		seekbar.setMax(1000);
		seekbar.setProgress(20);

		value.setText(getResources().getString(R.string.Radius) + ":" + preferences.getradiusparamter() + "Km");
		Log.e("radiusparamter", "" + preferences.getradiusparamter());
		// Set before the listener is attached, so restoring the stored value here does not call
		// onProgressChanged or write back to preferences.
		seekbar.setProgress(Integer.parseInt(preferences.getradiusparamter()));
		seekbar.setOnSeekBarChangeListener(this);

		searchbutton = (Button) findViewById(R.id.searchbutton);
		refreshbutton = (Button) findViewById(R.id.refreshbutton);
		searchbutton.setOnClickListener(this);
		refreshbutton.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.featuredlist);
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		listview.setDividerHeight(1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is backed by InstasellList, so each item is a Common. It goes to the
				// detail screen as the "commonobject" extra, which requires Common to be
				// Serializable or Parcelable.
				Object o = listview.getItemAtPosition(position);
				Common fullObject = (Common) o;
				Intent i = new Intent(HomeScreenActivity.this, DetailDescriptionActivity.class);
				i.putExtra("commonobject", fullObject);
				startActivity(i);

			}
		});
        // Picks the header artwork for the current language.
        IconTopText();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		value.setText(getResources().getString(R.string.Radius) + ":" + progress + "Km");
		radiusparameter = "" + progress;
		preferences.setradiusparamter(radiusparameter);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		InstasellList.getInstance().clear();
		featuredApp();

	}

	/**
	 * Title and message come from the language preference. The dialog can be cancelled with back,
	 * but the fetch keeps running and its result is still delivered.
	 */
	private void showprogressDialog(String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getInstasell());
		progressDialog.setMessage(getPleaseWait());
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();
	}
	/**
	 * Matches language codes case-insensitively: "en", "sv" and "ar" get their own text, and any
	 * other code gets "Message". The preference must not be null, or equalsIgnoreCase throws.
	 */
	String getPleaseWait()
	{
		String  strLanguage;
		strLanguage=preferences.getlanguagetype();
		if(strLanguage.equalsIgnoreCase("en"))
		{
			return "Please Wait...";
		}
		else if(strLanguage.equalsIgnoreCase("sv"))
		{
			return "var god vänta...";
		}
		else if(strLanguage.equalsIgnoreCase("ar"))
		{
			return "يرجى الانتظار";
		}
		else
		{
			return "Message";
		}

	}
	/**
	 * Uses the same language mapping as getPleaseWait; "en" and "sv" share one title.
	 */
	String getInstasell()
	{
		String  strLanguage;
		strLanguage=preferences.getlanguagetype();
		if(strLanguage.equalsIgnoreCase("en"))
		{
			return "Instasell";
		}
		else if(strLanguage.equalsIgnoreCase("sv"))
		{
			return "Instasell";
		}
		else if(strLanguage.equalsIgnoreCase("ar"))
		{
			return "إنستاسيل";
		}
		else
		{
			return "Message";
		}

	}

	/**
	 * When offline, shows an alert and sends no request, leaving the list as the caller left it,
	 * usually just cleared. When online, the progress dialog is shown on the UI thread and the
	 * request runs on a new thread, because Android forbids network calls on the main thread.
	 */
	public void featuredApp() {

		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(), HomeScreenActivity.this, getResources().getString(R.string.internet), new Handler()).show();
		} else {

			showprogressDialog("Please Wait...");
			Thread t = new Thread() {

				public void run() {
					// Each call starts a fresh thread, so prepare runs once per thread. The error
					// paths need it, because they build a dialog and call Looper.loop on this
					// worker thread.
					Looper.prepare(); //For Preparing Message Pool for the child Thread
					HttpClient client = new DefaultHttpClient();
					HttpResponse response;
					try {
						HttpPost post = new HttpPost(Webservice.FEAUTREDAPP);
						Log.e("url", Webservice.FEAUTREDAPP);
						JSONObject jo = new JSONObject();
						// The radius is sent as the stored string, for example "150", not as a
						// number.
						jo.put("latitude", preferences.getLatitude());
						jo.put("longitude", preferences.getLongitude());
						jo.put("radius", preferences.getradiusparamter());
						jo.put("uid", preferences.getUserID());

						Log.i("", "jsond data===:" + jo.toString());
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);

						BasicNameValuePair reqEntity = new BasicNameValuePair("jsonData", jo.toString());

						nVP.add(reqEntity);
						// The body is encoded as a single form pair, jsonData=<URL-encoded JSON
						// text>, in UTF-8.
						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
						Log.i("main", "TestPOST - nVP = " + nVP.toString());

						response = client.execute(post);
						// The HTTP status is never checked, so an error page is still passed to
						// handler1; its JSON parse then fails there and shows the error dialog.
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							responseAfterHit = InstasellUtils.convertStreamToString(in);
							// The response carries user passwords, so its body is not logged
							Log.e("responseAdterHit", "response received");
							// The reply field is written before the message is sent, so case 1
							// reads this call's body.
							handler1.sendEmptyMessage(1);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error", "Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop(); //Loop in the message queue until the dialog is dismissed
					} catch (IOException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error", "Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop(); //Loop in the message queue until the dialog is dismissed
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			};
			t.start();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		value.setText(getResources().getString(R.string.Radius) + ":" + preferences.getradiusparamter() + "Km");
		seekbar.setProgress(Integer.parseInt(preferences.getradiusparamter()));
		// Both flags end up false after every resume, whatever their previous value.
		if (preferences.getlike()) {
			preferences.setlike(false);
		}
		if (preferences.getcomment()) {
			preferences.setcomment(false);
		}
		InstasellList.getInstance().clear();
		featuredApp();
        IconTopText();

	}

	/**
	 * Works like featuredApp but posts to SEARCHADDS with an added "name" field. The reply goes to
	 * responseAfterHit1 and is handled by case 3. searchvalue is final so the thread can capture
	 * it.
	 */
	public void searchFeaturedApp(final String searchvalue) {

		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(), HomeScreenActivity.this, "No INTERNET CONNECTION", new Handler()).show();
		} else {

			showprogressDialog("Please Wait...");
			Thread t = new Thread() {

				public void run() {
					Looper.prepare(); //For Preparing Message Pool for the child Thread
					HttpClient client = new DefaultHttpClient();
					HttpResponse response;
					try {
						HttpPost post = new HttpPost(Webservice.SEARCHADDS);

						JSONObject jo = new JSONObject();
						jo.put("latitude", preferences.getLatitude());
						jo.put("longitude", preferences.getLongitude());
						jo.put("radius", preferences.getradiusparamter());
						jo.put("name", searchvalue);
						jo.put("uid", preferences.getUserID());

						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);

						BasicNameValuePair reqEntity = new BasicNameValuePair("jsonData", jo.toString());

						nVP.add(reqEntity);
						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
						Log.i("main", "TestPOST - nVP = " + nVP.toString());

						response = client.execute(post);
						if (response != null) {

							InputStream in = response.getEntity().getContent();
							responseAfterHit1 = InstasellUtils.convertStreamToString(in);
							// The response carries user passwords, so its body is not logged
							Log.e("responseAdterHit1", "response received");
							handler1.sendEmptyMessage(3);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error", "Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop(); //Loop in the message queue until the dialog is dismissed
					} catch (IOException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error", "Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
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
	 * Created as a field while the activity is built on the main thread, so it binds the main
	 * looper. That is why views and dialogs can be touched in handleMessage.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				try {
					// The server message is compared exactly and splits into three outcomes:
					// records found, none in the radius, or any other text. Any other text is
					// shown verbatim.
					JSONObject data = new JSONObject(responseAfterHit);
					String jsonmessage = data.getString("message");
					if (jsonmessage.equals("You have found records")) {
						InstasellList.getInstance().clear(); // an overlapping fetch may have filled it
						// getString returns the array's text whether "data" is a JSON array or a
						// string holding one, and JSONArray then parses it.
						String jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);

						for (int i = 0; i < jo.length(); i++) {
							JSONObject jo1 = jo.getJSONObject(i);

							Common c = new Common();
							// Each key must be present. If one is missing, getString throws, the
							// loop stops with a partly filled list, and the catch shows the error
							// dialog instead of binding it.
							String pk_id = jo1.getString("pk_id");
							c.setPk_id(pk_id);

							// getInt also accepts a numeric string, so "1" and 1 both give 1.
							int islike = jo1.getInt("islike");
							c.setIslike(islike);

							// The key is spelled as the server sends it and must match exactly.
							String commentcount = jo1.getString("commnet_count");
							c.setCommentcount(commentcount);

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

							// HTML entities in the condition are decoded here, so "&amp;" becomes
							// "&". Case 3 keeps the raw text.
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

							String category_name_en = jo1.getString("category_name_en");
							c.setCategory_name_en(category_name_en);

							String category_name_sv = jo1.getString("category_name_sv");
							c.setCategory_name_sv(category_name_sv);

							String category_name_ar = Html.fromHtml(jo1.getString("category_name_ar")).toString();
							c.setCategory_name_ar(category_name_ar);
							
							String user_pic = jo1.getString("user_pic");
							c.setUser_pic(user_pic);
							
							
							String user_language = jo1.getString("user_language");
							c.setUser_language(user_language);
							
							String user_phone = jo1.getString("user_phone");
							c.setUser_phone(user_phone);
							
							
							
							String username = jo1.getString("username");
							c.setUsername(username);
							
							String password = jo1.getString("password");
							c.setPassword(password);
							
							String days = jo1.getString("days");
							c.setDays(days);
							

							InstasellList.getInstance().add(c);
						}
						// Binding is posted rather than done inline, so it runs after this message
						// finishes.
						handler1.sendEmptyMessage(2);

					} else if (jsonmessage.equals("No records found in this location radie")) {
						handler1.sendEmptyMessage(2); // binds the emptied list
						AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
						builder.setTitle(Html.fromHtml(getString(R.string.message)));
						builder.setMessage(R.string.nolocationradia);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
						builder.show();

					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
						builder.setTitle("Message");
						builder.setMessage(jsonmessage);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
						builder.show();

					}
				} catch (Exception e) {
					e.printStackTrace();
					showDialog("Error", "Error in Fetching data \n Please Try later");
				}
			}
				break;
			// Builds a new adapter each time over the shared singleton list. Message 1 and message
			// 3 both end here.
			case 2: {

				Log.e("Size of ArrayList", "" + InstasellList.getInstance().size());
				InstasellAdapter adapter = new InstasellAdapter(HomeScreenActivity.this, InstasellList.getInstance());
				listview.setAdapter(adapter);
				// to update list data
				adapter.notifyDataSetChanged();

				break;
			}
			// Mirrors case 1 for search replies. It differs in that the condition is kept raw and
			// the no-records dialog title is the literal "Message".
			case 3:
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				try {
					JSONObject data = new JSONObject(responseAfterHit1);
					String jsonmessage = data.getString("message");

					if (jsonmessage.equals("You have found records")) {
						InstasellList.getInstance().clear(); // an overlapping fetch may have filled it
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

							int islike = jo1.getInt("islike");
							c.setIslike(islike);
							String uid = jo1.getString("uid");
							c.setUid(uid);

							String category = jo1.getString("category");
							c.setCategory(category);

							String model = jo1.getString("model");
							c.setModel(model);

							String year = jo1.getString("year");
							c.setYear(year);

							// Not HTML-decoded, unlike case 1, so any entities appear exactly as
							// sent.
							String condition = jo1.getString("condition");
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
							String category_name_en = jo1.getString("category_name_en");
							c.setCategory_name_en(category_name_en);

							String category_name_sv = jo1.getString("category_name_sv");
							c.setCategory_name_sv(category_name_sv);

							String category_name_ar = Html.fromHtml(jo1.getString("category_name_ar")).toString();
							c.setCategory_name_ar(category_name_ar);

							String  user_pic = jo1.getString("user_pic");
							c.setUser_pic(user_pic);
							
							String user_language = jo1.getString("user_language");
							c.setUser_language(user_language);
							
							String user_phone = jo1.getString("user_phone");
							c.setUser_phone(user_phone);
							
							String username = jo1.getString("username");
							c.setUsername(username);
							
							String password = jo1.getString("password");
							c.setPassword(password);
							
							String days = jo1.getString("days");
							c.setDays(days);
							
							InstasellList.getInstance().add(c);
						}
						handler1.sendEmptyMessage(2);

					} else if (jsonmessage.equals("No records found in this location radie")) {
						handler1.sendEmptyMessage(2); // binds the emptied list
						AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
						builder.setTitle("Message");
						builder.setMessage(R.string.nolocationradia);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
						builder.show();
					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
						builder.setTitle("Message");
						builder.setMessage(jsonmessage);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
						builder.show();

					}
				} catch (Exception e) {
					e.printStackTrace();
					showDialog("Error", "Error in Fetching data \n Please Try later");
				}
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Show the alertDialog
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		// Returns the shown dialog so worker threads can attach a dismiss listener. The null OK
		// listener simply closes it. It must run on a thread with a Looper, which is why the
		// worker paths call Looper.prepare first.
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();
	}

	@Override
	public void onClick(View v) {
		// The search button only reveals the search bar. Refresh hides the bar, clears the list
		// and fetches again with the stored radius.
		switch (v.getId()) {
		case R.id.searchbutton:
			searchLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.refreshbutton:
			try {
				searchLayout.setVisibility(View.GONE);
				InstasellList.getInstance().clear();
				featuredApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.radiuscancelbutton:
			dialog.dismiss();
			break;
		case R.id.radiusdonebutton:
			// The done button's tag text, trimmed, becomes the stored radius. No fetch runs here,
			// so the new value is first used by the next request.
			Log.e("value", dialog.getDonebutton().getTag().toString());
			radiusparameter = dialog.getDonebutton().getTag().toString().trim();
			preferences.setradiusparamter(radiusparameter);
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

    /**
     * Picks the header background by language code; any unknown code falls back to the English
     * artwork.
     */
    void IconTopText()
    {
        String  strLanguage;
        strLanguage=preferences.getlanguagetype();
        if(strLanguage.equalsIgnoreCase("en"))
        {
            txtTopText.setBackgroundResource(R.drawable.en_top_text);
        }
        else if(strLanguage.equalsIgnoreCase("sv"))
        {
            txtTopText.setBackgroundResource(R.drawable.sv_top_text);
        }
        else if(strLanguage.equalsIgnoreCase("ar"))
        {
            txtTopText.setBackgroundResource(R.drawable.ar_top_text);
        }
        else
        {
            txtTopText.setBackgroundResource(R.drawable.en_top_text);
        }
    }
}
