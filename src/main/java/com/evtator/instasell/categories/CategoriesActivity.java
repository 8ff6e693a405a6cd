/*
 * Shows a list of product categories fetched from the server and opens a detail list for whichever
 * one is tapped. Each time the screen resumes, or refresh is pressed, the shared CategoryList
 * singleton is cleared. getCategoriesList then posts the language to the category service on a
 * worker thread and stores the raw reply in responseAfterHit. handler1 runs on the main thread:
 * message 1 parses that reply into Category objects in the singleton, then sends message 2, which
 * binds the singleton to the ListView.
 */
package com.evtator.instasell.categories;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.evtator.instasell.R;
import com.evtator.instasell.adapter.CategoriesAdapter;
import com.evtator.instasell.modal.Category;
import com.evtator.instasell.modal.CategoryList;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.utils.InstasellUtils;
import com.evtator.instasell.webservices.Webservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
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

public class CategoriesActivity extends Activity implements OnClickListener{

	/**
	 * Its adapter is replaced with a new CategoriesAdapter on every successful load.
	 */
	private ListView categorylistview;
	/**
	 * Written by the worker thread just before it sends message 1, and read by handler1 for that
	 * message.
	 */
	private String responseAfterHit = null;
	private ProgressDialog progressDialog;
	private CategoriesAdapter adapter;
	private Instasellpreferences preferences;
	private Button searchbutton,refreshbutton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories); 
		preferences=Instasellpreferences.getInstance(this);
		searchbutton=(Button)findViewById(R.id.searchbutton);
		refreshbutton=(Button)findViewById(R.id.refreshbutton);
		searchbutton.setOnClickListener(this);
		refreshbutton.setOnClickListener(this);
		categorylistview=(ListView)findViewById(R.id.categorieslist);
		// Draws a one-pixel white line between rows, with the height set on the next line.
		categorylistview.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		categorylistview.setDividerHeight(1);
		categorylistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item comes from the adapter, which wraps CategoryList, so the cast holds as
				// long as only Category objects are added there.
				Object o = categorylistview.getItemAtPosition(position);
						Category fullObject = (Category) o;
				Intent in=new Intent(CategoriesActivity.this,CategoriesActivityList.class);
				in.putExtra(CategoriesActivityList.EXTRA_PK_ID, fullObject.getCategoryid());
				// The whole Category travels under "cobject" alongside its id, so the next screen
				// needs no second lookup.
				in.putExtra("cobject", fullObject);
				startActivity(in);
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Clearing before the fetch keeps the parse step from appending onto categories from an
		// earlier load.
		CategoryList.getInstance().clear();
		getCategoriesList();
		super.onResume();
	}
	
	private void showprogressDialog(String msg) {
		progressDialog = new ProgressDialog(CategoriesActivity.this);
		progressDialog.setTitle(Html.fromHtml(getString(R.string.Instasell))); 
		progressDialog.setMessage(Html.fromHtml(getString(R.string.Please_wait)));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setIcon(R.drawable.appicon);
		progressDialog.show();
	}

	/**
	 * Maps the stored language code to the uppercase key the service expects. For any other code
	 * it returns null, and org.json's put drops a key whose value is null, so the request then
	 * carries no language at all.
	 */
	private String getLangValue(String getlanguagetype) {
		
		if(getlanguagetype.equals("en"))
		{
			return "EN";
		}
		else if(getlanguagetype.equals("sv"))
		{
			return "SV";
		}
		else if(getlanguagetype.equals("ar"))
		{
			return "AR";
		}
		else return null;
		
	}
	public void getCategoriesList() {
		if (!InstasellUtils.isNetWorking(getApplicationContext())) {

			// Offline, only an alert is shown, and the list keeps whatever the singleton already
			// held.
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(),this,
					"No INTERNET CONNECTION", new Handler()).show();

		} else {
			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				public void run() {
					// A looper is needed on this worker thread because showDialog and the Handler
					// built below need one; Looper.loop() returns once the error dialog is dismissed.
					Looper.prepare();
					HttpClient client = new DefaultHttpClient();
					try {
						HttpPost post = new HttpPost(Webservice.CATEGORYLIST);
						Log.e("categorylisturl", Webservice.CATEGORYLIST);
						JSONObject jo = new JSONObject();
						
						// With language "sv" the body becomes
						// jsonData={"language":"SV","android":"1"}, form-encoded as UTF-8.
						jo.put("language", getLangValue(preferences.getlanguagetype()));
						jo.put("android", "1");
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo.toString()));
						post.setEntity(new UrlEncodedFormEntity(nVP, "UTF-8"));
						Log.i("main", "TestPOST - nVP = " + nVP.toString());
						HttpResponse response = client.execute(post);
						if (response != null) {

							InputStream in = response.getEntity().getContent();
							
							responseAfterHit = InstasellUtils
									.convertStreamToString(in);
							Log.e("responseAdterHit", responseAfterHit);
							// The reply is handed over through the field rather than in the
							// message, so handler1 must read it before another fetch overwrites
							// it.
							handler1.sendEmptyMessage(1);
						}
					} catch (ClientProtocolException e) {

						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error", "Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();
					} catch (IOException e) {

						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error", "Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();

					}

					catch (JSONException e) {
						// Here no dialog is shown, and the progress dialog is not dismissed on
						// this path.
						e.printStackTrace();
					}

				}
			};
			t.start();

		}

	}

	// 1: parse the server response into categories, 2: bind the list
	private Handler handler1 = new Handler() {

		// This Handler was built on the thread that constructed the activity, which is the main
		// thread, so this method can touch views and dialogs.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressDialog != null)
					progressDialog.cancel();
				try {
					JSONObject data = new JSONObject(responseAfterHit);
					String message = data.getString("message");

					// The data array is read only when the reply's message field equals this exact
					// text. Any other reply leaves the list empty and shows no error.
					if (message.equals("You have successfully logged in")) {

						String jsondata = data.getString("data");
						Log.i("",
								"**Tester** CATEGORIES RESPONSE --->> "
										+ jsondata);
						JSONArray jo = new JSONArray(jsondata);
						for (int i = 0; i < jo.length(); i++) {
							JSONObject obj = jo.getJSONObject(i);
							Category c = new Category();
							String name;
							// The category name is taken from the field matching the current
							// language. Any language other than "en" or "sv" falls back to "AR".
							// For example, with "sv" and an entry
							// {"SV":"Bilar","PK":"7","image":"a.png"}, the result is a Category
							// with id "7", that name and that image.
							if(preferences.getlanguagetype().equals("en"))
							{
								name = obj.getString("EN");
								c.setCategoryname(name);
							}
							else if(preferences.getlanguagetype().equals("sv"))
							{
								name = obj.getString("SV");
								c.setCategoryname(name);
							}
							else
							{
								name = obj.getString("AR");
								c.setCategoryname(name);
							}
							
							String image = obj.getString("image");
							String id = obj.getString("PK");
							c.setCategoryid(id);
							c.setCategoryimage(image);
							CategoryList.getInstance().add(c);
						}
						handler1.sendEmptyMessage(2);

					}

				} catch (Exception e) {
					e.printStackTrace();
					// A missing key or malformed JSON stops the loop partway. Categories already
					// added stay in the singleton, and message 2 is not sent.
					showDialog("Error", "Error in Fetching data \n Please Try later");
				}
				break;
			case 2:

				// The adapter gets the live singleton list, not a copy of it.
				adapter = new CategoriesAdapter(getApplicationContext(), CategoryList.getInstance());
				categorylistview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				// Logs each category's id and name, plus the name after a UTF-8 round trip;
				// nothing here changes the list.
				for(int i=0;i<CategoryList.getInstance().size();i++){
				Log.e("categoryid",CategoryList.getInstance().get(i).getCategoryid());
				Log.e("categoryname",CategoryList.getInstance().get(i).getCategoryname());
				
				String s=CategoryList.getInstance().get(i).getCategoryname();
				byte[] bytes;
				try {
					bytes = s.getBytes("UTF-8");
					String s2 = new String(bytes, "UTF-8");
					Log.e("s2", s2);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				
				}
				break;
			}
		};
	};

	

	/**
	 * The OK button has no listener and only closes the dialog. The dialog is returned so callers
	 * can attach a dismiss listener.
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		

		// Refresh does the same clear-then-fetch as onResume.
		case R.id.refreshbutton:
			
			CategoryList.getInstance().clear();
			getCategoriesList();
			break;
		}
		
	}
}
