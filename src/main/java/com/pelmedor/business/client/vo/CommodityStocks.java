/*
 * One stock entry for an attribute combination: price, quantity and attributes, plus a sale price
 * worked out on the device and left out of serialization.
 */
package com.pelmedor.business.client.vo;

import com.pelmedor.business.client.util.NumberUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品库存（属性组合）
 */
public class CommodityStocks implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private double Price;
	private int Stock;
	private List<MyComAttibutes> ComAttribute;
	// 本地计算的售价，不参与JSON
	private transient double RealPrice;

	public String getId() {
		return Id;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public int getStock() {
		return Stock;
	}

	public List<MyComAttibutes> getComAttribute() {
		return ComAttribute;
	}

	public double getRealPrice() {
		return RealPrice;
	}

	/**
	 * As CommodityListVo.getRealPrice: a discount price other than -1 wins, otherwise this stock's
	 * price with the intensity.
	 */
	public void setRealPrice(double discountPrice, String intensity) {
		// -1 means no discount price: (-1, intensity) computes from Price, while (9.9, any
		// intensity) sets 9.9 whatever Price is.
		if (discountPrice != -1) {
			RealPrice = discountPrice;
		} else {
			// Price goes in as text through String.valueOf, e.g. 12.5 becomes "12.5".
			RealPrice = NumberUtils.getRealPriceForSale(String.valueOf(Price), intensity);
		}
	}
}
