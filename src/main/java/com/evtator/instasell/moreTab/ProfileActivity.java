/*
 * Shows the signed-in user's profile from stored preferences, lets the user link a Facebook
 * account, and loads the currency list. onCreate applies the saved language, fills the views,
 * picks which Facebook button to show from whether a token is stored, and starts the currency
 * request whose JSON reply onResponse copies into the shared CurrencyList. Tapping the unlinked
 * button runs LoginFacebook; its session callback stores the token and asks for the user's
 * details, and that reply stores email, id and name and swaps the buttons. onResume re-reads the
 * profile so edits made elsewhere show on return.
 */
package com.evtator.instasell.moreTab;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evtator.instasell.R;
import com.evtator.instasell.http.HttpCallListener;
import com.evtator.instasell.http.HttpContentTask;
import com.evtator.instasell.http.IEHttpResponse;
import com.evtator.instasell.http.ImageDownloader;
import com.evtator.instasell.modal.CurrencyList;
import com.evtator.instasell.modal.CurrencyType;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.FacebookPreferences;
import com.evtator.instasell.webservices.Webservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends Activity implements View.OnClickListener,
		HttpCallListener {

	private Button backbutton;
	private Button editbutton;
	/**
	 * Only one of these is visible at a time: nonConfigurebutton while no Facebook token is
	 * stored, Configurebutton once one is.
	 */
	private Button nonConfigurebutton, Configurebutton;
	private TextView username, email, phonenumber, address, language, location;
	private Instasellpreferences preferences;
	private FacebookPreferences preference;
	private TextView txtFacebook;
	/**
	 * Used only by the ImageLoader call in onCreate; onResume loads the picture through
	 * ImageDownloader instead.
	 */
	DisplayImageOptions options;
	String imageurl;
	private ImageView image;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	// FaceBook Properties
		List<String> Properties = new ArrayList<String>();
		/**
		 * Taken from whatever session is active when the activity is built; LoginFacebook only
		 * creates or restores one when this is null.
		 */
		Session session = Session.getActiveSession();
		// Save Instancestate of Session
		Bundle savedInstanceState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = FacebookPreferences.getInstance(getApplicationContext());
		preferences = Instasellpreferences.getInstance(this);
		// Each activity instance has its own list, so these permission names are added once per
		// instance and passed to every openForRead in LoginFacebook.
		Properties.add("read_stream");
		Properties.add("offline_access");
		Properties.add("email");
		Properties.add("user_status");
		Properties.add("status_update");
		Properties.add("friends_status");

		// Stub drawable while loading, separate drawables for an empty URI and a failure, memory
		// and disk caching, and corners rounded with radius 20.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).cacheInMemory()
		.cacheOnDisc().displayer(new RoundedBitmapDisplayer(20)).build();

		// The stored language is applied to the base resources before setContentView, so the
		// layout's strings resolve in that language.
		Locale locale = new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.profile);

		backbutton = (Button) findViewById(R.id.backbutton);
		editbutton = (Button) findViewById(R.id.editbutton);
		Configurebutton = (Button) findViewById(R.id.configurebutton);
		nonConfigurebutton = (Button) findViewById(R.id.nonconfigurebutton);
		
		Configurebutton.setOnClickListener(this);
		nonConfigurebutton.setOnClickListener(this);
		
		// A null token means no Facebook account is linked yet.
		if(preference.getFacebookToken() == null) {
			Configurebutton.setVisibility(View.GONE);
			nonConfigurebutton.setVisibility(View.VISIBLE);
        } else {
        	nonConfigurebutton.setVisibility(View.GONE);
        	Configurebutton.setVisibility(View.VISIBLE);
        }
		

		image = (ImageView) findViewById(R.id.imageview);
		imageurl = preferences.getloginimage();

		// Any of these three values means the user has no picture, so a bundled drawable is shown
		// instead.
		if (imageurl.equals("NULL") || imageurl.equals("") || imageurl.equals("null")) {
			image.setImageResource(R.drawable.registration_img);
		} else {
			imageurl = imageurl.replaceAll("@", "/");
			Log.e("imageurl", imageurl);
			ImageLoader.getInstance().displayImage(
					imageurl, image,
					options, animateFirstListener);
		}

		username = (TextView) findViewById(R.id.username);
		email = (TextView) findViewById(R.id.email);
		phonenumber = (TextView) findViewById(R.id.phoneno);
		address = (TextView) findViewById(R.id.address);
		location = (TextView) findViewById(R.id.location);
		language = (TextView) findViewById(R.id.language);
		// getLangValue returns null for any code other than en, sv or ar.
		language.setText(getLangValue(preferences.getlanguagetype()));
		location.setText(preferences.getlocationname());
		username.setText(preferences.getusername());
		email.setText(preferences.getloginemail());
		phonenumber.setText(preferences.getloginphonenumber());
		address.setText(preferences.getloginaddress());
		editbutton.setOnClickListener(this);
		backbutton.setOnClickListener(this);
		
		// Runs as page 1; the reply arrives in onResponse, a failure in onError.
		getCurrency();
	}

	@Override
	protected void onRestart() {
		// The activity relaunches itself with the same intent, so the new instance runs onCreate
		// and picks up a language changed while it was stopped; the locale is also reapplied to
		// the base resources here.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
		Locale locale = new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		// displayedImages is static, so clearing it makes images fade in again the next time this
		// screen is opened.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	public void getCurrency() {
		HttpGet httpGet = new HttpGet(Webservice.CURRENCY);
		HttpContentTask task = new HttpContentTask(this.getApplicationContext(),
				httpGet, 1, this, null);
		task.execute();
	}

	/**
	 * Maps a stored language code to the label shown, e.g. "sv" gives "SV"; any other code leaves
	 * values at null.
	 */
	private String getLangValue(String getlanguagetype) {
		String values = null;
		if(getlanguagetype.equals("en")) {
			values = "EN";
		} else if(getlanguagetype.equals("sv")) {
			values = "SV";
		} else if(getlanguagetype.equals("ar")){
			values = "AR";
		}
		return values;
	}
	@Override
	
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backbutton:
			finish();
			break;
		case R.id.nonconfigurebutton:
			// If a token was stored since onCreate, the buttons are only swapped and no login
			// starts.
			if(preference.getFacebookToken() == null) {
				LoginFacebook();
            } else {
            	nonConfigurebutton.setVisibility(View.GONE);
    			Configurebutton.setVisibility(View.VISIBLE);
            }
			break;
		case R.id.editbutton:
			// Nothing is passed back; onResume re-reads the edited values when this screen
			// returns.
			Intent edit = new Intent(this, EditRegisterationActivity.class);
			startActivity(edit);
			break;
		default:
			break;
		}
	}
 // For Login to FaceBook Auth
	
	void LoginFacebook() {
		Log.e("", "onClickLogin() --> CALLED");
		SessionStatusCallback statusCallback = new SessionStatusCallback();
		// A missing session is first restored from the saved bundle, otherwise created fresh, then
		// made active so onActivityResult and the callback reach it; a new session that loaded a
		// cached token (CREATED_TOKEN_LOADED) is opened at once with the permission list.
		if (session == null) {
			Log.i("", "INSIDE  if (session == null) {");
			if (savedInstanceState != null) {
				Log.i("", "INSIDE if (savedInstanceState != null) {");
				session = Session.restoreSession(getApplicationContext(), null,
						statusCallback, savedInstanceState);
			}
			if (session == null) {
				Log.i("", "INSIDE if (session == null) {{");
				session = new Session(getApplicationContext());
			}
			Session.setActiveSession(session);

			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				Log.i("",
						"INSIDE  if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {");
				Session.OpenRequest openRequest = new Session.OpenRequest(this)
						.setCallback(statusCallback);
				openRequest.setPermissions(Properties);
				session.openForRead(openRequest);
			}
		}

		Log.i("", "$ session.isOpened() = " + session.isOpened() + "      session.isClosed() = " + session.isClosed());

		// A session neither opened nor closed, such as one just created, is opened for read with
		// the permissions; otherwise openActiveSession opens a new active session and may show the
		// login screen, as its true argument allows.
		if (!session.isOpened() && !session.isClosed()) {
			Log.i("", "INSIDE --- >>  if (!session.isOpened() && !session.isClosed()) {");
			Session.OpenRequest openRequest = new Session.OpenRequest(this)
					.setCallback(statusCallback);
			openRequest.setPermissions(Properties);
			session.openForRead(openRequest);
		} else {
			Log.i("", "INSIDE --- >>  else (!session.isOpened() && !session.isClosed()) {");
			Session.openActiveSession(this, true, statusCallback);
		}

		Log.i("", "session.isOpened() = " + session.isOpened());
		Log.i("", " session has access token = " + (session.getAccessToken() != null));
		Log.e("", "onClickLogin() --> EXIT");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook login screen reports back here; handing the result to the active session
		// lets it finish opening and fire SessionStatusCallback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}
	// Session Status call back ---> call() 
	private class SessionStatusCallback implements Session.StatusCallback {
		/**
		 * Runs on each session state change, but acts only when the active session holds a
		 * non-empty token: it stores the token, then requests the user's details through
		 * makeMeRequest.
		 */
		@Override
		public void call(final Session session, SessionState state,
				Exception exception) {
			Log.e("", "INSIDE --> SessionStatusCallback   \n Session.getActiveSession() has access token = "
									+ (Session.getActiveSession().getAccessToken() != null));
			if (Session.getActiveSession().getAccessToken() != null) {
				if (Session.getActiveSession().getAccessToken().length() > 0) {
					Log.v("", "INSIDE SessionStatusCallback --> TOKEN received");
					preference.setFacebookToken(Session.getActiveSession().getAccessToken()); // User TOKEN set
					if (Session.getActiveSession().getAuthorizationBundle() != null) {
						makeMeRequest(session);
					} else {
						Log.v("", "Session BUNDLE = NULL");
						makeMeRequest(session);
					}
				}
			}
			Log.i("", " --> Is session Opened == " + session.isOpened());
		}
	}
	
	// Start New GraphUserCallback() 
	private void makeMeRequest(final Session session) {
		// Make an API call to get user data and define a
		// new callback to handle the response.
		Request request = Request.newMeRequest(session,
		        new Request.GraphUserCallback() {
		          @Override
		          public void onCompleted(GraphUser user, Response response) {
		            // A reply for a session that is no longer the active one is ignored, as is a
		            // reply with no user.
		            if (session == Session.getActiveSession()) {
		              if (user != null) {
		            	  Log.e(""+getClass().getName(), "INNER JSON OBJECT = "+user.getInnerJSONObject().toString());
		            	  Log.e(""+getClass().getName(), "BIrth day = "+user.getBirthday());
		            	  Log.e(""+getClass().getName(), "FIrst name = "+user.getFirstName());
		            	  Log.e(""+getClass().getName(), "Last name = "+user.getLastName());
		            	  Log.e(""+getClass().getName(), "Get LOcation = "+user.getLocation());
		            	  Log.e(""+getClass().getName(), "face book ID = "+user.getId());
		            	  // Email and username are read as raw properties of the reply's graph
		            	  // object and stored with the Facebook id.
		            	  String email =  (String) response
	  							.getGraphObject().getProperty("email");
		                  preference.setEmail(email);
			  				preference.setFacebookId(user.getId());
			  				String name = (String) response
									.getGraphObject().getProperty("username");
			                Log.e(""+getClass().getName(), "face book USER NAME = "+name);
			                preference.setProfilName(name);
			                Log.i("USER ID"," USER ID frm fb --> "+user.getId());
			                Log.i("email ID"," email ID frm fb --> "+email);
			                // The buttons swap only after the user's details have been stored.
			                nonConfigurebutton.setVisibility(View.GONE);
			                Configurebutton.setVisibility(View.VISIBLE);
		              }
		            }
		            response.getError();
		          }
		        });
		// The request runs in the background; onCompleted handles the reply later.
		request.executeAsync();
	}// End GraphUserCallback()

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the preferences here refreshes the screen after the edit screen or any other
		// activity returns.
		username.setText(preferences.getusername());
		email.setText(preferences.getloginemail());
		phonenumber.setText(preferences.getloginphonenumber());
		address.setText(preferences.getloginaddress());
		language.setText(getLangValue(preferences.getlanguagetype()));
		
		imageurl = preferences.getloginimage();

		if (imageurl.equals("NULL") || imageurl.equals("") || imageurl.equals("null")) {
			image.setImageResource(R.drawable.registration_img);
		} else {
			imageurl = imageurl.replaceAll("@", "/");
			Log.e("imageurl", imageurl);
			ImageDownloader.getInstance().download(imageurl, image);
		}

	}

	@Override
	public void onResponse(IEHttpResponse response, int pageId) {
		// The reply is expected to be a JSON object with a "data" key; getString turns that value
		// into text, which is then parsed as an array of objects holding "id" and "currency_name".
		String responseData = response.getResponse().toString();
		try {
			JSONObject jsondata = new JSONObject(responseData);
			String jsondata1 = jsondata.getString("data");
			JSONArray jo = new JSONArray(jsondata1);
			CurrencyType type;
			// The shared list is cleared before it is filled, so repeated calls do not duplicate
			// entries; a JSONException in the loop stops it and leaves only the entries added so
			// far.
			CurrencyList.getInstance().clear();
			for (int i = 0; i < jo.length(); i++) {

				type = new CurrencyType();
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

	@Override
	public void onError(String error, int pageId) {		
	}
	/**
	 * Fades each image URI in over 500 ms the first time it loads and shows later loads without
	 * animation; the static synchronized list is shared by all instances and the loader's threads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load gives a null bitmap, which is neither animated nor recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
