/*
 * Sends one request for an action and routes its outcome to an IRequestListener. post builds the
 * URL from NetManager.API_URLS, stops with ERROR_TIMEOUT when offline, and otherwise queues a
 * BaseNetTask. That task's callback turns the raw body into an object through ApiResponseFactory.
 * A null result is reported as ERROR_BUSSINESS, an error object goes to onError, and anything else
 * goes to onSuccess.
 */
package com.pelmedor.business.net.manager;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.net.NetStatus;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.net.callback.IRequestListener;

public class NetHandleWrapper {
	private Context mContext;
	private int action;
	private IRequestListener handler;
	private String mParameter;

	public NetHandleWrapper(Context mContext, int action,
			IRequestListener handler, String parameter) {
		this.mContext = mContext;
		this.action = action;
		this.handler = handler;
		this.mParameter = parameter;
	}

	public void post() {
		String fullPath;
		// These actions carry a complete URL; the others are relative to the data-user host.
		if (action == NetManager.ACTION_DISCOUNT_ADVERTISEMENT || action == NetManager.ACTION_MONEY_QUERY
				|| action == NetManager.ACTION_SHORT_URL) {
			fullPath = NetManager.API_URLS[action];
		} else {
			fullPath = NetManager.getApi_datauser()
					+ NetManager.API_URLS[action];
		}

		// The one-shot userId flag must be cleared here because no BaseNetTask is built on this
		// path, and only that constructor would otherwise consume it, leaving it set for the next
		// request.
		if (!NetStatus.isNetworkAvailable(mContext)) {
			NetManager.temp_request_Param = false;
			handler.onError(action, NetManager.ERROR_TIMEOUT, mContext);
			return;
		}
		
		BaseTask task = new BaseNetTask<String>(mContext,
				fullPath, mParameter,
				new ICommonCallback<Object, String>() {
					Object response;

					@Override
					public void success(Object message, String code) {
						// BaseNetTask passes the raw body as both arguments; the second one is
						// parsed.
						response = ApiResponseFactory.getResponse(mContext,
								action, code);
						if (response == null) {
							handler.onError(action, NetManager.ERROR_BUSSINESS, mContext);
						} else {
							if (response instanceof ResponseErrorMessage) {
								handler.onError(action, response, mContext);
							} else {
								handler.onSuccess(action, response, mContext);
							}
						}
					}

					@Override
					public void failed(String errorMessage) {
						// A request that got no answer has no result: 3002.
						handler.onError(action, NetManager.ERROR_BUSSINESS, mContext);
						BaseToastV.getInstance(mContext).showToastShort(
								errorMessage);
					}

				});

		// Contexts of type BaseCollectActivity run the task through their own executeExclude;
		// other contexts use the shared executor from ConcurrenceExcutorManager.
		if(mContext instanceof BaseCollectActivity){
			((BaseCollectActivity)mContext).executeExclude(task);
		}else{
			ConcurrenceExcutor excutor = ConcurrenceExcutorManager.getInstance().getConcurrenceExcutor();
			if (excutor==null) {
				ConcurrenceExcutor.getInstance().appendTask(task);
			}else {
				excutor.appendTask(task);
			}
		}
	}
}
