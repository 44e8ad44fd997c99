/*
 * Stores one flash-sale promotion both as a serializable value and as an ORMLite-persisted row.
 * Every instance field carries @DatabaseField, and PromotionId is the primary key. ORMLite names
 * each column after its field by default, so renaming a field changes the column it reads and
 * writes. Nearly all values, including counts, state and times, are Strings; only DiscountPrice is
 * numeric. getRealPrice is the only computed accessor and applies the same -1 rule as
 * PromotionListVo.
 */
package com.pelmedor.business.client.vo;

import com.j256.ormlite.field.DatabaseField;
import com.pelmedor.business.client.util.NumberUtils;

import java.io.Serializable;

/**
 * <p>
 *          Description: 秒杀 优惠策略 </p>
 */
public class PromotionSDTO implements Serializable {
	/**
	 * Static and unannotated, so ORMLite maps no column for it; it matters only to Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1L;

	/** <p> Discription:商品收藏数量</p> */
	@DatabaseField
	private String CollectNum;

	/** <p> Discription:商品名</p> */
	@DatabaseField
	private String ComName;

	/** <p> Discription:秒杀优惠活动id</p> */
	@DatabaseField
	private String Id;

	/**
	 * <p> Discription:打折强度( 0-10)</p>
	 */
	@DatabaseField
	private String Intensity;

	/** <p> Discription:是否已收藏</p> */
	@DatabaseField
	private String IsCollect;

	/** <p> Discription:是否启用</p> */
	@DatabaseField
	private String IsEnable;

	/** <p> Discription:商品名称</p> */
	@DatabaseField
	private String Name;

	/** <p> Discription:商品主图片</p> */
	@DatabaseField
	private String Pic;

	/** <p> Discription:商品图片路径</p> */
	@DatabaseField
	private String PicPath;

	/** <p> Discription:商品价格</p> */
	@DatabaseField
	private String Price;

	/** <p> Discription:秒杀 项目id</p> */
	@DatabaseField(id = true)
	private String PromotionId;

	/** <p> Discription:评论数量</p> */
	@DatabaseField
	private String ReviewNum;

	/** <p> Discription:开始时间</p> */
	@DatabaseField
	private String StartTime;

	/** <p> Discription:状态</p> */
	@DatabaseField
	private String State;
	/** <p> Discription:库存</p> */
	@DatabaseField
	private String Stock;

	/**
	 * <p> Discription:总数</p>
	 */
	@DatabaseField
	private String Total;

	/** <p> Discription:结束时间</p> */
	@DatabaseField
	private String EndTime;

	/** <p> Discription:当前时间点</p> */
	@DatabaseField
	private String CurrentTime;

	/** <p> Discription:秒杀 价格</p> */
	@DatabaseField
	private double DiscountPrice;

	public String getCollectNum() {
		return CollectNum;
	}

	public void setCollectNum(String collectNum) {
		CollectNum = collectNum;
	}

	public String getComName() {
		return ComName;
	}

	public void setComName(String comName) {
		ComName = comName;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	/**
	 * Id is an ordinary column separate from PromotionId; only PromotionId is the table key.
	 */
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getIntensity() {
		return Intensity;
	}

	public void setIntensity(String intensity) {
		Intensity = intensity;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public String getIsEnable() {
		return IsEnable;
	}

	public void setIsEnable(String isEnable) {
		IsEnable = isEnable;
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

	public String getPicPath() {
		return PicPath;
	}

	public void setPicPath(String picPath) {
		PicPath = picPath;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * ORMLite's id-based lookups, updates and deletes use this value, so it must be unique per row
	 * and set before those calls.
	 */
	public String getPromotionId() {
		return PromotionId;
	}

	public void setPromotionId(String promotionId) {
		PromotionId = promotionId;
	}

	public String getReviewNum() {
		return ReviewNum;
	}

	public void setReviewNum(String reviewNum) {
		ReviewNum = reviewNum;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	/**
	 * State is text here rather than an int as in PromotionListVo, so compare it as a String.
	 */
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getStock() {
		return Stock;
	}

	public void setStock(String stock) {
		Stock = stock;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getCurrentTime() {
		return CurrentTime;
	}

	public void setCurrentTime(String currentTime) {
		CurrentTime = currentTime;
	}

	/**
	 * DiscountPrice is persisted as a numeric column; a row stored with -1 reads back as -1, which
	 * selects the discount branch in getRealPrice.
	 */
	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		DiscountPrice = discountPrice;
	}

	/**
	 * A new instance holds 0.0, not -1, so the stored flash price is returned unless -1 was set or
	 * loaded. Example: DiscountPrice 19.5 gives "19.5". DiscountPrice -1 gives
	 * NumberUtils.getShowPrice applied to getRealPriceForSale(Price, Intensity), with both Strings
	 * passed unparsed.
	 */
	public String getRealPrice() {
		// 有秒杀价格（不为 -1）时优先使用秒杀价格，否则按折扣计算
		return this.DiscountPrice != -1 ? String.valueOf(this.DiscountPrice)
				: NumberUtils.getShowPrice(NumberUtils.getRealPriceForSale(Price, Intensity));
	}

}
