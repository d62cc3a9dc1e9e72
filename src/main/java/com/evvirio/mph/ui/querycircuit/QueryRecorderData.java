/*
 * Plain holder for one route query: a start and an end, each a longitude, a latitude and an
 * address string, read and set through bean accessors. QueryRecorderAdapter shows only the two
 * addresses; the coordinates are kept for other users of the record.
 */
package com.evvirio.mph.ui.querycircuit;

/**
 * A route query (start and end) kept in the query_recorder table.
 */
public class QueryRecorderData {

	/**
	 * Start point's coordinates and address; unset doubles stay 0.0.
	 */
	private double startLon;
	private double startLat;
	private String startAddress;
	/**
	 * End point's coordinates and address, mirroring the start fields.
	 */
	private double endLon;
	private double endLat;
	private String endAddress;

	public double getStartLon() {
		return startLon;
	}

	public void setStartLon(double startLon) {
		this.startLon = startLon;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public double getEndLon() {
		return endLon;
	}

	public void setEndLon(double endLon) {
		this.endLon = endLon;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
}
