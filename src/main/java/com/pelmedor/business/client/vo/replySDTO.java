/*
 * Carries one reply to be submitted: its text, the replier's id, nickname and head image, the
 * review it belongs to, an optional parent id for nested replies, and a submit time. Every field
 * is a String with no format check, so the time is whatever text the caller sets.
 */
package com.pelmedor.business.client.vo;

/**
 * 
 * 
 * 提交回复类
 * 
 */
public class replySDTO {

	/** 回复内容 */
	private String Details;

	/**
	 * 回复ID 空表示不根据ID回复【评论】，填写根据指定父回复的ID回复【回复】，ID是评论ID 子回复ID
	 */
	private String PreId;

	/** 回复者头像 */
	private String ReplyerHead;

	/** 回复者ID */
	private String ReplyerId;

	/** 回复者昵称 */
	private String ReplyerName;

	/** 评论ID */
	private String ReviewId;

	/** 时间 */
	private String SubTime;

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public String getPreId() {
		return PreId;
	}

	public void setPreId(String preId) {
		PreId = preId;
	}

	public String getReplyerHead() {
		return ReplyerHead;
	}

	public void setReplyerHead(String replyerHead) {
		ReplyerHead = replyerHead;
	}

	public String getReplyerId() {
		return ReplyerId;
	}

	public void setReplyerId(String replyerId) {
		ReplyerId = replyerId;
	}

	public String getReplyerName() {
		return ReplyerName;
	}

	public void setReplyerName(String replyerName) {
		ReplyerName = replyerName;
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

	@Override
	public String toString() {
		// Prints all seven fields in declaration order; string concatenation renders any unset
		// field as null instead of failing.
		return "replySDTO [Details=" + Details + ", PreId=" + PreId + ", ReplyerHead=" + ReplyerHead + ", ReplyerId=" + ReplyerId + ", ReplyerName=" + ReplyerName + ", ReviewId=" + ReviewId + ", SubTime=" + SubTime + "]";
	}

}
