package com.evvirio.aidl;

interface IMutualService {
	void connect();
	void login(String json);
	void setAlarm(String plate, int type, int hour, int minute);
	void deleteAlarm(String plate);
	void exit();
}
