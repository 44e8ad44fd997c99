/*
 * Runs one JSON request and hands the parsed result to an OrderCommonCallback, tagged with the
 * caller's action code. doTask() checks connectivity, serializes reqDto, posts it to url, and
 * parses the reply into transformClass as one object when flag is 0 and as a list otherwise. Each
 * missing piece (no network, null request, null reply, null parse) becomes a JHException.
 * success() and fail() pass the stored result or error back together with reqDto and action, so
 * one callback can tell several requests apart.
 */
package com.pelmedor.business.client.activity.order.manage;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;

/**
 * 
 * 描述: 订单任务基类 <br>
 */
public class OrderBaseTask extends BaseTask {
	private Context mContext;
	private OrderCommonCallback<Object, Object, String, Object, Integer> callback;
	private Object reqDto;
	private Class<?> transformClass;// 转换类型
	private String url;
	private String result;
	private Object returnInfo;
	private int flag;
	private String errorMessage;// 错误信息
	private int action;
	

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调接口
	 * @param reqDto
	 *            请求参数
	 * @param transformClass
	 *            返回类型
	 * @param url
	 *            接口地址
	 * @param flag
	 *            类型标志0-message 1-list
	 * @param erringMessage
	 *            错误信息
	 * @param action
	 *            请求标志
	 */
	public OrderBaseTask(Context context, OrderCommonCallback<Object, Object, String, Object, Integer> callback, Object reqDto, Class<?> transformClass, String url, int flag, String erringMessage, int action) {
		this.mContext = context;
		this.callback = callback;
		this.reqDto = reqDto;
		this.transformClass = transformClass;
		this.url = url;
		this.flag = flag;
		this.errorMessage = erringMessage;
		this.action = action;
	}

	/**
	 * 
	 * 执行任务<br>
	 * 
	 * @see com.jh.app.util.BaseTask#doTask()
	 */
	public void doTask() throws JHException {
		// With no network, the message comes from the no_network string resource instead of the
		// caller's error text.
		if (NetStatus.hasNet(mContext)) {
			try {
				JHHttpClient webClient = ContextDTO.getWebClient();
				if (reqDto != null) {
					result = webClient.request(url, GsonUtil.format(reqDto));
					if (result != null) {
						if (flag == 0) {
							returnInfo = GsonUtil.parseMessage(result, transformClass);
						} else {
							returnInfo = GsonUtil.parseList(result, transformClass);
						}
						if (returnInfo == null) {
							throw new JHException(errorMessage);
						}
					} else {
						throw new JHException(errorMessage);
					}
				} else {
					throw new JHException(errorMessage);
				}

			} catch (ContextDTO.UnInitiateException e) {
				throw new JHException(errorMessage);
			}
		} else {
			throw new JHException(mContext.getString(R.string.no_network));
		}
	}

	/**
	 * 
	 * 成功时调用 <br>
	 * 
	 * @see com.jh.app.util.BaseTask#success()
	 */
	public void success() {
		super.success();
		if (callback != null) {
			callback.success(returnInfo, reqDto, action);
		}
	}

	/**
	 * 
	 * 失败时调用 <br>
	 * 
	 * @param error
	 *            错误信息
	 * @see com.jh.app.util.BaseTask#fail(java.lang.String)
	 */
	public void fail(String error) {
		super.fail(error);
		// An empty or null error falls back to the text the caller passed in, so failed() always
		// gets a message.
		if (TextUtils.isEmpty(error)) {
			error = errorMessage;
		}
		if (callback != null) {
			callback.failed(error, reqDto, action);
		}
	}

}
