/*
 * Serializable value object for one review of a commodity. It carries the reviewer's name and head
 * image; the ordered item's name, picture, color and size; the review text, submit and show times;
 * its replies; and the comment attributes chosen. It also holds a UI-only open flag. Every member
 * is a plain accessor with no validation, so every reference field is null and isOpen is false
 * until set.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的评价
 */
public class ReviewByCommodityVo implements Serializable {
	
	/**
	 * Fixed serialization id; keeping it unchanged lets earlier serialized instances still
	 * deserialize after compatible field additions.
	 */
	private static final long serialVersionUID = 1256568732913145966L;

	private String AppId;
	private String CommodityColor;
	private String CommodityName;
	private String CommodityPicture;
	private String CommoditySize; 
	private String Details;
	private String Name;
	private String OrderItemId;
	private List<MyReplays> Replays;
	private String ReviewId;
	private List<CommentAttibute> SelectedComAttibutes;
	private String SubTime;
	private String UserHead;
	private String ShowTime;
	/**
	 * Size is a separate field from CommoditySize; nothing here copies one into the other, so
	 * callers must set whichever one they later read.
	 */
	private String Size;
	

	private boolean isOpen;// 当前数据的评论是否是打开的

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getCommodityColor() {
		return CommodityColor;
	}

	public void setCommodityColor(String commodityColor) {
		CommodityColor = commodityColor;
	}

	public String getCommodityName() {
		return CommodityName;
	}

	public void setCommodityName(String commodityName) {
		CommodityName = commodityName;
	}

	public String getCommodityPicture() {
		return CommodityPicture;
	}

	public void setCommodityPicture(String commodityPicture) {
		CommodityPicture = commodityPicture;
	}



	public String getCommoditySize() {
		return CommoditySize;
	}

	public void setCommoditySize(String commoditySize) {
		CommoditySize = commoditySize;
	}

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getOrderItemId() {
		return OrderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		OrderItemId = orderItemId;
	}

	/**
	 * Returns the same list reference that was set, so changes made through it are seen by every
	 * holder of this object.
	 */
	public List<MyReplays> getReplays() {
		return Replays;
	}

	public void setReplays(List<MyReplays> replays) {
		Replays = replays;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getReviewId() {
		return ReviewId;
	}

	public void setReviewId(String reviewId) {
		ReviewId = reviewId;
	}

	public String getSubTime() {
		return SubTime;
	}

	public void setSubTime(String subTime) {
		SubTime = subTime;
	}

	public String getUserHead() {
		return UserHead;
	}

	public void setUserHead(String userHead) {
		UserHead = userHead;
	}

	public List<CommentAttibute> getSelectedComAttibutes() {
		return SelectedComAttibutes;
	}

	public void setSelectedComAttibutes(List<CommentAttibute> selectedComAttibutes) {
		SelectedComAttibutes = selectedComAttibutes;
	}

	public String getShowTime() {
		return ShowTime;
	}

	public void setShowTime(String showTime) {
		ShowTime = showTime;
	}

	@Override
	public String toString() {
		// Lists every field except Size and isOpen; string concatenation prints any unset field as
		// null.
		return "ReviewByCommodityVo [AppId=" + AppId + ", CommodityColor=" + CommodityColor + ", CommodityName=" + CommodityName + ", CommodityPicture=" + CommodityPicture + ", CommoditySize=" + CommoditySize
				+ ", Details=" + Details + ", Name=" + Name + ", OrderItemId=" + OrderItemId + ", ShowTime=" + ShowTime + ", Replays=" + Replays
				+ ", SelectedComAttributes=" + SelectedComAttibutes + ", ReviewId=" + ReviewId + ", SubTime=" + SubTime + ", UserHead=" + UserHead + "]";
	}

	/**
	 * The getter isOpen and setter setOpen together expose the flag as a JavaBean boolean property
	 * named open.
	 */
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}
	
}
