/*
 * Gold-coin payment. Its getPaymentInfo does nothing; instead, callers ask for the current user's
 * gold balance and the app's payee account. Each is sent as an async request, and the response,
 * parsed as GetGoldCountResDTO or AppIdOwnerIdTypeDTO, goes to the given callback. This class does
 * not override createUpdateOrderReqDTO, so its order updates use the base request with no payment
 * code set.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.BTPBaseTask;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.pay.dto.GetGoldCountReqDTO;
import com.pelmedor.business.pay.dto.GetGoldCountResDTO;
import com.pelmedor.business.pay.dto.GetPayeeIdReqDTO;

/***
 * <ul>
 * <li>功能：金币支付</li>
 * </ul>
 * 
 */
public class GoldPayment extends AbsBasePayment {

	/**
	 * 获得支付信息
	 */
	@Override
	public void getPaymentInfo(BaseCollectActivity context,
			ICommonPayCallBack callBack) {

	}

	/**
	 * 获取金币的个数
	 * 
	 * @param context
	 *            Activity上下文
	 * @param iCommonCallback
	 *            回调函数
	 */
	public void getGoldCount(BaseCollectActivity context,
			ICommonCallback<Object, String> iCommonCallback) {
		GetGoldCountReqDTO reqDTO = new GetGoldCountReqDTO();
		// The balance request carries only the current user id, not the app id.
		reqDTO.setUserId(ContextDTO.getCurrentUserId());
		BTPBaseTask btpBaseTask = new BTPBaseTask(context, iCommonCallback,
				reqDTO, GetGoldCountResDTO.class,
				HttpUtil.get_gold_count_url(), 0,
				context.getResources().getString(R.string.get_gold_failed));
		context.excuteTask(btpBaseTask);
	}

	/**
	 * 获取支付账户的信息
	 * 
	 * @param context
	 *            Activity上下文
	 * @param commonCallback
	 *            回调函数
	 */
	public void getPayeeId(BaseCollectActivity context,
			ICommonCallback<Object, String> commonCallback) {
		GetPayeeIdReqDTO reqDTO = new GetPayeeIdReqDTO();
		// The payee request carries only the app id.
		reqDTO.setAppId(AppSystem.getInstance().getAppId());
		BTPBaseTask btpBaseTask = new BTPBaseTask(context, commonCallback,
				reqDTO, AppIdOwnerIdTypeDTO.class,
				HttpUtil.get_payeeid_url(), 0,
				context.getResources().getString(R.string.get_payeeId_err));
		context.excuteTask(btpBaseTask);
	}

}
