/*
 * Runs the sign-in screen, which offers username/password login, Facebook sign-in that registers
 * the user with the app's server, and a lost-password request. On creation it also asks for one
 * location fix and starts the currency list download. Each of the three server calls posts a
 * single "jsonData" form field from a worker thread and stores the raw reply in a field. The
 * worker then sends handler1 a code: 1 for login, 2 for Facebook registration, 3 for lost
 * password. On the main thread, handler1 parses the reply, copies the user record into
 * Instasellpreferences and opens InstasellTabActivity. The Facebook chain runs LoginFacebook, then
 * SessionStatusCallback, makeMeRequest, downloadImage, messageHandler and finally
 * fbRegisterUpload.
 */
package com.evtator.instasell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.evtator.instasell.http.HttpCallListener;
import com.evtator.instasell.http.HttpContentTask;
import com.evtator.instasell.http.IEHttpResponse;
import com.evtator.instasell.modal.CurrencyList;
import com.evtator.instasell.modal.CurrencyType;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.Base64;
import com.evtator.instasell.utils.FacebookPreferences;
import com.evtator.instasell.utils.InstasellUtils;
import com.evtator.instasell.webservices.Webservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every button, and it is the HttpCallListener for the
 * currency download started by getCurrency, so that reply arrives in onResponse or onError.
 */
