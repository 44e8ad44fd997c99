/*
 * Integer status codes for an order's lifecycle, covering payment, shipment, success, failure and
 * the return steps; the documented values run from 0 to 12 and no code is 11.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * 
 * @Description:订单状态值
 * 
 */
public interface OrderState {
	/**
	 * Failed and Refunding are the only negative codes.
	 */
	public static final int Failed = -1;
	public static final int Refunding = -2;
	/**待付款*/
	public static final int WaitToPay = 0;
	/**待发货*/
	public static final int WaitToShipments = 1;
	/**待收货*/
	public static final int HasShipments = 2;
	/**交易成功*/
	public static final int Success = 3;
	/**审批失败*/
	public static final int FailedBySellers = 4;
	/**审批失败*/
	public static final int FailedbyCustom = 5;
	/**审批超时*/
	public static final int FailedByTimeout = 6;
	/**退货失败*/
	public static final int FailedByRefund = 7;
	/**退货审批中*/
	public static final int RefundingInWait = 8;
	/**退货待收货*/
	public static final int RefundingInHas = 9;
	/**卖家同意退货*/
	public static final int SellerAgreeRefund = 10;
	/**平台介入退货*/
	public static final int PelmedorDealingRefunding = 12;
}
