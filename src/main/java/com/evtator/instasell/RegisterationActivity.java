/*
 * Runs the account sign-up screen: it collects account fields, an optional profile photo from the
 * camera or gallery, a language, a currency and one location fix, then posts them as JSON to the
 * registration endpoint. onCreate wires the views, starts location updates and fires a GET for
 * currencies. onResponse fills the shared CurrencyList singleton, which both the currency picker
 * and getcurrenyId read, so the picker stays closed until that reply has arrived. Save runs
 * getVerification and then submit, which posts on a worker thread, stores the reply in
 * responseAfterHit and signals handler1. handler1 parses the reply on the main thread and shows
 * the outcome.
 */
package com.evtator.instasell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evtator.instasell.http.HttpCallListener;
import com.evtator.instasell.http.HttpContentTask;
import com.evtator.instasell.http.IEHttpResponse;
import com.evtator.instasell.modal.CurrencyList;
import com.evtator.instasell.modal.CurrencyType;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.Base64;
import com.evtator.instasell.utils.InstasellUtils;
import com.evtator.instasell.utils.Validator;
import com.evtator.instasell.webservices.Webservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every button, the radio buttons and the currency dialog's buttons. The
 * HTTP listener callbacks receive the currency list.
 */
public class RegisterationActivity extends Activity implements View.OnClickListener, HttpCallListener{
	
	private EditText username;
	private EditText password;
	private EditText confirmpassword;
	private EditText email;
	private EditText address;
	private EditText phonenumber;
	private EditText currency;
	
	private ImageView imageview;
	
	private Button addimagebutton , savebutton, cancelbutton ;
	private Button backbutton;
	private ProgressDialog progressDialog;
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * gallery pick from a camera shot.
	 */
	private static final int IMAGE_GALLERY  = 0;
	private static final int IMAGE_CAMERA   = 1;
	
	
	/**
	 * Uri of the file the camera is told to write to; the camera result is read back from this
	 * path, not from the returned intent.
	 */
	private Uri mUri;
	private RadioGroup radiogroup;
	private RadioButton english, french, arabic ,swedish;
	
	/**
	 * Language id sent to the server as "language_id": "1", "2" or "3", as chosen by getvalue or
	 * the radio buttons.
	 */
	private String language;
	
	
	private String selectedImagePath;
	/**
	 * Base64 text of the compressed photo; null means no photo, and submit then sends an empty
	 * "image" value.
	 */
	private String image_str = null;
	private Bitmap bmp = null;
	private LocationManager lm;
    private String provider,usereemail;
    /**
     * Coordinates from the first location fix; they stay 0.0 if no fix arrives before submit reads
     * them.
     */
    private double lat,lng;
    /**
     * Carries the raw server reply from the submit worker thread to handler1 on the main thread.
     */
    private String responseAfterHit = null;
    private Instasellpreferences preferences;
    
    /**
     * Currency name chosen in the picker; submit maps it to an id through getcurrenyId.
     */
    private String currencyparamter;
    
    /**
     * Created each time the picker opens; onClick's done and cancel cases use the latest instance.
     */
    private CurrencyDialog dialog;
    
