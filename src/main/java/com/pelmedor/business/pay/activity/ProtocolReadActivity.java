/*
 * Shows the payment agreement page. onCreate inflates the layout, binds the top bar, fills it and
 * wires the back button, which closes the screen.
 */
package com.pelmedor.business.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;

/**
 * 支付协议
 */
public class ProtocolReadActivity extends BaseCollectActivity implements InitViews, View.OnClickListener {

	private ImageButton leftImgButton;
	private TextView tvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_protocol);
		// getViews must run after setContentView, because findViewById searches the inflated
		// layout. It must also run before setViews and setListeners, which dereference the fields
		// it fills.
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		leftImgButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void setViews() {
		leftImgButton.setImageResource(R.drawable.back_left);
		leftImgButton.setVisibility(View.VISIBLE);
		tvTitle.setText("支付协议");
	}

	@Override
	public void setListeners() {
		leftImgButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_top_left) {
			finish();
		}
	}
}
