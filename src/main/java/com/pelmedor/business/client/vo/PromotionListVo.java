/*
 * Describes one item in a promotion listing: purchase limits, stock and totals, product details
 * and pictures, collection and review counts, and pricing. Every accessor stores or returns a
 * field directly except getRealPrice, which derives the displayed price from DiscountPrice, Price
 * and Intensity through NumberUtils. getRealPrice has no matching setter, so its value always
 * follows the current fields.
 */
package com.pelmedor.business.client.vo;

import com.pelmedor.business.client.util.NumberUtils;

import java.io.Serializable;

/**
 * Counts and State here are ints, while the matching fields in PromotionSDTO are Strings, so
 * copying between the two needs explicit conversion.
 */
public class PromotionListVo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	
	/** <p> Discription:每人限购数量</p> */
	private int LimitBuyEach;
	
	/** <p> Discription:抢购总量</p> */
	private int LimitBuyTotal;
	
	/** <p> Discription:剩余抢购总量</p> */
	private int SurplusLimitBuyTotal;
	

	/** <p> Discription:收藏数量</p> */
	private int CollectNum;
	
	
	/** <p> Discription:颜色规格 </p> */
	private String Color;
	
	
	/** <p> Discription:秒杀优惠活动id</p> */
	private String Id;
	
	
	/** <p> Discription:属性参数列表</p> */
	private String ComAttibutes;
	
	
	/** <p> Discription:商品货号</p> */
	private String CommodityNumber;
	
	
	/** <p> Discription:打折强度( 0-10)</p> */
	private String Intensity;
	
	
	/** <p> Discription:是否已收藏</p> */
	private boolean IsCollect;
	
	
	/** <p> Discription:商品名称</p> */
	private String Name;
	
	
	/** <p> Discription:商品主图片</p> */
	private String Pic;
	
	
	/** <p> Discription:商品多图片</p> */
	private String Pictures;
	
	
	/** <p> Discription:商品价格</p> */
	private String Price;
	
	
	/** <p> Discription:评论数量</p> */
	private int ReviewNum;
	
	
	/** <p> Discription:评论内容</p> */
	private String Reviews;
	
	
	/** <p> Discription:选中的商品属性</p> */
	private String SelectedComAttibutes;
	
	
	/** <p> Discription:尺码规格</p> */
	private String Size;
	
	
	/** <p> Discription:状态</p> */
	private int State;
	
	
	/** <p> Discription:库存</p> */
	private int Stock;
	
	
	/** <p> Discription:总数</p> */
	private int Total;
	
	
	/** <p> Discription:秒杀 价格</p> */
	private double DiscountPrice;

	public int getLimitBuyEach() {
		return LimitBuyEach;
	}

	public void setLimitBuyEach(int limitBuyEach) {
		LimitBuyEach = limitBuyEach;
	}

	public int getLimitBuyTotal() {
		return LimitBuyTotal;
	}

	public void setLimitBuyTotal(int limitBuyTotal) {
		LimitBuyTotal = limitBuyTotal;
	}

	/**
	 * No relation to LimitBuyTotal is enforced; the remaining amount can be set above the total or
	 * below zero.
	 */
	public int getSurplusLimitBuyTotal() {
		return SurplusLimitBuyTotal;
	}

	public void setSurplusLimitBuyTotal(int surplusLimitBuyTotal) {
		SurplusLimitBuyTotal = surplusLimitBuyTotal;
	}

	/**
	 * -1 is the only value treated as having no flash-sale price. A new instance holds 0.0, so the
	 * flash branch is taken until setDiscountPrice(-1) is called. Example: DiscountPrice 9.9
	 * returns "9.9", and DiscountPrice 10 returns "10.0" because String.valueOf on a double keeps
	 * a fractional digit. With DiscountPrice -1, Price and Intensity are passed as Strings to
	 * NumberUtils.getRealPriceForSale, and getShowPrice formats the result.
	 */
	public String getRealPrice() {
		// 有秒杀价格（不为 -1）时优先使用秒杀价格，否则按折扣计算
		return this.DiscountPrice != -1 ? String.valueOf(this.DiscountPrice)
				: NumberUtils.getShowPrice(NumberUtils.getRealPriceForSale(Price, Intensity));
	}

	public int getCollectNum() {
		return CollectNum;
	}

	public void setCollectNum(int collectNum) {
		CollectNum = collectNum;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getComAttibutes() {
		return ComAttibutes;
	}

	public void setComAttibutes(String comAttibutes) {
		ComAttibutes = comAttibutes;
	}

	public String getCommodityNumber() {
		return CommodityNumber;
	}

	public void setCommodityNumber(String commodityNumber) {
		CommodityNumber = commodityNumber;
	}

	public String getIntensity() {
		return Intensity;
	}

	public void setIntensity(String intensity) {
		Intensity = intensity;
	}

	public boolean isIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(boolean isCollect) {
		IsCollect = isCollect;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getPictures() {
		return Pictures;
	}

	public void setPictures(String pictures) {
		Pictures = pictures;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public int getReviewNum() {
		return ReviewNum;
	}

	public void setReviewNum(int reviewNum) {
		ReviewNum = reviewNum;
	}

	public String getReviews() {
		return Reviews;
	}

	public void setReviews(String reviews) {
		Reviews = reviews;
	}

	public String getSelectedComAttibutes() {
		return SelectedComAttibutes;
	}

	public void setSelectedComAttibutes(String selectedComAttibutes) {
		SelectedComAttibutes = selectedComAttibutes;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getStock() {
		return Stock;
	}

	public void setStock(int stock) {
		Stock = stock;
	}

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}

	/**
	 * Setting -1 switches getRealPrice to the discount calculation; any other value, including 0,
	 * is shown directly as the price.
	 */
	public void setDiscountPrice(double discountPrice) {
		DiscountPrice = discountPrice;
	}
}
