/*
 * HttpCall calls only handleResponse, passing the whole body as one string. The header and
 * exception methods are never invoked.
 */
package com.evtator.instasell.http;

import org.apache.http.params.HttpParams;

public interface HttpResponseListener {
	public void handleResponse(String response);
	public void handleResponseHeaders(HttpParams params);
	public void handleException(String e);
}
