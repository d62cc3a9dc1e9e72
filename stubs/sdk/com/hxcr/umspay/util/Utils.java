// Stand-in for the UMS pay SDK's Utils: holds the result of the last payment as XML with
// respCode ("0000" when paid) and respDesc. This stand-in takes no money, so it answers unpaid,
// always.
package com.hxcr.umspay.util;

public class Utils {
	private static String payResult;

	public static String getPayResult() {
		return payResult;
	}

	public static synchronized void finishPayment() {
		payResult = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><payResult><respCode>9999</respCode><respDesc>未支付</respDesc></payResult>";
	}
}
