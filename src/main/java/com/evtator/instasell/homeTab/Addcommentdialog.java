/*
 * Lets the user type a comment on one ad, posts it to the web service on a worker thread, and on
 * success reloads the shared comment list and binds it to the ListView passed in. The constructor
 * wires the buttons. The add button checks for non-empty text and then calls AddComment, which
 * shows a progress dialog and starts the request thread. The thread stores the reply body in
 * responseAfterHit and sends message 1 to handler1. handler1 closes the progress dialog, parses
 * the reply and either rebuilds the list or shows the server message.
 */
package com.evtator.instasell.homeTab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

/**
 * This class is to display the Add Comment dialog we can type in the comment and add you can see 
 * the comments added by you for that particular Ad
 */
public class Addcommentdialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Button backbutton;
	private Button cancelbutton;
	private Button addbutton;
	private Button refreshbutton;
	private Instasellpreferences preferences;
	private ProgressDialog progressDialog;
	private EditText addcommentfield;
	private Button searchbutton;
	private String responseAfterHit=null;
	private String ad_id;
	private ListView listview;
	/**
	 * The title feature is requested before setContentView because Android rejects window feature
	 * requests once content has been added.
	 */
	public Addcommentdialog(Context context,String ad_id,ListView listview)  {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.ad_id=ad_id;
		this.listview=listview;
		preferences = Instasellpreferences.getInstance(this.context);
		setContentView(R.layout.addcomment);
		backbutton=(Button)findViewById(R.id.backbutton);
		cancelbutton=(Button)findViewById(R.id.cancelcommentbutton);
		addbutton=(Button)findViewById(R.id.addcommentbutton);
		backbutton.setOnClickListener(this);
		cancelbutton.setOnClickListener(this);
		addbutton.setOnClickListener(this);
		addcommentfield=(EditText)findViewById(R.id.addcommentfield);
		
	}

	@Override
	public void onClick(final  View v) {
		// Back closes the whole dialog, while the cancel button only clears the typed text and
		// leaves the dialog open.
		switch (v.getId()) {
		case R.id.backbutton:
			cancel();
			break;
		case R.id.addcommentbutton:
			// An empty field makes getVerification show a toast and return false, so no request is
			// sent.
			if(getVerification())
			{
			AddComment(addcommentfield.getText().toString(),ad_id);
			}
			break;
		case R.id.cancelcommentbutton:
			addcommentfield.setText("");
			break;

		default:
			break;
		}
		
	}

	/**
	 * The dialog is cancelable, so the user can close it early; handler1 and the error paths still
	 * call cancel or dismiss on it later.
	 */
	private void showprogressDialog(String msg) {
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setTitle(getInstasell());
		this.progressDialog.setMessage(msg);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setIcon(R.drawable.appicon);
		this.progressDialog.show();
	}
	/**
	 * Picks the progress title from the stored language code; "en" and "sv" share one string, "ar"
	 * has its own, and any other code falls back to "Message".
	 */
	String getInstasell() {
		String strLanguage = preferences.getlanguagetype();
		if(strLanguage.equalsIgnoreCase("en")) {
			return "Instasell";
		}else if(strLanguage.equalsIgnoreCase("sv")) {
			return "Instasell";
		}else if(strLanguage.equalsIgnoreCase("ar")) {
			return "\u0625\u0646\u0633\u062A\u0627\u0633\u064A\u0644";
		} 
		return "Message";
	}
	String getPleaseWait() {
		String strLanguage = preferences.getlanguagetype();
		if(strLanguage.equalsIgnoreCase("en")) {
			return "Please Wait...";
		}else if(strLanguage.equalsIgnoreCase("sv")) {
			return "var god vänta...";
		}else if(strLanguage.equalsIgnoreCase("ar")) {
			return "\u064A\u0631\u062C\u0649 \u0627\u0644\u0627\u0646\u062A\u0638\u0627\u0631";
		} 
		return "Message";
	}	



	/**
	 * The no-argument Handler binds to the looper of the thread that builds this dialog, so
	 * handleMessage runs there rather than on the request thread, which makes the view and dialog
	 * calls below possible.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				if (Addcommentdialog.this.progressDialog != null) {
					Addcommentdialog.this.progressDialog.cancel();
				}
				try {    
					// responseAfterHit is written by the request thread just before it sends
					// message 1, so by this point it holds the latest reply body.
					JSONObject data = new JSONObject(responseAfterHit);
					String jsonmessage=data.getString("message");
					// Only this exact message text counts as success; any other message is shown
					// to the user as it was received.
					if(jsonmessage.equals("Comments added successfully"))
					{
						// The shared list is emptied first so the server's "data" array replaces
						// the comments instead of being appended to them.
						CommentList.getInstance().clear();
						String jsondata = data.getString("data");

						JSONArray jo=new JSONArray(jsondata);
						// Each element must have all five keys. A missing key makes getString
						// throw, jumps to the catch below, and leaves the list holding only the
						// entries read so far.
						for(int i=0;i<jo.length();i++)
						{
							JSONObject jo1 = jo.getJSONObject(i);

							AddComment addcomment=new AddComment();

							String name=jo1.getString("message");
							String id=jo1.getString("id");
							String uid=jo1.getString("uid");
							String pic=jo1.getString("profilepic");
							String username=jo1.getString("username");

							addcomment.setCommentdescription(name);
							addcomment.setCommentid(id);
							addcomment.setUserid(uid);
							addcomment.setCommentusername(username);
							addcomment.setCommentuserimage(pic);
						
							CommentList.getInstance().add(addcomment);



						}
						// A new adapter over the refilled shared list is bound to the caller's
						// ListView, so the screen behind this dialog shows the new comment.
						CommentListAdapter adapter = new CommentListAdapter(context, CommentList.getInstance());
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(getMessage());
						builder.setMessage(R.string.addcomment);
						builder.setIcon(R.drawable.appicon);
						builder.setPositiveButton("OK",new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Pressing OK records in preferences that a comment was added,
								// then dismisses this comment dialog as well.
								preferences.setcomment(true);
								dismiss();
							}
						});
						builder.show();
						}
					else
					{
						showDialog("message",jsonmessage);
					}


				} 
				catch (Exception e)
				{
					// Any failure here, such as malformed JSON or a missing key, ends in the same
					// generic error dialog.
					e.printStackTrace();
					showDialog("Error", "Error in Fetching data \n Please Try later");

				}
				break;
				default: 
			}
		}
	};

	

	/**
	 * With no network, only an alert is shown. Otherwise the request runs on a new thread that
	 * calls Looper.prepare, because the error paths create dialogs on that thread.
	 */
	public void AddComment(final String comment, final String adid) {
		if (!InstasellUtils.isNetWorking(context)) {
			InstasellUtils.getAlertDialog(preferences.getlanguagetype(), context,  "No INTERNET CONNECTION",new Handler()).show();
		} else {
			showprogressDialog(getPleaseWait());
			Thread t = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					HttpClient client = new DefaultHttpClient();
					try {
						HttpPost post = new HttpPost(Webservice.ADDCOMMENTS);

						// The body is a single form field named "jsonData" holding a JSON object;
						// for example, the comment "Nice" is sent as {"uid":<user
						// id>,"ad_id":<adid>,"message":"Nice"} in UTF-8.
						JSONObject jo = new JSONObject();
						jo.put("uid", preferences.getUserID());
						jo.put("ad_id", adid);
						jo.put("message",comment);
						List<NameValuePair> nVP = new ArrayList<NameValuePair>(2);
						nVP.add(new BasicNameValuePair("jsonData",
								jo.toString()));
						post.setEntity(new UrlEncodedFormEntity(nVP, HTTP.UTF_8));
						HttpResponse response = client.execute(post);
						if (response != null) {
							InputStream in = response.getEntity().getContent();
							// The body is saved to the shared field before the handler is
							// signalled, since handler1 reads it from there.
							responseAfterHit = InstasellUtils.convertStreamToString(in);
							Log.e("responseAdterHit", responseAfterHit);
							handler1.sendEmptyMessage(1);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						// The progress dialog is closed before the error dialog opens so the two
						// do not stack.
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
						// Runs this thread's message queue so the error dialog created here can
						// work. The call blocks until that dialog is dismissed.
						Looper.loop();
					} catch (JSONException e) {
						
						// A JSON build error is only printed; no dialog is shown and the loop is
						// not started.
						e.printStackTrace();
					}
				};
			};
			t.start();
		}
	}

	/**
	 * Gives the localized title of the success dialog, with "Message" for any language code that
	 * is not listed.
	 */
	String getMessage() {
		String strLanguage = preferences.getlanguagetype();
		if(strLanguage.equalsIgnoreCase("en")) {
			return "Message";
		}else if(strLanguage.equalsIgnoreCase("sv")) {
			return "Meddelande";
		}else if(strLanguage.equalsIgnoreCase("ar")) {
		    return "رسالة";
		} 
		return "Message";
	}
	/**
	 * The OK button has no listener, so it only closes the alert. The shown dialog is returned so
	 * callers, such as the request thread, can attach a dismiss listener.
	 */
	private AlertDialog showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.setIcon(R.drawable.appicon);
		return builder.show();
	}
	/**
	 * Only a zero-length comment is rejected; text made only of spaces still passes.
	 */
	private boolean getVerification() {
		boolean valid = true;
			if (this.addcommentfield.getText().toString().length() == 0) {
				Toast.makeText(this.context, "Please enter Comment", 1000)
						.show();
				valid = false;
			}
		return valid;
	}

}
