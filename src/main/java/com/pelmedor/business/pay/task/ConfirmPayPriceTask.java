/*
 * Asks the server whether the chosen payment method changes the order price, and passes the answer
 * to an IConfirmFreightCallback. doTask checks the network, can stamp the current user id into the
 * request, posts it as JSON to the confirm-pay-price address and keeps the parsed reply in
 * returnInfo. success reads returnInfo, so it depends on a doTask run that ended without throwing.
 * fail puts in a default message when the error is empty.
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
import com.pelmedor.business.client.common.IConfirmFreightCallback;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.pay.dto.ConfirmPayPriceReqDTO;
import com.pelmedor.business.pay.dto.ConfirmPayPriceResDTO;

/**
 * 支付方式是否改价
 */
public class ConfirmPayPriceTask extends BaseTask {
    private Context mContext;
    private IConfirmFreightCallback<String, Integer> callback;
    /**
     * When true, doTask overwrites the request's user id with the one held by ContextDTO.
     */
    private boolean hasUserId;
    private ConfirmPayPriceReqDTO reqDto;
    private ConfirmPayPriceResDTO returnInfo;

    public ConfirmPayPriceTask(Context ctx, IConfirmFreightCallback<String, Integer> callback, ConfirmPayPriceReqDTO reqDto,
                               boolean hasUserId) {
        this.mContext = ctx;
        this.callback = callback;
        this.hasUserId = hasUserId;
        this.reqDto = reqDto;
    }

    @Override
    public void doTask() throws JHException {

        // This check comes first, so an offline device gets the no-network message instead of the
        // generic check-order failure.
        if (!NetStatus.hasNet(mContext)) {
            throw new JHException(mContext.getString(R.string.no_network));
        }

        try {
            JHHttpClient httpClient = ContextDTO.getWebClient();
            ConfirmPayPriceReqDTO request = reqDto;

            if (request == null) {
                throw new JHException(mContext.getString(R.string.check_order_failed));
            }

            // request is the same object as reqDto, so this changes the caller's DTO in place.
            if (hasUserId) {
                request.setUserId(ContextDTO.getUserId());
            }

            String strRet;

            // A null reply and a reply that cannot be parsed both end in the same
            // check-order-failed error.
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
            // The freight result is sent to the callback before the general message and result
            // code.
            callback.successFreight(returnInfo.getIsModifiedPrice(),returnInfo.getFreight());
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
