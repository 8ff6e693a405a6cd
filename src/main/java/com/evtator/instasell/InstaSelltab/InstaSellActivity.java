/*
 * Runs a form for posting a sale ad with name, price, category, condition, currency, an optional
 * photo from camera or gallery, and the device location. On creation it loads the currency list
 * through HttpContentTask, whose reply lands in onResponse, and the category list on a worker
 * thread, and it registers a one-shot location listener. Save validates the form, then submit
 * posts the ad as a JSON form field from a worker thread. Every worker stores its raw reply in one
 * of the responseAfterHit fields and sends a message code to handler1, which parses it on the main
 * thread. After a successful post, MyPostList holds the new ad as entry 0, and the later steps
 * read that entry in this order: payment for paid ads, then the Facebook post, then the image
 * share.
 */
package com.evtator.instasell.InstaSelltab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.evtator.instasell.CurrencyDialog;
import com.evtator.instasell.R;
import com.evtator.instasell.http.HttpCall;
import com.evtator.instasell.http.HttpCallListener;
import com.evtator.instasell.http.HttpContentTask;
import com.evtator.instasell.http.HttpExceptionListener;
import com.evtator.instasell.http.HttpMethod;
import com.evtator.instasell.http.HttpResponseListener;
import com.evtator.instasell.http.IEHttpResponse;
import com.evtator.instasell.modal.Category;
import com.evtator.instasell.modal.CategoryList;
import com.evtator.instasell.modal.CurrencyList;
import com.evtator.instasell.modal.CurrencyType;
import com.evtator.instasell.modal.MyPostList;
import com.evtator.instasell.modal.Mypost;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.Base64;
import com.evtator.instasell.utils.FacebookPreferences;
import com.evtator.instasell.utils.ImageFileManipulation;
import com.evtator.instasell.utils.InstasellUtils;
import com.evtator.instasell.utils.PhotoUtil;
import com.evtator.instasell.webservices.Webservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstaSellActivity extends Activity implements
		android.view.View.OnClickListener, HttpCallListener {

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult together with 2 for
	 * the payment screen and SHARE_PIC_REQUEST; any other code is handed to the active Facebook
	 * session.
	 */
	private static final int IMAGE_CAMERA = 1;
	private static final int IMAGE_GALLERY = 0;
	private static final int IMAGE_URL = 2;

	private Button addimagebutton, savebutton, cancelbutton;

	private LinearLayout selectcategorylayout, selectconditionlayout;

	private EditText productname, productprice, productcategory,
			productdescription, productcondition;

	/**
	 * Set only by GeoUpdateHandler on the first location update; getVerification refuses to save
	 * while it is null, which keeps the latitude and longitude reads in submit from failing.
	 */
	private Location currentlocation;

	private LocationManager locationManager;
	private ImageView imageview;

	/**
	 * Copy of selectedImagePath taken whenever a gallery or camera image is accepted.
	 */
	private String imgPath;

	/**
	 * A non-empty value tells submit that the user picked an image; the cancel button and the
	 * post-success dialog reset it to an empty string so the next ad uses the placeholder.
	 */
	private String selectedImagePath;

	/**
	 * Replaced by each showprogressDialog call; handler1 cancels it when a reply arrives, and the
	 * submit and payment threads dismiss it on network failure.
	 */
	private ProgressDialog progressDialog;

	private EditText productcurrency;

	/**
	 * Kept in onSaveInstanceState and restored in onCreate, so a picked currency survives the
	 * activity being recreated.
	 */
	private String currencyparamter;

	/**
	 * File URI the camera app writes its photo to; saved with the instance state so
	 * onActivityResult can still read it if the activity was recreated while the camera was open.
	 */
	private Uri mUri;

	private static final int SHARE_PIC_REQUEST = 1001;

	/**
	 * Created anew each time the category selector opens; onClick reads the chosen id from its
	 * done button tag.
	 */
	CategoriesDialog dialog;

	private CurrencyDialog currencydialog;
	/**
	 * Condition dialog, rebuilt on each open with the label array for the current language.
	 */
	ConditionDialog dialog1;

	private Instasellpreferences preferences;

	public String tag = this.getClass().getSimpleName();

	private FacebookPreferences preference;

	/**
	 * Base64 text sent as the ad's image: a JPEG at quality 90 from the gallery, an 80x80 PNG
	 * thumbnail from the camera, or the no_image drawable when nothing was picked.
	 */
	private String image_str = null;

	private Bitmap bmp = null;
	/**
	 * Content or file URI of the picked photo, later attached to the share intent in
	 * shareInstagram.
	 */
	Uri ShareUri = null;

	private String locationProvider;
	/**
	 * Non-null while listening for location; onLocationChanged clears it after unregistering, and
	 * onDestroy unregisters it only when it is still set.
	 */
	private GeoUpdateHandler geoUpdateHandler = null;

	/**
	 * Raw reply for both the ad post and the category request, written by a worker thread just
	 * before it sends message 1 or 3; two requests in flight at once share this field.
	 */
	private String responseAfterHit = null;
	/**
	 * Raw reply of the payment request, read by handler1 case 4.
	 */
	private String responseAfterHitpaypal = null;
	/**
	 * Raw reply of the payment confirmation, read by handler1 case 5.
	 */
	private String responseAfterHitconfirmpaypal = null;
	/**
	 * Category id taken from the category dialog's done tag and sent as the ad's category; it is
	 * kept in the instance state.
	 */
	String categorywiseid;
	String categorywisename;
	/**
	 * Caption text, rebuilt in the user's language by publishFeedDialog, checkInstagram and
	 * uploadToWall just before each one uses it.
	 */
	String dataToPost;

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper and every case below may touch views. Codes: 1 is the ad post
	 * reply, 2 moves on to the share prompt, 3 is the category list, 4 is the payment token and 5
	 * is the payment confirmation.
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
					// Only this exact server message counts as success; any other message is shown
					// to the user as it stands.
					if (jsonmessage.equals("Ad registered successfully")) {
						// Clearing first makes the new ad entry 0, which every later payment and
						// social step reads with get(0).
						MyPostList.getInstance().clear();
						String Data = data.getString("data");
						JSONObject jo = new JSONObject(Data);

						try {
							// If the data object has no name this throws, the catch below skips
							// building the post, MyPostList stays empty, and the OK button then
							// only clears the form.
							jo.getString("name");
							Mypost post = new Mypost();
							post.setId(jo.getString("pk_id"));
							post.setName(jo.getString("name"));
							String strCat = jo.getString("category");
							// Category is stored by display name, looked up in CategoryList from
							// the id; when no entry matches, the name is null.
							post.setCategory(getCategoryname(strCat));
							post.setCondition(jo.getString("condition"));
							post.setImagepath(jo.getString("image"));
							post.setDescription(jo.getString("text"));
							post.setPrice(jo.getString("price"));
							post.setCurrency(jo.getString("currency"));
							// Read back at the OK button: the value Paid sends the user through
							// payment before the Facebook prompt.
							post.setPaymentMode(jo.getString("user_package"));
							String link = jo.getString("link");
							Log.e("link", link);
							post.setDescriptionlink(jo.getString("link"));

							MyPostList.getInstance().add(post);

							Log.e("Size of list",
									"" + MyPostList.getInstance().size());

						} catch (JSONException e) {
							e.printStackTrace();
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								InstaSellActivity.this);
						builder.setTitle(Html
								.fromHtml(getString(R.string.message)));
						builder.setMessage(Html
								.fromHtml(getString(R.string.addposted)));
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {

										// Clears the form the same way as the cancel button, so
										// the next ad starts empty and uses the placeholder image
										// unless a new one is picked.
										productname.setText("");
										productcategory.setText("");
										productcondition.setText("");
										selectedImagePath = "";
										bmp = null;
										imageview.setImageBitmap(bmp);
										imageview
												.setBackgroundResource(R.drawable.img_border);
										productdescription.setText("");
										productprice.setText("");

										// The follow-up chain starts only when the post was parsed
										// and stored.
										if (MyPostList.getInstance().size() > 0) {
											if (MyPostList.getInstance().get(0)
													.getPaymentMode()
													.equals("Paid")) {
												Confirmpayment();
											} else {
												checkFbLogin();
											}
										}
									}
								});
						builder.show();

					} else {
						showDialog("message", jsonmessage);
					}
				} catch (Exception e) {
					// A null reply, malformed JSON or a missing message key all end here with a
					// generic error dialog.
					e.printStackTrace();
					showDialog("Error", "Error in Fetching data \n Please Try later");
				}
				break;

			case 2:
				// Sent once the Facebook step ends, whatever its outcome, so the share prompt
				// always follows.
				checkInstagram();
				break;

			case 3:

				if (progressDialog != null) {
					progressDialog.cancel();

				}
				try {
					JSONObject jo1;
					JSONObject data = new JSONObject(responseAfterHit);
					String jsonmessage = data.getString("message");
					// The category reply is accepted only when it carries this message; otherwise
					// CategoryList stays empty and the category selector will not open.
					if (jsonmessage.equals("You have successfully logged in")) {

						String jsondata = data.getString("data");
						JSONArray jo = new JSONArray(jsondata);

						for (int i = 0; i < jo.length(); i++) {
							jo1 = jo.getJSONObject(i);
							Category c = new Category();

							// The category name column follows the language code: en reads EN, sv
							// reads SV, and every other code reads AR, decoded through
							// Html.fromHtml so HTML entities become characters.
							if (preferences.getlanguagetype().equals("en")) {
								String name = jo1.getString("EN");
								c.setCategoryname(name);
							} else if (preferences.getlanguagetype().equals(
									"sv")) {
								String name = jo1.getString("SV");
								c.setCategoryname(name);
							} else {
								c.setCategoryname(Html.fromHtml(
										jo1.getString("AR")).toString());
							}
							String image = jo1.getString("image");
							String id = jo1.getString("PK");
							c.setCategoryid(id);
							c.setCategoryimage(image);
							// Entries are appended; onCreate clears the list just before
							// requesting, so a single fetch fills it from empty.
							CategoryList.getInstance().add(c);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 4:

				if (progressDialog != null) {
					progressDialog.cancel();

				}

				try {
					JSONObject data = new JSONObject(responseAfterHitpaypal);
					// Success is detected by the substring success anywhere in the raw body; the
					// token is then read from the token key.
					if (responseAfterHitpaypal.contains("success")) {

						String jsondata = data.getString("token");
						Log.e("token", jsondata);
						// Reapplies the stored language as the default locale and resource
						// configuration just before the payment screen starts, so that screen is
						// shown in the user's language.
						Locale locale = new Locale(
								preferences.getlanguagetype());
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
						getBaseContext()
								.getResources()
								.updateConfiguration(
										config,
										getBaseContext().getResources()
												.getDisplayMetrics());

						Intent intent = new Intent(InstaSellActivity.this,
								PaypalPayment.class);
						intent.putExtra("url", jsondata);

						// Request code 2 returns through onActivityResult, which calls
						// confirmAdPayment only on RESULT_OK.
						startActivityForResult(intent, 2);

					} else {
						String jsonmessage = data.getString("message");
						showDialog("message", jsonmessage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 5:

				if (progressDialog != null) {
					progressDialog.cancel();

				}
				try {
					JSONObject data = new JSONObject(
							responseAfterHitconfirmpaypal);
					String jsonmessage = data.getString("message");

					// Only the message Completed leads to the Facebook prompt; any other message
					// is shown and the chain stops.
					if (jsonmessage.equals("Completed")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								InstaSellActivity.this);
						builder.setTitle(Html
								.fromHtml(getString(R.string.message)));
						builder.setMessage(jsonmessage);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										checkFbLogin();
									}
								});

						builder.show();

					} else {
						showDialog("message", jsonmessage);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}

	};
	/**
	 * Condition labels in English, Swedish and Arabic; ConditionDialog receives one array, and the
	 * done button's tag text goes into the condition field and is sent as it is.
	 */
	String[] itemen = { "New", "Second Hand", "Antique " };

	String[] itemes = { "Ny", "Begagnad", "Antik " };

	String[] itemar = { "جديد", "مستعمل", "أثري " };

	/**
	 * Permissions requested whenever LoginFacebook opens a Facebook session.
	 */
	List<String> Properties = new ArrayList<String>();

	Session session;

	Bundle savedInstanceState = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instasell);
		// Restores the values onSaveInstanceState stored, so a camera result or a chosen category
		// and currency outlive recreation.
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getParcelable("mUri");
			categorywiseid = savedInstanceState.getString("categorywiseid");
			currencyparamter = savedInstanceState.getString("currencyparamter");
		}

		preference = FacebookPreferences.getInstance(getApplicationContext());

		preferences = Instasellpreferences.getInstance(this);

		Properties.add("read_stream");
		Properties.add("offline_access");
		Properties.add("email");
		Properties.add("user_status");
		Properties.add("status_update");
		Properties.add("friends_status");

		imageview = (ImageView) findViewById(R.id.userimage);
		addimagebutton = (Button) findViewById(R.id.addImage);
		savebutton = (Button) findViewById(R.id.savebutton);
		cancelbutton = (Button) findViewById(R.id.cancelbutton);

		selectconditionlayout = (LinearLayout) findViewById(R.id.conditionlayout);
		selectcategorylayout = (LinearLayout) findViewById(R.id.selectcategorylayout);

		selectconditionlayout.setOnClickListener(this);
		selectcategorylayout.setOnClickListener(this);

		productname = (EditText) findViewById(R.id.productname);
		productprice = (EditText) findViewById(R.id.price);
		productcategory = (EditText) findViewById(R.id.selectcategory);
		productcurrency = (EditText) findViewById(R.id.selectcurrency);

		// Uses whatever CurrencyList holds right now; getCurrency runs later in this method, so on
		// a first start with an empty list the lookup returns null and the field stays blank.
		productcurrency.setText(getcurrenyname(preferences.getcurrency()));

		productcondition = (EditText) findViewById(R.id.condition);
		productdescription = (EditText) findViewById(R.id.productdescription);

		productcurrency.setOnClickListener(this);
		productcategory.setOnClickListener(this);
		productcondition.setOnClickListener(this);

		addimagebutton.setOnClickListener(this);
		savebutton.setOnClickListener(this);
		cancelbutton.setOnClickListener(this);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// An empty user id means nobody is logged in; the dialog finishes the activity on OK, but
		// show does not block, so the rest of onCreate still runs.
		if (preferences.getUserID().equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Html.fromHtml(getString(R.string.message)));
			builder.setMessage(R.string.checklogin);
			builder.setIcon(R.drawable.appicon);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							InstaSellActivity.this.finish();
						}
					});
			builder.show();
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Currencies are fetched asynchronously; the category list is cleared before its request
		// so handler1 case 3 appends to an empty list; location listening starts last.
		getCurrency();

		CategoryList.getInstance().clear();

		getCategoriesList();
		getGpsCoordinatesFirst();

	}

	/**
	 * Returns the label for the current language, falling back to English for any code other than
	 * en, ar or sv.
	 */
	String getMessage() {
		if (preferences.getlanguagetype().equalsIgnoreCase("en"))
			return "Message";
		else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
			return "رسالة";
		else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
			return "Meddelande";

		return "Message";
	}

	/**
	 * Linear search of CurrencyList by id; returns the first matching name, or null when the list
	 * is empty or nothing matches.
	 */
	public String getcurrenyname(String currencyid) {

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
	 * Page id 1 tags the request; the reply is delivered to onResponse on this activity, which
	 * rebuilds CurrencyList.
	 */
	public void getCurrency() {
		HttpGet httpGet = new HttpGet(Webservice.CURRENCY);

		HttpContentTask task = new HttpContentTask(getApplicationContext(),
				httpGet, 1, InstaSellActivity.this, null);
		task.execute();

	}

	/**
	 * Reverse of getcurrenyname: the name must match exactly, so submit relies on the trimmed
	 * dialog tag equalling a list entry; no match gives null.
	 */
	public String getcurrenyId(String currencyname) {

		for (int i = 0; i < CurrencyList.getInstance().size(); i++) {

			String name = CurrencyList.getInstance().get(i).getCurrency();

			if (name.equals(currencyname)) {

				Log.e("id", CurrencyList.getInstance().get(i).getCurrencyid());

				return CurrencyList.getInstance().get(i).getCurrencyid();

			}
		}
		return null;
	}

	@Override
	protected void onResume() {

		// Applies the stored language before super.onResume each time the screen comes back, so
		// strings resolved afterwards use it.
		Locale locale = new Locale(preferences.getlanguagetype());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A screen left before its first fix stops listening here.
		if (geoUpdateHandler != null) {
			locationManager.removeUpdates(geoUpdateHandler);
		}
		super.onDestroy();
	}

	/**
	 * Maps the app language codes to the upper-case codes the category request expects; an unknown
	 * code returns null, and JSONObject.put with a null value leaves the language key out.
	 */
	private String getLangValue(String getlanguagetype) {

		if (getlanguagetype.equals("en")) {
			return "EN";
		} else if (getlanguagetype.equals("sv")) {
			return "SV";
		} else if (getlanguagetype.equals("ar")) {
			return "AR";
		}
		return null;
	}

	/**
	 * Posts one form field, jsonData, holding the JSON request, from a new thread so the network
	 * call stays off the main thread; the reply text is stored in responseAfterHit and handed to
	 * handler1 as code 3.
	 */
	public void getCategoriesList() {

		Thread t = new Thread() {
			public void run() {
				// Gives this worker its own Looper so it can host a message loop.
				Looper.prepare();

				HttpClient client = new DefaultHttpClient();

				try {

					HttpPost post = new HttpPost(Webservice.CATEGORYLIST);
					// Add your data
					JSONObject jo = new JSONObject();

					jo.put("language",
							getLangValue(preferences.getlanguagetype()));

					jo.put("android", "1");
					// The list holds one pair; 2 is only the initial capacity.
					List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);

					nVP.add(new BasicNameValuePair("jsonData", jo.toString()));

					post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));

					HttpResponse response = client.execute(post);

					if (response != null) {

						InputStream in = response.getEntity().getContent();
						responseAfterHit = InstasellUtils.convertStreamToString(in);
						Log.e("responseAdterHit", responseAfterHit);
						// Sent only after responseAfterHit is assigned, so case 3 reads this
						// reply.
						handler1.sendEmptyMessage(3);

					}

				} catch (ClientProtocolException e) {

				} catch (IOException e) {
					e.printStackTrace();
					Looper.myLooper().quit(); // nothing is shown from this thread, so its loop ends at once
					Looper.loop();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * Handles clicks from the form and also from the buttons inside the category, condition and
	 * currency dialogs, which are given this activity as their listener when they are built.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.categorycancelbutton:

			dialog.dismiss();
			break;

		case R.id.categorydonebutton:
			Log.e("value", dialog.getDonebutton().getTag().toString());
			// The parsed value is discarded; a non-numeric tag throws NumberFormatException here
			// before the id is stored.
			Integer.parseInt(dialog.getDonebutton().getTag().toString());

			categorywiseid = dialog.getDonebutton().getTag().toString();

			// The field shows the category name while categorywiseid keeps the id that submit
			// sends.
			String cName = getCategoryname(categorywiseid);

			productcategory.setText(cName);
			dialog.dismiss();
			break;

		case R.id.conditioncancelbutton:

			dialog1.dismiss();
			break;

		case R.id.conditiondonebutton:
			Log.e("value", dialog1.getDonebutton().getTag().toString());
			Log.e("value", dialog1.getDonebutton().getId() + "");
			// The condition field receives the dialog's tag text as it is.
			productcondition.setText(dialog1.getDonebutton().getTag()
					.toString());
			dialog1.dismiss();
			break;

		case R.id.currencycancelbutton:

			currencydialog.dismiss();
			break;

		case R.id.currencydonebutton:

			Log.e("value", currencydialog.getDonebutton().getTag().toString());

			// The dialog stores the chosen currency name as the done button's tag. submit turns it
			// back into an id by getcurrenyId; until a pick, the profile's currency is sent.
			currencyparamter = currencydialog.getDonebutton().getTag()
					.toString().trim();
			productcurrency.setText(currencyparamter);
			currencydialog.dismiss();
			break;

		case R.id.addImage: {

			// The item index passed to changeView is 0 for Camera and 1 for Gallery, matching the
			// MediaStyle constants.
			final CharSequence[] items1 = { "Camera", "Gallery" };
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Choose Picture");
			builder1.setItems(items1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					changeView(item);
				}
			});

			AlertDialog alert1 = builder1.create();
			alert1.show();
			break;
		}

		case R.id.savebutton:
			// submit runs only after every required field and a location are present.
			if (getVerification()) {
				submit();
			}
			break;

		// Only the form fields and image preview are cleared. categorywiseid, image_str and
		// ShareUri keep their values; submit clears ShareUri when no image is picked.
		case R.id.cancelbutton:
			productname.setText("");
			productcategory.setText("");
			productcondition.setText("");

			selectedImagePath = "";
			bmp = null;
			imageview.setImageBitmap(bmp);
			imageview.setBackgroundResource(R.drawable.img_border);
			productdescription.setText("");
			productprice.setText("");

			break;

		case R.id.selectcategorylayout:
		case R.id.selectcategory:

			// The selector opens only once the category list has loaded; before that the click
			// does nothing.
			if (CategoryList.getInstance().size() > 0) {
				ArrayList<String> stock_list = new ArrayList<String>();

				for (int i = 0; i < CategoryList.getInstance().size(); i++) {

					Log.e("getname+id",
							CategoryList.getInstance().get(i)
									.getCategoryname()
									+ CategoryList.getInstance().get(i)
											.getCategoryid());
					stock_list.add(CategoryList.getInstance().get(i)
							.getCategoryname());
				}

				String[] items = new String[stock_list.size()];
				// toArray fills the presized array, giving ConditionDialog-style plain String
				// items for the dialog.
				String[] items1 = stock_list.toArray(items);

				dialog = new CategoriesDialog(this, items1);
				dialog.getDonebutton().setOnClickListener(this);
				dialog.getCancelbutton().setOnClickListener(this);
				dialog.show();
			}
			break;

		case R.id.selectcurrency:

			// Like the category selector, this opens only after onResponse has filled
			// CurrencyList.
			if (CurrencyList.getInstance().size() > 0) {
				ArrayList<String> stock_list = new ArrayList<String>();

				for (int i = 0; i < CurrencyList.getInstance().size(); i++) {
					stock_list.add(CurrencyList.getInstance().get(i)
							.getCurrency());
				}

				String[] items = new String[stock_list.size()];
				String[] items1 = stock_list.toArray(items);

				currencydialog = new CurrencyDialog(this, items1);
				currencydialog.getDonebutton().setOnClickListener(this);
				currencydialog.getCancelbutton().setOnClickListener(this);
				currencydialog.show();
			}
			break;

		case R.id.conditionlayout:
		case R.id.condition:
			String[] item;

			// The condition dialog exists only for en, sv and ar; with any other language code the
			// click opens nothing.
			if (preferences.getlanguagetype().equals("en")) {

				item = itemen;

				dialog1 = new ConditionDialog(this, item);
				dialog1.getDonebutton().setOnClickListener(this);
				dialog1.getCancelbutton().setOnClickListener(this);

				dialog1.show();
			}

			if (preferences.getlanguagetype().equals("sv")) {

				item = itemes;

				dialog1 = new ConditionDialog(this, item);
				dialog1.getDonebutton().setOnClickListener(this);
				dialog1.getCancelbutton().setOnClickListener(this);

				dialog1.show();

			}

			if (preferences.getlanguagetype().equals("ar")) {

				item = itemar;

				dialog1 = new ConditionDialog(this, item);
				dialog1.getDonebutton().setOnClickListener(this);
				dialog1.getCancelbutton().setOnClickListener(this);

				dialog1.show();

			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Gallery result: the content URI is kept for sharing and resolved to a file path through
		// getPath, and the file must exist before it is used.
		case IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {
				try {

					Uri selectedImageUri = data.getData();
					ShareUri = selectedImageUri;
					Bitmap bmpp = data.getParcelableExtra("data");
					Log.e("bbmmp", "" + bmpp);
					selectedImagePath = getPath(selectedImageUri);
					imgPath = selectedImagePath;
					File f = new File(selectedImagePath);

					if (f.exists()) {

						Log.e("selectedImagePath", selectedImagePath);

						// Downscales the file through InstasellUtils, then encodes it as JPEG at
						// quality 90 and Base64 into image_str for the upload.
						bmp = InstasellUtils.reduceImageSize(selectedImagePath);

						ByteArrayOutputStream stream = new ByteArrayOutputStream();

						if (bmp != null) {
							bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
							Matrix m = new Matrix();
							m.setRotate(90);

							byte[] byte_arr = stream.toByteArray();
							image_str = Base64.encodeBytes(byte_arr);
							Log.e("imagestr", image_str);

							addImageToView(bmp);

						} else {
							Toast.makeText(getApplicationContext(),
									" Image Does Not Exist", Toast.LENGTH_SHORT)
									.show();
						}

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

		// Camera result: mUri comes from Uri.fromFile in changeView, so its path is a real file
		// path that can be opened directly.
		case IMAGE_CAMERA:
			if (resultCode == RESULT_OK) {

				selectedImagePath = mUri.getPath();

				imgPath = selectedImagePath;
				ShareUri = mUri;

				try {

					// Orientation is read before decoding so the file can be rotated upright
					// afterwards.
					int drigree = PhotoUtil.getImageOrientation(mUri);
					InputStream inputStream = getContentResolver()
							.openInputStream(mUri);
					// Decode image size only

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inTempStorage = new byte[16 * 1024];
					// A bounds-only decode fills outWidth and outHeight without allocating pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(
							new FileInputStream(mUri.getPath()), null, options);

					int IMAGE_MAX_SIZE = 640;

					int scale = 1;
					// The sample size is a power of two that brings the larger side near 640.
					// Example: 2000x1500 gives 640/2000 = 0.32, log(0.32)/log(0.5) ≈ 1.64, rounded
					// to 2, so scale = 2^2 = 4; images at most 640 on both sides keep scale 1.
					if (options.outHeight > IMAGE_MAX_SIZE
							|| options.outWidth > IMAGE_MAX_SIZE) {
						scale = (int) Math.pow(
								2,
								(int) Math.round(Math.log(IMAGE_MAX_SIZE
										/ (double) Math.max(options.outHeight,
												options.outWidth))
										/ Math.log(0.5)));
					}

					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					o2.inPurgeable = true;
					o2.outHeight = 480;
					o2.outWidth = 640;

					Bitmap b = null;

					b = BitmapFactory.decodeStream(inputStream, null, o2);

					b.recycle();

					// PhotoUtil.rotate is given the file URI, the angle read earlier and this
					// context.
					PhotoUtil.rotate(mUri, drigree, this);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				ImageFileManipulation objImageFileManipulation = new ImageFileManipulation(
						this);

				try {

					// Builds an 80-pixel thumbnail, crops it to a centred 80x80 square, and sends
					// it as PNG Base64 in image_str, also showing it in the preview.
					Bitmap bitmap2 = objImageFileManipulation.getThumbnail(
							mUri, 80);
					Bitmap rsdbitmap = ThumbnailUtils.extractThumbnail(
							bitmap2, 80, 80);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					rsdbitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
					image_str = Base64.encodeBytes(stream.toByteArray());
					addImageToView(rsdbitmap);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			break;
		// Result of the payment screen started from handler1 case 4.
		case 2:

			if (resultCode == RESULT_OK) {

				confirmAdPayment();

			}

			break;

		case SHARE_PIC_REQUEST:
			// The share result is only logged; nothing else depends on it.
			if (resultCode == Activity.RESULT_OK) {

				Log.e("ok", "ok");
			} else {
				Log.e("not ok", "not ok");

			}

			break;

		default:

			// Any other request code belongs to the Facebook login flow, so the result is passed
			// to the active session, which must exist by then.
			Log.e("", ""+ Session.getActiveSession().isOpened());
			Log.e("", ""+ Session.getActiveSession().getState());

			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
			break;
		}

	}

	/**
	 * Confirms payment for the ad in MyPostList entry 0 on a worker thread; the reply is stored in
	 * responseAfterHitconfirmpaypal and handed to handler1 as code 5.
	 */
	private void confirmAdPayment() {
		Thread t = new Thread() {
			public void run() {
				Looper.prepare();

				HttpClient client = new DefaultHttpClient();

				try {

					HttpPost post = new HttpPost(Webservice.CONFIRMADPAYMENT);
					Log.e("Confirmaddpayment", Webservice.CONFIRMADPAYMENT);
					// Add your data
					JSONObject jo = new JSONObject();
					jo.put("uid", preferences.getUserID());
					jo.put("ad_id", MyPostList.getInstance().get(0).getId());

					List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
					nVP.add(new BasicNameValuePair("jsonData", jo.toString()));

					post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));

					Log.i("main", "TestPOST - nVP = " + nVP.toString());
					HttpResponse response = client.execute(post);

					if (response != null) {

						InputStream in = response.getEntity().getContent();
						responseAfterHitconfirmpaypal = InstasellUtils.convertStreamToString(in);
						Log.e("responseAfterHitconfirmpaypal",
								responseAfterHitconfirmpaypal);

						handler1.sendEmptyMessage(5);

					}

				} catch (ClientProtocolException e) {
				} catch (IOException e) {
					e.printStackTrace();
					Looper.loop();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These three keys are read back in onCreate.
		outState.putParcelable("mUri", mUri);
		outState.putString("categorywiseid", categorywiseid);
		outState.putString("currencyparamter", currencyparamter);
	}

	/**
	 * Shows the bitmap in the preview; a null bitmap clears it.
	 */
	void addImageToView(Bitmap bmp) {
		imageview.setImageBitmap(bmp);

	}

	private void changeView(int option) {

		// The camera writes the full photo to a new timestamped file in external storage given by
		// EXTRA_OUTPUT, which is why the camera branch of onActivityResult reads mUri rather than
		// the returned intent.
		if (option == MediaStyle.Media_style_picture_camera) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "pic_"
					+ String.valueOf(System.currentTimeMillis()) + ".png"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

			startActivityForResult(intent, IMAGE_CAMERA);

		} else if (option == MediaStyle.Media_style_picture_gallery) {

			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, IMAGE_GALLERY);
		}
	}

	/**
	 * Indices of the Camera and Gallery entries in the picture chooser.
	 */
	public interface MediaStyle {

		static final int Media_style_picture_camera = 0;
		static final int Media_style_picture_gallery = 1;

	}

	public String getPath(Uri uri) {
		String result;
		try {
			String[] projection = { MediaStore.Images.Media.DATA };

			// Asks the media provider for the file path column of the URI; on any failure it shows
			// a toast and returns null, and the gallery branch then throws on new File(null),
			// which its catch absorbs.
			Cursor cursor = managedQuery(uri, projection, null, null, null);

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			cursor.moveToFirst();

			result = cursor.getString(column_index);
		} catch (Exception e) {

			Toast.makeText(getApplicationContext(), "Image can not be found",
					5000).show();
			result = null;
		}

		return result;

	}

	private void showprogressDialog(String msg) {

		// Each call creates a new dialog; being cancelable, the user can close it while the worker
		// thread keeps running.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(Html.fromHtml(getString(R.string.Instasell)));
		progressDialog.setMessage(Html
				.fromHtml(getString(R.string.Please_wait)));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();

	}

	public void submit() {
		// Without a network only an alert is shown and nothing is sent.
		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(), this,
					getResources().getString(R.string.internet), new Handler())
					.show();
		} else {

			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();

					HttpClient client = new DefaultHttpClient();
					try {

						HttpPost post = new HttpPost(Webservice.ADDPOST);
						Log.e("add post", Webservice.ADDPOST);
						// Add your data
						JSONObject jo = new JSONObject();

						jo.put("uid", preferences.getUserID());
						jo.put("name", productname.getText().toString());
						// With no currency picked, the id stored in preferences is sent; otherwise
						// the picked name is turned back into its id.
						jo.put("currency", currencyparamter == null ? preferences.getcurrency() : getcurrenyId(currencyparamter));

						// language_id is 1 for en, 2 for sv and 3 for ar; any other code leaves
						// the key out.
						if (preferences.getlanguagetype().equalsIgnoreCase(
								"en"))

							jo.put("language_id", 1);

						else if (preferences.getlanguagetype()
								.equalsIgnoreCase("sv"))

							jo.put("language_id", 2);

						else if (preferences.getlanguagetype()
								.equalsIgnoreCase("ar"))

							jo.put("language_id", 3);

						// A picked image sends the prepared image_str; otherwise the no_image
						// drawable is encoded as JPEG Base64 and sent instead, so the request
						// always carries an image.
						if (selectedImagePath != null
								&& !selectedImagePath.equals("")) {

							jo.put("image", image_str);

							jo.put("image_name", System.currentTimeMillis()
									+ ".jpeg");
						} else {
							ShareUri = null;

							Bitmap icon = BitmapFactory.decodeResource(
									getResources(), R.drawable.no_image);

							ByteArrayOutputStream stream = new ByteArrayOutputStream();

							if (icon != null) {
								icon.compress(Bitmap.CompressFormat.JPEG, 90,
										stream);
								Matrix m = new Matrix();
								m.setRotate(90);

								byte[] byte_arr = stream.toByteArray();
								image_str = Base64.encodeBytes(byte_arr);
								Log.e("imagestr", image_str);

								jo.put("image", image_str);

								jo.put("image_name", System.currentTimeMillis()
										+ ".jpeg");

							} else {
								Toast.makeText(getApplicationContext(),
										" Image Does Not Exist",
										Toast.LENGTH_SHORT).show();
								// Returning ends the worker without sending anything.
								return;
							}

						}

						jo.put("model", "");
						jo.put("year", "");
						jo.put("condition", productcondition.getText()
								.toString());
						jo.put("category", categorywiseid);
						jo.put("price", productprice.getText().toString());
						jo.put("text", productdescription.getText().toString());
						// getVerification has already required a location, so currentlocation is
						// set here.
						jo.put("latitude", currentlocation.getLatitude());
						jo.put("longitude", currentlocation.getLongitude());

						List<NameValuePair> nVP = new ArrayList<NameValuePair>(
								2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
						Log.e("nvp", nVP.toString());

						HttpResponse response = client.execute(post);

						if (response != null) {

							InputStream in = response.getEntity().getContent();
							responseAfterHit = InstasellUtils.convertStreamToString(in);
							Log.e("responseAdterHit", responseAfterHit);

							// Sent only after responseAfterHit holds the reply, so handler1 case 1
							// parses this post's answer.
							handler1.sendEmptyMessage(1);

						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// The dialog is built on this worker, which Looper.prepare readied;
						// Looper.loop then runs its events on this thread, with the InstasellUtils
						// dismiss listener attached for when it closes.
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
	 * Linear search of CategoryList by id; returns the first matching name, or null when nothing
	 * matches.
	 */
	private String getCategoryname(String id) {
		for (int i = 0; i < CategoryList.getInstance().size(); i++) {

			String categoryid = CategoryList.getInstance().get(i)
					.getCategoryid();

			Log.e("name", CategoryList.getInstance().get(i).getCategoryname());

			if (id.equals(categoryid)) {

				Log.e("id", CategoryList.getInstance().get(i).getCategoryname());

				return CategoryList.getInstance().get(i).getCategoryname();

			}
		}
		return null;
	}

	/**
	 * Requests a payment for MyPostList entry 0 with a fixed amount of 0.99 and currency id 1; the
	 * reply goes to responseAfterHitpaypal and handler1 code 4, which opens the payment screen.
	 */
	private void Confirmpayment() {

		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(), this,
					getResources().getString(R.string.internet), new Handler())
					.show();
		} else {
			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();

					HttpClient client = new DefaultHttpClient();
					try {

						HttpPost post = new HttpPost(Webservice.CONFIRMPAYAMENT);
						Log.e("CONFIRMPAYAMENT", Webservice.CONFIRMPAYAMENT);
						// Add your data
						JSONObject jo = new JSONObject();
						jo.put("ad_id", MyPostList.getInstance().get(0).getId());
						jo.put("amount", "0.99");
						jo.put("currency", "1");
						jo.put("uid", preferences.getUserID());

						List<NameValuePair> nVP = new ArrayList<NameValuePair>(
								2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
						Log.e("nvp", nVP.toString());
						HttpResponse response = client.execute(post);
						if (response != null) {

							InputStream in = response.getEntity().getContent();
							responseAfterHitpaypal = InstasellUtils.convertStreamToString(in);
							Log.e("***************responseAfterHitpaypal**************",
									responseAfterHitpaypal);

							handler1.sendEmptyMessage(4);

						}
					} catch (ClientProtocolException e) {
					} catch (IOException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error",
								"Error in Fetching data \n Please Try later");
						Looper.loop();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		}

	}

	private void checkFbLogin() {

		// OK starts the Facebook login and post; Cancel skips straight to the image share prompt.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Html.fromHtml(getString(R.string.message)));
		builder.setMessage(R.string.fbupload);
		builder.setIcon(R.drawable.appicon);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				LoginFacebook();
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						checkInstagram();
					}
				});
		builder.show();

	}

	/* FaceBook Login starts */
	void LoginFacebook() {

		Log.e("", "onClickLogin() --> CALLED");

		// A fresh callback is made on every call; each session state change runs it.
		Session.StatusCallback statusCallback = new SessionStatusCallback();

		// The session is built only on the first call for this activity: restored from the saved
		// state if any, else created new, then made the active session that other methods read.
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

			// CREATED_TOKEN_LOADED means a cached token was found, so the session is opened at
			// once with the listed permissions.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				Log.i("",
						"INSIDE  if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {");
				Session.OpenRequest openRequest = null;
				openRequest = new Session.OpenRequest(this)
						.setCallback(statusCallback);

				openRequest.setPermissions(Properties);

				session.openForRead(openRequest);
			}
		}

		Log.i("", "$ session.isOpened() = " + session.isOpened()
				+ "      session.isClosed() = " + session.isClosed());

		// A session neither opened nor closed is opened for reading here; otherwise
		// openActiveSession is asked to open one, allowing the login screen.
		if (!session.isOpened() && !session.isClosed()) {
			Log.i("", "INSIDE --- >>  if (!session.isOpened() && !session.isClosed()) {");
			Session.OpenRequest openRequest = null;
			openRequest = new Session.OpenRequest(this)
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

	/**
	 * Runs on each session state change; once a non-empty token exists it is saved to
	 * FacebookPreferences, then a session with an authorization bundle goes through makeMeRequest
	 * and uploadToWall, while one without goes to the feed dialog.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state, Exception exception) {

			Log.e("", "INSIDE --> SessionStatusCallback");
			if (Session.getActiveSession().getAccessToken() != null && Session.getActiveSession().getAccessToken().length() > 0) {
				Log.v("", "INSIDE SessionStatusCallback --> TOKEN received");
				preference.setFacebookToken(Session.getActiveSession().getAccessToken());
				if (Session.getActiveSession().getAuthorizationBundle() != null) {
					makeMeRequest(session);
				} else {
					Log.v("", "Session BUNDLE = NULL");
					publishFeedDialog();
				}
			}

			Log.i("", " --> Is session Opened == " + session.isOpened());

		}

	}

	/**
	 * Posts the ad from MyPostList entry 0 through the Facebook feed dialog, building caption,
	 * link and description in the user's language; without an active session it restarts login
	 * instead.
	 */
	private void publishFeedDialog() {
		Log.v("", "publishFeedDialog() -- CALLED");
		if (Session.getActiveSession() != null) {
			Session session = Session.getActiveSession();
			Log.i("", "SESSION IS NOT NULL  session is opened() = " + session.isOpened());

			String Discription = MyPostList.getInstance().get(0).getName()
					+ " , " + MyPostList.getInstance().get(0).getCategory()
					+ " , " + MyPostList.getInstance().get(0).getCondition();
			Log.e("", "Description=======" + Discription);

			if (preferences.getlanguagetype().equals("en")) {

				// Example in English: user ann, name Lamp, currency SEK, price 50 gives "ann is
				// selling :Lamp for SEK 50".
				dataToPost = preferences.getusername() + " is selling :"
						+ MyPostList.getInstance().get(0).getName() + " for "
						+ MyPostList.getInstance().get(0).getCurrency() + " "
						+ MyPostList.getInstance().get(0).getPrice();

				Log.e("", "English post==" + dataToPost);
			} else if (preferences.getlanguagetype().equals("sv")) {

				dataToPost = preferences.getusername() + " säljer : "
						+ MyPostList.getInstance().get(0).getName() + " för "
						+ MyPostList.getInstance().get(0).getCurrency() + " "
						+ MyPostList.getInstance().get(0).getPrice();
				Log.e("", "swedish post==" + dataToPost);
			} else if (preferences.getlanguagetype().equals("ar")) {
				dataToPost = preferences.getusername() + "هو بيع"
						+ MyPostList.getInstance().get(0).getName() + " ل "
						+ MyPostList.getInstance().get(0).getCurrency()
						+ MyPostList.getInstance().get(0).getPrice();

				Log.e("", "Arabic post==" + dataToPost);

			}
			Bundle params = new Bundle();

			// An image path that is empty or equals null or NULL in either case counts as no
			// image; otherwise every @ in it is replaced by / to form the picture URL.
			if (!MyPostList.getInstance().get(0).getImagepath().equals("")
					&& !MyPostList.getInstance().get(0).getImagepath()
							.equals("null")
					&& !MyPostList.getInstance().get(0).getImagepath()
							.equals("NULL")) {

				String imageurl = MyPostList.getInstance().get(0)
						.getImagepath().replaceAll("@", "/");

				Log.e("*****************image****************", imageurl);

				String url1 = MyPostList.getInstance().get(0)
						.getDescriptionlink();
				Log.e("url1", "**SET** URI = " + url1);

				Log.e("IMAGE URL", "**Set** IMAGE URL = " + imageurl);

				params.putString("caption", dataToPost);
				params.putString("picture", imageurl);
				params.putString("link", url1);
				// With an image the description is the ad text plus padding; for an unknown
				// language code it falls back to the name, category and condition summary.
				if (preferences.getlanguagetype().equalsIgnoreCase("en"))
					params.putString("description", MyPostList.getInstance()
							.get(0).getDescription() + "   \n ");
				else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
					params.putString("description", MyPostList.getInstance()
							.get(0).getDescription() + "    \n");
				else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
					params.putString("description", MyPostList.getInstance()
							.get(0).getDescription() + "     \n");
				else
					params.putString("description", "Product Detail : "
							+ Discription);
			} else {
				Log.e("without image", "without image ");
				params.putString("caption", dataToPost);
				String url1 = MyPostList.getInstance().get(0)
						.getDescriptionlink();
				params.putString("link", url1);

				// Without a picture the ad link is also appended to the description text.
				if (preferences.getlanguagetype().equalsIgnoreCase("en"))
					params.putString("description", MyPostList.getInstance()
							.get(0).getDescription() + url1);
				else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
					params.putString("description", MyPostList.getInstance()
							.get(0).getDescription() + url1);
				else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
					params.putString("description", MyPostList.getInstance()
							.get(0).getDescription() + url1);
				else

					params.putString("description", "Product Detail : "
							+ Discription);
			}

			WebDialog feedDialog;
			try {
				feedDialog = (new WebDialog.FeedDialogBuilder(this,
						Session.getActiveSession(), params)).setOnCompleteListener(
						new WebDialog.OnCompleteListener() {

							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								// Every outcome, whether published, cancelled, closed or failed,
								// sends code 2 so the share prompt follows.
								if (error == null) {
									final String postId = values
											.getString("post_id");
									if (postId != null) {
										Toast.makeText(InstaSellActivity.this,
												"Invite successfully published",
												Toast.LENGTH_SHORT).show();
										handler1.sendEmptyMessage(2);
									} else {
										handler1.sendEmptyMessage(2);
										// User clicked the Cancel button
										Toast.makeText(InstaSellActivity.this,
												"Invite publish cancelled",
												Toast.LENGTH_SHORT).show();
									}
								} else if (error instanceof FacebookOperationCanceledException) {
									// User clicked the "x" button
									handler1.sendEmptyMessage(2);
								} else {
									// Generic, ex: network error
									handler1.sendEmptyMessage(2);

								}
							}

						}).build();

				if (feedDialog != null && feedDialog.isShowing()) {
					feedDialog.dismiss();
				}

				feedDialog.show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		} else {
			Log.i("", "SESSION IS NULL");
			LoginFacebook();

		}

	}

	/**
	 * Fetches the user's profile asynchronously; the callback acts only if this session is still
	 * the active one and a user came back, then stores email, id and username and posts to the
	 * wall.
	 */
	private void makeMeRequest(final Session session) {

		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (session == Session.getActiveSession()) {
							if (user != null) {
								Log.e("" + getClass().getName(),
										"INNER JSON OBJECT = "
												+ user.getInnerJSONObject()
														.toString());
								Log.e("" + getClass().getName(), "BIrth day = "
										+ user.getBirthday());

								Log.e("" + getClass().getName(),
										"FIrst name = " + user.getFirstName());
								Log.e("" + getClass().getName(), "Last name = "
										+ user.getLastName());
								Log.e("" + getClass().getName(),
										"Get LOcation = " + user.getLocation());
								Log.e("" + getClass().getName(),
										"face book ID = " + user.getId());
								// Email and username come from the raw graph object properties, so
								// they are null when the profile lacks them.
								String email = (String) response
										.getGraphObject().getProperty("email");

								preference.setEmail(email);
								preference.setFacebookId(user.getId());
								String name = (String) response
										.getGraphObject().getProperty("username");
								Log.e("" + getClass().getName(), "face book USER NAME = "
										+ name);

								preference.setProfilName(name);
								Log.i("USER ID", " USER ID frm fb --> "
										+ user.getId());
								Log.i("email ID", " email ID frm fb --> "
										+ email);

								uploadToWall();
							}
						}
						if (response.getError() != null) {

						}
					}

				});
		request.executeAsync();

	}

	private void checkInstagram() {

		// OK builds a caption and description for the ad in MyPostList entry 0 and opens the share
		// chooser; Cancel ends the chain.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

		builder1.setTitle(Html.fromHtml(getString(R.string.message)));
		builder1.setMessage(R.string.instagramupload);
		builder1.setIcon(R.drawable.appicon);

		builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

				Log.e(tag, "image path.....===:" + MyPostList.getInstance().get(0).getImagepath());

				// ShareUri is set by the gallery or camera result and cleared by submit when no image
				// is picked, so an ad posted without one cannot be shared here.
				if (ShareUri == null) {
					Toast.makeText(InstaSellActivity.this, "No Image found to upload ",
							Toast.LENGTH_SHORT).show();
				} else {
					String Discription = null;

					if (preferences.getlanguagetype().equals("en")) {
						dataToPost = preferences.getusername() + " is selling :"
								+ MyPostList.getInstance().get(0).getName() + " for "
								+ MyPostList.getInstance().get(0).getCurrency() + " "
								+ MyPostList.getInstance().get(0).getPrice();

						Log.i("", "getDescription"
								+ MyPostList.getInstance().get(0).getDescription());
					} else if (preferences.getlanguagetype().equals("sv")) {
						dataToPost = preferences.getusername() + " säljer : "
								+ MyPostList.getInstance().get(0).getName() + " för "
								+ MyPostList.getInstance().get(0).getCurrency() + " "
								+ MyPostList.getInstance().get(0).getPrice();
					} else if (preferences.getlanguagetype().equals("ar")) {
						// The Arabic caption puts currency and price first and the user name last.
						dataToPost = MyPostList.getInstance().get(0).getCurrency()
								+ " "
								+ MyPostList.getInstance().get(0).getPrice()
								+ "  مقابل  "
								+ MyPostList.getInstance().get(0).getName()
								+ "  بيع  " + preferences.getusername();

					}
					Log.e("", "image path===:" + MyPostList.getInstance().get(0).getImagepath());

					// The description joins the ad text, its link and a footer in the user's
					// language; with any other language code it stays null.
					if (preferences.getlanguagetype().equalsIgnoreCase("en"))
						Discription = MyPostList.getInstance().get(0).getDescription()
								+ "   \n "
								+ MyPostList.getInstance().get(0).getDescriptionlink()
								+ "\n\n    Ad powered by Instasell ";
					else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
						Discription = MyPostList.getInstance().get(0).getDescription()
								+ "    \n"
								+ MyPostList.getInstance().get(0).getDescriptionlink()
								+ "\n    ad drivs av Instasell ";
					else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
						Discription = MyPostList.getInstance().get(0).getDescription()
								+ " \n"
								+ MyPostList.getInstance().get(0).getDescriptionlink()
								+ "\n   Instasell إعلان مدعوم من ";

					String imageurl = MyPostList.getInstance().get(0).getImagepath()
							.replaceAll("@", "/");

					shareInstagram(imageurl, dataToPost, Discription);

				}
			}
		});

		builder1.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

		builder1.show();
	}

	/**
	 * Returns the shown dialog so callers can attach a dismiss listener.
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
	 * Checks in order name, price, category, condition and location, and shows a toast only for
	 * the first failure; the description is never checked.
	 */
	private boolean getVerification() {
		boolean FinalValue = false;

		if (productname.getText().toString().length() == 0) {
			Toast.makeText(this, getProductNameEmptyCheck(), 1000).show();
		} else if (productprice.getText().toString().length() == 0) {
			Toast.makeText(this, getProductPriceEmptyCheck(), 1000).show();
		} else if (productcategory.getText().toString().length() == 0) {
			Toast.makeText(this, getProductCategoryEmptyCheck(), 1000)
					.show();
		} else if (productcondition.getText().toString().length() == 0) {
			Toast.makeText(this, getProductConditionEmptyCheck(), 1000)
					.show();
		} else if (currentlocation == null) {
			Toast.makeText(this, "No location found.", 1000).show();
		} else {
			FinalValue = true;
		}
		return FinalValue;
	}

	/**
	 * Each of these message getters returns text for en, ar or sv and falls back to English for
	 * any other code.
	 */
	String getProductNameEmptyCheck() {
		if (preferences.getlanguagetype().equalsIgnoreCase("en"))
			return "product name cannot be empty";

		else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
			return "لا يمكن أن يكون اسم المنتج فارغ";

		else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
			return "produktnamn kan inte vara tomt";

		return "product name cannot be empty";
	}

	String getProductPriceEmptyCheck() {
		if (preferences.getlanguagetype().equalsIgnoreCase("en"))
			return "product price cannot be empty";

		else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
			return "سعر المنتج لا يمكن أن تكون فارغة";

		else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
			return "produktens pris kan inte vara tomt";

		return "product price cannot be empty";
	}

	String getProductCategoryEmptyCheck() {
		if (preferences.getlanguagetype().equalsIgnoreCase("en"))
			return "product category cannot be empty";

		else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
			return "فئة المنتج لا يمكن أن تكون فارغة";

		else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
			return "produktkategori kan inte vara tomt";

		return "product category cannot be empty";
	}

	String getProductDescriptionEmptyCheck() {
		if (preferences.getlanguagetype().equalsIgnoreCase("en"))
			return "product description cannot be empty";

		else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
			return "وصف المنتج لا يمكن أن تكون فارغة";

		else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
			return "produktbeskrivningen kan inte vara tomt";

		return "product description cannot be empty";
	}

	String getProductConditionEmptyCheck() {
		if (preferences.getlanguagetype().equalsIgnoreCase("en"))
			return "product condition cannot be empty";

		else if (preferences.getlanguagetype().equalsIgnoreCase("ar"))
			return "حالة المنتج لا يمكن أن تكون فارغة";

		else if (preferences.getlanguagetype().equalsIgnoreCase("sv"))
			return "Produkten tillstånd kan inte vara tomt";

		return "product condition cannot be empty";
	}

	/**
	 * Posts the ad to the user's Facebook feed through the Graph API with the saved token in the
	 * query string, sending link and, when an image exists, picture as multipart fields. HttpCall
	 * runs on its own thread; a response sends code 2 to reach the share prompt, while an
	 * exception is only logged, so the prompt does not follow.
	 */
	public void uploadToWall() {

		try {

			preference = FacebookPreferences.getInstance(getApplicationContext());
			Log.e("accesstoken", "token set = " + (preference.getFacebookToken() != null));

			String url = "https://graph.facebook.com/me/feed/?access_token="
					+ preference.getFacebookToken();

			MultipartEntity multipartEntity = new MultipartEntity();
			Log.e("enter the loop", "entered loop");
			Toast.makeText(this, "", Toast.LENGTH_LONG).show();

			// Any language other than en gets the Swedish wording.
			if (preferences.getlanguagetype().equals("en")) {

				dataToPost = preferences.getusername() + " is selling "
						+ MyPostList.getInstance().get(0).getName() + " for "
						+ MyPostList.getInstance().get(0).getCurrency() + " "
						+ MyPostList.getInstance().get(0).getPrice()
						+ " powered by Instasell " + "\n"
						+ MyPostList.getInstance().get(0).getDescription();
			} else {
				dataToPost = preferences.getusername() + " säljer "
						+ MyPostList.getInstance().get(0).getName() + " för "
						+ MyPostList.getInstance().get(0).getCurrency() + " "
						+ MyPostList.getInstance().get(0).getPrice()
						+ "powered by Instasell " + "\n"
						+ MyPostList.getInstance().get(0).getDescription();
			}

			// Same empty or null image path test as in publishFeedDialog, with @ turned into /.
			if (!MyPostList.getInstance().get(0).getImagepath().equals("")
					&& !MyPostList.getInstance().get(0).getImagepath()
							.equals("null")
					&& !MyPostList.getInstance().get(0).getImagepath()
							.equals("NULL")) {

				String imageurl = MyPostList.getInstance().get(0)
						.getImagepath().replaceAll("@", "/");

				Log.e("*****************image****************", imageurl);

				String url1 = MyPostList.getInstance().get(0)
						.getDescriptionlink();
				Log.e("url1", url1);

				multipartEntity.addPart("link", new StringBody(url1));
				multipartEntity.addPart("picture", new StringBody(imageurl));

			} else {
				Log.e("without image", "without image ");
				String url1 = MyPostList.getInstance().get(0)
						.getDescriptionlink();
				Log.e("url1", url1);
				multipartEntity.addPart("link", new StringBody(url1));
			}
			HttpResponseListener res = new HttpResponseListener() {

				@Override
				public void handleResponseHeaders(HttpParams httpParams) {

				}

				@Override
				public void handleResponse(String response) {
					Log.i("FBUPLOAD", "Response = " + response);
					Log.e("FBUPLOAD", "Response = " + response);

					handler1.sendEmptyMessage(2);
				}

				@Override
				public void handleException(String exception) {
					Log.i("FBUPLOAD", "Exception = " + exception);
					Log.e("FBUPLOAD", "Exception = " + exception);

				}
			};
			HttpExceptionListener exp = new HttpExceptionListener() {
				@Override
				public void handleResponse(String response) {
					Log.i("FBUPLOAD", "Response = " + response);
				}

				@Override
				public void handleException(String exception) {
					Log.i("FBUPLOAD", "Exception = " + exception);
				}
			};

			// The true flag and both listeners are passed straight to HttpCall, which runs on a
			// new thread here.
			HttpCall uploadFBPic1 = new HttpCall(url, HttpMethod.POST,
					multipartEntity, res, exp, true);
			Thread upload1 = new Thread(uploadFBPic1);
			upload1.start();

		} catch (Exception e1) {

			e1.printStackTrace();

		}

	}

	private String CreatedataToPostForFacebook(String dataToPost) {
		StringBuilder sb = new StringBuilder();
		sb.append(dataToPost);
		sb.append("\n");
		sb.append("+ MyPostList.getInstance().get(0).getDescriptionlink()+");
		Log.e("data to post????????????????", sb.toString());

		return sb.toString();
	}

	private void shareInstagram(String uri, String dataToPost,
			String Discription) {

		// Shares the picked photo, ShareUri, as EXTRA_STREAM with caption and description, limited
		// by setPackage to one app and wrapped in a chooser; the result returns as
		// SHARE_PIC_REQUEST.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		shareIntent.putExtra(Intent.EXTRA_STREAM, ShareUri);

		shareIntent.putExtra(Intent.EXTRA_TITLE, dataToPost);
		shareIntent.putExtra(Intent.EXTRA_TEXT, Discription);

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample subject");
		shareIntent.setPackage("com.instagram.android");
		startActivityForResult(
				Intent.createChooser(shareIntent, "Share Image Via"),
				SHARE_PIC_REQUEST);
	}

	/**
	 * Builds a line-per-field text summary of the ad in MyPostList entry 0.
	 */
	private String CreatedataToPostForFacebook() {
		return "Product Name:" + MyPostList.getInstance().get(0).getName()
				+ "\nProduct Price:"
				+ MyPostList.getInstance().get(0).getPrice()
				+ "\nProduct Category:"
				+ MyPostList.getInstance().get(0).getCategory()
				+ "\nProduct Condition:"
				+ MyPostList.getInstance().get(0).getCondition()
				+ "\nProduct Description:"
				+ MyPostList.getInstance().get(0).getDescription() + "\n";
	}

	/**
	 * Receives the reply of getCurrency; the data array is parsed into CurrencyList, which is
	 * cleared first so it holds exactly this reply's id and currency_name pairs, whatever the page
	 * id.
	 */
	@Override
	public void onResponse(IEHttpResponse response, int pageId) {

		String responseData = response.getResponse().toString();
		JSONObject jo1;
		try {

			JSONObject data = new JSONObject(responseData);
			String jsondata = data.getString("data");

			JSONArray jo = new JSONArray(jsondata);

			// The clear happens only after the reply parsed as a JSON array, so a malformed reply
			// keeps the previous list.
			CurrencyList.getInstance().clear();

			for (int i = 0; i < jo.length(); i++) {

				CurrencyType type = new CurrencyType();

				jo1 = jo.getJSONObject(i);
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

	private void getGpsCoordinatesFirst() {

		// Requests updates from the provider InstasellUtils reports; when it reports none, gps is
		// tried before network, and a dialog asks the user to enable one when neither is on.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			locationProvider = InstasellUtils.getEnbaleProvider(InstaSellActivity.this);
			Log.e("----------------provider registered-----------",
					locationProvider);

			// The provider chosen by InstasellUtils is preferred. Without one, gps is tried before network,
			// and if neither is enabled the user is asked to enable one.
			if (locationProvider != null) {
				try {

					// The listener is kept in geoUpdateHandler so onLocationChanged and onDestroy
					// can unregister it.
					geoUpdateHandler = new GeoUpdateHandler();
					// minimum time and distance are 0, so an update comes as
					// soon as the location changes
					locationManager.requestLocationUpdates(locationProvider,
							0, 0, geoUpdateHandler);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// The listener is created even when no provider gets registered, so onDestroy may
				// call removeUpdates on a listener that was never added.
				geoUpdateHandler = new GeoUpdateHandler();
				if (locationManager.isProviderEnabled("gps")) {
					locationManager.requestLocationUpdates("gps", 0, 0,
							geoUpdateHandler);

				} else if (locationManager.isProviderEnabled("network")) {
					locationManager.requestLocationUpdates("network", 0, 0,
							geoUpdateHandler);

				} else {

					AlertDialog alertDialog = new AlertDialog.Builder(
							InstaSellActivity.this).create();
					alertDialog.setIcon(R.drawable.ic_launcher);
					alertDialog.setTitle(Html.fromHtml(getString(R.string.Instasell)));

					alertDialog
							.setMessage("Please Activate Your GPS PROVIDER OR NETWORK PROVIDER FIRST");

					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									return;
								}
							});
					alertDialog.show();

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Location listener */
	class GeoUpdateHandler implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {

			try {
				// One location is enough: it is stored, the listener unregisters itself and the
				// field is cleared, so later location changes never reach this activity.
				currentlocation = location;

				Log.e(tag, "currentlocation---------------------"
						+ String.valueOf(currentlocation));

				Log.e(tag, "currentlocation---------------------"
						+ currentlocation.getLatitude());
				Log.e(tag, "currentlocation---------------------"
						+ currentlocation.getLongitude());

				locationManager.removeUpdates(geoUpdateHandler);

				if (geoUpdateHandler != null) {
					geoUpdateHandler = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	@Override
	public void finish() {
		Log.i("**Hello**", "**Hello**    finish \tCALLED");
		Log.e("on finish emthod called>>>>>>>>>>>>>>>>",
				"on finish method called");

		super.finish();

	}

	/**
	 * Returns a headline label for en, sv or ar, and the word Message for any other language code.
	 */
	String getHeadline() {
		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en"))
			return "Headline";
		else if (strLanguage.equalsIgnoreCase("sv"))
			return "  Rubrik";
		else if (strLanguage.equalsIgnoreCase("ar"))
			return " عنوان رئيسي";
		return "Message";
	}

	/**
	 * Returns a price label for en, sv or ar, and the word Message for any other code.
	 */
	String getPrice() {

		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en"))
			return "Price";
		else if (strLanguage.equalsIgnoreCase("sv"))
			return " Pris";
		else if (strLanguage.equalsIgnoreCase("ar"))
			return "السعر";

		return "Message";
	}

	/**
	 * Returns the same registration text as getCondition and getProductDisc for en, sv or ar, and
	 * Message otherwise.
	 */
	String getContry() {

		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en"))
			return "User registered successfully";
		else if (strLanguage.equalsIgnoreCase("sv"))
			return " Användare  registrerats";
		else if (strLanguage.equalsIgnoreCase("ar"))
			return "تسجيل المستخدم بنجاح";

		return "Message";
	}

	String getCondition() {

		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en"))
			return "User registered successfully";
		else if (strLanguage.equalsIgnoreCase("sv"))
			return " Användare  registrerats";
		else if (strLanguage.equalsIgnoreCase("ar"))
			return "تسجيل المستخدم بنجاح";
		return "Message";
	}

	String getProductDisc() {

		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en"))
			return "User registered successfully";
		else if (strLanguage.equalsIgnoreCase("sv"))
			return " Användare  registrerats";
		else if (strLanguage.equalsIgnoreCase("ar"))
			return "تسجيل المستخدم بنجاح";
		return "Message";
	}

}
