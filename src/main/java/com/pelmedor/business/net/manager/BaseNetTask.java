package com.pelmedor.business.net.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.ICommonCallback;

/**
 * Runs one blocking request on an executor; the raw body goes to the callback as both arguments.
 */
public class BaseNetTask<T> extends BaseTask {

	private String requestUrl;
	private String reqParam;
	private String result;
	private Context mContext;
	private ICommonCallback<Object, String> callback;
	private boolean withUserId;

	public BaseNetTask(Context context, String requestUrl, String requsetParam,
			ICommonCallback<Object, String> callback) {
		this.mContext = context;
		this.requestUrl = requestUrl;
		this.reqParam = requsetParam;
		this.callback = callback;
		this.withUserId = NetManager.temp_request_Param;
		NetManager.temp_request_Param = false;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}
		try {
			JHHttpClient manager = ContextDTO.getWebClient();
			// The one-shot flag was taken and cleared when this task was built, on the caller's
			// thread, so the userId fragment goes to the request that set it. reqParam must lack its
			// closing brace, since the fragment supplies it.
			if(withUserId)
			{
				String userId = ContextDTO.getUserId();
				userId = "\"userId\":\""+userId+"\"}";
				reqParam = reqParam+userId;
			}
			result = manager.request(requestUrl, reqParam);
			if (result == null) {
				throw new JHException("请求网络失败");
			}
		} catch (ContextDTO.UnInitiateException e) {
			fail("请求网络失败");
		}
	}

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			callback.success(result, result);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// An empty message is replaced so the toast shown by the caller is never blank.
		if(TextUtils.isEmpty(errorMessage)){
			errorMessage = "请求网络失败";
		}
		if (callback != null) {
			callback.failed(errorMessage);
		}
	}

}
