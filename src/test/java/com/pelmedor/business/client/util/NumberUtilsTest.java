package com.pelmedor.business.client.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilsTest {

	@Test
	public void salePriceAppliesDiscountInTenthsRoundedHalfUp() {
		assertEquals(16.99, NumberUtils.getRealPriceForSale("19.99", "8.5"), 0);
		assertEquals("16.99", NumberUtils.getShowPrice(NumberUtils.getRealPriceForSale("19.99", "8.5")));
	}

	@Test
	public void noDiscountOrBadInputKeepsOrZeroesThePrice() {
		assertEquals(19.99, NumberUtils.getRealPriceForSale("19.99", ""), 0);
		assertEquals(19.99, NumberUtils.getRealPriceForSale("19.99", "10"), 0);
		assertEquals(0, NumberUtils.getRealPriceForSale("abc", "0"), 0);
		assertEquals(0, NumberUtils.getRealPriceForSale(null, "8"), 0);
	}
}
