package com.evtator.instasell.modal;

import java.io.Serializable;

/**
 * A category from CATEGORYLIST; it travels in Intents.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryid;
	private String categoryimage;
	private String categoryname;

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryimage() {
		return categoryimage;
	}

	public void setCategoryimage(String categoryimage) {
		this.categoryimage = categoryimage;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
}
