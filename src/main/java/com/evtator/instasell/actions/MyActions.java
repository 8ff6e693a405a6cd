/*
 * Declares three shared string constants that name custom actions for other code.
 */
package com.evtator.instasell.actions;

public class MyActions {

	public static final String MY_CUSTOM_ACCOUNT_SETUP_ACTION = "AccountSetUpAction";
	
	public static final String MY_CUSTOM_ERROR_ACTION = "AccountSetUpErrorAction";
	
	public static final String MY_CUSTOM_NEW_DEAL = "NEW_DEAL";

}
