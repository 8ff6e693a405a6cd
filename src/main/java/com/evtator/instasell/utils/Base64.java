package com.evtator.instasell.utils;

/**
 * Base64 text of an image for the JSON the app uploads: one line, no breaks.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
