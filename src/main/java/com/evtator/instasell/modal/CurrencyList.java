package com.evtator.instasell.modal;

import java.util.ArrayList;

/**
 * The one shared list of CurrencyType items that the screens fill and read.
 */
public class CurrencyList {

	private static final ArrayList<CurrencyType> list = new ArrayList<CurrencyType>();

	public static ArrayList<CurrencyType> getInstance() {
		return list;
	}
}
