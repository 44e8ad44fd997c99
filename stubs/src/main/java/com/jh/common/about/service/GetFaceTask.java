// Stand-in for the maker's face task: POSTs {"appId"} to HttpUtil.GetAppPackFaceStartImg() and hands the face style/start image reply to success(dto).
package com.jh.common.about.service;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.utils.HttpUtil;

public class GetFaceTask extends BaseTask {

	private AppPackFaceStartImgDTO reply;

	@Override
	public void doTask() throws JHException {
		String result = new JHHttpClient().request(HttpUtil.GetAppPackFaceStartImg(),
				"{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\"}");
		if (result == null) {
			throw new JHException("获取启动页信息失败");
		}
		reply = GsonUtil.parseMessage(result, AppPackFaceStartImgDTO.class);
	}

	@Override
	public void success() {
		success(reply);
	}

	/** The reply (null when it did not parse); for subclasses. */
	public void success(AppPackFaceStartImgDTO reponse) {
	}
}
