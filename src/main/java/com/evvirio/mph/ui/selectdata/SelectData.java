package com.evvirio.mph.ui.selectdata;

/**
 * One choice read from a raw list: its code, the text shown and a status value.
 */
public class SelectData {

	private final String id;
	private final String name;
	private final String status;

	public SelectData(String id, String name, String status) {
		this.id = id;
		this.name = name;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}
}
