/*
 * Failure callback: HttpCall calls only handleException, passing the exception's message.
 */
package com.evtator.instasell.http;

public interface HttpExceptionListener {
	public void handleException(String e);
	public void handleResponse(String response);
}
