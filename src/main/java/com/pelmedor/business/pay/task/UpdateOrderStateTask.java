/*
 * Builds the same ConfirmPayPriceReqDTO request as the pay-price task and posts it to the same
 * confirm-pay-price address. It reports only the reply's message and result code, to an
 * ICommonCallback. doTask stores the parsed reply for success to read, and fail swaps an empty
 * error for the check-order-failed text.
 */
package com.pelmedor.business.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.pay.dto.ConfirmPayPriceReqDTO;
import com.pelmedor.business.pay.dto.ConfirmPayPriceResDTO;

/**
 * 支付方式是否改价
 */
public class UpdateOrderStateTask extends BaseTask {
	private Context mContext;
	private ICommonCallback<String, Integer> callback;
	/**
	 * When true, the user id from ContextDTO replaces whatever user id the passed DTO carried.
	 */
	private boolean hasUserId;
	private ConfirmPayPriceReqDTO reqDto;
	private ConfirmPayPriceResDTO returnInfo;

	public UpdateOrderStateTask(Context ctx, ICommonCallback<String, Integer> callback, ConfirmPayPriceReqDTO reqDto,
								boolean hasUserId) {
		this.mContext = ctx;
		this.callback = callback;
		this.hasUserId = hasUserId;
		this.reqDto = reqDto;
	}

	@Override
	public void doTask() throws JHException {

		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}

		try {
			JHHttpClient httpClient = ContextDTO.getWebClient();
			ConfirmPayPriceReqDTO request = reqDto;

			if (request == null) {
				throw new JHException(mContext.getString(R.string.check_order_failed));
			}

			// This sets the id on the caller's own DTO, because request and reqDto are the same
			// object.
			if (hasUserId) {
				request.setUserId(ContextDTO.getUserId());
			}

			String strRet;

			// The JSON body comes from Gson. A null or unparseable reply becomes a
			// check-order-failed exception below.
			strRet = httpClient.request(HttpUtil.getConfirmPayPrice(), GsonUtil.format(request));

			if (strRet == null) {
				throw new JHException(mContext.getString(R.string.check_order_failed));
			}
			//成功則轉換數據
			returnInfo = GsonUtil.parseMessage(strRet, ConfirmPayPriceResDTO.class);

			if (returnInfo == null) {
				throw new JHException(mContext.getString(R.string.check_order_failed));
			}
		} catch (ContextDTO.UnInitiateException e) {
			fail(mContext.getString(R.string.check_order_failed));
		}
	}

	public void success() {
		super.success();
		if (callback != null) {
			// Only the message and result code are passed on. Any freight or price-change data in
			// the reply is ignored here.
			callback.success(returnInfo.getMessage(), returnInfo.getResultCode());
		}
	}

	public void fail(String error) {
		super.fail(error);

		if (TextUtils.isEmpty(error)) {
			error = mContext.getString(R.string.check_order_failed);
		}
		if (callback != null) {
			callback.failed(error);
		}
	}
}
