/*
 * Shows the comments of one ad, whose id comes from the launching intent's "ad_id" extra, and lets
 * the user add a comment or delete one from a long-press menu. Each server call runs on its own
 * worker thread and posts a single form field, "jsonData", holding a JSON object. The worker
 * stores the reply body in a field and signals a main-thread handler with a message code. handler1
 * takes the list fetch (code 1, then code 2 to bind) and the delete (code 3), and handler2 takes
 * the add. Parsed comments go into the list returned by CommentList.getInstance(), which the
 * adapter displays, so that list is cleared before each full reload.
 */
package com.evtator.instasell.homeTab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evtator.instasell.R;
import com.evtator.instasell.adapter.CommentListAdapter;
import com.evtator.instasell.modal.AddComment;
import com.evtator.instasell.modal.CommentList;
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

public class CommentListActivity extends Activity implements View.OnClickListener {

	private Instasellpreferences preferences;
	private ListView listview;
	private Button backbutton;
	/**
	 * Intent extra key. Its value is read from the intent again for each request, the add dialog
	 * and each reload; it is never kept in a field.
	 */
	public static final String EXTRA_AD_ID = "ad_id";
	private Button addcommentbutton;
	private EditText txtComment;
	private Button btnAdd;
	private ProgressDialog progressDialog;
	/**
	 * Reply body written by both the getAllCommentList and AddComment workers. The handler that
	 * the worker signals reads it afterwards.
	 */
	private String responseAfterHit = null;
	/**
	 * Reply body of the last delete request, read by handler1 case 3.
	 */
	private String responseAfterHit1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentlist);
		preferences = Instasellpreferences.getInstance(this);
		backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(this);

		txtComment = (EditText) findViewById(R.id.txt_comment);
		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);
		addcommentbutton = (Button) findViewById(R.id.addbutton);
		addcommentbutton.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.commentslist);
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		listview.setDividerHeight(1);
		// A fetch reply is only ever appended to this list, so it is emptied before the first
		// load.
		CommentList.getInstance().clear();
		getAllCommentList(getIntent().getStringExtra(EXTRA_AD_ID));
		// Long-pressing a row opens R.menu.context_menu, which onCreateContextMenu inflates.
		registerForContextMenu(listview);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// position indexes the adapter rows. The cast relies on the rows being AddComment objects,
		// which is what both handlers put into the list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.delete:
			Object o = listview.getAdapter().getItem(info.position);
			AddComment fullObject = (AddComment) o;
			String comment_id = fullObject.getCommentid();
			deleteSelectedcomment(comment_id);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Replaces the progressDialog field with a new cancelable spinner whose title and text come
	 * from string resources. The handlers cancel whichever dialog the field holds when their
	 * message arrives.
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
	 * Sends the ad id, the current user id and the comment id to the delete endpoint. The reply
	 * text decides the outcome, and handler1 case 3 reports it.
	 */
	public void deleteSelectedcomment(final String commentid) {

		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(),this,
					"No INTERNET CONNECTION", new Handler()).show();
		} else {

			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				public void run() {
					// Looper.prepare lets this worker build and show an AlertDialog in its catch
					// blocks. The success path never loops, so the thread ends right after
					// signalling the handler.
					Looper.prepare();

					HttpClient client = new DefaultHttpClient();

					try {

						HttpPost post = new HttpPost(Webservice.DELETECOMMENTS);

						JSONObject jo = new JSONObject();
						jo.put("ad_id", getIntent().getStringExtra(EXTRA_AD_ID));
						jo.put("uid", preferences.getUserID());
						jo.put("comment_id",commentid);

						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));
						// Execute HTTP Post Request'
						HttpResponse response = client.execute(post);
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							responseAfterHit1 = InstasellUtils
									.convertStreamToString(in);

							Log.e("responseAdterHit1", responseAfterHit1);
							// Code 3 sends the stored body to the delete branch of handler1 on the
							// main thread.
							handler1.sendEmptyMessage(3);
						}
					}

					catch (ClientProtocolException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						// loop() blocks this worker and runs the dialog's messages until its
						// looper quits. The dismiss listener attached above is
						// InstasellUtils.QUIT_LOOPER.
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
	 * Fetches every comment of the ad with the given id. handler1 case 1 parses the reply, appends
	 * to the list and then posts code 2 to bind it.
	 */
	public void getAllCommentList(final String id) {

		if (!InstasellUtils.isNetWorking(getApplicationContext())) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(),this,
					"No INTERNET CONNECTION", new Handler()).show();
		} else {

			showprogressDialog("Please Wait...");
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();

					HttpClient client = new DefaultHttpClient();

					try {

						HttpPost post = new HttpPost(Webservice.GETALLCOMMENTS);

						JSONObject jo = new JSONObject();
						jo.put("ad_id", id);

						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));
						// Execute HTTP Post Request'
						HttpResponse response = client.execute(post);
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							responseAfterHit = InstasellUtils
									.convertStreamToString(in);

							Log.e("responseAdterHit", responseAfterHit);
							// Code 1 sends the stored body to the list-parsing branch.
							handler1.sendEmptyMessage(1);
						}
					}

					catch (ClientProtocolException e) {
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
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		}
	}
	
	/**
	 * Builds and shows a one-button dialog and returns it, so a worker can attach a dismiss
	 * listener. The OK button only closes the dialog.
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CommentListActivity.this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();
	}

	/**
	 * Constructed without a looper argument while the activity is being created, so its messages
	 * run on the main thread, where views and dialogs may be touched.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The field is null only before the first showprogressDialog call. The spinner is
				// closed whatever the reply holds.
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				// Json Parsing After Hit
				try {

					JSONObject data = new JSONObject(responseAfterHit);

					// A reply without data is an error and carries its message. With data, the raw
					// body must contain "success", else nothing is added, but it still reaches case 2
					// below. The comments' own text is not read for "error".
					if (!data.has("data")) {

					
						String jsondata = data.getString("message");

						// The exact text "No comments found" is replaced by the localized
						// R.string.comment; any other message is shown as sent.
						if (jsondata.equals("No comments found")) {
							//not found
							
							showDialog(getMessage(),getResources().getString(R.string.comment));
						} else {
							showDialog(getMessage(), jsondata);
						}
					} else if (responseAfterHit.contains("success")) {

						String jsondata = data.getString("data");

						JSONArray jo = new JSONArray(jsondata);
						// Each element must carry message, id, uid, profilepic and username.
						// getString throws on any missing key, which jumps to the catch and skips
						// code 2. For example, if element 3 of 5 lacks "uid", elements 0 and 1
						// stay in the list but are not bound.
						for (int i = 0; i < jo.length(); i++) {
							JSONObject jo1 = jo.getJSONObject(i);

							AddComment addcomment = new AddComment();

							String name = jo1.getString("message");
							String id = jo1.getString("id");
							String uid = jo1.getString("uid");
							String pic = jo1.getString("profilepic");
							String username = jo1.getString("username");

							addcomment.setCommentdescription(name);
							addcomment.setCommentid(id);
							addcomment.setUserid(uid);
							addcomment.setCommentusername(username);
							addcomment.setCommentuserimage(pic);
							CommentList.getInstance().add(addcomment);

						}

					}
					// Sent from inside the try block, so binding follows both the error-message
					// branch and the success branch, but never a parse failure.
					handler1.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();

					showDialog("Error",
							"Error in Fetching data \n Please Try later");
				}
				break;

			case 2:
				// Each bind builds a new adapter over the list from CommentList.getInstance().
				CommentListAdapter adapter = new CommentListAdapter(
						getApplicationContext(), CommentList.getInstance());
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				break;

			case 3:
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				// Json Parsing After Hit
				try {

					JSONObject data = new JSONObject(responseAfterHit1);
						
					
						String jsonmessage = data.getString("message");

						// Only this exact text offers a reload. Its OK button clears the list
						// before refetching, because case 1 only appends.
						if (jsonmessage.equals("Comments deleted successfully")) {
							//deleted
							AlertDialog.Builder builder = new AlertDialog.Builder(CommentListActivity.this);
							builder.setTitle(Html.fromHtml(getString(R.string.message)));
							builder.setMessage(R.string.deletecomment);
							builder.setIcon(R.drawable.appicon);
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									
									CommentList.getInstance().clear();
									getAllCommentList(getIntent().getStringExtra(EXTRA_AD_ID));
								}
							});
							builder.show();
						} else if(jsonmessage.equals("Comment not deleted")){
							//not deleted
							showDialog(getMessage(), getResources()
									.getString(R.string.notdeletecomment));
						}
						else if(jsonmessage.equals("You are not able to delete this comment")){
							//not allowed to delete this comment
							showDialog(getMessage(), getResources()
									.getString(R.string.notabledeletecomment));
						}
						else {
							// Any message not matched above is shown word for word under the
							// localized title.
							showDialog(getMessage(), jsonmessage);
						}
				
				} catch (Exception e) {
					e.printStackTrace();

					showDialog("Error",
							"Error in Fetching data \n Please Try later");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// addbutton opens Addcommentdialog with the ad id and the list view, while btn_add posts
		// the text typed into the inline field.
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.addbutton:
			Addcommentdialog dialog = new Addcommentdialog(this,
					getIntent().getStringExtra(EXTRA_AD_ID), listview);
			dialog.show();
			break;
		case R.id.btn_add:
			if (getVerification()) {
				AddComment(txtComment.getText().toString(),
						getIntent().getStringExtra(EXTRA_AD_ID));
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Returns false and shows a toast when the comment field is empty. Only the empty string is
	 * rejected, so text made only of spaces passes on to AddComment.
	 */
	private boolean getVerification() {
		boolean isVerify = true;
		if (txtComment.getText().toString().length() == 0) {
			Toast.makeText(CommentListActivity.this,
					"Please enter Comment", 1000).show();
			isVerify = false;
			return isVerify;
		}
		return true;
	}
	
	/**
	 * Maps the stored language code, ignoring case, to a dialog title: "en" and any unmatched code
	 * give "Message", "sv" gives "Meddelande", and "ar" gives the Arabic word.
	 */
	String getMessage() {
		String language = preferences.getlanguagetype();
		String Message = "Message";
		if (language.equalsIgnoreCase("en")) {
			Message = "Message";
		} else if (language.equalsIgnoreCase("sv")) {
			Message = "Meddelande";
		} else if (language.equalsIgnoreCase("ar")) {
			Message = "رسالة";
		}
		return Message;
	}
	
	/**
	 * Posts the user id, the ad id and the message text. Unlike the other two requests, it checks
	 * networking with the activity as context and signals handler2. A successful reply carries the
	 * full updated list.
	 */
	public void AddComment(final String comment,final String adid) {

		if (!InstasellUtils.isNetWorking(this)) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(),this,
					"No INTERNET CONNECTION", new Handler()).show();
		} else {

			showprogressDialog(getPleaseWait());
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();

					HttpClient client = new DefaultHttpClient();

					try {

						HttpPost post = new HttpPost(Webservice.ADDCOMMENTS);

						JSONObject jo = new JSONObject();
						jo.put("uid", preferences.getUserID());
						jo.put("ad_id", adid);
						jo.put("message",comment);

						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData", jo
								.toString()));

						post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));
						// Execute HTTP Post Request'
						HttpResponse response = client.execute(post);
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							// This writes the same field that getAllCommentList uses; handler2
							// reads it once code 1 arrives.
							responseAfterHit = InstasellUtils
									.convertStreamToString(in);

							Log.e("responseAdterHit", responseAfterHit);
							handler2.sendEmptyMessage(1);
						}
					}

					catch (ClientProtocolException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showCommentDialog("Error",
								"Error in Fetching data \n Please Try later").setOnDismissListener(InstasellUtils.QUIT_LOOPER);
						Looper.loop();
					} catch (IOException e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showCommentDialog("Error",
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
	 * Only code 1 is handled here; any other message code falls through and does nothing.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				// Json Parsing After Hit
				try {

					JSONObject data = new JSONObject(responseAfterHit);
					
					String jsonmessage = data.getString("message");
					
					// On this exact text the reply's data array replaces the whole list, which is
					// why the list is cleared first. The input is then emptied and
					// preferences.setcomment(true) is stored. Any other message is shown in a
					// dialog titled "message".
					if(jsonmessage.equals("Comments added successfully")){

						CommentList.getInstance().clear();
						String jsondata = data.getString("data");

						JSONArray jo = new JSONArray(jsondata);

						for (int i = 0; i < jo.length(); i++) {
							JSONObject jo1 = jo.getJSONObject(i);

							AddComment addcomment = new AddComment();

							String name = jo1.getString("message");
							String id = jo1.getString("id");
							String uid = jo1.getString("uid");
							String pic = jo1.getString("profilepic");
							String username = jo1.getString("username");

							addcomment.setCommentdescription(name);
							addcomment.setCommentid(id);
							addcomment.setUserid(uid);
							addcomment.setCommentusername(username);
							addcomment.setCommentuserimage(pic);
							CommentList.getInstance().add(addcomment);

						}

						// Unlike handler1 case 2, this adapter receives the activity, not the
						// application context.
						CommentListAdapter adapter = new CommentListAdapter(
								CommentListActivity.this,
								CommentList.getInstance());
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						txtComment.setText("");
						preferences.setcomment(true);
					}	
					else{
						showCommentDialog("message", jsonmessage);
					}
				} catch (Exception e) {
					e.printStackTrace();

					showCommentDialog("Error",
							"Error in Fetching data \n Please Try later");
				}
				break;
			}
		}
	};
	
	/**
	 * Gives the same language-to-title mapping as getMessage.
	 */
	String getCommentMessage() {
		String language = preferences.getlanguagetype();
		String Message = "Message";
		if (language.equalsIgnoreCase("en")) {
			Message = "Message";
		} else if (language.equalsIgnoreCase("sv")) {
			Message = "Meddelande";
		} else if (language.equalsIgnoreCase("ar")) {
			Message = "رسالة";
		}
		return Message;
	}
	
	/**
	 * Same one-button dialog as showDialog, used on the add path.
	 */
	private AlertDialog showCommentDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CommentListActivity.this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();
	}
	
	/**
	 * Chooses wait text for "en", "sv" and "ar", ignoring case, from the stored language code.
	 * AddComment passes the result to showprogressDialog.
	 */
	String getPleaseWait() {
		String language = preferences.getlanguagetype();
		String Message = "Message";
		if (language.equalsIgnoreCase("en")) {
			Message = "Please Wait...";
		} else if (language.equalsIgnoreCase("sv")) {
			Message = "var god vänta...";
		} else if (language.equalsIgnoreCase("ar")) {
			Message = "يرجى الانتظار";
		}
		return Message;
	}

}
