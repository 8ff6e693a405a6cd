package com.evtator.instasell.modal;

/**
 * A wanted-item alert: its product, its category name and its id.
 */
public class NotificationPreference {

	private String id;
	private String preferenceId;
	private String preferenceName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPreferenceId() {
		return preferenceId;
	}

	public void setPreferenceId(String preferenceId) {
		this.preferenceId = preferenceId;
	}

	public String getPreferenceName() {
		return preferenceName;
	}

	public void setPreferenceName(String preferenceName) {
		this.preferenceName = preferenceName;
	}
}
