package com.evtator.instasell.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evtator.instasell.utils.InstasellUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Runs one request off the main thread and calls the listener back on it with the request code:
 * onResponse with the body, or onError with what went wrong.
 */
public class HttpContentTask extends AsyncTask<Void, Void, String> {

	private final HttpUriRequest request;
	private final int requestCode;
	private final HttpCallListener listener;
	private String error;

	public HttpContentTask(Context context, HttpUriRequest request, int requestCode,
			HttpCallListener listener, HttpParams params) {
		this.request = request;
		this.requestCode = requestCode;
		this.listener = listener;
		if (params != null) {
			request.setParams(params);
		}
	}

	@Override
	protected String doInBackground(Void... unused) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(request);
			return InstasellUtils.convertStreamToString(response.getEntity().getContent());
		} catch (IOException e) {
			error = String.valueOf(e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String body) {
		if (body != null) {
			listener.onResponse(new IEHttpResponse(body), requestCode);
		} else {
			listener.onError(error, requestCode);
		}
	}
}
