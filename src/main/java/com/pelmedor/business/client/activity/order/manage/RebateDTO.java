/*
 * Serializable wrapper around a single SubmitOrderRefundDTO; because that class is Serializable
 * too, the pair can be serialized together.
 */
package com.pelmedor.business.client.activity.order.manage;

import java.io.Serializable;

public class RebateDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private SubmitOrderRefundDTO submitOrderRefundDTO;
	
	public RebateDTO() {
		super();
	}
	public SubmitOrderRefundDTO getSubmitOrderRefundDTO() {
		return submitOrderRefundDTO;
	}
	public void setSubmitOrderRefundDTO(SubmitOrderRefundDTO submitOrderRefundDTO) {
		this.submitOrderRefundDTO = submitOrderRefundDTO;
	}
}
