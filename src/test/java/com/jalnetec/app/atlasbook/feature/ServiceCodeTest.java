/*
 * Checks two readings of ServiceCode. The first is the expiry taken from a label that holds an ISO
 * end instant, which comes back in GPS time, or 0 when the label is no date. The second is the
 * static check for the cancel code among a bundle's codes.
 */
package com.jalnetec.app.atlasbook.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnetec.util.DateTimeUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * What the account screens read off a service code: when it ends, and whether a bundle's codes
 * let it be cancelled.
 */
public class ServiceCodeTest {

	@Test
	public void expiryComesFromTheEndDateInGpsTime() {
		ServiceCode code = new ServiceCode("NAV", "");
		code.setLabel("2037-12-31T12:00Z");
		Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear zeroes the seconds and milliseconds, so the expected instant is exactly 12:00 UTC
		// and matches the label to the millisecond.
		end.clear();
		end.set(2037, Calendar.DECEMBER, 31, 12, 0);
		assertEquals(end.getTimeInMillis(), DateTimeUtil.getJavaTimeFromGPSTime(code.getExpirationTime()));

		// A label that is no date gives an expiry of 0, as does the code made by the
		// three-argument constructor.
		code.setLabel("unlimited");
		assertEquals(0, code.getExpirationTime());
		assertEquals(0, new ServiceCode("NAV", (byte) 3, true).getExpirationTime());
	}

	@Test
	public void onlyTheCancelCodeOffersUnsubscribe() {
		assertTrue(ServiceCode.containsCancel(new String[] { "NAV", "CNCL" }));
		// The match is case-sensitive, so lower-case cncl does not count, and an empty list never
		// offers cancel.
		assertFalse(ServiceCode.containsCancel(new String[] { "NAV", "cncl" }));
		assertFalse(ServiceCode.containsCancel(new String[0]));
	}
}
