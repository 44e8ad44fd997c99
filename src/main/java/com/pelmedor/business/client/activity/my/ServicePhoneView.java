/*
 * Shows a service phone number, dials it when the phone icon is tapped, and opens the service list
 * for the app when the contact button is pressed. setPhone sets both the number used for calls and
 * the shown text, and no call starts while it is empty. isCommunication blocks a second opening of
 * the service list until its finish callback runs.
 */
package com.pelmedor.business.client.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.contact.util.StartActivityUtils;
import com.jh.publicContactinterface.callback.IServiceListCallBack;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;

public class ServicePhoneView extends LinearLayout {
	private Context context;
	private String phone;
	private TextView tv;
	private Button contactSeller;
	/**
	 * True from a button press until the service list's finish callback; presses in between only
	 * log.
	 */
	private boolean isCommunication;

	public ServicePhoneView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ServicePhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// Inflated with attachToRoot true, so the returned view is this layout itself.
		View view = LayoutInflater.from(context).inflate(R.layout.serviceitem,
				this, true);
		tv = (TextView) view.findViewById(R.id.order_service_phone);
		contactSeller = (Button) view.findViewById(R.id.btn_communication);
		ImageView iv = (ImageView) view.findViewById(R.id.icon_phone);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!TextUtils.isEmpty(phone)) {
					Intent intent = new Intent(
							Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					context.startActivity(intent);
				}
			}
		});
		TextView label = (TextView) view.findViewById(R.id.tv_lable);
		contactSeller.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isCommunication) {
					LogUtil.println("isCommunication is true");
				} else {
					isCommunication = true;
					StartActivityUtils.getInstance()
							.startServiceList(
									AppSystem.getInstance().getAppId(),
									new IServiceListCallBack() {

										@Override
										public void finish(int code) {
											isCommunication = false;
										}
									});
				}
			}
		});

	}

	public void setPhone(String phone) {
		this.phone = phone;
		tv.setText(phone);
	}
}
