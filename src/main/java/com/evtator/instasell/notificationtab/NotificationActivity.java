/*
 * Shows the logged-in user's notifications in a list and lets the user open one in detail or
 * delete it from a long-press menu. Each of the three network calls (notification list, delete,
 * category list) runs on its own worker thread. Each call stores the raw response body in a field
 * and posts a numbered message to handler1, which parses the JSON on the main thread. Parsed
 * notifications are appended to the shared NotificationList singleton and categories to
 * CategoryList, so each fetch is preceded by a clear. Message 2 binds NotificationList to the list
 * view, and a successful delete clears and refetches it.
 */
package com.evtator.instasell.notificationtab;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtator.instasell.R;
import com.evtator.instasell.adapter.InstasellAdapter;
import com.evtator.instasell.homeTab.DetailDescriptionActivity;
import com.evtator.instasell.modal.Category;
import com.evtator.instasell.modal.CategoryList;
import com.evtator.instasell.modal.Common;
import com.evtator.instasell.modal.NotificationList;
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

public class NotificationActivity extends Activity implements View.OnClickListener
{
	private Instasellpreferences preferences;
	private  Button addbutton;
	private ListView listview;
	private  ProgressDialog progressDialog;
	/**
	 * Raw body of the notification-list response, written by the getNotificationList worker just
	 * before it sends message 1; read only by case 1.
	 */
	private String responseAfterHit = null;
	/**
	 * Raw body of the delete response, written by the deleteSelectedNotification worker before
	 * message 3; read only by case 3.
	 */
	private  String  responseAfterHit1=null;
	
	/**
	 * Raw body of the category-list response, written before message 4; read only by case 4.
	 */
	private String responseAfterHit4 = null;
	

