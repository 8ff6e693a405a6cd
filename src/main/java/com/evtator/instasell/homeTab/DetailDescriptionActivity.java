/*
 * Shows one advertisement's details and lets the user like or unlike it, report it as spam, call
 * the seller, open a map, view the picture full screen or add a comment. onCreate fills the views
 * from a serialized Common object in the intent and starts a worker thread that turns the ad's
 * coordinates into an address. Like, unlike and spam each post one form field named jsonData on a
 * new thread, store the raw reply in their own response field, and send a numbered message to
 * handler1. handler1 parses that reply on the main thread and updates the buttons and like count.
 * The response fields and likesnumber are written on worker threads and read in the handler, and
 * progressDialog is shared by all three requests.
 */
package com.evtator.instasell.homeTab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evtator.instasell.R;
import com.evtator.instasell.modal.Common;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.InstasellUtils;
import com.evtator.instasell.webservices.Webservice;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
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

public class DetailDescriptionActivity extends Activity implements
		View.OnClickListener {
	/**
	 * likebutton and unlikebutton sit in the same place; the code keeps exactly one of them
	 * visible, based on whether the current user has liked the ad.
	 */
	private Button backbutton, callusbutton, likebutton,
			unlikebutton, mapbutton, addcomment, viewcomment,spambutton;
	private Common c;
	private ImageView imageview;
	private TextView description, categoryname, adname, adcondition, adprice,
			adlocation, distance, days, likes, comment;
	private ProgressDialog progressDialog;
	private Instasellpreferences preferences;
	/**
	 * Raw reply of the like request, parsed when handler1 receives message 1.
	 */
	private String responseAfterHit = null;
	/**
	 * Raw reply of the unlike request, parsed for message 2.
	 */
	private String responseAfterHit1 = null;
	/**
	 * Raw reply of the spam report, parsed for message 4.
	 */
	private String responseAfterHit4 = null;
	/**
	 * Set in onCreate to the distance times 1.609344, with at most two decimals.
	 */
	String km;
	/**
	 * The "likes" value from the last element of a like or unlike reply's data array, read later
	 * by the dialog's OK listener.
	 */
	String likesnumber;
	DisplayImageOptions options;
	/**
	 * Fades each image URI in only the first time it loads; see AnimateFirstDisplayListener.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorydetailscreen);
		// Stub image while loading, ic_empty for an empty URI and ic_error on failure; bitmaps are
		// cached in memory and on disk and drawn with rounded corners of radius 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		preferences = Instasellpreferences.getInstance(this);
		addcomment = (Button) findViewById(R.id.addcomment);
		addcomment.setOnClickListener(this);
		viewcomment = (Button) findViewById(R.id.viewcomment);
		viewcomment.setOnClickListener(this);
		// The caller must put a Common under "commonobject". Without it c is null and the next
		// line throws.
		c = (Common) getIntent().getSerializableExtra("commonobject");
		getlocationname(c.getLatitude(), c.getLongitude());
		imageview = (ImageView) findViewById(R.id.imageview);
		imageview.setOnClickListener(this);
		String imageurl = c.getPic();
		// Three values mean there is no picture: empty, "null" and "NULL". In that case a border
		// drawable is shown and nothing is loaded.
		if (c.getPic().equals("") || c.getPic().equals("null") || c.getPic().equals("NULL")) {
			imageview.setImageResource(R.drawable.img_border);
		} 
		else 
		{
			imageurl = imageurl.replaceAll("@", "/");
			Log.e("imageurl", imageurl);
			ImageLoader.getInstance()
					.displayImage(imageurl, imageview, options,animateFirstListener); 
		}

		backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(this);
		spambutton = (Button) findViewById(R.id.reportspam);
		spambutton.setOnClickListener(this);
		mapbutton = (Button) findViewById(R.id.mapbutton);
		mapbutton.setOnClickListener(this);
		likebutton = (Button) findViewById(R.id.likebutton);
		likebutton.setOnClickListener(this);
		unlikebutton = (Button) findViewById(R.id.unlikebutton);
		unlikebutton.setOnClickListener(this);
		comment = (TextView) findViewById(R.id.commentcount);
		comment.setText(c.getCommentcount());
		// An islike value of 1 shows only the unlike button; any other value shows only the like
		// button.
		if (c.getIslike() == 1) {
			unlikebutton.setVisibility(View.VISIBLE);
			likebutton.setVisibility(View.GONE);
		} else {
			likebutton.setVisibility(View.VISIBLE);
			unlikebutton.setVisibility(View.GONE);
		}
		callusbutton = (Button) findViewById(R.id.callus);
		callusbutton.setOnClickListener(this);
		description = (TextView) findViewById(R.id.description);
		// English and Swedish text is shown as plain text; any other language code has the text
		// parsed as HTML.
		if (preferences.getlanguagetype().equals("en")	|| preferences.getlanguagetype().equals("sv")) 
		{ 	description.setText(c.getText());
		} 
		else 
		{ 	description.setText(Html.fromHtml(c.getText()));
		}
		Log.e("text", c.getText());
		categoryname = (TextView) findViewById(R.id.categorytitle);
		// Any language code other than "en" or "sv" falls through to the Arabic category name.
		if (preferences.getlanguagetype().equals("en")) {
			categoryname.setText(c.getCategory_name_en());
		} else if (preferences.getlanguagetype().equals("sv")) {
			categoryname.setText(c.getCategory_name_sv());
		} else {
			categoryname.setText(c.getCategory_name_ar());
		}
		adname = (TextView) findViewById(R.id.adName);
		adname.setText(c.getName());
		adprice = (TextView) findViewById(R.id.adPrice);
		// For example, currency "SEK" and price "100" display as "SEK 100".
		adprice.setText(c.getCurrency() + " " + c.getPrice());
		adcondition = (TextView) findViewById(R.id.adCondition);
		if (preferences.getlanguagetype().equals("en")
				|| preferences.getlanguagetype().equals("sv")) {
			adcondition.setText(c.getCondition());
		} else {
			adcondition.setText(Html.fromHtml(c.getCondition()));
		}
		adlocation = (TextView) findViewById(R.id.adLocation);
		distance = (TextView) findViewById(R.id.distance);
		// An empty or "null" distance leaves the label blank. Any other text that is not a number
		// makes Double.valueOf throw NumberFormatException.
		if (c.getDistance().equals("null")	|| c.getDistance().equals("null") || c.getDistance().equals("")) {
			distance.setText("");
		} else {
			// "###.##" keeps up to two decimals, so a distance of "10" gives 16.09344, formatted
			// as "16.09".
			DecimalFormat df = new DecimalFormat("###.##");
			km = df.format(Double.valueOf(c.getDistance()) * 1.609344);
			Log.e("km", "" + km);
			// The label shows the distance string as received, with "Km" appended, such as "10Km".
			distance.setText(c.getDistance() + "Km");
		}
		days = (TextView) findViewById(R.id.days);
		days.setText(c.getDays() + "d");
		likes = (TextView) findViewById(R.id.likes);
		// A count of "0" shows "No like"; a count of "3" shows "3 like".
		if (c.getLikes().equals("0")) {
			likes.setText("No like");
		} else {
			likes.setText(c.getLikes() + " " + "like");
		}
	}

	@Override
	public void onBackPressed() {
		// The list is static, so it is shared by every instance. Clearing it makes images fade in
		// again the next time they are shown.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
		
	}

	/**
	 * Runs the lookup only when both coordinates are non-empty and not "null". Non-numeric text
	 * would throw in Double.valueOf. The constructor takes longitude before latitude.
	 */
	private void getlocationname(String latitude, String longitude) {
		if (!latitude.equals("null") && !latitude.equals("")
				&& !longitude.equals("null") && !longitude.equals("")) {
			getAddress getadd = new getAddress(DetailDescriptionActivity.this,
					Double.valueOf(longitude), Double.valueOf(latitude));
			getadd.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.reportspam:
			reportspam();
			break;
		case R.id.imageview:
			// Uses the same no-picture test as onCreate; tapping an empty image does nothing.
			if (c.getPic().equals("") || c.getPic().equals("null")|| c.getPic().equals("NULL")) {
			} 
			else
			{
				Intent imageintent = new Intent(DetailDescriptionActivity.this,FullScreenImageActivity.class);
				// Passes the stored path as it is, without the '@' to '/' replacement used for the
				// thumbnail.
				imageintent.putExtra("IMAGE_PATH", c.getPic());
				startActivity(imageintent);
			}
			break;
		case R.id.mapbutton:
			Intent mapintent = new Intent(DetailDescriptionActivity.this,MainActivity.class);
			mapintent.putExtra("commonMapData", c); 
			startActivity(mapintent);
			break;
		case R.id.callus:
			try {
				// ACTION_CALL dials the seller's number at once rather than opening the dialer. If
				// no app handles it, the exception is only printed.
				Intent intent = new Intent(Intent.ACTION_CALL);
				String number = "tel:" + c.getUser_phone();
				intent.setData(Uri.parse(number));
				startActivity(intent);
			} catch (ActivityNotFoundException e) 
			{
				e.printStackTrace();
			}
			break;
		case R.id.likebutton:
			// Both like and unlike go to the same ADDLIKE endpoint and differ only in the "like"
			// flag, 1 or 0.
			addLike(1);
			break;
		case R.id.unlikebutton:
			addUnLike(0);
			break;
		case R.id.addcomment:
			Intent i = new Intent(DetailDescriptionActivity.this, CommentListActivity.class);
			i.putExtra(CommentListActivity.EXTRA_AD_ID, c.getPk_id());
			startActivity(i);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Each call creates a new dialog and stores it in progressDialog; whichever dialog was created
	 * last is the one the handler cancels. The user can cancel it with back.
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

	/**
	 * Worker thread that resolves the given coordinates through InstasellUtils and writes the
	 * result into adlocation.
	 */
	public class getAddress extends Thread {
		private Double longitude;
		private Double latitude;
		private DetailDescriptionActivity activity;
		private Object address;

		public getAddress(DetailDescriptionActivity activity, Double longitude2,
				Double latitude2) {
			this.activity = activity;
			this.longitude = longitude2;
			this.latitude = latitude2;
		}

		@Override
		public void run() {
			address = InstasellUtils.sendLocationToServerForSecondLocation(
					longitude, latitude);
			// Only the TextView update is posted back to the UI thread, because views may only be
			// changed from the main thread; the lookup itself stays on this worker.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adlocation.setText(address.toString());
				}
			});

		}
	}

	/**
	 * Shows an alert when there is no network. Otherwise it posts ad_id and uid to REPORTSPAM on a
	 * new thread and hands the reply to handler1 as message 4.
	 */
	public void reportspam() {
		if (!(InstasellUtils.isNetWorking(this.getApplicationContext()))) {
			InstasellUtils
					.getAlertDialog(preferences.getlanguagetype(), this,"No INTERNET CONNECTION", new Handler()).show();
		} else 
		{
			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				@Override
				public void run() {
					// Looper.prepare gives this worker a message queue. The error paths need one
					// to build and show a dialog and then run Looper.loop.
					Looper.prepare();
					HttpClient client = new DefaultHttpClient();
					try {
						HttpPost post = new HttpPost(Webservice.REPORTSPAM);
						JSONObject jo = new JSONObject();
						jo.put("ad_id", c.getPk_id());
						jo.put("uid", preferences.getUserID());
						Log.e("adlike", Webservice.REPORTSPAM);
						// The whole JSON object travels as text in a single UTF-8 form field named
						// jsonData.
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(
								2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));
						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
						Log.i("main", "TestPOST - nVP = " + nVP.toString());
						HttpResponse response = client.execute(post);
						// The reply is stored before the message is sent, so the handler reads the
						// finished string.
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							responseAfterHit4 = InstasellUtils
									.convertStreamToString(in);
							Log.e("responseAdterHit4", responseAfterHit4);
							handler1.sendEmptyMessage(4);
						}
					} catch (ClientProtocolException e) 
					{
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// The dismiss listener from InstasellUtils is attached to the error dialog
						// before the thread enters its loop on the next line.
						showDialog("Error", "Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error", "Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();
					} 
					catch (JSONException e) 
					{
						// A JSON build error is only printed, and no message reaches handler1.
						e.printStackTrace();
					}
				};
			};
			t.start();
		}
	}
		/**
		 * Same request flow as reportspam, but posts to ADDLIKE with an extra "like" field holding
		 * likeparam as a string. The reply goes to responseAfterHit and message 1.
		 */
		public void addLike(int likeparam){
			if (!(InstasellUtils.isNetWorking(this
					.getApplicationContext()))) {
				InstasellUtils.getAlertDialog(
						preferences.getlanguagetype(), DetailDescriptionActivity.this,
						"No INTERNET CONNECTION", new Handler()).show();
			} else {
				showprogressDialog("Please Wait...");
				Thread t = new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						HttpClient client = new DefaultHttpClient();
						try {
							HttpPost post = new HttpPost(Webservice.ADDLIKE);
							JSONObject jo = new JSONObject();
							jo.put("ad_id", c.getPk_id());
							jo.put("uid", preferences.getUserID());
							// likeparam is captured by the anonymous thread; String.valueOf(1)
							// sends "1".
							jo.put("like", String.valueOf(likeparam));
							Log.e("adlike", Webservice.ADDLIKE);
							List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
							nVP.add(new BasicNameValuePair("jsonData", jo.toString()));
							post.setEntity(new UrlEncodedFormEntity(nVP,"UTF-8"));
							Log.i("main", "TestPOST - nVP = " + nVP.toString());
							HttpResponse response = client .execute(post);
							if (response != null) 
							{
								InputStream in = response.getEntity().getContent();
								responseAfterHit = InstasellUtils.convertStreamToString(in);
								Log.e("responseAdterHit", responseAfterHit);
								handler1.sendEmptyMessage(1);
							}
						} catch (ClientProtocolException e) 
						{
							e.printStackTrace();
							if (progressDialog.isShowing()) 
							{
								progressDialog.dismiss();
							}
							showDialog("Error","Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
							Looper.loop();
						} catch (IOException e) 
						{
							e.printStackTrace();
							if (progressDialog.isShowing()) 
							{
								progressDialog.dismiss();
							}
							showDialog("Error","Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
							Looper.loop();
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
					};
				};
				t.start();
			}
		}
		/**
		 * Same as addLike, but stores the reply in responseAfterHit1 and signals message 2. The
		 * caller passes 0, so "like" is sent as "0".
		 */
		public void addUnLike(int likeparam)
		{
			if (!(InstasellUtils.isNetWorking(this.getApplicationContext()))) {
				InstasellUtils.getAlertDialog(preferences.getlanguagetype(), DetailDescriptionActivity.this,
						"No INTERNET CONNECTION", new Handler()).show();
					} else 
					{
						showprogressDialog("Please Wait...");
						Thread t = new Thread() {
							@Override
							public void run() {
								Looper.prepare();
								HttpClient client = new DefaultHttpClient();
								try {
									HttpPost post = new HttpPost(Webservice.ADDLIKE);
									JSONObject jo = new JSONObject();
									jo.put("ad_id", c.getPk_id());
									jo.put("uid", preferences.getUserID());
									jo.put("like", String.valueOf(likeparam));
									Log.e("adlike", Webservice.ADDLIKE);
									List<NameValuePair> nVP = new ArrayList<NameValuePair>(
											2);
									nVP.add(new BasicNameValuePair("jsonData", jo
											.toString()));
									post.setEntity(new UrlEncodedFormEntity(nVP,
											"UTF-8"));
									Log.i("main", "TestPOST - nVP = " + nVP.toString());
									HttpResponse response = client.execute(post);
									if (response != null) 
									{
										InputStream in = response.getEntity()
												.getContent();
										responseAfterHit1 = InstasellUtils
												.convertStreamToString(in);
										Log.e("responseAdterHit1", responseAfterHit1);
										handler1.sendEmptyMessage(2);
									
								}
								} catch (ClientProtocolException e) 
								{
									e.printStackTrace();
									if (progressDialog.isShowing()) 
									{
										progressDialog.dismiss();
									}
									showDialog("Error",
											"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
									Looper.loop();
								} catch (IOException e) 
								{
									e.printStackTrace();
									if (progressDialog.isShowing()) 
									{
										progressDialog.dismiss();
									}
									showDialog("Error",
											"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
									Looper.loop();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							};
						};
						t.start();
					}
		}
		

		// Handles server replies: 1 = like, 2 = unlike, 4 = spam report
		private Handler handler1 = new Handler() {
			// The Handler is created while the activity is constructed on the main thread, so this
			// method runs there and may touch views.
			public void handleMessage(Message msg) 
			{
				switch (msg.what) 
				{
					case 1:
						// Closes the wait dialog before any reply dialog is shown.
						if (progressDialog != null) 
							{
								progressDialog.cancel();
							}
						try 
						{
							JSONObject response = new JSONObject(responseAfterHit);
							String jsonmessage = response.getString("message");
							// Success is recognised only by this exact message text. Any other
							// message is shown to the user as it stands.
							if (jsonmessage.equals("Ad liked successfully")) 
							{
								String data = response.getString("data");
								// "data" is read as text and parsed again as an array. If it holds
								// [{"likes":"4"}], likesnumber becomes "4"; with several elements
								// the last one wins.
								JSONArray ja = new JSONArray(data);
								for (int i = 0; i < ja.length(); i++) 
								{
									JSONObject jo = (JSONObject) ja.get(i);
									likesnumber = jo.getString("likes");
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(DetailDescriptionActivity.this);
								builder.setTitle(Html.fromHtml(getString(R.string.message)));
								builder.setMessage(R.string.addlike);
								builder.setIcon(R.drawable.appicon);
								builder.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) 
											{
												// The buttons and count change only when the user
												// taps OK, not when the dialog appears.
												preferences.setlike(true);
												likebutton.setVisibility(View.GONE);
												unlikebutton.setVisibility(View.VISIBLE);
												likes.setText(likesnumber + " "+ "like");
											}
										});
								builder.show();
							} 
							else 
							{
								showDialog("message", jsonmessage);
							}
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							showDialog("Error","Error in Fetching data \n Please Try later");
						}
						break;
			case 2:
				if (progressDialog != null) 
				{
					progressDialog.cancel();
				}
				try 
				{
					JSONObject response = new JSONObject(responseAfterHit1);
					String jsonmessage = response.getString("message");
					// Same parsing as the like case, but keyed on the unlike success text.
					if (jsonmessage.equals("Ad unliked successfully")) 
					{
						String data = response.getString("data");
						JSONArray ja = new JSONArray(data);
						for (int i = 0; i < ja.length(); i++) 
						{
							JSONObject jo = (JSONObject) ja.get(i);
							likesnumber = jo.getString("likes");
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(DetailDescriptionActivity.this);
						builder.setTitle(getMessage());
						builder.setMessage(R.string.unlikeadd);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) 
									{
										preferences.setlike(true);
										unlikebutton.setVisibility(View.GONE);
										likebutton.setVisibility(View.VISIBLE);
										// A count back at "0" shows "No like", matching onCreate's
										// wording.
										if (likesnumber.equals("0")) {
											likes.setText("No like");
										} else {
											likes.setText(likesnumber
													+ " "
													+ "like");
										}
									}
								});
						builder.show();
					} else {
						showDialog("message", jsonmessage);
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					showDialog("Error","Error in Fetching data \n Please Try later");
				}
				break;
			case 4:
				if (progressDialog != null) 
				{
					progressDialog.cancel();
				}
				try 
				{
					JSONObject response = new JSONObject(responseAfterHit4);
					String jsonmessage = response.getString("message");
					// On success the dialog's OK button only closes it, and no view changes.
					if (jsonmessage.equals("Spam requested successfully")) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(DetailDescriptionActivity.this);
						builder.setTitle(getMessage());
						builder.setMessage(R.string.spam);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
							@Override
							public void onClick(DialogInterface arg0,int arg1) 
							{
							}
						});
						builder.show();
					} else
					{
						showDialog("message", jsonmessage);
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					showDialog("Error","Error in Fetching data \n Please Try later");
				}
				break;
			default:
				break;
			}
		};
	};

	
	/**
	 * Matches "en", "sv" and "ar" ignoring case; any other code gets the English title "Message".
	 */
	String getMessage()
	{
		String strLanguage = preferences.getlanguagetype();
		if(strLanguage.equalsIgnoreCase("en")){
			return "Message";
		}else if(strLanguage.equalsIgnoreCase("sv")){
			return "Meddelande";
		}else if(strLanguage.equalsIgnoreCase("ar")){
			return "\u0631\u0633\u0627\u0644\u0629";
		}else{
			return "Message";
		}
	}
	/**
	 * Builds and shows an alert whose OK button only dismisses it. The dialog is returned so
	 * callers can attach a dismiss listener.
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
	 * Matching is case-sensitive; a code other than "en", "sv" or "ar" returns null.
	 */
	private String getNoLike(String getlanguagetype) {
		return getlanguagetype.equals("en") ? "No like" : getlanguagetype
				.equals("sv") ? "inte liknande" : getlanguagetype.equals("ar") ? "\u0644\u064a\u0633"
				: null;
	}

	/**
	 * Same lookup as getNoLike, with the same null result for other codes.
	 */
	private String getLike(String getlanguagetype) {
		return getlanguagetype.equals("en") ? "like" : getlanguagetype
				.equals("sv") ? "liknande" : getlanguagetype.equals("ar") ? "\u0644\u0627\u064a\u0643"
				: null;
	}

	
	/**
	 * The static synchronized list records every URI already displayed, across all instances,
	 * until onBackPressed clears it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap adds nothing, so the next successful load of that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the view in over 500 ms, then records the URI so later loads appear
					// without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}

		}
	}
}
