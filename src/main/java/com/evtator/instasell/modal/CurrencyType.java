package com.evtator.instasell.modal;

/**
 * A currency from CURRENCY: its id and its name.
 */
public class CurrencyType {

	private String currency;
	private String currencyid;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrencyid() {
		return currencyid;
	}

	public void setCurrencyid(String currencyid) {
		this.currencyid = currencyid;
	}
}
