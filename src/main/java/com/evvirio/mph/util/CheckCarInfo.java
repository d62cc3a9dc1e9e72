package com.evvirio.mph.util;

import java.util.Locale;

/**
 * Checks of the vehicle data a user types: the VIN's check digit (the 9th of its 17 characters)
 * and a self-chosen plate number against the plate rule that the server sends as
 * "name：value" lines (号牌前缀, 号码位数, 字母个数, 不可用字母).
 */
public class CheckCarInfo {

	private static final String LETTERS = "ABCDEFGHJKLMNPRSTUVWXYZ";
	private static final String LETTER_VALUES = "12345678123457923456789";
	private static final int[] WEIGHTS = { 8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2 };

	public static boolean getCheckCode_VIN(String vin) {
		String code = vin.replaceAll("\\s", "").toUpperCase(Locale.US);
		if (code.length() != 17)
			return false;
		int sum = 0;
		for (int i = 0; i < code.length(); i++) {
			char c = code.charAt(i);
			int letter = LETTERS.indexOf(c);
			if (c >= '0' && c <= '9')
				sum += (c - '0') * WEIGHTS[i];
			else if (letter >= 0)
				sum += (LETTER_VALUES.charAt(letter) - '0') * WEIGHTS[i];
			else
				return false;
		}
		int check = sum % 11;
		return code.charAt(8) == (check == 10 ? 'X' : (char) ('0' + check));
	}

	/** With no rule (it could not be fetched) the plate is left to the server to judge. */
	public static boolean CheckPlantRule(String rule, String plate) {
		if (rule == null)
			return true;
		String prefix = ruleValue(rule, "号牌前缀");
		String excluded = ruleValue(rule, "不可用字母");
		String number = plate.replaceAll("\\s", "").toUpperCase(Locale.US);
		if (number.startsWith(prefix))
			number = number.substring(prefix.length());
		if (number.length() != ruleNumber(rule, "号码位数"))
			return false;
		int letters = 0;
		for (char c : number.toCharArray()) {
			if (c >= 'A' && c <= 'Z' && excluded.indexOf(c) < 0)
				letters++;
			else if (c < '0' || c > '9')
				return false;
		}
		return letters <= ruleNumber(rule, "字母个数");
	}

	private static String ruleValue(String rule, String name) {
		for (String line : rule.split("\n")) {
			int colon = line.indexOf('：');
			if (colon > 0 && line.substring(0, colon).trim().equals(name))
				return line.substring(colon + 1).trim();
		}
		return "";
	}

	private static int ruleNumber(String rule, String name) {
		String digits = ruleValue(rule, name).replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
