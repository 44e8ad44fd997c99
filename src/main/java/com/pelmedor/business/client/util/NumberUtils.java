/*
 * Handles money and number display: BigDecimal multiply and subtract, a discounted sale price,
 * two-decimal strings, a compact form that switches to units of 万 from 10000 up, Chinese numerals,
 * and a shared money typeface.
 */
package com.pelmedor.business.client.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberUtils {
	public static double mul(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).doubleValue();
	}

	public static double sub(double v1, double v2) {
		// Goes through Double.toString, so 0.3 minus 0.1 gives 0.2.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
	
	public static double strToDoulbe(String str){
		double doubleNum = 0;
		try {
			// Null or unparsable input gives 0.
			doubleNum = Double.parseDouble(str);
		} catch (Exception e) {
		}
		return doubleNum;
	}

	public static String numToUpper(int num) {
		String u[] = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		String unit[] = { "十", "百", "千", "万" };
		char[] str = String.valueOf(num).toCharArray();
		String rstr = "";
		// Each digit maps to its numeral, so 25 becomes 二五 and then 二十五 below; numbers with three
		// or more digits stay digit by digit.
		for (int i = 0; i < str.length; i++) {
			rstr = rstr + u[Integer.parseInt(str[i] + "")];
		}
		if (rstr.length() == 2) {
			if (num == 10) {
				// 处理10
				rstr = "十";
			} else {
				// 处理11~99
				rstr = rstr.substring(0, 1) + unit[0] + rstr.substring(1, 2);
			}
		}
		// 其他情况不用处理
		return rstr;
	}

	public static double getRealPriceForSale(String price, String intensity) {
		double realPrice = 0d;

		try {
			// intensity is a discount in tenths, and empty, "0" or "10" mean no discount. For
			// example, intensity "8" and price "50" give 0.8 × 50 = 40.0, rounded half-up to
			// cents.
			if (!"".equals(intensity) && !"0".equals(intensity)
					&& !"10".equals(intensity)) {
				double newPrice = NumberUtils.mul(
						"" + NumberUtils.mul(intensity, "0.1"), price);
				realPrice = new BigDecimal(newPrice * 100).setScale(0,
						BigDecimal.ROUND_HALF_UP).doubleValue()
						/ 100;
			} else {
				try {
					realPrice = Double.parseDouble(price);
				} catch (Exception e) {
					realPrice = 0d;
				}
			}
		} catch (Exception e) {
			// Any failure, including a null intensity or price, gives 0.
			realPrice = 0d;
		}

		return realPrice;
	}

	public static String getShowPrice(double d) {
		// Locale.US keeps a dot as the decimal separator, so the text parses back with
		// Double.parseDouble.
		return String.format(Locale.US, "%.2f", d);
	}

	/*
	 * 数字相加运算
	 */
	public static double getDoublePriceCal(double d1, double d2) {
		// Rounds the sum to two decimals through its string form, so 0.1 + 0.2 gives 0.3.
		return Double.parseDouble(getShowPrice(d1 + d2));
	}

	/**
	 * 显示金花币价格
	 */
	public static String getShowGoldPrice(double d) {
		String doulbeStr = getShowPrice(d);
		double doubleNum = strToDoulbe(doulbeStr);
		String s;
		// Below 10000 the rounded value drops trailing zeros (12.50 gives 12.5). From 10000 up it
		// is divided by 10000, which always ends exactly, and gets 万 appended (25000 gives 2.5万).
		if (doubleNum < 10000) {
			BigDecimal b = BigDecimal.valueOf(doubleNum);
			s = b.stripTrailingZeros().toPlainString();
		} else {
			BigDecimal b = BigDecimal.valueOf(doubleNum);
			BigDecimal b1 = new BigDecimal(10000);
			s = b.divide(b1).stripTrailingZeros().toPlainString() + "万";
		}
		return s;
	}

	/**
	 * 显示金花币价格（先乘以1000）
	 */
	public static String getShowGoldPriceNew(double d) {
		// Scaled first, then shown as in getShowGoldPrice, so 12.5 becomes 12500 and shows as
		// 1.25万.
		d = d * 1000;
		String doulbeStr = getShowPrice(d);
		double doubleNum = strToDoulbe(doulbeStr);
		String s;
		if (doubleNum < 10000) {
			BigDecimal b = BigDecimal.valueOf(doubleNum);
			s = b.stripTrailingZeros().toPlainString();
		} else {
			BigDecimal b = BigDecimal.valueOf(doubleNum);
			BigDecimal b1 = new BigDecimal(10000);
			s = b.divide(b1).stripTrailingZeros().toPlainString() + "万";
		}
		return s;
	}

	private static volatile Typeface moneyFont;

	public static void setRMBShow(Context context, TextView textview) {
		// Double-checked locking on the volatile field loads the asset font once and reuses it for
		// every TextView.
		if (moneyFont == null) {
			synchronized (NumberUtils.class) {
				if (moneyFont == null) {
					moneyFont = Typeface.createFromAsset(context.getAssets(),
							"fonts/money.otf");
				}
			}
		}
		textview.setTypeface(moneyFont);
	}
}
