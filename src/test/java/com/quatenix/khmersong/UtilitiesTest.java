/*
 * Pins Utilities' conversions: 65000 ms reads "1:05" and 3725000 reads "1:2:05" with unpadded
 * minutes; 30500 of 120000 is 25 percent, and 25 percent maps to 30000.
 */
package com.quatenix.khmersong;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void convertsBetweenTimesAndProgress() {
		Utilities utils = new Utilities();
		assertEquals("1:05", utils.milliSecondsToTimer(65000));
		assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
		assertEquals(25, utils.getProgressPercentage(30500, 120000));
		assertEquals(30000, utils.progressToTimer(25, 120000));
	}
}