public class LoginScreenActivity extends Activity implements View.OnClickListener,
		HttpCallListener {
	public static String registrationID = null;
	private EditText username, password;
	private Button loginbutton, registerationbutton, fbloginbutton,
			lostpasswordbutton, browsebutton,instagrambutton;
	private ImageView i1;
	private LocationManager lm;
	private Location location;
	private String provider;
	/**
	 * Written by GeoUpdateHandler on the first fix. The same values are also saved as strings in
	 * preferences, and fbRegisterUpload reads them from there, not from these fields.
	 */
	private double lat, lng;
	GeoUpdateHandler geoUpdateHandler;
	private Instasellpreferences preferences;
	String address;
	private FacebookPreferences preference;
	/**
	 * Raw server replies, each written on a worker thread before the matching handler1 message is
	 * sent. responseAfterHit is shared by login (code 1) and Facebook registration (code 2);
	 * responseAfterHit3 belongs to lost password (code 3). Two of these calls overlapping would
	 * overwrite each other's reply.
	 */
	private String responseAfterHit = null,responseAfterHit3 = null, responseAfterHit1 = null;
	/**
	 * Written by the download thread in downloadImage; messageHandler reads the copy carried in
	 * the message bundle, not this field.
	 */
	private Bitmap bitmap = null;
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * Base64 text of the JPEG profile picture, set by messageHandler just before fbRegisterUpload
	 * runs. While it is null, the registration sends an empty image.
	 */
	private String FBImage;
	private String language;
	/**
	 * Read permissions passed to every Session.OpenRequest built in LoginFacebook.
	 */
	List<String> Properties = new ArrayList<String>();
	/**
	 * Captured when the activity object is built. LoginFacebook creates, restores or activates a
	 * session only while this field is still null.
	 */
	Session session = Session.getActiveSession();

	/**
	 * LoginFacebook consults this field, not the onCreate parameter of the same name, and restores
	 * a session from it only when it is non-null.
	 */
	Bundle savedInstanceState = null;

	private boolean callGoingOn = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
        // preference and preferences are two separate stores: preference holds Facebook token and
        // profile data, preferences holds the app's login, location and language data.
        handler = new Handler();
        
        preference = FacebookPreferences.getInstance(getApplicationContext());
		// Permission names requested when the Facebook session is opened for read.
		Properties.add("read_stream");
		Properties.add("offline_access");
		Properties.add("email");
		Properties.add("user_status");
		Properties.add("status_update");
		Properties.add("friends_status");

		preferences = Instasellpreferences.getInstance(this);
		i1 = (ImageView) findViewById(R.id.imageview);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		loginbutton = (Button) findViewById(R.id.loginbutton);
		browsebutton = (Button) findViewById(R.id.browsedirectly);
		fbloginbutton = (Button) findViewById(R.id.fbloginbutton);
		registerationbutton = (Button) findViewById(R.id.registerbutton);
		lostpasswordbutton = (Button) findViewById(R.id.lostpasswordbutton);
		instagrambutton = (Button) findViewById(R.id.instagrambutton);
		
		instagrambutton.setOnClickListener(this);
		browsebutton.setOnClickListener(this);
		loginbutton.setOnClickListener(this);
		fbloginbutton.setOnClickListener(this);
		registerationbutton.setOnClickListener(this);
		lostpasswordbutton.setOnClickListener(this);
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Location updates start before the locale is applied; the fix arrives later through
		// GeoUpdateHandler.
		getCoordinates();

		// The stored language code becomes the default Locale and is pushed into the base
		// context's resources, so strings loaded after this use that language. The same block is
		// repeated in onResume and in the OK handlers that open the tab screen.
		Locale locale = new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		// Runs on every onCreate; the reply is handled in onResponse, which replaces the shared
		// CurrencyList.
		getCurrency();

	}

	/**
	 * Registers a fresh GeoUpdateHandler for the provider returned by
	 * InstasellUtils.getEnbaleProvider, with zero minimum time and distance so the first available
	 * fix is delivered at once. The listener removes itself after that fix. Any exception, such as
	 * a null or unknown provider, is printed and leaves no location request.
	 */
	void getCoordinates() {
		if (location == null) {
			Log.i("----- inside getCoordiantes", "----- inside getCoordiantes");
			try {
				geoUpdateHandler = new GeoUpdateHandler();
				provider = InstasellUtils.getEnbaleProvider(this);
				if (lm != null) {
					lm.requestLocationUpdates(provider, 0, 0, geoUpdateHandler);
				} else {
					if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						lm.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, 0, 0,
								geoUpdateHandler);
					} else if (lm
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

						lm.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER, 0, 0,
								geoUpdateHandler);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One-shot location listener: the first fix is copied into the activity's lat/lng and into
	 * preferences, then the listener unregisters itself.
	 */
	public class GeoUpdateHandler implements LocationListener {
		private Location currentlocation;

		@Override
		public void onLocationChanged(Location location) {
			try {

				lat = location.getLatitude();
				lng = location.getLongitude();

				try {
					Log.e("-----------------location>>>>>>>>>>>>>>>>>in listner",
							"" + location);

					// Stored as decimal strings, for example 59.33 becomes "59.33".
					// fbRegisterUpload later sends these values as latitude and longitude.
					preferences.setLatitude(String.valueOf(location
							.getLatitude()));
					preferences.setLongitude(String.valueOf(location
							.getLongitude()));

				} catch (Exception e) {
					e.printStackTrace();
				}
				currentlocation = location;
				// Unregisters through the activity field and then clears it, so a later
				// getCoordinates call builds a new listener instead of reusing this one.
				lm.removeUpdates(geoUpdateHandler);
				if (geoUpdateHandler != null)
					geoUpdateHandler = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("CALLED","CALLED");

		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	/**
	 * Dispatches on the clicked view's id; ids that match no case are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginbutton:
			// getVerification shows a toast and blocks the request when either field is empty.
			if (getVerification()) {
				login();
			}
			break;
			
		case R.id.fbloginbutton:

			
			// Facebook sign-in starts only when no token is stored yet. Once SessionStatusCallback
			// has saved a token, further clicks on this button do nothing.
			if(preference.getFacebookToken()==null) {// first call to facebook
					LoginFacebook();
				}
			
		
			break;
		case R.id.lostpasswordbutton:

		{
			// Builds the lost-password prompt. Builder.setView keeps only the last view given, so
			// the label, email field and note reach the dialog through layout1, the vertical
			// layout set at the end.
			AlertDialog.Builder myDialog1 = new AlertDialog.Builder(this);

			myDialog1.setTitle(R.string.logindetail);

			TextView text1 = new TextView(this);

			LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			text1.setPadding(5, 5, 5, 5);
			text1.setLayoutParams(editLayoutParams);
			text1.setText(getResources().getString(R.string.loginname));
			myDialog1.setView(text1);

			final EditText placeText = new EditText(this);

			LinearLayout.LayoutParams edit1LayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			placeText.setLayoutParams(edit1LayoutParams);
			placeText.setHint(R.string.Email);
			
			placeText.setInputType(InputType.TYPE_CLASS_TEXT);
			
			myDialog1.setView(placeText);

			TextView text2 = new TextView(this);

			LinearLayout.LayoutParams edit2LayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			text2.setPadding(5, 5, 5, 5);
			text2.setLayoutParams(edit2LayoutParams);
			text2.setText(R.string.customerservice);
			myDialog1.setView(text2);
			
			LinearLayout layout1 = new LinearLayout(this);
			layout1.setOrientation(LinearLayout.VERTICAL);
			layout1.setPadding(10, 10, 10, 10);
			layout1.addView(text1);
			layout1.addView(placeText);
			layout1.addView(text2);
			
			myDialog1.setView(layout1);

			myDialog1.setPositiveButton(R.string.submit,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String placeName = placeText.getText().toString();

							// Empty input closes the dialog without sending anything; any
							// non-empty text, even text that is not an email, is sent.
							if (placeName.compareTo("") != 0) {
								lostpassword(placeName);
							}
						}
					});
			myDialog1.setNegativeButton(R.string.Cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			myDialog1.show();
		}
			break;

		case R.id.registerbutton:

			// Registration runs in its own activity; this screen stays on the back stack.
			Intent registerintent = new Intent(this, RegisterationActivity.class);
			startActivity(registerintent);

			break;

		case R.id.browsedirectly:
			// Browsing opens the tabs without logging in and without finish, so Back returns to
			// this screen.
			Intent tabintent = new Intent(this, InstasellTabActivity.class);
			startActivity(tabintent);

			break;
		}

	}

	/**
	 * Sends a GET to Webservice.CURRENCY through HttpContentTask with page id 1 and this activity
	 * as listener; the result lands in onResponse.
	 */
	public void getCurrency() {
		HttpGet httpGet = new HttpGet(Webservice.CURRENCY);
		HttpContentTask task = new HttpContentTask(this.getApplicationContext(),
				httpGet, 1, this, null);
		task.execute();
	}

	
	public void lostpassword(final String emailadd) {

		// With no network, only an alert is shown and no thread is started.
		if (!InstasellUtils.isNetWorking(getApplicationContext())) {

			AlertDialog isNetworking = InstasellUtils.getAlertDialog(
					preferences.getlanguagetype(), this,
					getResources().getString(R.string.internet), new Handler());
			isNetworking.show();
		} else {
			showprogressDialog("Please Wait...");

			Thread t1;
			t1 = new Thread() {
				@Override
				public void run() {
					// Looper.prepare lets this worker thread build the error dialog in its catch
					// blocks; those blocks then call Looper.loop so the dialog's messages are
					// processed on this thread.
					Looper.prepare();
					HttpClient client = new DefaultHttpClient();

					try {
						HttpPost post = new HttpPost(Webservice.LOSTPASSWORD);

						JSONObject jo = new JSONObject();
						jo.put("email", emailadd);

						// --- creating requst string
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo.toString()));
						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));

						HttpResponse response = client.execute(post);

						if (response != null) {
							InputStream in = response.getEntity().getContent();
							responseAfterHit3 = InstasellUtils.convertStreamToString(in);
							Log.e("responseAdterHit3", responseAfterHit3);
							// The reply is stored before the message is sent, so handler1's code-3
							// branch always sees it.
							handler1.sendEmptyMessage(3);
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error","Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();
					} catch (IOException e) {
						e.printStackTrace();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						showDialog("Error","Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			t1.start();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-applies the stored language each time the activity returns to the foreground, for
		// example after coming back from another screen.
		Locale locale = new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Each call replaces the progressDialog field with a new cancelable, indeterminate dialog
	 * whose title and message come from string resources. handler1 and the error paths cancel or
	 * dismiss whatever dialog the field holds at that moment.
	 */
	private void showprogressDialog(String msg) {

		progressDialog = new ProgressDialog(LoginScreenActivity.this);
		progressDialog.setTitle(Html.fromHtml(getString(R.string.Instasell)));
		progressDialog.setMessage(Html.fromHtml(getString(R.string.Please_wait)));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread. msg.what selects the branch: 1 for login, 2 for Facebook registration, 3 for lost
	 * password.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressDialog != null)
					progressDialog.cancel();
				try {

					// The reply is expected to be an object with "message" and "data". Any parse
					// failure or missing key throws, and the catch at the end of this branch shows
					// the generic error dialog.
					JSONObject data = new JSONObject(responseAfterHit);

					String jsonmessage = data.getString("message");
					// Branches on exact message text: a success message stores the user and
					// continues, a not-found message shows the unsuccessful-login text, and any
					// other text shows a generic login error.
					if (jsonmessage
							.equals("You have successfully logged in")) {

						// "data" is read as a string and parsed again as a JSON array, which works
						// whether the server sends a real array or the text of one.
						String jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);

						// Every element writes the same preference keys, so with several elements
						// the last one wins. Each element also starts its own address lookup
						// through getlocationname.
						for (int i = 0; i < jo.length(); i++) {
							JSONObject jo1 = jo.getJSONObject(i);

							preferences.setpassword(jo1.getString("password"));
							preferences
									.setUserID(jo1.getString("PK"));
							Log.e("name", jo1.getString("username"));
							preferences.setusername(jo1.getString("username"));
							Log.e("email", jo1.getString("email"));
							preferences.setloginemail(jo1.getString("email"));
							Log.e("latitude", jo1.getString("latitude"));
							preferences.setloginLatitude(jo1
									.getString("latitude"));
							Log.e("longitude", jo1.getString("longitude"));
							preferences.setloginLongitude(jo1
									.getString("longitude"));
							Log.e("address", jo1.getString("address"));
							preferences.setloginaddress(jo1
									.getString("address"));
							Log.e("phonenumber", jo1.getString("phonenumber"));
							preferences.setloginphonenumber(jo1
									.getString("phonenumber"));
							Log.e("image", jo1.getString("profilePic"));
							preferences.setloginimage(jo1.getString("profilePic"));
							Log.e("currency", "currency" + jo1.getString("currency"));
							preferences.setcurrency(jo1.getString("currency"));

							Log.e("language", "language"
									+ jo1.getString("language"));

							// Uses the coordinates just stored. A value that is not numeric throws
							// NumberFormatException here, which the surrounding catch turns into
							// the error dialog.
							getlocationname(preferences.getloginLatitude(),
									preferences.getloginLongitude());
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								LoginScreenActivity.this);
						builder.setTitle(Html
								.fromHtml(getString(R.string.message)));

						builder.setMessage(R.string.successlogin);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Applies the stored language again before opening the tabs, and
								// finish removes the login screen from the back stack.
								Locale locale = new Locale(preferences
										.getlanguagetype());
								Locale.setDefault(locale);
								Configuration config = new Configuration();
								config.locale = locale;
								getBaseContext()
										.getResources()
										.updateConfiguration(
												config,
												getBaseContext().getResources()
														.getDisplayMetrics());
								Intent tabintent = new Intent(
										LoginScreenActivity.this,
										InstasellTabActivity.class);
								startActivity(tabintent);
								finish();
							}
						});
						builder.show();
					} else if (jsonmessage
							.equals("Username/Password doesn't exist")) {

						showDialog(
								getResources().getString(R.string.message),
								getResources().getString(
										R.string.unsuccesslogin));
					} else {
						showDialog(
								getResources().getString(R.string.message),
								getResources().getString(
										R.string.errorsuccesslogin));
					}

				} catch (Exception e) {
					e.printStackTrace();
					showDialog("Error",
							"Error in Fetching data \n Please Try later");
				}
				break;
			// Handles the Facebook registration reply. Both "registered successfully" and "already
			// available" store the same user fields, including fb_id, and open the tabs; they
			// differ only in the message shown.
			case 2:
				if (progressDialog != null)
					progressDialog.cancel();
				try {

					JSONObject data = new JSONObject(responseAfterHit);

					String jsonmessage = data.getString("message");
					if (jsonmessage
							.equals("FB User registered successfully")) {

						String jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);

						for (int i = 0; i < jo.length(); i++) {
							JSONObject jo1 = jo.getJSONObject(i);

							// Same copy as in the login branch, plus fb_id.
							preferences.setpassword(jo1.getString("password"));
							preferences
									.setUserID(jo1.getString("PK"));
							Log.e("name", jo1.getString("username"));
							preferences.setusername(jo1.getString("username"));
							Log.e("email", jo1.getString("email"));
							preferences.setloginemail(jo1.getString("email"));
							Log.e("latitude", jo1.getString("latitude"));
							preferences.setloginLatitude(jo1
									.getString("latitude"));
							Log.e("longitude", jo1.getString("longitude"));
							preferences.setloginLongitude(jo1
									.getString("longitude"));
							Log.e("address", jo1.getString("address"));
							preferences.setloginaddress(jo1
									.getString("address"));
							Log.e("phonenumber", jo1.getString("phonenumber"));
							preferences.setloginphonenumber(jo1
									.getString("phonenumber"));
							preferences.setcurrency(jo1.getString("currency"));
							Log.e("image", jo1.getString("profilePic"));
							preferences.setloginimage(jo1.getString("profilePic"));
							preferences.setFBID(jo1.getString("fb_id"));

							getlocationname(preferences.getloginLatitude(),
									preferences.getloginLongitude());
						}
					
					
					
					AlertDialog.Builder builder1 = new AlertDialog.Builder(LoginScreenActivity.this);
					builder1.setTitle("Message");

					builder1.setMessage(
							R.string.fbuserregister
					);
					builder1.setIcon(R.drawable.appicon);
					builder1.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Locale locale = new Locale(preferences.getlanguagetype());
									Locale.setDefault(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
									
									Intent tabintent = new Intent(LoginScreenActivity.this, InstasellTabActivity.class);
									startActivity(tabintent);
									finish();
								}
							});
					builder1.show();
					}
					else if(jsonmessage
							.equals("Username already available in the database")){
					
					
					
					
						String jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);

						for (int i = 0; i < jo.length(); i++) {
							JSONObject jo1 = jo.getJSONObject(i);

							preferences.setpassword(jo1.getString("password"));
							preferences
									.setUserID(jo1.getString("PK"));
							Log.e("name", jo1.getString("username"));
							preferences.setusername(jo1.getString("username"));
							Log.e("email", jo1.getString("email"));
							preferences.setloginemail(jo1.getString("email"));
							Log.e("latitude", jo1.getString("latitude"));
							preferences.setloginLatitude(jo1
									.getString("latitude"));
							Log.e("longitude", jo1.getString("longitude"));
							preferences.setloginLongitude(jo1
									.getString("longitude"));
							Log.e("address", jo1.getString("address"));
							preferences.setloginaddress(jo1
									.getString("address"));
							Log.e("phonenumber", jo1.getString("phonenumber"));
							preferences.setloginphonenumber(jo1
									.getString("phonenumber"));
							preferences.setcurrency(jo1.getString("currency"));
							Log.e("image", jo1.getString("profilePic"));
							preferences.setloginimage(jo1.getString("profilePic"));
							preferences.setFBID(jo1.getString("fb_id"));

							getlocationname(preferences.getloginLatitude(),
									preferences.getloginLongitude());
						}
					
					
					
					AlertDialog.Builder builder1 = new AlertDialog.Builder(LoginScreenActivity.this);
					builder1.setTitle("Message");

					builder1.setMessage(R.string.userexists);
					builder1.setIcon(R.drawable.appicon);
					builder1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Locale locale = new Locale(preferences.getlanguagetype());
									Locale.setDefault(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
									
									Intent tabintent = new Intent(LoginScreenActivity.this, InstasellTabActivity.class);
									startActivity(tabintent);
									finish();
								}
							});
					builder1.show();
					}else if(jsonmessage
							.equals("Username/Password should be required")){
					
					
					
					showDialog("message", getResources().getString(R.string.passwordmismatch));}
				else{
					showDialog("message", jsonmessage);
					
				}

				} catch (Exception e) {
					e.printStackTrace();
					showDialog("Error",
							"Error in Fetching data \n Please Try later");
				}
				break;
			// Handles the lost-password reply. Only the exact "Email sent" text counts as success;
			// any other message shows the email-error string.
			case 3:
				
				if (progressDialog != null)
					progressDialog.cancel();
				try {

					JSONObject data = new JSONObject(responseAfterHit3);

					String jsonmessage = data.getString("message");
					
					if(jsonmessage.equals("Email sent to the email address"))
					{
					
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginScreenActivity.this);
				builder.setTitle(Html.fromHtml(getString(R.string.message)));

				builder.setMessage(R.string.emailsent);
				builder.setIcon(R.drawable.appicon);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						
					}
				});
				builder.show();
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(LoginScreenActivity.this);
						builder.setTitle(Html.fromHtml(getString(R.string.message)));

						builder.setMessage(R.string.emailerror);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								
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

			}
		}

	};
   
	
	
	/**
	 * With no network, only an alert is shown. Otherwise a worker thread posts the credentials and
	 * hands the reply to handler1 with code 1.
	 */
	public void login() {

		if (!InstasellUtils.isNetWorking(getApplicationContext())) {

			AlertDialog isNetworking = InstasellUtils.getAlertDialog(
					preferences.getlanguagetype(), LoginScreenActivity.this,
					"No INTERNET CONNECTION", new Handler());
			isNetworking.show();
		} else {
			showprogressDialog("Please Wait...");

			Thread t;
			t = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					HttpClient client = new DefaultHttpClient();
					try {
						HttpPost post = new HttpPost(Webservice.LOGIN);
						Log.e("token", Webservice.LOGIN);

						JSONObject jo = new JSONObject();
						// The username is sent as typed, while the password is trimmed: for
						// example, "bob " and " pw " are sent as "bob " and "pw".
						jo.put("username", username.getText().toString());
						jo.put("password", password.getText().toString().trim());
						jo.put("device_type", "android");
						jo.put("device_token", preferences.getdevicetoken());
						// The device token and device id go along with the credentials, so the
						// server receives them at every login.
						jo.put("device_id", InstasellUtils.getDeviceUniqueId(getApplicationContext()));

						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo.toString()));
						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));

						Log.i("main", "TestPOST - nVP size = " + nVP.size());
						HttpResponse response = client.execute(post);
						
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							
							responseAfterHit = InstasellUtils
									.convertStreamToString(in);
							Log.e("responseAdterHit", "response received");

							// The code 1 routes the reply to handler1's login branch.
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
	 * Linear search of the shared CurrencyList by display name; returns the first matching id. It
	 * returns null when no name matches, including when the list is still empty because the
	 * currency download has not finished.
	 */
	public String getcurrenyId(String currencyname) {
		String currencyid = null;

		for (int i = 0; i < CurrencyList.getInstance().size(); i++) {
			String name = CurrencyList.getInstance().get(i).getCurrency();

			if (name.equals(currencyname)) {
				Log.e("id", CurrencyList.getInstance().get(i).getCurrencyid());
				currencyid = CurrencyList.getInstance().get(i).getCurrencyid();
				break;
			}
		}
		return currencyid;

	}

	/**
	 * Returns the dialog it shows so that callers can attach a dismiss listener. The OK button has
	 * a null listener, so it only closes the dialog.
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();
	}

	/**
	 * Only checks for empty fields. A whitespace-only password such as "   " has length 3 and
	 * passes here, but login trims it to an empty string before sending it.
	 */
	private boolean getVerification() {
		if (username.getText().toString().length() == 0) {
			Toast.makeText(this, "Username cannot be null", 1000).show();
			return false;
		}
		if (password.getText().toString().length() == 0) {
			Toast.makeText(this, "password cannot be null", 1000).show();
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------- thread
	// for get address
	public class getAddress extends Thread {
		private LoginScreenActivity activity;
		private Double longitude;
		private Double latitude;
		private Object address;

		/**
		 * Takes longitude before latitude; getlocationname passes its arguments in that order.
		 */
		public getAddress(LoginScreenActivity activity, Double longitude,
				Double latitude) {
			this.activity = activity;
			this.longitude = longitude;
			this.latitude = latitude;
		}

		/**
		 * Runs off the main thread and writes the result's toString as the location name. If the
		 * lookup returns null, toString throws, this thread ends and no name is stored.
		 */
		public void run() {

			address = InstasellUtils.sendLocationToServerForSecondLocation(
					longitude, latitude);

			preferences.setlocationname(address.toString());
			Log.e("address", "" + address);
		}
	}

	/**
	 * The parameters are latitude then longitude, but they are handed to the getAddress
	 * constructor in its longitude-first order. Both strings must parse as doubles, or the
	 * NumberFormatException reaches the caller.
	 */
	private void getlocationname(String latitude, String longitude) {
		getAddress getadd = new getAddress(this,
				Double.parseDouble(longitude), Double.parseDouble(latitude));
		getadd.start();
	}

	/**
	 * Downloads on a new thread and always posts code 1 to messageHandler, even when the download
	 * fails. On failure the message carries no bitmap, because openHttpConnection returned null or
	 * an IOException skipped setData.
	 */
	private void downloadImage(final String url) {
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;

				try {
					InputStream in = openHttpConnection(url);
					bitmap = BitmapFactory.decodeStream(in);
					Bundle b = new Bundle();
					b.putParcelable("bitmap", bitmap);
					msg.setData(b);
					// the stream is null when the connection failed
					if (in != null)
						in.close();

				} catch (IOException e1) {
					e1.printStackTrace();
				}

				messageHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs on the main thread. It compresses the bitmap to JPEG at quality 90, Base64-encodes the
	 * bytes into FBImage, then starts fbRegisterUpload. A missing bitmap leaves the stream empty,
	 * and registration still goes ahead.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Bitmap bmp = msg.getData().getParcelable("bitmap");

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					if (bmp != null)
						bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
					byte[] byte_arr = stream.toByteArray();
					Base64.encodeBytes(byte_arr);

					FBImage = Base64.encodeBytes(byte_arr);
					Log.e("FBImage====",FBImage);
					fbRegisterUpload();
                    
				} catch (Exception e) {
					e.printStackTrace();

				}
				break;
			}
		}
	};

	/**
	 * Returns the response stream only for HTTP 200, after following redirects. Any other status
	 * code, a malformed or non-HTTP URL, or an I/O error gives null. The connection stays open
	 * because the caller reads and closes the stream.
	 */
	private InputStream openHttpConnection(String urlStr) {
		InputStream in = null;
		int resCode = -1;
		try {
			URL url = new URL(urlStr);
			URLConnection urlConn = url.openConnection();

			if (!(urlConn instanceof HttpURLConnection)) {
				throw new IOException("URL is not an Http URL");
			}
			HttpURLConnection httpConn = (HttpURLConnection) urlConn;
			httpConn.setAllowUserInteraction(true);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			resCode = httpConn.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}

	
	
	// fb call to register
		public void fbRegisterUpload() {

			// Same pattern as login: an alert when offline, otherwise a worker thread that posts
			// jsonData and sends code 2 to handler1.
			if (!InstasellUtils.isNetWorking(getApplicationContext())) {

				AlertDialog isNetworking = InstasellUtils.getAlertDialog(
						preferences.getlanguagetype(), LoginScreenActivity.this,
						"No INTERNET CONNECTION", new Handler());
				isNetworking.show();
			} else {
				showprogressDialog("Please Wait...");

				Thread t;
				t = new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						HttpClient client = new DefaultHttpClient();
						try {
							HttpPost post = new HttpPost(Webservice.FBREGISTER);
							Log.e("","facebook registrer call ==:"+Webservice.FBREGISTER);

							JSONObject jo = new JSONObject();
							// The Facebook profile name becomes the username, and the Facebook id
							// is sent both as the password and as fb_id.
							jo.put("username", preference.getProfilName());// FB
																			// UsernameName
							jo.put("password", preference.getFacebookId());// FB
																			// UserID
							jo.put("email", preference.getEmail());// FB
																	// UserEmail
							jo.put("phonenumber", ""); // Not given by FB
							jo.put("address", "");
							jo.put("device_type", "android");

							jo.put("currency", preferences.getcurrency());
							
							// The image name is always the current time in milliseconds followed
							// by ".jpeg", with or without a picture; only the image content
							// differs.
							if(FBImage==null)
							{
								
								jo.put("image", "");
								jo.put("image_name","" + System.currentTimeMillis() + ".jpeg");
							}
							else
							{
								jo.put("image", FBImage);
								jo.put("image_name","" + System.currentTimeMillis() + ".jpeg");
							}
							
							jo.put("Campaign", "");// blank
							// Coordinates come from preferences, which GeoUpdateHandler fills on
							// the first fix; before any fix they hold whatever the store already
							// had.
							jo.put("latitude", preferences.getLatitude());
							jo.put("longitude", preferences.getLongitude());
							jo.put("fb_id", preference.getFacebookId());
							jo.put("device_id", InstasellUtils.getDeviceUniqueId(LoginScreenActivity.this));
							

							jo.put("device_token", preferences.getdevicetoken());
							// Converts the stored language code to the server's id, for example
							// "sv" becomes "2".
							language = getvalue(preferences.getlanguagetype());

							jo.put("language_id", language);

							List<NameValuePair> nVP = new ArrayList<NameValuePair>(
									2);
							nVP.add(new BasicNameValuePair("jsonData", jo.toString()));
							post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));

							HttpResponse response = client.execute(post);

							if (response != null) {
								InputStream in = response.getEntity()
										.getContent();
								responseAfterHit = InstasellUtils
										.convertStreamToString(in);
								Log.e("responseAdterHit", "response received");

								// The code 2 routes the reply to handler1's Facebook-registration
								// branch.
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
							e.printStackTrace();
						}
					}
				};
				t.start();
			}
		}

		/**
		 * Maps a server language id to a locale code: "1" gives "en", "2" gives "sv", "3" gives
		 * "ar", and anything else gives "en". A null argument throws.
		 */
		private String getlangvalue(String getlang) {
			String setlang = null;
			if (getlang.equals("1"))
				setlang = "en";
			else if (getlang.equals("2"))
				setlang = "sv";
			else if (getlang.equals("3"))
				setlang = "ar";
			else
				setlang = "en";

			return setlang;
		}

		/**
		 * The reverse of getlangvalue: "en" gives "1", "sv" gives "2", "ar" gives "3", and any
		 * other code gives "1". A null argument throws NullPointerException.
		 */
		private String getvalue(String getlanguagetype) {
			String lang = null;
			if (getlanguagetype.equals("en"))
				lang = "1";
			else if (getlanguagetype.equals("sv"))
				lang = "2";
			else if (getlanguagetype.equals("ar"))
				lang = "3";
			else
				lang = "1";

			return lang;
		}

		/**
		 * A failed currency download is ignored, and CurrencyList keeps its previous contents.
		 */
		@Override
		public void onError(String error, int pageId) {
		}

		/**
		 * Handles only the currency request, so pageId is not checked. The list is cleared before
		 * the loop, so a repeat download replaces the entries; if parsing fails partway, the list
		 * keeps only the entries added before the error.
		 */
		@Override
		public void onResponse(IEHttpResponse response, int pageId) {
			String responseData = response.getResponse().toString();

			try {

				// The reply is expected as {"data":[{"id":...,"currency_name":...},...]}, and each
				// element becomes one CurrencyType.
				JSONObject data = new JSONObject(responseData);
				String jsondata = data.getString("data");
				JSONArray jo = new JSONArray(jsondata);
				CurrencyList.getInstance().clear();
				for (int i = 0; i < jo.length(); i++) {
					CurrencyType type = new CurrencyType();

					JSONObject jo1 = jo.getJSONObject(i);
					String id = jo1.getString("id");
					String currenyname = jo1.getString("currency_name");
					type.setCurrency(currenyname);
					type.setCurrencyid(id);
					CurrencyList.getInstance().add(type);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

			/**
			 * Gets a Facebook session open for read. When the session field is null, the method
			 * restores a session or creates one, makes it active, and opens it at once if it
			 * loaded a cached token. Then it opens any session that is neither open nor closed;
			 * otherwise it calls openActiveSession. The outcome arrives in SessionStatusCallback.
			 */
			void LoginFacebook() {
		Log.e("", "onClickLogin() --> CALLED");
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

		Session.StatusCallback statusCallback = new SessionStatusCallback();
		if (session == null) {
			Log.i("", "INSIDE  if (session == null) {");
			if (savedInstanceState != null) {
				Log.i("",
						"INSIDE if (savedInstanceState != null) {");
				session = Session.restoreSession(getApplicationContext(), null,
						statusCallback, savedInstanceState);
			}
			if (session == null) {
				Log.i("", "INSIDE if (session == null) {{");
				session = new Session(getApplicationContext());
			}

			Session.setActiveSession(session);

			// CREATED_TOKEN_LOADED means a cached token exists, so the session is opened without
			// waiting for the later check.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				
				Log.i("",
						"INSIDE  if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {");
				Session.OpenRequest openRequest = new Session.OpenRequest(LoginScreenActivity.this)
						.setCallback(statusCallback);
				openRequest.setPermissions(Properties);

				session.openForRead(openRequest);
			}
		}

		Log.i("", "$ session.isOpened() = " + session.isOpened()
				+ "      session.isClosed() = " + session.isClosed());

		// A fresh session in CREATED state takes this branch; a session that is already open or
		// already closed falls to openActiveSession instead.
		if (!session.isOpened() && !session.isClosed()) {

			Log.i("",
					"INSIDE --- >>  if (!session.isOpened() && !session.isClosed()) {");

			Session.OpenRequest openRequest = new Session.OpenRequest(LoginScreenActivity.this)
					.setCallback(statusCallback);
			openRequest.setPermissions(Properties);

			session.openForRead(openRequest);

		} else {
			Log.i("",
					"INSIDE --- >>  else (!session.isOpened() && !session.isClosed()) {");
					
			Session.openActiveSession(LoginScreenActivity.this, true, statusCallback);
		}
		Log.i("", "session.isOpened() = " + session.isOpened());
		Log.i("", " session has access token = "
				+ (session.getAccessToken() != null && session.getAccessToken().length() > 0));

		Log.e("", "onClickLogin() --> EXIT");
	}
		/**
		 * Called on every session state change. It acts only when the active session has a
		 * non-empty token. It saves the token, which disables later Facebook button clicks in
		 * onClick, and then requests the user profile; both branches of the bundle check make the
		 * same call.
		 */
		private class SessionStatusCallback implements Session.StatusCallback
		{
			
			
			@Override
			public void call(final Session session, SessionState state,
					Exception exception) {
				
				
				Log.e("", "INSIDE --> SessionStatusCallback   \n Session.getActiveSession() has access token = "
								+ (Session.getActiveSession().getAccessToken() != null));

				if (Session.getActiveSession().getAccessToken() != null
						&& Session.getActiveSession().getAccessToken().length() > 0) {

					Log.v("", "INSIDE SessionStatusCallback --> TOKEN received");
					
					preference.setFacebookToken(Session.getActiveSession()
							.getAccessToken());
					
					if (Session.getActiveSession().getAuthorizationBundle() != null) {
							
							makeMeRequest(session);
					} else {
						makeMeRequest(session);
						Log.v("", "Session BUNDLE = NULL");
					}
				}
				Log.i("", " --> Is session Opened == " + session.isOpened());
			}

		}
		
		/**
		 * Forwards the result of the Facebook login activity to the active session, which is what
		 * completes the open and triggers SessionStatusCallback. An exception, for example when no
		 * session is active, is only logged.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			Log.w("", "onActivityResult(*)* CALLED");

			try {
				Session.getActiveSession().onActivityResult(this, requestCode,
						resultCode, data);
			} catch (Exception e) {
				Log.e("#######onActivityResult", "" + e.getMessage());
				e.printStackTrace();
			}
		}
		/**
		 * Sends an asynchronous request for the current user. The reply is ignored if the active
		 * session has changed since the request started.
		 */
		private void makeMeRequest(final Session session) {
			Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

				@SuppressWarnings("deprecation")
				@Override
				public void onCompleted(GraphUser user, Response response) {

					// Comparing against the active session drops replies that belong to a replaced
					// session.
					if (session == Session.getActiveSession()) {

						if (user != null) {

							Log.e("" + getClass().getName(),
									"INNER JSON OBJECT = "
											+ user.getInnerJSONObject()
													.toString());
							Log.e("" + getClass().getName(), "BIrth day = "
									+ user.getBirthday());
							Log.e("" + getClass().getName(), "FIrst name = "
									+ user.getFirstName());
							Log.e("" + getClass().getName(), "Last name = "
									+ user.getLastName());
							Log.e("" + getClass().getName(), "Get LOcation = "
									+ user.getLocation());
							Log.e("" + getClass().getName(), "face book ID = "
									+ user.getId());
							// Email, Facebook id and username are saved in FacebookPreferences,
							// where fbRegisterUpload later reads them as email, password, fb_id
							// and username.
							String email = (String) response.getGraphObject().getProperty("email");
							preference.setEmail(email);
							
							preference.setFacebookId(user.getId());
							String name = (String) response.getGraphObject()
									.getProperty("username");
							
							Log.e("" + getClass().getName(),
									"face book USER NAME = "
											+ name);
							preference.setProfilName(name);
							
							Log.i("USER ID", " USER ID frm fb --> "
									+ user.getId());
							Log.i("email ID", " email ID frm fb --> "
									+ email);
							
							// The picture address is built from the stored Facebook id.
							// Downloading it continues the chain through messageHandler to
							// fbRegisterUpload, so registration starts only after this download
							// has finished or failed.
							String url = "http://graph.facebook.com/"+preference.getFacebookId()+"/picture?type=small";
							Log.e("", "url===:"+url);
							downloadImage(url);
							
				    	}
				    } 
					
					response.getError();
				}
			});
			request.executeAsync();
		}

}
