/*
 * Profile-editing screen for a signed-in user. It fills the form from stored preferences, lets the
 * user pick a photo from the camera or gallery, pick a currency from a dialog and a language with
 * radio buttons, and asks for one location fix. On save it checks the fields, then posts
 * everything as one JSON form field on a worker thread. The worker hands the response to handler1
 * on the main thread, which copies the returned profile back into preferences and applies the
 * language once the user confirms. State passes between these steps through fields: image_str from
 * onActivityResult, language from onClick, lat/lng from GeoUpdateHandler, and responseAfterHit
 * from the worker thread.
 */
package com.evtator.instasell.moreTab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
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
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evtator.instasell.CurrencyDialog;
import com.evtator.instasell.R;
import com.evtator.instasell.modal.CurrencyList;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.Base64;
import com.evtator.instasell.utils.FacebookPreferences;
import com.evtator.instasell.utils.ImageFileManipulation;
import com.evtator.instasell.utils.InstasellUtils;
import com.evtator.instasell.utils.PhotoUtil;
import com.evtator.instasell.utils.Validator;
import com.evtator.instasell.webservices.Webservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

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

/**
 * The activity is its own click listener for every button, including the currency dialog's
 * buttons, and is registered as checked-change listener for the four language radios.
 */
public class EditRegisterationActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private LocationManager lm;
	/**
	 * Stay 0 until GeoUpdateHandler receives a fix; submit sends whatever they hold at that
	 * moment.
	 */
	private double lng, lat;
	private Button cancelbutton, savebutton;
	private Button addimagebutton, backbutton;
	private EditText confirmpassword;
	private EditText password;
	private ProgressDialog progressDialog;
	/**
	 * Written by the submit worker thread just before it posts message 1, then parsed by handler1
	 * on the main thread.
	 */
	private String responseAfterHit = null;
	private Instasellpreferences preferences;
	private String usereemail;
	/**
	 * Numeric language code sent to the server as language_id: "1", "2" or "3".
	 */
	private String language;
	private EditText username, email, address, phonenumber;
	private RadioGroup radiogroup;
	private Location location;
	private ImageView imageview;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private CurrencyDialog dialog;
	private EditText currency;
	/**
	 * Currency name taken from the dialog's done-button tag; it stays null until the user confirms
	 * a choice in the dialog.
	 */
	private String currencyparamter;
	private LinearLayout currencylayout;
	private FacebookPreferences preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editregisteration);
		if (savedInstanceState != null) {
			// Restoring it before anything else lets a camera result that arrives after the
			// activity was recreated still find its file.
			mUri = savedInstanceState.getParcelable("mUri"); // the camera may still be writing to it
		}
		preference = FacebookPreferences.getInstance(getApplicationContext());
		preferences = Instasellpreferences.getInstance(this);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20))
   				.build();
		imageview = (ImageView) findViewById(R.id.userimage);
		String imageurl = preferences.getloginimage();
		Log.e("***********image url****************", preferences.getloginimage());
		// Stored image URLs hold "@" in place of "/", so the slashes are put back before loading.
		imageurl = imageurl.replaceAll("@", "/");
		Log.e("imageurl", imageurl);

		// "NULL", "null" and the empty string all mean there is no picture, so the placeholder
		// border is shown.
		if (imageurl.equals("NULL") || imageurl.equals("") || imageurl.equals("null")) {
			imageview.setImageResource(R.drawable.img_border);
		} 
		else {
			ImageLoader.getInstance().displayImage(imageurl, imageview, options, animateFirstListener);
		}
		username = (EditText) findViewById(R.id.username);
		username.setText(preferences.getusername());

		password = (EditText) findViewById(R.id.password);
		backbutton = (Button) findViewById(R.id.backbutton);
		password.setText(preferences.getpassword());

		confirmpassword = (EditText) findViewById(R.id.confirmpassword);
		confirmpassword.setText(preferences.getpassword());

		email = (EditText) findViewById(R.id.email);
		email.setText(preferences.getloginemail());
		address = (EditText) findViewById(R.id.address);
		address.setText(preferences.getloginaddress());
		currencylayout = (LinearLayout) findViewById(R.id.currencylayout);
		currencylayout.setOnClickListener(this);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		phonenumber.setText(preferences.getloginphonenumber());
		currency = (EditText) findViewById(R.id.currency);
		// TYPE_NULL keeps the keyboard closed, so the field can only be changed through the
		// currency dialog opened by its click.
		currency.setInputType(InputType.TYPE_NULL);
		currency.setOnClickListener(this);
		// Shows an empty field when the stored id is not in CurrencyList, because getcurrenyname
		// then returns null.
		currency.setText(getcurrenyname(preferences.getcurrency()));
		addimagebutton = (Button) findViewById(R.id.addImage);
		savebutton = (Button) findViewById(R.id.savebutton);
		cancelbutton = (Button) findViewById(R.id.cancelbutton);
		addimagebutton.setOnClickListener(this);
		savebutton.setOnClickListener(this);
		cancelbutton.setOnClickListener(this);
		backbutton.setOnClickListener(this);
		imageview.setOnClickListener(this);

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		english = (RadioButton) findViewById(R.id.english);
		english.setOnClickListener(this);
		english.setOnCheckedChangeListener(this);
		swedish = (RadioButton) findViewById(R.id.swedish);
		swedish.setOnClickListener(this);
		swedish.setOnCheckedChangeListener(this);

		french = (RadioButton) findViewById(R.id.french);
		french.setOnClickListener(this);
		french.setOnCheckedChangeListener(this);
		arabic = (RadioButton) findViewById(R.id.arabic);
		arabic.setOnClickListener(this);
		arabic.setOnCheckedChangeListener(this);
		// Sets language from the stored code, so saving without touching the radios keeps the
		// current language.
		language = getvalue(preferences.getlanguagetype());
		// setChecked does not fire onClick, and onCheckedChanged is empty, so this only updates
		// the radios and leaves language as getvalue set it.
		if (preferences.getlanguagetype().equals("ar")) {
			arabic.setChecked(true);
		} else if (preferences.getlanguagetype().equals("fr")) {
			french.setChecked(true);
		} else if (preferences.getlanguagetype().equals("sv")) {
			swedish.setChecked(true);
		} else {
			english.setChecked(true);
		}
		lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Asked for at creation so that a fix can arrive before the user presses save.
		getCoordinates();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target across recreation; changeView sets it and the IMAGE_CAMERA
		// branch reads it back.
		outState.putParcelable("mUri", mUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// GeoUpdateHandler clears this field after its first fix, so updates are removed here only
		// while a fix is still pending.
		if (geoUpdateHandler != null) {
			lm.removeUpdates(geoUpdateHandler);
		}
	}

	@Override
	public void onBackPressed() {
		// The list is static, so clearing it makes images fade in again the next time a screen
		// loads them.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}



	/**
	 * Linear scan of the shared CurrencyList matching by id and returning the display name; it
	 * returns null when nothing matches, including when the list is empty.
	 */
	public  String getcurrenyname(String currencyid) {

		for (int i = 0; i < CurrencyList.getInstance().size(); i++) {
			String id = CurrencyList.getInstance().get(i).getCurrencyid();
			if (id.equals(currencyid)) {
				Log.e("id", CurrencyList.getInstance().get(i).getCurrency());
				return CurrencyList.getInstance().get(i).getCurrency();
			}


		}

		return null;

	}


	/**
	 * Maps "en" to "1", "sv" to "2" and "ar" to "3"; every other code, "fr" included, gives "1".
	 */
	private String getvalue(String getlanguagetype) {
		

		return getlanguagetype.equals("en") ? "1" : getlanguagetype
				.equals("sv") ? "2" : getlanguagetype.equals("ar") ? "3" : "1";
	}


	private RadioButton english, swedish, french, arabic;

	/**
	 * Left empty: the chosen language is recorded in onClick instead.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		
	

	
}

/**
 * Item indexes of the Camera/Gallery chooser built in onClick; changeView compares the tapped
 * index against them.
 */
public interface MediaStyle {
	final int Media_style_picture_camera = 0;
	final int Media_style_picture_gallery = 1;
}
/**
 * Request codes for startActivityForResult, numbered apart from MediaStyle, so the gallery is 0
 * here but 1 in the chooser.
 */
private static final int IMAGE_GALLERY = 0;
private static final int IMAGE_CAMERA = 1;

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.backbutton:
		finish();
		break;
	// The currency dialog's buttons are wired to this listener when the dialog is built below, so
	// these cases only run once a dialog exists.
	case R.id.currencycancelbutton:
		dialog.dismiss();
		break;
	case R.id.currencydonebutton:
		Log.e("value", dialog.getDonebutton().getTag().toString());
		// The trimmed tag becomes both the shown text and the key that getcurrenyId looks up by
		// name at submit, so the tag must equal a currency name.
		currencyparamter = dialog.getDonebutton().getTag().toString().trim();
		currency.setText(currencyparamter);
		dialog.dismiss();

		break;
	case R.id.addImage:
	{
		// The order must match MediaStyle, because changeView receives the tapped index: 0 opens
		// the camera and 1 the gallery.
		CharSequence items1[] = { "Camera","Gallery"};
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Choose Picture");
		builder1.setItems(items1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				changeView(item);	

			}
		});
		AlertDialog alert = builder1.create();
		alert.show();
		break;
	}
	case R.id.currencylayout:
	case R.id.currency:
		// With an empty currency list the tap does nothing; otherwise a fresh dialog listing every
		// currency name is built on each open.
		if (CurrencyList.getInstance().size() > 0) {

			ArrayList<String> stock_list = new ArrayList<String>();
			for (int i = 0; i < CurrencyList.getInstance().size(); i++) {
				stock_list.add(CurrencyList.getInstance().get(i).getCurrency());
			}

			String[] items = new String[stock_list.size()];
			items = stock_list.toArray(items);
			dialog = new CurrencyDialog(this, items);
			
			
			dialog.getDonebutton().setOnClickListener(this);
			dialog.getCancelbutton().setOnClickListener(this);

			dialog.show();

		}
		break;
	case R.id.english:
		language = "1";
		break;
	case R.id.swedish:
		language = "2";
		break;
	case R.id.arabic:
		language = "3";
		break;
	case R.id.french:
		// French sends "1", the same code as English.
		language = "1";
		break;
	case R.id.savebutton:
		// submit runs only when every check in getVerification passes.
		if (getVerification()) {
			submit();

		}
		break;
	case R.id.cancelbutton:
		finish();
		break;
	default:
		break;
	}

}
private String selectedImagePath;
private Bitmap bmp = null;
private String image_str = null;

