/*
 * Unit checks of the VIN check digit and of the plate rule parsed from rule text, on good and bad
 * samples.
 */
package com.evvirio.mph.cars;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvirio.mph.util.CheckCarInfo;

import org.junit.Test;

public class CheckCarInfoTest {

	private static final String RULE = "号牌前缀：津A\n号码位数：5\n字母个数：至多2个\n不可用字母：I、O\n";

	@Test
	public void vinCheckDigitIsTheWeightedSumModEleven() {
		assertTrue(CheckCarInfo.getCheckCode_VIN("1M8GDM9AXKP042788"));
		assertTrue(CheckCarInfo.getCheckCode_VIN("lsvau218xn2183294"));
		// A changed check digit, a dropped character or a final "O" each fail.
		assertFalse(CheckCarInfo.getCheckCode_VIN("1M8GDM9A1KP042788"));
		assertFalse(CheckCarInfo.getCheckCode_VIN("1M8GDM9AXKP04278"));
		assertFalse(CheckCarInfo.getCheckCode_VIN("1M8GDM9AXKP04278O"));
	}

	@Test
	public void plateMustFitTheRule() {
		assertTrue(CheckCarInfo.CheckPlantRule(RULE, "12B34"));
		// The prefix, lower case and a space are accepted.
		assertTrue(CheckCarInfo.CheckPlantRule(RULE, "津a 1b2c3"));
		// Refused: six characters, three letters, the barred "I" and a hyphen; with no rule, any
		// plate passes.
		assertFalse(CheckCarInfo.CheckPlantRule(RULE, "1B2C3D"));
		assertFalse(CheckCarInfo.CheckPlantRule(RULE, "1AB2C"));
		assertFalse(CheckCarInfo.CheckPlantRule(RULE, "12I34"));
		assertFalse(CheckCarInfo.CheckPlantRule(RULE, "12-34"));
		assertTrue(CheckCarInfo.CheckPlantRule(null, "anything"));
	}
}