    private LinearLayout currencylayout;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registeration);
        
       
        preferences = Instasellpreferences.getInstance(this);
        imageview = (ImageView) findViewById(R.id.userimage);
        
     
        username= (EditText) findViewById(R.id.username);
        password = (EditText)findViewById(R.id.password);
        confirmpassword = (EditText) findViewById(R.id.confirmpassword);
        email = (EditText) findViewById(R.id.email);
        address = (EditText) findViewById(R.id.address);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        currencylayout = (LinearLayout) findViewById(R.id.currencylayout);
        currencylayout.setOnClickListener(this);
        currency = (EditText) findViewById(R.id.currency);
        // TYPE_NULL stops the keyboard from opening, so the currency can only be
        // filled in through the picker dialog.
        currency.setInputType(InputType.TYPE_NULL);
        currency.setOnClickListener(this);
       
        
        
        
        addimagebutton = (Button) findViewById(R.id.addImage);
        savebutton = (Button) findViewById(R.id.savebutton);
        backbutton = (Button) findViewById(R.id.backbutton);
        cancelbutton = (Button) findViewById(R.id.cancelbutton);
        
        
        addimagebutton.setOnClickListener(this);
        savebutton.setOnClickListener(this);
        cancelbutton.setOnClickListener(this);
        backbutton.setOnClickListener(this);
        imageview.setOnClickListener(this);
        
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
    
        
        
        english = (RadioButton) findViewById(R.id.english);
        english.setOnClickListener(this);
        
        swedish = (RadioButton) findViewById(R.id.swedish);
        swedish.setOnClickListener(this);
        
        
        french = (RadioButton) findViewById(R.id.french);
        french.setOnClickListener(this);
        
        arabic = (RadioButton) findViewById(R.id.arabic);
        arabic.setOnClickListener(this);
        
       // Turns the stored language code into the server id, e.g. a stored "sv" gives "2".
       language = getvalue(preferences.getlanguagetype());
       
       email.setInputType(InputType.TYPE_CLASS_TEXT);
       // Returns true, marking the action as handled, only when actionId equals Integer.MIN_VALUE;
       // any other action returns false, so the default editor handling still runs.
       email.setOnEditorActionListener( new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	Log.e("","action id ===="+actionId);
		    			
		    	boolean flag=false;
		    	
		    	if(actionId == Integer.MIN_VALUE)
		    			{
		    		
		    					flag= true;
		    					Log.e("", "i got it===");
		    			
		    			}
		    			
		    			return flag;
		    		}
		    	} 
		);
        
        
        // Checks the radio button that matches the stored code; any code other than "ar", "fr" or
        // "sv" checks English.
        if(preferences.getlanguagetype().equals("ar")){
        	
        	arabic.setChecked(true);
        	
        }else if(preferences.getlanguagetype().equals("fr")){
        	french.setChecked(true);
        	
        }else if(preferences.getlanguagetype().equals("sv")){
        	swedish.setChecked(true);
        	
        }else{
        	
        	english.setChecked(true);
        }
        
        
        // The LocationManager must be set before getCoordinates, which registers the listener on
        // it. The currency request then starts so the picker can fill.
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		getCoordinates();
		
		getCurrency();
      
    }
    
    
   
    
    /**
     * Page id 1 tags this request, and this activity is passed as the listener, so the reply is
     * handled in onResponse or onError.
     */
    public void getCurrency(){
    	
		HttpGet httpGet = new HttpGet(Webservice.CURRENCY);
		HttpContentTask task = new HttpContentTask(
				getApplicationContext(), httpGet, 1, this, null);
		task.execute();
    }
    
    
    /**
     * Maps "en" to "1", "sv" to "2" and "ar" to "3"; "fr" and any other code fall through to "1".
     */
    private String getvalue(String getlanguagetype) {
    	
    	String languagevalue =""; 
		
		if (getlanguagetype.equals("en")) {
			languagevalue = "1";
		}else if (getlanguagetype.equals("sv")) {
			languagevalue = "2";
		}else if (getlanguagetype.equals("ar")) {
			languagevalue = "3";
		}else{
			languagevalue = "1";
		}
		
		return languagevalue;
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.backbutton:
			
			finish();
			
			break;
			
		// These two ids belong to the CurrencyDialog buttons, which get this listener only when
		// the picker is opened below.
		case R.id.currencycancelbutton:
			
			dialog.dismiss();
			
			break;
			
		case R.id.currencydonebutton:
			
			Log.e("value", dialog.getDonebutton().getTag().toString());
			
			  // The done button's tag is taken as the chosen currency name. It is trimmed, shown
			  // in the read-only field and kept for the id lookup in submit.
			  currencyparamter = dialog.getDonebutton().getTag().toString().trim();
			
			currency.setText(currencyparamter);
			
			dialog.dismiss();
			
			break;
			
			
		case R.id.addImage:
			final CharSequence[] items1 = {getResources().getString(R.string.Camera),getResources().getString(R.string.Gallery)};
			
			
			// The dialog item index goes to changeView, so the order of items1 must match the
			// MediaStyle constants.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(getResources().getString(R.string.Choose_Picture));
			builder1.setItems(items1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					changeView (item);

				}
			});
			AlertDialog alert1 = builder1.create();
			alert1.show();
			
			break;


	
		case R.id.currencylayout:
		case R.id.currency:
			
						
			
			// When CurrencyList is empty, because the GET has not answered or returned no entries,
			// tapping the field does nothing.
			if (CurrencyList.getInstance().size() > 0) {
			
			ArrayList<String> stock_list = new ArrayList<String>();
			
			for (int i = 0; i < CurrencyList.getInstance().size(); i++) {
				
				stock_list.add(CurrencyList.getInstance().get(i).getCurrency());
			}
			
			// toArray fills the exact-size array it is given, so items2 holds the names in list
			// order, the same order getcurrenyId searches.
			String[] items = new String[stock_list.size()];
			String[] items2 = stock_list.toArray(items);
			
			
			
			
			dialog = new CurrencyDialog(RegisterationActivity.this, items2);
			dialog.getDonebutton().setOnClickListener(this);
			dialog.getCancelbutton().setOnClickListener(this);
			dialog.show();
			
			}
			
			break;
			
			
			
		// Each language button sets the server id and the stored code together. French sets id "1"
		// and leaves the stored code as it was.
		case R.id.english:
			language = "1";
			preferences.setlanguagetype("en");
			break;
			
		case R.id.swedish:
			language = "2";
			preferences.setlanguagetype("sv");
			break;
			
		case R.id.arabic:
			language = "3";
			preferences.setlanguagetype("ar");
			break;
			
		case R.id.french:
			language = "1";
			break;
			
		case R.id.savebutton:
			
			if(getVerification())
			{
				submit();
			}
    		
			break;
			
		// Clears the text fields and the photo and restores the empty-image border. The currency
		// choice and the language are kept.
		case R.id.cancelbutton:

			username.setText("");
			password.setText("");
			confirmpassword.setText(""); 
			email.setText("");
			address.setText("");
			phonenumber.setText("");
			selectedImagePath="";
			image_str = null;
			bmp = null;
			imageview.setImageBitmap(bmp);
			imageview.setBackgroundResource(R.drawable.img_border);
			
			
			break;
			
			
		}
		
		
		}
	
	
	
	
	/**
	 * Both branches do the same work: load a reduced bitmap from the file path, compress it as
	 * JPEG at quality 90, show it and keep the Base64 of those bytes in image_str.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {
				try {


					Uri selectedImageUri = data.getData();
					// This bitmap is only logged; the image used comes from selectedImagePath.
					Bitmap bmpp = data.getParcelableExtra("data");
					Log.e("bbmmp", "" + bmpp);


					// If getPath returns null, new File(null) throws NullPointerException, which
					// the catch below swallows, so image_str keeps its previous value.
					selectedImagePath = getPath(selectedImageUri);


					File f = new File(selectedImagePath);
					if (f.exists()) {

						Log.e("selectedImagePath", selectedImagePath);

						bmp = InstasellUtils.reduceImageSize(selectedImagePath);

						ByteArrayOutputStream stream = new ByteArrayOutputStream();

						if (bmp != null) {

							bmp.compress(Bitmap.CompressFormat.JPEG, 90,
									stream);

							addImageToView(bmp);
							byte[] byte_arr = stream.toByteArray();
							image_str = Base64.encodeBytes(byte_arr);

							Log.e("imagestr", image_str);

						} else
							Toast.makeText(getApplicationContext(),
									" Image Does Not Exist", Toast.LENGTH_SHORT)
									.show();

					} else {
						Toast.makeText(getApplicationContext(),
								"Image Does Not Exist", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case IMAGE_CAMERA:
			if (resultCode == RESULT_OK) {
				try {

					// The camera wrote to the file named in mUri by changeView, so its path is
					// read back here.
					selectedImagePath = mUri.getPath();


					File f = new File(selectedImagePath);
					if (f.exists()) {
						Log.e("selectedImagePath", selectedImagePath);

						// This local bmp hides the field, so a camera photo leaves the field bmp
						// unchanged; only image_str and the view get the new image.
						Bitmap bmp = InstasellUtils
								.reduceImageSize(selectedImagePath);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();

						if (bmp != null) {

							bmp.compress(Bitmap.CompressFormat.JPEG, 90,
									stream);

							addImageToView(bmp);
							byte[] byte_arr = stream.toByteArray();
							image_str = Base64.encodeBytes(byte_arr);

							Log.e("imagestr", image_str);

						} else
							Toast.makeText(getApplicationContext(),
									"Image Does Not Exist", Toast.LENGTH_SHORT)
									.show();

					} else {
						Toast.makeText(getApplicationContext(),
								"Image Does Not Exist", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
		
	}
	
	
	void addImageToView(Bitmap bmp) {
		imageview.setImageBitmap(bmp);
		
		

	}
	
	
	// Item 0 of the picker opens the camera, item 1 the gallery
	private void changeView(int a) {
		switch (a) {

		case MediaStyle.Media_style_picture_camera:
			// The camera is given a timestamped .png file on external storage through
			// EXTRA_OUTPUT, and mUri keeps that Uri for onActivityResult.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "pic_"
					+ String.valueOf(System.currentTimeMillis()) + ".png"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(intent, IMAGE_CAMERA);
			
			break;

		case MediaStyle.Media_style_picture_gallery:
			
				intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, IMAGE_GALLERY);
			
			break;

			
		}

	}
	
	/**
	 * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first
	 * row. managedQuery leaves the cursor to the activity's lifecycle. Any exception shows a toast
	 * and yields null.
	 */
	public String getPath(Uri uri) {
		String path;

		try {

			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Image can not be found", 5000).show();
			path = null;

		}

		return path;
	}
	/**
	 * Index values of the two picker items, Camera first and Gallery second, as built in onClick's
	 * addImage case.
	 */
	public interface MediaStyle {
		int Media_style_picture_camera = 0;
		int Media_style_picture_gallery = 1;
			}
	
	
	
	
	
	/**
	 * Picks a provider in order: the one InstasellUtils returns, then GPS, then network. If none
	 * is available, no listener is registered and lat/lng stay 0.0. A zero interval and distance
	 * ask for updates as often as possible, and the listener removes itself after the first fix.
	 */
	void getCoordinates() {

		if (this.location == null) {
			Log.i("----- inside getCoordiantes",
					"----- inside getCoordiantes");
			try {
				geoUpdateHandler = new GeoUpdateHandler();

				provider = InstasellUtils.getEnbaleProvider(this);

				if (provider != null) {
					lm.requestLocationUpdates(provider, 0L, 0.0f,
							geoUpdateHandler);

				} else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							0L, 0.0f, geoUpdateHandler);
				} else if (lm
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					lm.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0L, 0.0f,
							geoUpdateHandler);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// geoUpdateHandler is nulled after the first fix, so this removes the listener only while
		// it is still waiting for one.
		if (geoUpdateHandler != null) {
			lm.removeUpdates(geoUpdateHandler);
		}
	}


	private Location location;
	GeoUpdateHandler geoUpdateHandler;
	
	/**
	 * One-shot listener: it stores the first fix in lat/lng and then unregisters itself, so later
	 * movement is ignored.
	 */
	public class GeoUpdateHandler implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			try {

				lat = location.getLatitude();
				lng = location.getLongitude();


				// Unregistering before nulling the field matters because removeUpdates needs the
				// same listener instance that was registered.
				lm.removeUpdates(geoUpdateHandler);
				if (geoUpdateHandler != null) {
					geoUpdateHandler = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
			
			Log.e("CALLED", "CALLED");
			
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
	 * Builds a new indeterminate dialog on each call. It is cancelable, so the user can dismiss it
	 * with back while the request runs.
	 */
	private void showprogressDialog(String msg) {

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(Html.fromHtml(getString(R.string.Instasell)));
		progressDialog.setMessage(Html.fromHtml(getString(R.string.Please_wait)));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();
		
		
		
		
	}
	
	public void submit() {
		// With no network, only an alert is shown and no thread starts.
		if (!InstasellUtils.isNetWorking(getApplicationContext())) {

			InstasellUtils.getAlertDialog(preferences.getlanguagetype(), this,
					"" + Html.fromHtml(getString(R.string.No_INTERNET_CONNECTION)),
					new Handler()).show();

		} else {
			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				public void run() {
					
					
					// Looper.prepare gives this worker thread a message queue so the error paths
					// can build and show a dialog here. Looper.loop then keeps the thread serving
					// that dialog until it is dismissed.
					Looper.prepare();

					// Each submit creates its own client and thread; the result reaches the UI
					// only through handler1 or the dialogs in the catch blocks.
					HttpClient client = new DefaultHttpClient();
					
					try {
						
						HttpPost post = new HttpPost(Webservice.REGISTER);
						
						JSONObject jo = new JSONObject();
						jo.put("username",username.getText().toString().trim() );
						jo.put("password", password.getText().toString().trim());
						jo.put("email", email.getText().toString().trim());
						jo.put("address", address.getText().toString().trim());
						jo.put("phonenumber", phonenumber.getText().toString().trim());
						jo.put("language_id", language);
						jo.put("device_type", "android");
						// image_name is always a timestamp with ".jpeg", e.g.
						// "1700000000000.jpeg", even when image is sent as an empty string.
						if (image_str == null) {
							jo.put("image", "");
							jo.put("image_name", System.currentTimeMillis()
									+ ".jpeg");							
						} else {
							jo.put("image", image_str);
							jo.put("image_name", System.currentTimeMillis()
									+ ".jpeg");
						}
						jo.put("campaign_code", "");
						jo.put("latitude", lat);
						jo.put("longitude", lng);
						// getcurrenyId returns null when no name matches, and org.json's put with
						// a null value removes the key, so "currency" is then left out of the
						// JSON.
						jo.put("currency",getcurrenyId(currencyparamter));
						jo.put("device_id", InstasellUtils.getDeviceUniqueId(RegisterationActivity.this));
						jo.put("device_token", preferences.getdevicetoken());
						// The whole JSON travels as a single UTF-8 form field named jsonData.
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData",jo.toString()));
						
						post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));
						
						HttpResponse response = client.execute(post);
						
						if(response !=null)
						{
							InputStream in = response.getEntity().getContent();
							responseAfterHit = InstasellUtils.convertStreamToString(in);
							Log.e("responseAdterHit", responseAfterHit);
							// handler1 was created with the activity on the main thread, so
							// message 1 moves the parsing and dialogs off this worker thread.
							handler1.sendEmptyMessage(1);
						}
						
					} catch (ClientProtocolException e) {
						// On a protocol or I/O failure, the progress dialog is closed and an error
						// dialog is shown from this thread. The QUIT_LOOPER listener is attached
						// before Looper.loop blocks to serve it.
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
					} catch (JSONException j) {
						j.printStackTrace();
					}
				
				}  };
			
			t.start();
		}
	}
	
	/**
	 * Linear search by exact name, first match wins; returns null when the list is empty or
	 * nothing matches, including for a null name.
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
	
	private Handler handler1 = new Handler() {

		public void handleMessage(Message message) {
			// Only what == 1, sent after a successful POST, is handled; other codes are ignored.
			switch (message.what) {
			case 1:

				if (progressDialog != null)
					progressDialog.cancel();

				try {
					
					
					JSONObject jo = new JSONObject(responseAfterHit); 
					
					
					String jsonmessage = jo.getString("message");
					
					
					// The branch is chosen by exact server message text. Success shows a localized
					// message and closes the screen on OK. Two known errors map to string
					// resources, and any other message is shown as received.
					if(jsonmessage.equals("User registered successfully"))
					{
						
						
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RegisterationActivity.this);
						builder.setTitle(Html.fromHtml(getString(R.string.message)));
						builder.setMessage(getUserRegisteredSuccessfully());
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										
										finish();
										
											
										

									}
								});
						builder.show();
						
						
					}else if(jsonmessage.equals("Username/Password should be required"))
					{
						showDialog("message",getResources().getString(R.string.passwordmismatch));
					}else if(jsonmessage.equals("Username already available in the database"))
					{
						showDialog(""+Html.fromHtml(getString(R.string.message)),getResources().getString(R.string.userexists));
					}else{
						showDialog("message",jsonmessage);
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
	 * Returns the shown dialog so callers such as submit's catch blocks can attach a dismiss
	 * listener.
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(R.drawable.appicon);
		builder.setPositiveButton("OK", null);
		return builder.show();
	}
	
	
	/**
	 * Checks run in order and the first failure shows a toast and returns false, e.g. password
	 * "abcd" stops at the five-character minimum. An empty phone number only shows a toast; the
	 * result then still depends on the email, address and currency checks.
	 */
	private boolean getVerification() {
		boolean result = false;
		if (username.getText().toString().length() == 0) {
			Toast.makeText(this, "name cannot be empty", 1000).show();
		} else if (password.getText().toString().length() == 0) {
			Toast.makeText(this, "password cannot be empty", 1000).show();
		}else if (password.getText().toString().length() < 5) {
			Toast.makeText(this, "password should have minimum 5 character", 1000).show();
		}else if (confirmpassword.getText().toString().length() == 0) {
			Toast.makeText(this, "confirm password cannot be empty", 1000).show();
		}
		else if (!confirmpassword.getText().toString().equals(password.getText().toString())) {
			Toast.makeText(this, "Incorrect password", 1000).show();
		} 
			else {
			
			if (phonenumber.getText().toString().length() == 0) {
				Toast.makeText(this, "please enter phone number", 1000).show();
			}
				
			if (phonenumber.getText().toString().length() == 0) {
				Toast.makeText(this, "please enter phone number", 1000).show();
			}
				
			usereemail = email.getText().toString().trim();
				
				
			if (usereemail.length() == 0) {
				Toast.makeText(this, "email cannot be empty", 1000).show();
			} else {

					
				if (usereemail.length() != 0) {

					// An email that fails Validator returns false at once, before the address and
					// currency checks run.
					boolean value = Validator.isValidEmail(usereemail);
					if (value) {
							
					} else {

						Toast.makeText(this, "Not a valid email ", 1000).show();

						return result;
					}

				}
				if (address.getText().toString().trim().length() == 0) {
					Toast.makeText(this, "address cannot be empty", 1000).show();
				} else if (currency.getText().toString().trim().length() == 0) {
					Toast.makeText(this, "currency cannot be empty", 1000).show();
				}
				else
				  result = true;

			}

		}
		return result;
	}

	/**
	 * Expects {"data": ...} where data is an array of objects with "id" and "currency_name".
	 * getString turns the array into text, which is parsed again as a JSONArray.
	 */
	@Override
	public void onResponse(IEHttpResponse response, int pageId) {
		String responseData = response.getResponse().toString();
		
		
		try {
			
			JSONObject j = new JSONObject(responseData);
			
			
			String jsondata = j.getString("data");
			
			
			JSONArray jo = new JSONArray(jsondata);
			
			// Clearing first makes a repeated call replace the list rather than append to it. If
			// "data" is missing, the exception comes before this line and the old list stays.
			CurrencyList.getInstance().clear();
			
			for (int i = 0; i < jo.length(); i++) {
				
				CurrencyType type  = new CurrencyType();
				
				JSONObject jo1 =jo.getJSONObject(i);
				
				String id = jo1.getString("id"); 
				
				String currenyname = jo1.getString("currency_name"); 
				
				type.setCurrency(currenyname);
				type.setCurrencyid(id);
				
				// A malformed entry throws mid-loop, leaving the entries added so far in the list.
				CurrencyList.getInstance().add(type);
			}

			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		
	}
	
	/**
	 * Picks the success text by stored language code, ignoring case; "fr" and any other code get
	 * the generic "Message".
	 */
	String getUserRegisteredSuccessfully(){
		
		String strMessage = "";
		String strLanguage = preferences.getlanguagetype();

		if (strLanguage.equalsIgnoreCase("en"))
		{
			strMessage = "User registered successfully";
		}
		else if (strLanguage.equalsIgnoreCase("sv"))
		{
			strMessage = " Användare  registrerats";
		}
		else if (strLanguage.equalsIgnoreCase("ar"))
		{
			strMessage = "تسجيل المستخدم بنجاح";
		}
		else
		{
			strMessage = "Message";
		}
		
		return strMessage;
	}


	/**
	 * Failures are ignored, so a failed currency request leaves CurrencyList as it was and the
	 * picker stays closed if it is empty.
	 */
	@Override
	public void onError(String error, int pageId) {
		
		
	}

	


}
