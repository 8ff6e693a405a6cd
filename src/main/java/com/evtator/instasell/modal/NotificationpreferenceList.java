package com.evtator.instasell.modal;

import java.util.ArrayList;

/**
 * The one shared list of NotificationPreference items that the screens fill and read.
 */
public class NotificationpreferenceList {

	private static final ArrayList<NotificationPreference> list = new ArrayList<NotificationPreference>();

	public static ArrayList<NotificationPreference> getInstance() {
		return list;
	}
}
