/*
 * Holds one reply in a review thread: the reply text and time, the replier's id, name and head
 * image, the review it belongs to through ReviewId, and the earlier reply through PreId.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

public class ReplyByReviewVo implements Serializable {
	
	/**
	 * Fixed serialization version; changing it makes previously serialized replies fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4547348531419889175L;

	/** <p> Discription:回复内容 </p> */
	private String Details;
	
	
	/** <p> Discription:前一个评论回复</p> */
	private String PreId;
	
	/** <p> Discription:回复人头像</p> */
	private String ReplyerHead;
	
	/** <p> Discription:回复人ID </p> */
	private String ReplyerId;
	
	/** <p> Discription:回复人姓名</p> */
	private String ReplyerName;
	
	/** <p> Discription:回复评论 ID</p> */
	private String ReviewId;
	
	
	/** <p> Discription:回复时间</p> */
	private String SubTime;

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	/**
	 * PreId and ReviewId are plain Strings; nothing here checks that they refer to existing
	 * entries, and null is accepted.
	 */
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

	
	
}
