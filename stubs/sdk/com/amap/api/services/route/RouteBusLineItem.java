// Stand-in for the AMap search SDK, written from this repo's callers only.
package com.amap.api.services.route;

public class RouteBusLineItem {
	private final String name;
	private final String type;
	private final int passStationNum;
	private final BusStationItem departure;
	private final BusStationItem arrival;

	RouteBusLineItem(String name, String type, int passStationNum, BusStationItem departure,
			BusStationItem arrival) {
		this.name = name;
		this.type = type;
		this.passStationNum = passStationNum;
		this.departure = departure;
		this.arrival = arrival;
	}

	public String getBusLineName() {
		return name;
	}

	public String getBusLineType() {
		return type;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	public BusStationItem getDepartureBusStation() {
		return departure;
	}

	public BusStationItem getArrivalBusStation() {
		return arrival;
	}
}
