/*
 * Plain holder for one place: longitude and latitude as doubles, plus its address and title
 * strings, read and set through bean accessors. QueryAddressAdapter shows the title and address.
 */
package com.evvirio.mph.ui.querycircuit;

/**
 * A searched place kept in the query_address table.
 */
public class QueryAddressData {

	/**
	 * Unset coordinates stay 0.0, the Java default.
	 */
	private double lon;
	private double lat;
	private String address;
	private String title;

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
