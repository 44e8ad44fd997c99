/*
 * Runs one network request on a background task. It checks connectivity, serializes reqDto to
 * JSON, posts it to url through the shared web client, and parses the reply into transformClass.
 * The reply is parsed as a single object or as a list, depending on flag. Any missing input, empty
 * reply or failed parse raises a JHException carrying errorMessage. success and fail then report
 * to the ICommonCallback: success passes both the parsed object and the raw JSON string.
 */
package com.pelmedor.business.client.common;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;

public class BTPBaseTask extends BaseTask {
	private Context mContext;
	private ICommonCallback<Object,String> callback;
	private Object  reqDto;
	private int flag;
	private String errorMessage;
	private String url;
	private String result;
	private Class<?> transformClass;
	private Object returnInfo;
	
	/**
	 * @param context
	 * 	Context
	 * @param callback
	 *  请求响应后执行的回调
	 * @param reqDto
	 * 	请求参数实体类
	 * @param transformClass
	 * 	json转换后的实体类
	 * @param url
	 * 	请求接口的url
	 * @param flag
	 * 	json转换成实体类是判断是否是list
	 *  0:非list,其他:是list
	 * @param errorMessage
	 *  请求接口失败执行的提示
	 */
	public BTPBaseTask(Context context, ICommonCallback<Object,String> callback,
			Object  reqDto, Class<?> transformClass,
			String url, int flag, String errorMessage) {
		mContext = context;
		this.callback = callback;
		this.reqDto = reqDto;
		this.transformClass = transformClass;
		this.url = url;
		this.flag = flag;
		this.errorMessage = errorMessage;
	}

	@Override
	public void doTask() throws JHException {

		// The check runs before any client call, so no request is attempted while offline.
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}

		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// A null request object fails at once without contacting the server.
			if (reqDto != null) {
				result = client
						.request(url, GsonUtil.format(reqDto));
				if (result != null){
					// For example, flag 0 parses one object, while 1 or -1 parses a list of
					// transformClass.
					if (flag == 0) {
						returnInfo = GsonUtil.parseMessage(result,
								transformClass);
					} else {
						returnInfo = GsonUtil.parseList(result,
								transformClass);
					}
					// A reply that parses to null is treated the same as no reply.
					if (returnInfo == null) {
						throw new JHException(errorMessage);
					}
				}else {
					throw new JHException(errorMessage);
				}
			}else{
				throw new JHException(errorMessage);
		    }
			
		} catch (ContextDTO.UnInitiateException e) {
			// This case is reported by calling fail directly instead of throwing.
			fail(errorMessage);
		}
	}
	
	@Override
	public void success() {
		super.success();
		if (callback != null) {
			// returnInfo and result are only set by doTask, so both are null if the task did not
			// reach them.
			callback.success(returnInfo,result);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// A null or empty message falls back to the one given to the constructor.
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = this.errorMessage;
		}
		if (callback != null) {
			callback.failed(errorMessage);
		}
	}

}
