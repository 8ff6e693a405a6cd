/*
 * HttpCall.run sends GET as GET and anything else as a POST.
 */
package com.evtator.instasell.http;

public enum HttpMethod {
	GET,POST;
}
