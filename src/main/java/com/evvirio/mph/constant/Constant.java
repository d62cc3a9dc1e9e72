package com.evvirio.mph.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the error codes that the server sends under "massage", and the type of the reminder
 * list that is open.
 */
public class Constant {

	public static final Map<Integer, String> ErrorMap = new HashMap<Integer, String>();

	static {
		ErrorMap.put(0, "操作成功");
		ErrorMap.put(1, "不支持的请求");
		ErrorMap.put(2, "请求参数错误");
		ErrorMap.put(3, "该手机号已注册");
		ErrorMap.put(4, "用户不存在");
		ErrorMap.put(5, "密码错误");
		ErrorMap.put(6, "验证码错误");
		ErrorMap.put(7, "没有查询到相关数据");
		ErrorMap.put(8, "该记录已存在");
		ErrorMap.put(9, "数量已达上限");
		ErrorMap.put(11, "登录已失效，请重新登录");
		ErrorMap.put(12, "三次登陆失败，请稍后尝试再次登陆");
		ErrorMap.put(16, "新设备登录，请验证手机号");
		ErrorMap.put(17, "该账号暂不能登录");
	}

	public static class PushContract {
		/** Push type of the reminder list on screen, -1 when none is open. */
		public static int TYPE = -1;
	}
}
