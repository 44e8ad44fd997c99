package com.pelmedor.business.pay.dto;

import com.pelmedor.business.client.vo.PaymentsSDTO;

/**
 * 支付方式（PaymentsName, IsOnUse）
 */
public class GetPaymentsResDTO extends PaymentsSDTO {
}
