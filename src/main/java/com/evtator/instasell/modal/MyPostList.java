package com.evtator.instasell.modal;

import java.util.ArrayList;

/**
 * The one shared list of Mypost items that the screens fill and read.
 */
public class MyPostList {

	private static final ArrayList<Mypost> list = new ArrayList<Mypost>();

	public static ArrayList<Mypost> getInstance() {
		return list;
	}
}
