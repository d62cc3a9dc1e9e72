package com.evvirio.mph.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Checks a resident identity card number (GB 11643): 15 or 18 characters, a known province code,
 * a real birth date and, for 18 characters, the ISO 7064 MOD 11-2 check character.
 */
public class CheckResidentIdentificationCard {

	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Returns "" for a valid number and the reason otherwise. A birth date that is no calendar day
	 * throws ParseException.
	 */
	public static String IDCardValidate(String id) throws ParseException {
		if (id == null || (id.length() != 15 && id.length() != 18)) {
			return "身份证号码应为15位或18位";
		}
		String code = id.toUpperCase();
		String body = code.length() == 18 ? code.substring(0, 17) : code;
		if (!body.matches("[0-9]+") || (code.length() == 18 && !code.substring(17).matches("[0-9X]"))) {
			return "身份证号码只能由数字组成，18位号码的最后一位可以是X";
		}
		if (!PROVINCES.contains(code.substring(0, 2))) {
			return "身份证号码的地区编码无效";
		}
		String birth = code.length() == 18 ? code.substring(6, 14) : "19" + code.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date date = format.parse(birth);
		if (date.after(new Date()) || birth.compareTo("19000101") < 0) {
			return "身份证号码的出生日期无效";
		}
		if (code.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != code.charAt(17)) {
				return "身份证号码的校验码不符";
			}
		}
		return "";
	}
}
