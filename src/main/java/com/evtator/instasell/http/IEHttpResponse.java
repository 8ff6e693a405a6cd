package com.evtator.instasell.http;

/**
 * The body of an answer that HttpContentTask hands to its HttpCallListener.
 */
public class IEHttpResponse {

	private final String response;

	public IEHttpResponse(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}
}
