/*
 * Carries one promotion or advertisement entry for display: ids, image and link URLs, discount
 * text and strength, remaining time, a type code, free content, and the timing and price of a
 * flash sale. It only stores values through plain accessors. intensity, remainTime and the times
 * are Strings, so any parsing or countdown arithmetic happens in the caller.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

public class PromotionAndAdvertVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String PromotionId;

	private String picturesUrl;

	private String logoUrl;

	private String URL;

	private String intensity;

	private String remainTime;

	private String promotionText;

	private int type;

	private String content;

	/** <p> Discription:当前时间点 </p> */
	private String serverTime;

	/** <p> Discription:秒杀 起始时间</p> */
	private String startTime;

	/** <p> Discription:秒杀 价格</p> */
	private double DiscountPrice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPromotionId() {
		return PromotionId;
	}

	public void setPromotionId(String promotionId) {
		PromotionId = promotionId;
	}

	public String getPicturesUrl() {
		return picturesUrl;
	}

	public void setPicturesUrl(String picturesUrl) {
		this.picturesUrl = picturesUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * Because the accessor name starts with two capitals, JavaBeans introspection keeps the
	 * property name as URL instead of lowercasing it to uRL.
	 */
	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getIntensity() {
		return intensity;
	}

	public void setIntensity(String intensity) {
		this.intensity = intensity;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getPromotionText() {
		return promotionText;
	}

	public void setPromotionText(String promotionText) {
		this.promotionText = promotionText;
	}

	/**
	 * type is an int with no constants defined here; a new instance reads 0.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Returns the stored flash-sale price unchanged; unlike PromotionListVo and PromotionSDTO,
	 * this class has no getRealPrice that falls back to a computed discount when the value is -1.
	 */
	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		DiscountPrice = discountPrice;
	}

}
