/*
 * Fetches the store list from the server in a background task and hands it to an ICommonCallback.
 * doTask checks connectivity, sends the JSON-serialized request to the store-info URL and parses
 * the reply into a StoreInfoResDTO. It throws a JHException with a user-facing message for each
 * failure. success passes both the parsed DTO and the raw reply text to the callback, and fail
 * forwards a message, falling back to a default one.
 */
package com.pelmedor.business.client.activity.store.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.store.dto.StoreInfoReqDTO;
import com.pelmedor.business.client.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.utils.HttpUtil;

/**
 * 获取门店信息Task
 */
public class GetStoreInfoTask extends BaseTask {
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 请求参数
	 */
	private StoreInfoReqDTO reqDto;
	/**
	 * 返回结果
	 */
	private StoreInfoResDTO returnInfo;
	
	/**
	 * 结果消息
	 */
	private String result;
	
	/**
	 * 回调方法
	 */
	private ICommonCallback<StoreInfoResDTO, String> callback;

	public GetStoreInfoTask(Context context,
			ICommonCallback<StoreInfoResDTO, String> callback,
			StoreInfoReqDTO reqDto) {
		mContext = context;
		this.callback = callback;
		this.reqDto = reqDto;
	}

	@Override
	public void doTask() throws JHException {
		// Fails before any request is made when there is no network.
		if(!NetStatus.hasNet(mContext)){
			throw new JHException(mContext.getString(R.string.no_network));
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			if (reqDto != null) {
				result = client.request(HttpUtil.GetStoreInfoUrl(),
						GsonUtil.format(reqDto));
    	        if(result == null){
    	        	throw new JHException(mContext.getString(R.string.get_storeinfo_failed));
    	        }

    	        // A reply that does not parse into the DTO is treated the same as no reply at all.
    	        returnInfo = GsonUtil.parseMessage(result, StoreInfoResDTO.class);
    	        if(returnInfo == null){
    	        	throw new JHException(mContext.getString(R.string.get_storeinfo_failed));
                }
			} else {
				throw new JHException(mContext.getString(R.string.get_storeinfo_failed));
			}
		} catch (ContextDTO.UnInitiateException e) {
			this.fail(mContext.getString(R.string.get_storeinfo_failed));
		}
	}
	@Override
	public void success() {
		super.success();
		if(callback != null){
			callback.success(returnInfo,result);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// A null or empty message is swapped for the generic failure text, so the callback never
		// receives a blank one.
		if(TextUtils.isEmpty(errorMessage))
		    errorMessage = mContext.getString(R.string.get_storeinfo_failed);
		if(callback != null){
			callback.failed(errorMessage);
		}
	}
}
