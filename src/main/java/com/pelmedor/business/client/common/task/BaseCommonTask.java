/*
 * Follows the same request flow as BTPBaseTask, except the request object is typed T. The task
 * checks the network, posts the JSON form of reqDto to url, and parses the reply by flag into
 * transformClass. It throws a JHException with errorMessage on any missing input or failed result.
 * success forwards the parsed object and the raw reply string to the callback. fail forwards a
 * message, replacing an empty one with errorMessage.
 */
package com.pelmedor.business.client.common.task;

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

public class BaseCommonTask<T> extends BaseTask{
	private Context mContext;
	private ICommonCallback<Object,String> callback;
	private Class<?> transformClass;
	private Object returnInfo;
	private String url;
	private T reqDto;
	/**
	 * Any nonzero value selects list parsing.
	 */
	private int flag;//0:非list,其他:是list
	private String errorMessage;
	private String result;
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
	public BaseCommonTask(Context context, ICommonCallback<Object,String> callback,
			T reqDto, Class<?> transformClass,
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

		// Offline use fails before the client is fetched.
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}

		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// A null request never reaches the server.
			if (reqDto != null) {
				result = client
						.request(url, GsonUtil.format(reqDto));
				if (result != null){
					if (flag == 0) {
						returnInfo = GsonUtil.parseMessage(result,
								transformClass);
					} else {
						returnInfo = GsonUtil.parseList(result,
								transformClass);
					}
					// A JSON reply that GsonUtil parses to null counts as a failure.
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
			// An uninitialised web client is reported through fail directly.
			fail(errorMessage);
		}
	}
	
	@Override
	public void success() {
		super.success();
		if (callback != null) {
			// The callback receives the parsed object and the raw JSON text.
			callback.success(returnInfo,result);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// A null or empty message is replaced by the constructor's errorMessage.
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = this.errorMessage;
		}
		if (callback != null) {
			callback.failed(errorMessage);
		}
	}

}
