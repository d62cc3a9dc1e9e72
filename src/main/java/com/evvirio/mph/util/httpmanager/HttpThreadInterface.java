/*
 * Contract letting onRequestSuccess receive a thread and read its request back through getData.
 */
package com.evvirio.mph.util.httpmanager;

public interface HttpThreadInterface {
	
	/*
	 * Get 请求的实现
	 * @param data
	 */
	public void executeGet(HttpThread.DataStruct data);
	
	public void executePost(HttpThread.DataStruct data);

	public HttpThread.DataStruct getData();
}
