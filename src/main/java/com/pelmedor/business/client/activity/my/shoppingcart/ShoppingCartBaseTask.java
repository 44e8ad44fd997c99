/*
 * Runs one shopping-cart request. It serializes the request object to JSON with GsonUtil, posts it
 * to the given URL through the shared web client, and parses the reply into one object or a list
 * of transformClass, chosen by flag. On success the callback gets the result, the original request
 * object and the action code; on failure it gets a message, the request object and the action
 * code. This lets one callback tell several requests apart.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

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
 * [购物车请求基类]
 */
public class ShoppingCartBaseTask extends BaseTask{
	
	private String result;
	private String url;		//请求url
	private Object reqDto;	//请求参数
	private int flag ;		//0:返回对象  其他：集合
	private Object returnInfo;	//返回结果
	private Class<?> transformClass;	//返回结果类型
	private String errorMessage;	//错误消息提示
	private int action;	//请求动作标识，回调时原样返回
	
	private Context mContext;
	private ShoppingCartCommonCallback<Object, Object, String, Object, Integer> callback;//结果回调
	
	public ShoppingCartBaseTask(Context context, ShoppingCartCommonCallback<Object, Object, String, Object, Integer> callback, Object reqDto,
			Class<?> transformClass,String url , int flag ,String errorMessage,int action) {
		this.mContext = context;
		this.callback = callback;
		this.reqDto = reqDto;
		this.transformClass = transformClass;
		this.url = url;
		this.flag = flag;
		this.errorMessage = errorMessage;
		this.action = action;
	}

	@Override
	public void doTask() throws JHException {
		//有网络才发起请求
		if(NetStatus.hasNet(mContext)){
				JHHttpClient client = null;
				try {
					client = ContextDTO.getWebClient();
					// A null request, a null response or a null parse result each throws
					// JHException with the configured errorMessage.
					if (reqDto==null) {
						throw new JHException(errorMessage);
					}
					result = client.request(url, GsonUtil.format(reqDto));
					if (result==null) {
						throw new JHException(errorMessage);
					}
					// A flag of 0 parses a single object; any other value parses a list.
					if (flag == 0) {
						returnInfo = GsonUtil.parseMessage(result, transformClass);
					} else {
						returnInfo = GsonUtil.parseList(result, transformClass);
					}
					if (returnInfo==null) {
						throw new JHException(errorMessage);
					}
				} catch (ContextDTO.UnInitiateException e) {
					// If the shared web client is not set up, fail is called directly with the
					// configured message instead of throwing.
					fail(errorMessage);
				}
		}else{
			throw new JHException(mContext.getString(R.string.no_network));
		}
	}
	
	@Override
	public void success() {
		super.success();
		if (callback!=null) {
			callback.success(returnInfo,reqDto,action);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// An empty message falls back to the one given at construction, so the callback still
		// receives that text.
		if (TextUtils.isEmpty(errorMessage))
			errorMessage = this.errorMessage;
		if (callback!=null) {
			callback.failed(errorMessage,reqDto,action);
		}
	}
}
