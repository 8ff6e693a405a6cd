package com.evtator.instasell.modal;

import java.util.ArrayList;

/**
 * The one shared list of AddComment items that the screens fill and read.
 */
public class CommentList {

	private static final ArrayList<AddComment> list = new ArrayList<AddComment>();

	public static ArrayList<AddComment> getInstance() {
		return list;
	}
}
