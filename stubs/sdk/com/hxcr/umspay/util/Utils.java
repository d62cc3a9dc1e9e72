// Stand-in for the UMS pay SDK's Utils: holds the result of the last payment as XML with
// respCode ("0000" when paid) and respDesc. This stand-in takes no money, so it answers unpaid,
// unless test code has set paidForTestsOnly.
package com.hxcr.umspay.util;

public class Utils {
	/** Tests only: makes the stand-in answer "paid". The app never sets it. */
	public static boolean paidForTestsOnly = false;

	private static String payResult;

	public static String getPayResult() {
		return payResult;
	}

	public static synchronized void finishPayment() {
		String code = paidForTestsOnly ? "0000" : "9999";
		String desc = paidForTestsOnly ? "支付成功" : "未支付";
		payResult = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><payResult><respCode>" + code
				+ "</respCode><respDesc>" + desc + "</respDesc></payResult>";
	}
}