	/**
	 * Created as a field of the activity with the no-argument constructor, so it is tied to the
	 * looper of the thread that builds the activity. Messages: 1 parses notifications, 2 binds the
	 * list, 3 parses a delete result, 4 parses categories.
	 */
	private Handler handler1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg1)
		{
			
			
			switch (msg1.what)
			{
			
			case 1:
				
				// showprogressDialog sets this field before the worker starts, so the dialog of
				// the current request is the one cancelled.
				if (progressDialog != null)
				{
					progressDialog.cancel();
				}
				
				try
				{
					JSONObject data = new JSONObject(responseAfterHit);

					String jsonmessage = data.getString("message");
			// Exact, case-sensitive match on the server's success text. Anything other than this
			// or the no-notification text falls through to the error alert.
			if (jsonmessage.equals("You have successfully logged in"))
					{
						// The array is read as text and parsed again as a JSONArray.
						String jsondata = data.getString("data");

						JSONArray jo = new JSONArray(jsondata);

						// Each element becomes one Common appended to the singleton. getString
						// throws if a key is missing, which jumps to the catch. Entries already
						// added stay in the list, and message 2 is not sent.
						for (int i = 0; i < jo.length(); i++)
						{
							
							JSONObject jo1 = jo.getJSONObject(i);
							
							
							Common c = new Common();

							String  pk_id= jo1.getString("aid");
							c.setPk_id(pk_id);
							
							String notificationid= jo1.getString("id");
							c.setNotificationid(notificationid);
							
							String name= jo1.getString("product");
							c.setName(name);
							
							String uid= jo1.getString("uid");
							c.setUid(uid);
							
							String category= jo1.getString("category");
							c.setCategory(category);

							String model = jo1.getString("model");
							c.setModel(model);

							String year= jo1.getString("year");
							c.setYear(year);
							
							String condition= jo1.getString("condition");
							c.setCondition(condition);
							
							String picurl=jo1.getString("pic");
							c.setPic(picurl);
							
							String price=jo1.getString("price");
							c.setPrice(price);
							
							String currency= jo1.getString("currency");
							c.setCurrency(currency);
							
							String text= jo1.getString("text");
							c.setText(text);
							
							String latitude=jo1.getString("latitude");
							c.setLatitude(latitude);

							String longitude= jo1.getString("longitude");
							c.setLongitude(longitude);
							
							// Read with getInt, unlike the other fields, because setIslike takes
							// an int.
							int islike= jo1.getInt("islike");
							c.setIslike(islike);
							
							String commentcount=jo1.getString("commnet_count");
							c.setCommentcount(commentcount);

							String likes= jo1.getString("likes");
							c.setLikes(likes);

							String date=jo1.getString("date");
							c.setDate(date);
							
							String status=jo1.getString("status");
							c.setStatus(status);
							
							String payment=jo1.getString("payment");
							c.setPayment(payment);
							
							String distance= jo1.getString("distance");
							c.setDistance(distance);
							
							String category_name_en= jo1.getString("category_EN");
							c.setCategory_name_en(category_name_en);
							
							String category_name_sv= jo1.getString("category_SV");
							c.setCategory_name_sv(category_name_sv);
							
							String category_name_ar= jo1.getString("category_AR");
							
							/*the Arabic category name arrives HTML-encoded*/
							category_name_ar=Html.fromHtml(category_name_ar).toString();
							c.setCategory_name_ar(category_name_ar);
							
							String user_pic=jo1.getString("user_pic");
							c.setUser_pic(user_pic);
							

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
							
							NotificationList.getInstance().add(c);
							
							}
						// Binding is queued as message 2 rather than done inline, so it runs after
						// this handleMessage returns.
						handler1.sendEmptyMessage(2);

					}					
					else if(jsonmessage.equals("No Notification available"))
					{
						// binds the empty list, so a deleted last notification leaves the screen
						handler1.sendEmptyMessage(2);
					}
				else  
				{

					// The error alert binds the list only when OK is pressed, so whatever
					// NotificationList already holds is shown then.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							NotificationActivity.this);
					builder.setTitle(getMessage());
					builder.setMessage(R.string.notificationerror);
					builder.setIcon(R.drawable.appicon);

					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface arg0,
										int arg1)
								{
									handler1.sendEmptyMessage(2);
								}
							});
					builder.show();
				}
				

				} catch (Exception e)
				{
					// Any parse failure, such as a non-JSON body or a missing key, ends here and
					// the list is not rebound.
					e.printStackTrace();
					showDialog("Error",
							"Error in Fetching data " + "\n Please Try later");
				}
				
				break;

				
			
			case 2:
				// A new adapter is built over the singleton on every message 2, so the view always
				// reflects the current contents of NotificationList.
				InstasellAdapter adapter= new InstasellAdapter(NotificationActivity.this,NotificationList.getInstance());
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
				
				
			case 3:
				
				if (progressDialog != null)
				{
					progressDialog.cancel();
				}
				
				try
				{
					JSONObject data = new JSONObject(responseAfterHit1);

					String jsonmessage = data.getString("message");
					// Success is detected by exact message text. Pressing OK clears the list and
					// refetches it, which shows a new progress dialog and ends in messages 1 and
					// 2.
					if (jsonmessage.equals("Notification deleted successfully!"))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(
								NotificationActivity.this);
						builder.setTitle(getMessage());
						builder.setMessage(R.string.notificationdelete);
						builder.setIcon(R.drawable.appicon);

						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface arg0,
											int arg1)
									{
										NotificationList.getInstance().clear();
										getNotificationList();
										
									}
								});
						builder.show();
					
					}
					else
					{
						// Any other server message is shown verbatim, and the list is left
						// unchanged.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								NotificationActivity.this);
						builder.setTitle(getMessage());
						builder.setMessage(jsonmessage);
						builder.setIcon(R.drawable.appicon);

						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface arg0,
											int arg1)
									{
									}
								});
						builder.show();
					}

				} catch (Exception e)
				{
					e.printStackTrace();
					showDialog("Error",
							"Error in Fetching data " + "\n Please Try later");
				}
				
				break;
				
				
				
			// Case 4 leaves the progress dialog alone because getCategoriesList never opens one.
			// It only fills CategoryList and binds nothing to a view here.
			case 4:

				try
				{
					JSONObject data = new JSONObject(responseAfterHit4);

					String jsonmessage = data.getString("message");
					if (jsonmessage.equals("You have successfully logged in"))
					{

						String jsondata = data.getString("data");

						JSONArray jo = new JSONArray(jsondata);

						for (int i = 0; i < jo.length(); i++)
						{
							JSONObject jo1 = jo.getJSONObject(i);

							Category c = new Category();

							// The name key follows the stored language: "en" reads EN, "sv" reads
							// SV, and any other code, such as "ar" or "fr", reads AR.
							if (preferences.getlanguagetype().equals("en"))
							{
								String categoryname = jo1.getString("EN");

								c.setCategoryname(categoryname);

							}

							else if (preferences.getlanguagetype().equals("sv"))
							{
								String categoryname = jo1.getString("SV");

								c.setCategoryname(categoryname);
							}

							else
							{
								String categorynamearabic = jo1.getString("AR");

								/*the Arabic category name arrives HTML-encoded*/
								categorynamearabic=Html.fromHtml(categorynamearabic).toString();

								c.setCategoryname(categorynamearabic);
							}

							String categoryimage = jo1.getString("image");

							// The category id comes from the "PK" key of each element.
							String categoryid = jo1.getString("PK");

							c.setCategoryid(categoryid);

							c.setCategoryimage(categoryimage);

							CategoryList.getInstance().add(c);
						}
					}

			}
				catch (Exception e)
				{
					// Category parse failures are only logged, and whatever was appended before
					// the failure stays in CategoryList.
					e.printStackTrace();

				}
				break;
			}
		}
	};
	

	/*************************************
	 * Create method overriden
	 ************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		// preferences must be set before initialisations and the login check, since later steps
		// read the language and user id from it.
		preferences= Instasellpreferences.getInstance(NotificationActivity.this);
		// Must run before listItemClickListener and registerForContextMenu, which both use the
		// listview field set here.
		initialisations();
		
		listItemClickListener();
		// An empty user id is treated as not logged in. The alert's OK finishes the activity, and
		// no notifications are fetched.
		if(preferences.getUserID().equals(""))
		{
			//show alert dialog
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					NotificationActivity.this);
			builder.setTitle(getMessage());
			builder.setMessage(R.string.checklogin);
			builder.setIcon(R.drawable.appicon);

			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface arg0,
								int arg1)
						{
							NotificationActivity.this.finish();
						}
					});
			builder.show();
		}
		else
		{
		// Cleared first because case 1 appends to the singleton.
		NotificationList.getInstance().clear();
		getNotificationList();
		}
		
		// Long-pressing a row now calls onCreateContextMenu.
		registerForContextMenu(listview);
	}

	

	@Override
	protected void onResume()
	{
		// onResume also runs right after onCreate, so categories are refetched each time the
		// activity comes to the front. The list is cleared first because case 4 appends.
		CategoryList.getInstance().clear();
		getCategoriesList();
		if(preferences.getlike())
		{
			// Both flags are cleared before reloading, so a like and a comment set elsewhere trigger
			// one refresh together, not two fetches that each append the list.
			preferences.setlike(false);
			preferences.setcomment(false);
			NotificationList.getInstance().clear();
			getNotificationList();
		} 
		// Reached with the flag still set only when a comment, and no like, was recorded
		// elsewhere.
		if(preferences.getcomment())
		{
			preferences.setcomment(false);
			NotificationList.getInstance().clear();
			getNotificationList();
		}
		super.onResume();
	}

	/**
	 * Maps the stored language code to the upper-case code the category service receives, e.g.
	 * "sv" gives "SV". Any other code yields null, and JSONObject.put with a null value leaves the
	 * key out of the request.
	 */
	private String getLangValue(String getlanguagetype)
	{

		String str = null;

		if (getlanguagetype.equals("en"))
		{
			str = "EN";
		}

		else if (getlanguagetype.equals("sv"))
		{
			str = "SV";
		}

		else if (getlanguagetype.equals("ar"))
		{
			str = "AR";
		}
		return str;
	}
	

	
	/**
	 * Posts a form field named jsonData holding {"language":..., "android":"1"} to the category
	 * endpoint on a new thread, then hands the body to case 4. Unlike the other two requests, it
	 * checks no connectivity and shows no progress dialog.
	 */
	public void getCategoriesList()
	{
		Thread t = new Thread()
		{
			public void run()
			{
				// Makes the worker a looper thread, which the IOException branch relies on for its
				// Looper calls.
				Looper.prepare();
				HttpClient client = new DefaultHttpClient();
				try
				{
					HttpPost post = new HttpPost(Webservice.CATEGORYLIST);

					JSONObject jo = new JSONObject();
					jo.put("language",getLangValue(preferences.getlanguagetype()));
					jo.put("android","1");
					List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);

					nVP.add(new BasicNameValuePair("jsonData", jo.toString()));

					post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));

					HttpResponse response = client.execute(post);

					if (response != null)
					{
						InputStream in = response.getEntity().getContent();
						responseAfterHit4 = InstasellUtils.convertStreamToString(in);
						Log.e("responseAdterHit4", responseAfterHit4);
						handler1.sendEmptyMessage(4);

					}
				} catch (ClientProtocolException e)
				{

				} catch (IOException e)
				{
					e.printStackTrace();
					Looper.myLooper().quit(); // nothing is shown from this thread, so its loop ends at once
					Looper.loop();

				} catch (JSONException e)
				{
					e.printStackTrace();

				}

			}
		};
		t.start();
	}
	

	private void initialisations()
	{
		addbutton=(Button) findViewById(R.id.addbutton);
		addbutton.setOnClickListener(this);
		
		listview=(ListView) findViewById(R.id.notificationlist);
		
	}
	private void listItemClickListener()
	{
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{

				// The cast assumes the adapter returns Common items, which holds while it is built
				// over NotificationList in case 2.
				Object o = listview.getItemAtPosition(position);
				Common fullObject = (Common) o;
				Intent   i=new Intent(NotificationActivity.this,DetailDescriptionActivity.class);
				// Passing Common through putExtra requires it to be Serializable or Parcelable.
				i.putExtra("commonobject", fullObject);
				startActivity(i);
				}
		});	
		
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		// Divider height is given in pixels.
		listview.setDividerHeight(1);
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // The same menu is used for every long-pressed row of the list.
        inflater.inflate(R.menu.context_menu, menu);
    }
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the long-pressed row. Its Common carries the notification id parsed
        // from the "id" key in case 1, and that id is sent to the delete request.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
         switch (item.getItemId()) {
            case R.id.delete:
            	 Object o = listview.getAdapter().getItem(info.position);
                 Common fullObject = (Common) o;
                 String id=fullObject.getNotificationid();
                 Log.e("id", id);
                 deleteSelectedNotification(id);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

	private void deleteSelectedNotification(final String id)
	{
		// When offline, only an alert is shown and no request is made.
		if (!InstasellUtils.isNetWorking( getApplicationContext()))
		{
			InstasellUtils
					.getAlertDialog(
							preferences.getlanguagetype(),
							NotificationActivity.this,
							"No INTERNET CONNECTION", new Handler()).show();
		}
		else{
			showprogressDialog("Please Wait...");
			// The worker posts jsonData {"id":..., "uid":...} to the delete endpoint and hands the
			// body to case 3 through responseAfterHit1.
			Thread t = new Thread()
			{
				public void run()
				{
					// Lets this worker create dialogs in its error branches and run Looper.loop
					// afterwards.
					Looper.prepare();
					HttpClient client = new DefaultHttpClient();
					try
					{
						HttpPost post = new HttpPost(Webservice.NOTIFICATIONDELETE);
					
						JSONObject jo = new JSONObject();

						Log.i("main", Webservice.NOTIFICATIONDELETE);

						jo.put("id",id);
						
						jo.put("uid",preferences.getUserID());
						
						
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);

						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

					 Log.i("main", "TestPOST - nVP = " + nVP.toString());
						 

						post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));
						
						

						HttpResponse response = client.execute(post);

						if (response != null)
						{
							InputStream in = response.getEntity().getContent();
							responseAfterHit1=InstasellUtils.convertStreamToString(in);
							Log.e("responseAdterHit1",responseAfterHit1);							
							handler1.sendEmptyMessage(3);

						}
					} catch (ClientProtocolException e)
					{
						e.printStackTrace();
						if (progressDialog.isShowing())
							{
								progressDialog.dismiss();
							}
						// The error dialog is built on this worker thread. Its dismiss listener is
						// set from InstasellUtils.QUIT_LOOPER, and Looper.loop below keeps the
						// thread running while the dialog is open.
						showDialog("Error", "Error in Fetching data "
								+ "\n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);

						Looper.loop();
					} catch (IOException e)
					{
						e.printStackTrace();
						if (progressDialog.isShowing())
							{
								progressDialog.dismiss();
							}
						showDialog("Error", "Error in Fetching data "
								+ "\n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);

						Looper.loop();

					} catch (JSONException e)
					{
						// put throws JSONException only for invalid values. The error is logged,
						// and no message is sent.
						e.printStackTrace();
					}

				}
			};
			t.start();
	}
	}
	/**
	 * Replaces the progressDialog field with a new indeterminate dialog whose title and message
	 * come from string resources parsed as HTML. Because it is cancelable, the back key hides it
	 * without stopping the request.
	 */
	private void showprogressDialog(String msg)
	{
		// display a progress dialog
		progressDialog = new ProgressDialog(NotificationActivity.this);
		progressDialog.setTitle(Html
				.fromHtml(getString(R.string.Instasell)));
		progressDialog.setMessage(Html.fromHtml(getString(R.string.Please_wait)));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();}
		
		/**
		 * Posts jsonData {"uid":...} to the notification endpoint and hands the body to case 1.
		 * Parsing appends, so every call site shown clears NotificationList first: onCreate,
		 * onResume and the delete confirmation.
		 */
		public void getNotificationList()
		{
			
			if (!InstasellUtils.isNetWorking( getApplicationContext()))
			{
				InstasellUtils
						.getAlertDialog(
								preferences.getlanguagetype(),
								NotificationActivity.this,
								"No INTERNET CONNECTION", new Handler()).show();
			}
			else{
			showprogressDialog("Please Wait...");
			
				Thread t = new Thread()
				{
					public void run()
					{
						// Prepares a looper so the error branches can build dialogs on this worker
						// and then block in Looper.loop.
						Looper.prepare();
						HttpClient client = new DefaultHttpClient();
						try
						{
							HttpPost post = new HttpPost(Webservice.GETNOTIFICATION);
						
							JSONObject jo = new JSONObject();

							Log.i("url", Webservice.GETNOTIFICATION);

							jo.put("uid",preferences.getUserID());
							
							List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);

							nVP.add(new BasicNameValuePair("jsonData", jo
									.toString()));

						 Log.i("main", "TestPOST - nVP = " + nVP.toString());
							 

							post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));
							
							

							HttpResponse response = client.execute(post);

							if (response != null)
							{
								InputStream in = response.getEntity().getContent();
								responseAfterHit=InstasellUtils.convertStreamToString(in);
								handler1.sendEmptyMessage(1);

							}
						} catch (ClientProtocolException e)
						{
							e.printStackTrace();
							if (progressDialog.isShowing())
								{
									progressDialog.dismiss();
								}
							// Same error path as in deleteSelectedNotification: the progress
							// dialog is dismissed, an error dialog is opened on this thread, and
							// the thread loops while it is shown.
							showDialog("Error", "Error in Fetching data "
									+ "\n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);

							Looper.loop();
						} catch (IOException e)
						{
							e.printStackTrace();
							if (progressDialog.isShowing())
								{
									progressDialog.dismiss();
								}
							showDialog("Error", "Error in Fetching data "
									+ "\n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);

							Looper.loop();

						} catch (JSONException e)
						{
							e.printStackTrace();
						}

					}
				};
				t.start();
		
	}
	}
	
	
	/**
	 * Shows an alert whose OK button only closes it. The dialog is returned so worker threads can
	 * attach a dismiss listener before entering Looper.loop.
	 */
	private AlertDialog showDialog(String title, CharSequence message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(
				NotificationActivity.this);

		return builder.setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).setIcon(R.drawable.appicon)
				.show();
		

	}
	@Override
	public void onClick(View v)
	{


		switch (v.getId())
		{
		
			default:
				break;

		}

	}

	/**
	 * Returns the dialog title in the stored language, compared case-insensitively, so "SV" and
	 * "sv" both give the Swedish title and "ar" gives the Arabic one. Any unrecognised code falls
	 * back to the English "Message".
	 */
	String getMessage()
	{
		String message = null;
		String strLanguage = preferences.getlanguagetype();
		if (strLanguage.equalsIgnoreCase("en"))
		{
			message = "Message";
		} else if (strLanguage.equalsIgnoreCase("sv"))
		{
			message = "Meddelande";
		} else if (strLanguage.equalsIgnoreCase("ar"))
		{
			message = "رسالة";
		} else
		{
			message = "Message";
		}
		return message;
	}
}
