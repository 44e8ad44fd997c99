/*
 * Carries one product review for display: the reviewed item's name, picture, colour and size, the
 * reviewer's name and head image, the review text and times, its replies and the selected
 * attribute list. Accessors store and return values directly. toString renders every field in
 * declaration order.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

public class ReviewByCommodityNVo implements Serializable{
	
	private static final long serialVersionUID = 1256568732913145966L;
	/**<p> Discription:所属应用ID </p>*/
	private String AppId;
	
	
	/** <p> Discription:商品颜色 </p> */
	private String CommodityColor;
	
	
	/** <p> Discription:商品名称 </p> */
	private String CommodityName;
	
	
	/** <p> Discription:商品图片 </p> */
	private String CommodityPicture;
	
	
	/** <p> Discription:商品尺码 </p> */
	private String CommoditySize;
	
	
	/** <p> Discription:评论内容 </p> */
	private String Details;
	
	
	/**<p> Discription:评论者用户名称 </p>*/
	private String Name;
	
	
	/**<p> Discription:订单ID </p>*/
	private String OrderItemId;
	
	
	/**<p> Discription:评论回复列表 </p>*/
	private List<MyReplays> Replays;
	
	
	/**<p> Discription:属性参数列表 </p>*/
	private List<CommentAttibute> SelectedComAttibutes;
	
	
	/** <p> Discription:评论ID </p>*/
	private String ReviewId;
	
	
	/** <p> Discription:评论时间</p> */
	private String SubTime;
	
	
	/** <p> Discription:评论者用户头像路径 </p> */
	private String UserHead;
	
	
	/** <p> Discription:评论者用户看到的时间（刚刚，3分钟，1小时，2天前，2010/10/01）</p> */
	private String ShowTime;
	
	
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
	 * The list is kept by reference, so replies the caller later adds to its own list appear here
	 * too; it is null until set.
	 */
	public List<MyReplays> getReplays() {
		return Replays;
	}

	public void setReplays(List<MyReplays> replays) {
		Replays = replays;
	}

	/**
	 * Static accessor for the serialization constant; it is not an instance property and is left
	 * out of toString.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getReviewId() {
		return ReviewId;
	}

	public void setReviewId(String reviewId) {
		ReviewId = reviewId;
	}

	/**
	 * SubTime is an unparsed String; no time format is checked.
	 */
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

	/**
	 * The accessor names spell Attributes while the field is SelectedComAttibutes, so the bean
	 * property is selectedComAttributes but toString labels it SelectedComAttibutes.
	 */
	public List<CommentAttibute> getSelectedComAttributes() {
		return SelectedComAttibutes;
	}

	public void setSelectedComAttributes(
			List<CommentAttibute> selectedComAttributes) {
		SelectedComAttibutes = selectedComAttributes;
	}

	/**
	 * ShowTime is whatever the caller set, not derived from SubTime here, so the two can disagree.
	 */
	public String getShowTime() {
		return ShowTime;
	}

	public void setShowTime(String showTime) {
		ShowTime = showTime;
	}

	/**
	 * String concatenation prints unset fields as null, and the two lists print through their own
	 * toString, which for standard lists calls toString on each MyReplays and CommentAttibute
	 * element.
	 */
	@Override
	public String toString() {
		return "ReviewByCommodityNVo [AppId=" + AppId + ", CommodityColor="
				+ CommodityColor + ", CommodityName=" + CommodityName
				+ ", CommodityPicture=" + CommodityPicture + ", CommoditySize="
				+ CommoditySize + ", Details=" + Details + ", Name=" + Name
				+ ", OrderItemId=" + OrderItemId + ", Replays=" + Replays
				+ ", SelectedComAttibutes=" + SelectedComAttibutes
				+ ", ReviewId=" + ReviewId + ", SubTime=" + SubTime
				+ ", UserHead=" + UserHead + ", ShowTime=" + ShowTime + "]";
	}
	
	
	
}
