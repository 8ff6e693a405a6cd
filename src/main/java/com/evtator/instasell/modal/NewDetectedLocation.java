package com.evtator.instasell.modal;

/**
 * One address component of a reverse-geocoding answer: its short name and its type.
 */
public class NewDetectedLocation {

	private String blockNumber;
	private String type;

	public String getBlockNumber() {
		return blockNumber;
	}

	public void setBlockNumber(String blockNumber) {
		this.blockNumber = blockNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
