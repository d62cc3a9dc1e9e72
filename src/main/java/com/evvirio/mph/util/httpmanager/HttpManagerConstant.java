/*
 * Request-type codes (GET 1, POST 2) that HttpThread.run switches on, plus per-request timeouts
 * and status codes passed to callbacks.
 */
package com.evvirio.mph.util.httpmanager;

public interface HttpManagerConstant {
	
	/**
	 * GET 请求
	 * POST 请求
	 */
	public final static int MESSAGE_TYPE_GET = 1;
	public final static int MESSAGE_TYPE_POST = 2;
	
	
	/**
	 * Timeouts are in milliseconds: 15000 connect, 30000 per socket read.
	 */
	interface HttpRequestParams {
		/**
		 * 表示单个请求的连接超时时间,单位是毫秒
		 */
		int REQUEST_CONNECTION_TIMEOUT = 15000;
		/**
		 * 表示单个读取数据的超时时间,单位是毫秒
		 */
		int REQUEST_READ_TIMEOUT = 30000;
		/**
		 * 网络不通的状态码
		 */
		int NETWORK_UNABLE = 1;
		/**
		 * 服务器内部错误
		 */
		int SERVER_ERROR = 2;
		/**
		 * 表示连接成功并且返回成功的状态码
		 */
		int RESPONSE_OK = 3;
		/**
		 * 表示返回结果的KEY
		 */
		String RESPONSE_RESULT = "response_result";
	}
}
