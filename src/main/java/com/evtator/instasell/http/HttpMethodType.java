/*
 * A wider set of request kinds, including PUT and file posts. HttpCall does not read it.
 */
package com.evtator.instasell.http;

public enum HttpMethodType {
		HTTP_GET, HTTP_POST, HTTP_PUT, FILE_POST;
}
