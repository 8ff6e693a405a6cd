/*
 * Runs one HTTP request when run() is called, on whatever thread runs it, and reports the outcome
 * through listeners. run picks GET or POST from method. For POST, it checks jsonData, then
 * binaryData, and otherwise sends the multipart entity. Each execute method builds a fresh
 * DefaultHttpClient. The response body is read into one string and passed to
 * HttpResponseListener.handleResponse. Any exception's message goes to
 * HttpExceptionListener.handleException.
 */
package com.evtator.instasell.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class HttpCall implements Runnable{
	int resposecode=0;
	private String path=null;
	private String tag=getClass().getSimpleName();
	private HttpMethod method=null;
	private String TAG=getClass().getSimpleName();
	private String jsonValuePair=null;
	HttpURLConnection httpconn;
	URLConnection conn; 
	byte[] binaryPost;
	/**
	 * Basic credentials are attached only when this flag is true and the URL starts with "https:".
	 * The user name is userId as text and the password is accesspassword.
	 */
	boolean requiredAuthorization=false;
	String accessToken="";
	String accesspassword="";
	int userId=0;
	/**
	 * The constructor sets only multipartData. jsonData and binaryData stay false unless
	 * same-package code sets them, so a POST defaults to the multipart path.
	 */
	boolean binaryData=false;
	boolean multipartData=false;
	boolean jsonData=false;
	/**
	 * Registered at index 0 so it runs before the other interceptors. If no auth scheme is chosen
	 * yet, it looks up credentials for the target host and port and attaches a Basic scheme, so
	 * they are sent on the first request without waiting for a 401. Credentials are registered
	 * only for api.service.example:443, so for any other host the lookup returns null and nothing
	 * is added.
	 */
	HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
		public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
			AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
			CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
			HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
			// If not auth scheme has been initialized yet
			if (authState.getAuthScheme() == null) {
				AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
				// Obtain credentials matching the target host
				Credentials creds = credsProvider.getCredentials(authScope);
				// If found, generate BasicScheme preemptively
				if (creds != null) {
					authState.setAuthScheme(new BasicScheme());
					authState.setCredentials(creds);
				}
			}
		}
	};

	private HttpResponseListener resListener;
	private HttpExceptionListener excepListener;
	private MultipartEntity mutliPartValues;

	public HttpCall(String url, HttpMethod type,
			MultipartEntity postValues, HttpResponseListener responseaHandler,
			HttpExceptionListener exceptionHandler,boolean multipart){
		method=type;
		path=url;
		resListener=responseaHandler;
		excepListener=exceptionHandler;
		mutliPartValues=postValues;
		multipartData=multipart;
	}

	/**
	 * Exceptions thrown by the response listener are caught here as well, because response() runs
	 * inside the try. Each catch passes only getMessage(), which can be null.
	 */
	public void run() {
		try {
			if(method==HttpMethod.GET){
				Log.i(TAG, "Method Type=GET");
				HttpResponse response = executeHttpGet();
				response(response);
			}else {
				Log.i(TAG, "Method Type=POST");
				HttpResponse response =null;
				if(jsonData){
					response = executeHttpPostJson();
				}else if(binaryData){
					response = executeHttpPostBinary(binaryPost);
				}else{
					response = executeHttpPostMutlipart();
				}
				response(response);
			}
		} catch(ConnectTimeoutException ex){
			ex.printStackTrace();
			exception(ex.getMessage());
		}catch (UnknownHostException e) {
			e.printStackTrace();
			exception(e.getMessage());
		}catch (IOException e) {
			e.printStackTrace();
			exception(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			exception(e.getMessage());
		}
		Log.i(tag,"Http Call Finish");
	}

	/**
	 * The body is read only when a response listener exists. Otherwise the entity is left unread.
	 */
	public void response(HttpResponse httpResponseToString) throws Exception{
		if (resListener != null) {
			resListener.handleResponse(httpResponseToString(httpResponseToString));
		}
	}

	/**
	 * Reads the body line by line and appends without separators, so a body of "a\nb" arrives as
	 * "ab". The finally block closes the reader even when reading throws. The earlier close on the
	 * success path makes the second close redundant.
	 */
	public String httpResponseToString(HttpResponse response) throws Exception{
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			String page = sb.toString();
			Log.i(tag,"Page="+page);
			return page;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void exception(String exception){
		if (excepListener != null) {
			excepListener.handleException(exception);
		}
	}

	/**
	 * Gives up once executionCount reaches 5. A missing response, a socket timeout or an unknown
	 * host is retried whatever the method. Other IO errors are retried only for requests without a
	 * body. Every POST here carries a body, so those errors are not retried. This handler is
	 * installed only on the POST clients.
	 */
	HttpRequestRetryHandler myRetryHandler = new HttpRequestRetryHandler() 
	{
		public boolean retryRequest(IOException exception, int executionCount,HttpContext context) 
		{
			Log.d("Retry",exception.toString());
			if(executionCount >= 5)
			{
				return false;
			}
			if(exception instanceof NoHttpResponseException)
			{
				return true;

			}
			else if (exception instanceof SocketTimeoutException) 
			{
				return true;
			} 
			else if(exception instanceof UnknownHostException)
			{
				return true;
			}
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) 
			{
				return true;
			}
			return false;
		}
	};

	/**
	 * No connection timeout or retry handler is set here, so the client's defaults apply to GET
	 * requests. The URL is also copied into a "url" header and request parameter.
	 */
	public HttpResponse executeHttpGet() throws Exception{
		HttpResponse response = null;
		DefaultHttpClient client  = new DefaultHttpClient();
		HttpGet request = new HttpGet(path);
		Log.i(tag,"URL Path="+ path);
		if(requiredAuthorization && path.startsWith("https:")){
			client.addRequestInterceptor(preemptiveAuth, 0);
			client.getCredentialsProvider().setCredentials(new AuthScope("api.service.example", 443),new UsernamePasswordCredentials(String.valueOf(userId), accesspassword) );
			Log.i(TAG,"AccessToken Base Encoded set");
		}
		request.setHeader("url",path);
		HttpParams params = request.getParams();
		params.setParameter("url",path);
		request.setParams(params);
		response = client.execute(request);
		return response;
	}

	/**
	 * This path never adds the auth interceptor. If multipartData is false, the POST is sent with
	 * no body.
	 */
	public HttpResponse executeHttpPostMutlipart() throws Exception{
		HttpResponse response = null;
		DefaultHttpClient client  = new DefaultHttpClient();
		HttpPost request = new HttpPost(path);
		HttpParams params = client.getParams();
		Log.i(TAG,"Path Created="+ path);
		Log.i(tag,"jSon Value="+mutliPartValues);
		if(multipartData){
			request.setEntity(mutliPartValues);
		}
		// 8000 ms applies only to opening the connection. The socket read timeout keeps the
		// client's default.
		int timeoutConnection = 8000;
		HttpConnectionParams.setConnectionTimeout(params,timeoutConnection);
		client.setHttpRequestRetryHandler(myRetryHandler);
		response = client.execute(request);
		return response;
	}

	public HttpResponse executeHttpPostJson() throws Exception{
		HttpResponse response = null;
		DefaultHttpClient client  = new DefaultHttpClient();
		HttpPost request = new HttpPost(path);
		HttpParams params = client.getParams();
		Log.i(TAG,"Path Created="+ path);
		Log.i(tag,"jSon Value="+jsonValuePair);
		if(requiredAuthorization && path.startsWith("https:")){
			client.addRequestInterceptor(preemptiveAuth, 0);
			client.getCredentialsProvider().setCredentials(new AuthScope("api.service.example", 443),new UsernamePasswordCredentials(String.valueOf(userId), accesspassword) );
			Log.i(TAG,"AccessToken Base Encoded set");
		}
		// The header and the entity's content type are both set to JSON. jsonValuePair is encoded
		// as UTF-8.
		request.setHeader("Content-type", HttpContentType.APPLICATION_JSON);
		StringEntity sEntity =  new StringEntity(jsonValuePair,"UTF-8");
		sEntity.setContentType(HttpContentType.APPLICATION_JSON);
		request.setEntity(sEntity);
		int timeoutConnection = 8000;
		HttpConnectionParams.setConnectionTimeout(params,timeoutConnection);
		client.setHttpRequestRetryHandler(myRetryHandler);
		// Logs only the headers set on the request object itself, not those the client adds later.
		Header[] head= request.getAllHeaders();
		for(int i=0;i<head.length;i++){
			Log.i(TAG,head[i].getName()+" = "+head[i].getValue());
		}
		response = client.execute(request);
		return response;
	}

	public HttpResponse executeHttpPostBinary(byte[] b) throws Exception{
		HttpResponse response = null;
		DefaultHttpClient client  = new DefaultHttpClient();
		HttpPost request = new HttpPost(path);
		HttpParams params = client.getParams();
		Log.i(TAG,"Path Created="+ path);
		if(requiredAuthorization && path.startsWith("https:")){
			client.addRequestInterceptor(preemptiveAuth, 0);
			client.getCredentialsProvider().setCredentials(new AuthScope("api.service.example", 443),new UsernamePasswordCredentials(String.valueOf(userId), accesspassword) );
			Log.i(TAG,"AccessToken Base Encoded set");
		}
		request.setHeader("Content-type", HttpContentType.APPLICATION_OCT_STREAM);
		// The bytes are sent as is, labelled application/octet-stream.
		ByteArrayEntity entity =  new ByteArrayEntity(b);
		request.setEntity(entity);
		int timeoutConnection = 8000;
		HttpConnectionParams.setConnectionTimeout(params,timeoutConnection);
		client.setHttpRequestRetryHandler(myRetryHandler);
		Header[] head= request.getAllHeaders();
		for(int i=0;i<head.length;i++){
			Log.i(TAG,head[i].getName()+" = "+head[i].getValue());
		}
		response = client.execute(request);
		return response;
	}
}
