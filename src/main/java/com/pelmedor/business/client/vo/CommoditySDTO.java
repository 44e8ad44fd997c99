/*
 * Compact commodity record stored through ORMLite and keyed by Id, with price, state and stock
 * kept as strings. getRealPrice returns the discount when one is set and otherwise derives a sale
 * price from Price and Intensity via NumberUtils.
 */
package com.pelmedor.business.client.vo;

import com.j256.ormlite.field.DatabaseField;
import com.pelmedor.business.client.util.NumberUtils;

import java.io.Serializable;

public class CommoditySDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String Id;

	@DatabaseField
	private String Intensity;

	@DatabaseField
	private String Name;

	@DatabaseField
	private String Pic;

	@DatabaseField
	private String Price;

	/**
	 * State and Stock are strings here, unlike the int fields of the same names in
	 * CommodityListVo, so callers parse them themselves.
	 */
	@DatabaseField
	private String State;

	@DatabaseField
	private String Stock;

	/**
	 * Stored column. -1 means no discount, also when the field is never set.
	 */
	@DatabaseField
	private double DiscountPrice = -1;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getIntensity() {
		return Intensity;
	}

	public void setIntensity(String intensity) {
		this.Intensity = intensity;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		this.Pic = pic;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	public String getStock() {
		return Stock;
	}

	public void setStock(String stock) {
		this.Stock = stock;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		DiscountPrice = discountPrice;
	}

	/**
	 * 获得真实的价格
	 */
	public String getRealPrice() {
		// The discount branch uses String.valueOf directly rather than NumberUtils.getShowPrice,
		// so 10 comes out as "10.0" and 12.5 as "12.5"; only the fallback branch goes through
		// getShowPrice.
		if (DiscountPrice != -1) {
			return String.valueOf(DiscountPrice);
		}
		return NumberUtils.getShowPrice(NumberUtils.getRealPriceForSale(Price, Intensity));
	}

}
