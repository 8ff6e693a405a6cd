package com.evtator.instasell.modal;

import java.util.ArrayList;

/**
 * The one shared list of Common items that the screens fill and read.
 */
public class MyAdsList {

	private static final ArrayList<Common> list = new ArrayList<Common>();

	public static ArrayList<Common> getInstance() {
		return list;
	}
}
