package com.evtator.instasell.modal;

import java.util.ArrayList;

/**
 * The one shared list of Category items that the screens fill and read.
 */
public class CategoryList {

	private static final ArrayList<Category> list = new ArrayList<Category>();

	public static ArrayList<Category> getInstance() {
		return list;
	}
}
