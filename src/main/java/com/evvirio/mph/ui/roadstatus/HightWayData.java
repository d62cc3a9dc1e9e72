/*
 * Plain holder of a motorway name and its status text, as HighWayAdapter shows them.
 */
package com.evvirio.mph.ui.roadstatus;

/** One motorway and its status text. */
public class HightWayData {
	private String name;
	private String status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
