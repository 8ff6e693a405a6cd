/*
 * MIME strings that HttpCall sets as Content-type for JSON and raw-byte POST bodies.
 */
package com.evtator.instasell.http;

public interface HttpContentType {
	public static final String APPLICATION_JSON="application/json";
	public static final String APPLICATION_OCT_STREAM="application/octet-stream";
	
}
