/*
 * Describes one reply within a user's review thread: the reply text, the replier's id, name and
 * head image, the review it belongs to and the entry it follows. Fields are plain strings moved
 * through getters and setters with no parsing, and toString prints all eight for logging.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

/**
 * 我的评论之评论信息
 */
public class MyReplays implements Serializable {

    private static final long serialVersionUID = 1L;

    private String            Details;
    /**
     * PreId and ReviewId are kept as opaque strings, and nothing here checks that they refer to
     * existing entries.
     */
    private String            PreId;
    private String            ReplyerHead;
    private String            ReplyerId;
    private String            ReplyerName;
    private String            ReviewId;
    /**
     * Both times are strings, so ordering or comparing them needs parsing by the caller; SubTime
     * and ShowTime are set separately and need not agree.
     */
    private String            SubTime;
    private String            ShowTime;
    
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

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    @Override
    public String toString() {
        // Unset fields print as "null" because of string concatenation.
        return "MyReplays [Details=" + Details + ", PreId=" + PreId + ", ReplyerHead=" + ReplyerHead + ", ReplyerId=" + ReplyerId + ", ReplyerName="
            + ReplyerName + ", ReviewId=" + ReviewId + ", SubTime=" + SubTime + ", ShowTime=" + ShowTime + "]";
    }

}