private Uri mUri;
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	
	// Both branches fill image_str, which submit sends as the picture, and show a preview; if they
	// fail, image_str keeps its earlier value.
	switch (requestCode) {

	case IMAGE_GALLERY:
		if (resultCode == RESULT_OK) {
			java.io.File f = null;
			try {

				Uri selectedImageUri = data.getData();
				Bitmap bmpp = data.getParcelableExtra("data");
				Log.e("bbmmp", bmpp + "");
				// getPath returns null for providers that expose no file path, which selects the
				// uri-only branch below.
				selectedImagePath = getPath(selectedImageUri);
				// A provider without a file path (null) gives the picture through its uri alone
				f = selectedImagePath == null ? null : new java.io.File(selectedImagePath);
				// A known path whose file is missing skips the whole update, so the picture does
				// not change.
				if (f == null || f.exists()) {
					Log.e("selectedImagePath", selectedImagePath + "");
					bmp = f == null ? new ImageFileManipulation(this).getThumbnail(selectedImageUri, 100) : InstasellUtils.reduceImageSize(selectedImagePath);

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					if (bmp != null) {
						// JPEG bytes at quality 90 go into the stream first; the same bytes are
						// then Base64-encoded for upload.
						bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
						addImageToView(bmp);

						byte[] byte_arr = stream.toByteArray();
						image_str = Base64.encodeBytes(byte_arr);

						Log.e("imagestr", image_str);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		break;
case IMAGE_CAMERA:
	
	if (resultCode == RESULT_OK) {
		try {
			// The orientation is read before any rotation, so it reflects the file as the camera
			// wrote it.
			int drigree = PhotoUtil.getImageOrientation(mUri);

			InputStream inputStream = getContentResolver()
					.openInputStream(mUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[16 * 1024];
			// A bounds-only decode fills outWidth and outHeight without allocating pixels, which
			// is all the scale calculation needs.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(mUri.getPath()), null, options);
			final int IMAGE_MAX_SIZE = 640;
			int scale = 1;

			if (options.outHeight > IMAGE_MAX_SIZE
					|| options.outWidth > IMAGE_MAX_SIZE) {

				// Picks the power of two nearest to the shrink factor. For a 3264x2448 photo:
				// 640/3264 ≈ 0.196, log(0.196)/log(0.5) ≈ 2.35, which rounds to 2, so scale = 4.
				// Images 640 pixels or less on both sides keep scale 1.
				scale = (int) Math
						.pow(2, (int) Math
								.round(Math.log(IMAGE_MAX_SIZE
										/ (double) Math.max(
												options.outHeight,
												options.outWidth))
										/ Math.log(0.5)));
			}
			BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
			scaledOptions.inSampleSize = scale;
			scaledOptions.inPurgeable = true;

			scaledOptions.outHeight = 480;
			scaledOptions.outWidth = 640;

			Bitmap scaledbit = BitmapFactory.decodeStream(inputStream, null, scaledOptions);
			scaledbit.recycle();

			// Passes the orientation read above to PhotoUtil.rotate for the file at mUri.
			PhotoUtil.rotate(mUri, drigree, EditRegisterationActivity.this);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageFileManipulation objImageFileManipulation = new ImageFileManipulation(EditRegisterationActivity.this);

		Bitmap bitmap;
		try {
			// The thumbnail is read from the file only after the rotation step, then
			// center-cropped by ThumbnailUtils to exactly 80x80.
			bitmap = ThumbnailUtils.extractThumbnail(objImageFileManipulation.getThumbnail(mUri, 80), 80, 80);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Android ignores the quality argument for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);

			byte[] byte_arr = stream.toByteArray();
			image_str = Base64.encodeBytes(byte_arr);

			addImageToView(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	break;
}

}
void addImageToView(Bitmap bmp) {

	// Set directly, without the rounded-corner options used when the picture is loaded from a URL.
	imageview.setImageBitmap(bmp);

}

private void changeView(int sourceType) {
					
		if (sourceType == MediaStyle.Media_style_picture_camera) {
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to a file named by a millisecond timestamp in the root of external
			// storage; mUri is kept in a field and in the saved state so the result branch can
			// open it.
			mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"pic_" + String.valueOf(System.currentTimeMillis()) + ".png"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(intent, IMAGE_CAMERA);
		} else if (sourceType == MediaStyle.Media_style_picture_gallery) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, IMAGE_GALLERY);

		}
}

/**
 * Reads the file path from the DATA column of the first row. Any failure, such as a null cursor, a
 * missing column or an empty result, is caught and gives null.
 */
public String getPath(Uri uri) {

	String[] projection = { MediaStore.Images.Media.DATA };

	try {
		Cursor cursor = managedQuery(uri, projection, null, null, null);

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();
		return cursor.getString(column_index);
	} catch (Exception e) {
		return null;
	}

}

void getCoordinates() {

	// current location
	if (location == null) {
		Log.i("----- inside getCoordiantes",
				"----- inside getCoordiantes");
		try {
			geoUpdateHandler = new GeoUpdateHandler();

			// The provider is chosen by InstasellUtils; minimum time and distance 0 ask for the
			// first update as soon as one exists.
			provider = InstasellUtils
					.getEnbaleProvider(this);
			if (lm != null) {
				lm.requestLocationUpdates(provider, 0, 0,
						geoUpdateHandler);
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
			
			// Any exception here, for example from a provider that cannot be used, is only
			// printed, and lat/lng stay 0.
			e.printStackTrace();
		}
	}
}

private void showprogressDialog(String msg) {
	progressDialog = new ProgressDialog(this);
	progressDialog.setTitle(Html.fromHtml(getString(R.string.Instasell)));
	progressDialog
			.setMessage(Html.fromHtml(getString(R.string.Please_wait)));
	// Cancelable, so the user can close it while the request is still running.
	progressDialog.setCancelable(true);
	progressDialog.setIndeterminate(true);
	progressDialog.setIcon(R.drawable.appicon);

	progressDialog.show();

}

public void submit() {

	// When offline, an alert is shown and no thread is started.
	if (!InstasellUtils.isNetWorking(getApplicationContext())) {

		AlertDialog dialog = InstasellUtils.getAlertDialog(preferences.getlanguagetype(), EditRegisterationActivity.this,
				getResources().getString(R.string.internet), new Handler());
		dialog.show();

	} else {

		showprogressDialog("Please Wait...");
		Thread t = new Thread() {
			public void run() {
				// The worker needs its own Looper so that the error branches can show a dialog
				// from this thread.
				Looper.prepare();
				HttpClient client = new DefaultHttpClient();
				try {
					HttpPost post = new HttpPost(Webservice.REGISTERUPDATE);
					Log.e("url", Webservice.REGISTERUPDATE);
					JSONObject jo = new JSONObject();
					// The form fields are read here on the worker thread at send time, not when
					// save was pressed.
					jo.put("uid", preferences.getUserID());
					jo.put("username", username.getText().toString().trim());
					jo.put("password", password.getText().toString().trim());
					jo.put("email", email.getText().toString().trim());
					jo.put("address", address.getText().toString().trim());
					jo.put("phonenumber",
							phonenumber.getText().toString().trim());

					jo.put("language_id", language);
					jo.put("device_type", "android");

					// getcurrenyId gives null when no currency was picked in this visit, and
					// org.json's put removes the key for a null value, so "currency" is then left
					// out of the request.
					jo.put("currency", getcurrenyId(currencyparamter));

					Log.e("***********number********************", phonenumber.getText().toString().trim());
					
					// The image key is always sent, as an empty string when no new picture was
					// chosen; image_name is always a fresh timestamp.
					if (image_str != null && !image_str.equals("")) {

						Log.e("imagestr", image_str);

						jo.put("image", image_str);
						jo.put("image_name", System.currentTimeMillis() + ".jpeg");
					} else {

						jo.put("image", "");
						jo.put("image_name", System.currentTimeMillis() + ".jpeg");
					}
					
					jo.put("campaign_code", "");
					jo.put("latitude", lat);
					jo.put("longitude", lng);
					// fb_id is added only for Facebook logins.
					if (preferences.getfblogin()) {
						jo.put("fb_id", preferences.getFBID());
					}

					List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
					// The whole JSON object travels as one url-encoded form field named jsonData,
					// in UTF-8.
					nVP.add(new BasicNameValuePair("jsonData", jo.toString()));
					post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));

					HttpResponse response = client.execute(post);

					if (response != null) {
						InputStream in = response.getEntity().getContent();
						responseAfterHit = InstasellUtils
								.convertStreamToString(in);
						Log.e("responseAdterHit", responseAfterHit);
						// Message 1 hands the stored body to handler1, whose code runs on the main
						// thread.
						handler1.sendEmptyMessage(1);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showDialog("Error",
							"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
					Looper.loop(); //Loop in the message queue until the dialog is dismissed
				} catch (IOException e) {
					e.printStackTrace();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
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

public  String getcurrenyId(String currencyname) {

	for (int i = 0; i < CurrencyList.getInstance().size(); i++) {
		String name = CurrencyList.getInstance().get(i).getCurrency();
		if (name.equals(currencyname)) {
			Log.e("id", CurrencyList.getInstance().get(i).getCurrencyid());
			return CurrencyList.getInstance().get(i).getCurrencyid();
		}


	}

	return null;

}


/**
 * Built as a field initializer while the activity is constructed on the main thread, so its
 * messages are handled there and it can touch views and dialogs.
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
				// Success is recognised only by this exact message text; any other text is shown
				// to the user as it is.
				if (jsonmessage.equals("User registered successfully")) {
					String jsondata = data.getString("data");
					// "data" holds a JSON array written as a string, so it is parsed a second
					// time; if the array has several entries, the last one's values stay in
					// preferences.
					JSONArray jo = new JSONArray(jsondata);
					for (int i = 0; i < jo.length(); i++) {
						JSONObject jo1 = jo.getJSONObject(i);
						preferences.setpassword(jo1.getString("password"));
		                preferences.setUserID(jo1.getString("PK"));
				
						Log.e("name", jo1.getString("username"));
						preferences.setusername(jo1.getString("username"));
						Log.e("email", jo1.getString("email"));
						preferences.setloginemail(jo1.getString("email"));
						Log.e("latitude", jo1.getString("latitude"));

						preferences.setloginLatitude(jo1.getString("latitude"));
						Log.e("longitude", jo1.getString("longitude"));

						preferences.setloginLongitude(jo1
								.getString("longitude"));
						Log.e("address", jo1.getString("address"));

						preferences.setloginaddress(jo1.getString("address"));

						Log.e("phonenumber", jo1.getString("phonenumber"));

						preferences.setloginphonenumber(jo1
								.getString("phonenumber"));

						Log.e("image", jo1.getString("profilePic"));

							preferences.setcurrency(jo1.getString("currency"));
							
						// The server's numeric language_id is turned back into a code with
						// getlangvalue, so an unknown id gives "en".
						preferences.setlanguagetype(getlangvalue(jo1
								.getString("language_id")));
						
						preferences.setloginimage(jo1.getString("profilePic"));
						
						Log.e("***********after responseimage url****************", preferences.getloginimage());

						// Stored strings are passed on, so non-numeric coordinates throw inside
						// getlocationname and end in the catch block below with the error dialog.
						getlocationname(preferences.getloginLatitude(),
								preferences.getloginLongitude());

					}
					if (isFinishing()) { // the user has left the screen: the details are stored, there is nothing to show
						break;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(EditRegisterationActivity.this);
					builder.setTitle(R.string.message);

					builder.setMessage(R.string.updateuserregister);

					builder.setIcon(R.drawable.appicon);
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									preferences.setActivityRestart(true);
									// The language the user chose on this screen overwrites the
									// code just stored from the response, before the locale is
									// applied to the base context and the screen closes.
									settingLanguageInPreference(language);
									Locale locale = new Locale(preferences.getlanguagetype());
									Locale.setDefault(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
									finish();
								}
							});
					
					builder.show();
					
					
				} else if (!isFinishing()) {

					showDialog("message", jsonmessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!isFinishing()) {
					showDialog("Error",
							"Error in Fetching data \n Please Try later");
				}
			}

			break;

		default:
			break;
		}
	}
};


/**
 * Maps "1" to "en", "2" to "sv" and "3" to "ar"; any other code stores an empty string, unlike
 * getlangvalue, which falls back to "en".
 */
void settingLanguageInPreference(String languageCode){
	
	if(languageCode.equalsIgnoreCase("1")){
		preferences.setlanguagetype("en");
	}
	else if(languageCode.equalsIgnoreCase("2")){
		preferences.setlanguagetype("sv");		
	}
	else if(languageCode.equalsIgnoreCase("3")){
		preferences.setlanguagetype("ar");
	}
	else{
		preferences.setlanguagetype("");
	}
	
	
}
private String getlangvalue(String getlang) {
	

	return getlang.equals("1") ? "en" : getlang.equals("2") ? "sv" : getlang
			.equals("3") ? "ar" : "en";
}

/**
 * Handles one fix only: it stores the coordinates, stops updates and clears geoUpdateHandler, so
 * onDestroy skips removeUpdates.
 */
public class GeoUpdateHandler implements LocationListener {
	private Location currentlocation;

	@Override
	public void onLocationChanged(Location location) {
		try {
			// These are the lat/lng fields of the activity that submit sends.
			lat = location.getLatitude();
			lng = location.getLongitude();
			currentlocation = location;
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

GeoUpdateHandler geoUpdateHandler;
private String provider;

private void getlocationname(String latitude, String longitude) {

	// Note the argument order: the constructor takes the longitude first, then the latitude.
	getAddress getadd = new getAddress(this, Double.valueOf(longitude),
			Double.valueOf(latitude));
	getadd.start();

}

/**
 * Worker thread that resolves a place name for the stored coordinates and saves its text form in
 * preferences.
 */
public class getAddress extends Thread {
	private Double longitude, latitude;
	private EditRegisterationActivity object;
	private Object address;

	public getAddress(EditRegisterationActivity activity, Double longitude,
			Double latitude) {
		object = activity;
		this.longitude = longitude;
		this.latitude = latitude;

	}

	public void run() {
		// Runs the lookup on this thread, off the main thread, then writes the result through the
		// activity's preferences.
		address = InstasellUtils.sendLocationToServerForSecondLocation(longitude, latitude);
		preferences.setlocationname(address.toString());
		Log.e("address", address + "");
	}
}
/**
 * Returns the dialog already shown, so that callers can attach a dismiss listener; the OK button
 * has no listener and only closes it.
 */
private AlertDialog showDialog(String title, CharSequence message) {
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	alertDialog.setTitle(title);
	alertDialog.setMessage(message);
	alertDialog.setIcon(R.drawable.appicon);

	alertDialog.setPositiveButton("OK", null);
	return alertDialog.show();
}

/**
 * Fields are checked in order and the first failure shows a toast and returns false. For example,
 * a 4-character password fails the minimum-length check before confirm is looked at. Passwords are
 * compared untrimmed, while the email is trimmed before validation.
 */
private boolean getVerification() {

	if (username.getText().toString().length() == 0) {
		Toast.makeText(this, "name cannot be empty", 1000).show();

	} else if (password.getText().toString().length() == 0) {
		Toast.makeText(this, "password cannot be empty", 1000).show();

	} else if (password.getText().toString().length() < 5) {
		Toast.makeText(this, "password should have minimum 5 character",
				1000).show();
	} else if (confirmpassword.getText().toString().length() == 0) {

		Toast.makeText(this, "confirm password cannot be empty", 1000)
				.show();
	} else if (!confirmpassword.getText().toString()
			.equals(password.getText().toString())) {
		Toast.makeText(this, "Incorrect password", 1000).show();

	} else {
		usereemail = email.getText().toString().trim();
		if (usereemail.length() == 0) {
			Toast.makeText(this, "email cannot be empty", 1000).show();
		} else if (usereemail.length() != 0) {
			boolean value = Validator.isValidEmail(usereemail);

			if (value) {

				return true;

			} else {
				Toast.makeText(this, "Not a valid email ", 1000).show();
			}
		}
	}

	return false;

}



/**
 * Fades an image in only the first time its URI finishes loading in this process; later loads of
 * the same URI appear at once.
 */
private static class AnimateFirstDisplayListener extends
SimpleImageLoadingListener {

/**
 * Static and synchronized, so it is shared by every instance of the listener; onBackPressed
 * empties it.
 */
static final List<String> displayedImages = Collections
		.synchronizedList(new LinkedList<String>());

@Override
public void onLoadingComplete(String imageUri, View view,
		Bitmap loadedImage) {
	if (loadedImage != null) {
		ImageView imageView = (ImageView) view;
		boolean firstDisplay = !displayedImages.contains(imageUri);
		if (firstDisplay) {
			// A 500 ms fade-in, after which the URI is recorded so it will not fade again.
			FadeInBitmapDisplayer.animate(imageView, 500);
			displayedImages.add(imageUri);
		}
	}
}
}
}
