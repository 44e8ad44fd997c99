// Plain stand-in for the maker's chat component: no customer service exists, so it says so and reports finished.
package com.jh.contact.util;

import android.widget.Toast;

import com.jh.common.app.application.AppSystem;
import com.jh.publicContactinterface.callback.IServiceListCallBack;

public class StartActivityUtils {
	private static final StartActivityUtils instance = new StartActivityUtils();

	public static StartActivityUtils getInstance() {
		return instance;
	}

	public void startServiceList(String appId, IServiceListCallBack callBack) {
		Toast.makeText(AppSystem.getInstance().getContext(), "暂无在线客服", Toast.LENGTH_SHORT).show();
		callBack.finish(0);
	}
}
