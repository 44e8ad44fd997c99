/*
 * Pins the price arithmetic and formatting of NumberUtils with fixed numbers, including a run
 * under the German default locale that is put back in finally.
 */
package com.pelmedor.business.client.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class NumberUtilsTest {

	@Test
	public void salePriceAppliesDiscountInTenthsRoundedHalfUp() {
		// 19.99 at discount 8.5 is 19.99 × 0.85 = 16.9915, which comes out as 16.99.
		assertEquals(16.99, NumberUtils.getRealPriceForSale("19.99", "8.5"), 0);
		assertEquals("16.99", NumberUtils.getShowPrice(NumberUtils.getRealPriceForSale("19.99", "8.5")));
	}

	@Test
	public void noDiscountOrBadInputKeepsOrZeroesThePrice() {
		assertEquals(19.99, NumberUtils.getRealPriceForSale("19.99", ""), 0);
		assertEquals(19.99, NumberUtils.getRealPriceForSale("19.99", "10"), 0);
		// Input that is not a number, or null, gives a price of 0.
		assertEquals(0, NumberUtils.getRealPriceForSale("abc", "0"), 0);
		assertEquals(0, NumberUtils.getRealPriceForSale(null, "8"), 0);
	}

	@Test
	public void goldPricesShowTheirDecimalValueAndWanFromTenThousand() {
		assertEquals("12.1", NumberUtils.getShowGoldPrice(12.1));
		assertEquals("2.5万", NumberUtils.getShowGoldPrice(25000));
		assertEquals("1.23456万", NumberUtils.getShowGoldPriceNew(12.3456));
		// The New variant works in thousands: 12.3456 is 12345.6, shown as 1.23456 with 万 from ten
		// thousand, and 2.5 is shown as 2500.
		assertEquals("2500", NumberUtils.getShowGoldPriceNew(2.5));
	}

	@Test
	public void pricesKeepTheirDecimalPointWhereTheDeviceWritesAComma() {
		Locale device = Locale.getDefault();
		// German formatting writes a comma as the decimal separator, so the checks below show that
		// the prices keep a point.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("16.99", NumberUtils.getShowPrice(16.99));
			assertEquals(0.3, NumberUtils.getDoublePriceCal(0.1, 0.2), 0);
			assertEquals("12.5", NumberUtils.getShowGoldPrice(12.5));
		} finally {
			Locale.setDefault(device);
		}
	}
}
