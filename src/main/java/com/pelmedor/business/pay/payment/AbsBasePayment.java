/*
 * Base class for payment methods. It builds order-update and price-confirmation requests and sends
 * each one through the activity's excuteTask, which delivers the outcome to the caller's callback.
 * Both updateOrderState overloads get their request from the overridable createUpdateOrderReqDTO,
 * so a subclass's payment code is stamped on every update it sends. getPaymentInfo is left to each
 * subclass for its own setup step. ICommonPayCallBack is the shared success-or-failure callback
 * for that step.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.Md5Util;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.BTPBaseTask;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.common.IConfirmFreightCallback;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.pay.dto.ConfirmPayPriceReqDTO;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;
import com.pelmedor.business.pay.dto.UpdateOrderResDTO;
import com.pelmedor.business.pay.task.ConfirmPayPriceTask;

/**
 * 
 * <ul>
 * <li>功能：支付方式抽象类</li>
 * </ul>
 * 
 */
public abstract class AbsBasePayment {

	/**
	 * 更新订单状态
	 * 
	 * @param commodityOrderId
	 *            订单号
	 * @param commonCallback
	 *            回调函数
	 */
	public void updateOrderState(BaseCollectActivity context,
			String commodityOrderId,
			ICommonCallback<Object, String> commonCallback) {
		// The subclass override runs here, so its payment code is already set before the common
		// app, order and user fields are filled in.
		UpdateOrderReqDTO reqDs = createUpdateOrderReqDTO();
		reqDs.setAppId(AppSystem.getInstance().getAppId());
		reqDs.setOrderId(commodityOrderId);
		reqDs.setUserId(ContextDTO.getCurrentUserId());
		// This overload always sends state 1. The overload below takes the state from the caller.
		reqDs.setState(1);
		// The response is parsed as UpdateOrderResDTO, and the localized pay_order_failed text is
		// handed to the task along with the update URL.
		BTPBaseTask updateTask = new BTPBaseTask(context, commonCallback, reqDs,
				UpdateOrderResDTO.class, HttpUtil.getUpdateCommodityOrder(), 0, context
						.getResources().getString(R.string.pay_order_failed));
		context.excuteTask(updateTask);
	}

	/**
	 * 更新订单状态
	 * 
	 * @param commodityOrderId
	 *            订单号
	 * @param key
	 *            交易密码
	 * @param state
	 *            订单状态
	 * @param commonCallback
	 *            回调函数
	 */
	public void updateOrderState(BaseCollectActivity context,
			String commodityOrderId, String key, int state,
			ICommonCallback<Object, String> commonCallback) {
		try {
			UpdateOrderReqDTO reqDs = createUpdateOrderReqDTO();
			reqDs.setAppId(AppSystem.getInstance().getAppId());
			reqDs.setOrderId(commodityOrderId);
			reqDs.setUserId(ContextDTO.getCurrentUserId());
			// Only the MD5 hash of the trade password is sent. If hashing or any later step
			// throws, the exception is only logged and commonCallback is never called.
			String goldpwd = Md5Util.toMD5(key);
			reqDs.setGoldpwd(goldpwd);
			reqDs.setState(state);
			BTPBaseTask updateTask = new BTPBaseTask(context, commonCallback, reqDs,
					UpdateOrderResDTO.class, HttpUtil.getUpdateCommodityOrder(), 0,
					context.getResources().getString(R.string.pay_order_failed));
			context.excuteTask(updateTask);
		} catch (Exception e) {
			LogUtil.println("goldpwd Md5Util error");
		}
	}

	/**
	 * 创建UpdateOrderReqDTO对象
	 * 
	 * @return
	 */
	public UpdateOrderReqDTO createUpdateOrderReqDTO() {
		return new UpdateOrderReqDTO();
	}
	
	/**
	 * Sends the commodity order id with the app id to confirm the price. The result goes to the
	 * freight callback through ConfirmPayPriceTask.
	 */
	public void checkPaymentInfo(BaseCollectActivity context,
			String CommodityId,
			IConfirmFreightCallback<String, Integer> iConfirmFreightCallback) {
		ConfirmPayPriceReqDTO req = new ConfirmPayPriceReqDTO();
		req.setAppId(AppSystem.getInstance().getAppId());
		req.setCommodityOrderId(CommodityId);
		ConfirmPayPriceTask task = new ConfirmPayPriceTask(context,
				iConfirmFreightCallback, req, true);
		context.excuteTask(task);
	}
	/**
	 * 获得支付信息
	 * 
	 * @param callBack
	 *            回调函数
	 */
	public abstract void getPaymentInfo(BaseCollectActivity context,
			ICommonPayCallBack callBack);

	/**
	 * 
	 * <ul>
	 * <li>功能：支付时的回调函数接口</li>
	 * </ul>
	 * 
	 */
	public static interface ICommonPayCallBack {
		/**
		 * Called when the payment setup or the payment itself succeeds.
		 */
		public void success();

		/**
		 * Receives a message that can be shown to the user.
		 */
		public void failed(String msg);
	}
}
