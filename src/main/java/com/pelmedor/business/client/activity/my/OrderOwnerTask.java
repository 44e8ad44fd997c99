/*
 * Looks up the app owner's phone in two server calls on a background task: first the owner type
 * and id for the app id, then a phone request by user or by organisation. The raw reply of the
 * second call is kept in orgString and handed to the callback's success; any failure in doTask
 * goes to fail with no detail.
 */
package com.pelmedor.business.client.activity.my;

import android.text.TextUtils;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseActivityTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.utils.HttpUtil;

public class OrderOwnerTask extends BaseActivityTask {	
	private OrderOwnerGet ownerInterface;
	private String orgString = null;
	/**
	 * Callback supplied by the creating activity; success gets the reply text, fail gets nothing.
	 */
	interface  OrderOwnerGet{
		public void success(String phone);
		public void fail();
	}
	

	public OrderOwnerTask(BaseActivity activity,OrderOwnerGet ownerInterface) {
		super(activity, null);
		this.ownerInterface = ownerInterface;
	}

	@Override
	public void doTask() throws JHException {
		try {
			// Every exception, including the one for an empty reply, is caught below and thrown
			// on as a JHException, so the task fails instead of passing on a null phone.
			JHHttpClient client = ContextDTO.getWebClient();
			String resultString = client.request(HttpUtil.getAPPAddress() + "/Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppOwnerType", 
					"{\"appId\":\""+AppSystem.getInstance().getAppId()+"\"}");
			if(TextUtils.isEmpty(resultString)) {
				throw new JHException("获取失败");
			}
			AppIdOwnerIdTypeDTO ownerInfo = GsonUtil.parseMessage(resultString, AppIdOwnerIdTypeDTO.class);	
			// Owner type 0 is asked by UserId, any other value by OrgId, both with the same owner
			// id.
			if(ownerInfo.getOwnerType()==0) {
				orgString = client.request(HttpUtil.GetServiceCBC_PhoneById(), "{\"UserId\":\""+ownerInfo.getOwnerId()+"\"}");
			} else {
				orgString = client.request(HttpUtil.getServiceEBC_PhoneById(), "{\"OrgId\":\""+ownerInfo.getOwnerId()+"\"}");
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new JHException(e.getMessage());
		}
	}
	
	@Override
	public void success() {
		super.success();
		// Passes orgString, the raw reply of the phone request.
		ownerInterface.success(orgString);
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		ownerInterface.fail();
	}
}
