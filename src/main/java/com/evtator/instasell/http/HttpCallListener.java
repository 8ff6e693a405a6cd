/*
 * Callback contract that delivers either an IEHttpResponse or an error message. Each call is
 * tagged with the caller's request code so one listener can serve several requests.
 */
package com.evtator.instasell.http;

public interface HttpCallListener {
	/**
	 * listener interface for callback method
	 * 
	 * @param response
	 *            get response of from your requested url
	 * @param requestCode
	 *            it will be differ for request code
	 */
	public void onResponse(IEHttpResponse response, int requestCode);

	/**
	 * listener interface for callback method
	 * 
	 * @param error
	 *            get error message from handler
	 * @param requestCode
	 *            it will be differ for request code
	 */
	public void onError(String error, int requestCode);
}
