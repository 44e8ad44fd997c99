/*
 * Wrapper holding one SubmitOrderRefundDTO as the refund request body; UploadEvidenceItem builds
 * it from an order's stored data once that order's images have uploaded.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * 
 * @Description: 退货申请信息提交的封装类
 * 
 */
public class SubmitOrderRefundRequestDTO {
	private SubmitOrderRefundDTO submitOrderRefundDTO ;
	
	public SubmitOrderRefundRequestDTO(SubmitOrderRefundDTO orderRequest) {
		this.submitOrderRefundDTO = orderRequest;
	}

	public SubmitOrderRefundDTO getSubmitOrderRefundDTO() {
		return submitOrderRefundDTO;
	}

	public void setSubmitOrderRefundDTO(SubmitOrderRefundDTO submitOrderRefundDTO) {
		this.submitOrderRefundDTO = submitOrderRefundDTO;
	}
	
}
