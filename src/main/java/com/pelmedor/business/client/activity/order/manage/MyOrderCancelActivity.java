/*
 * Lets the user enter a reason and cancel an order. The reason box holds at most 140 characters
 * and shows a live remaining count. The draft is kept in SharedPreferences under the current user
 * id: onDestroy saves it unless the cancel succeeded, in which case it stores an empty string.
 * Confirm sends a cancel request through OrderBaseTask and disables the button until a callback
 * arrives. On result code "0" the screen opens the order details and finishes.
 */
package com.pelmedor.business.client.activity.order.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.util.SharedPreferenceUtil;
import com.pelmedor.business.client.utils.HttpUtil;
import com.tencent.utils.Util;

/**
 * Description: 订单取消填写原因界面 <br>
 */
public class MyOrderCancelActivity extends BaseCollectActivity implements
		View.OnClickListener, commonCallback<Object, String>, OrderCommonCallback<Object, Object, String, Object, Integer> {
	/**
	 * The action code passed to OrderBaseTask and returned with its callbacks.
	 */
	private static final int CancelOrderAction = 0;// 取消订单
	private Button topRightOK;// 右上方按钮
	private RelativeLayout topBar;// 视图头部
	private ImageButton topLeftQuit;// 头部左方按钮
	private TextView title;
	private EditText editReason;
	// 字符计数器
	private TextView charCount;
	private Context context;
	// 用于存储上次取消的原因
	private SharedPreferenceUtil sharedPreferenceUtil;

	private String orderId;
	
	private String payment;
	
	/**
	 * Set only when the cancel succeeds, just before finish(), so that onDestroy clears the saved
	 * draft instead of keeping it.
	 */
	private boolean hasCancel = false; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_cancel_reason_activity);

		context = this;

		// One preferences file holds every user's draft, each stored under that user's id.
		sharedPreferenceUtil = new SharedPreferenceUtil(this, "OrderCancelReason", android.content.Context.MODE_PRIVATE);
			
		getViews();
		setViews();
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		payment = intent.getStringExtra("payment");
	}

	private void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		title = (TextView) topBar.findViewById(R.id.tv_title);
		charCount = (TextView) findViewById(R.id.character_count);
		topLeftQuit = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		topRightOK = (Button) topBar.findViewById(R.id.btn_top_right);
		editReason = (EditText) findViewById(R.id.my_order_cancel_reason_edittext);
	}

	/**
	 * 设置标题栏、原因输入框及字数统计 <br>
	 */
	private void setViews() {

		title.setText("取消订单");

		topLeftQuit.setImageResource(R.drawable.back_left);
		topLeftQuit.setVisibility(View.VISIBLE);
		topLeftQuit.setOnClickListener(this);

		topRightOK.setBackgroundResource(R.drawable.btn_selector);
		topRightOK.setText("确认");
		topRightOK.setVisibility(View.VISIBLE);
		topRightOK.setOnClickListener(this);

		String cachedReason = this.sharedPreferenceUtil.loadStringKey(
				ContextDTO.getCurrentUserId(), "");
		// The count comes from the cached draft and setText runs before the watcher is attached,
		// so the watcher doesn't see it. A 20-character draft shows 120.
		charCount.setText((140 - cachedReason.length()) + "字");
		editReason.setText(cachedReason);
		editReason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count uses the trimmed text, so leading and trailing spaces don't count
				// against it. Over 140, the trimmed text is cut to 140 and the cursor moved to its
				// end. That setText call runs this watcher again, which then sees 140 and shows 0.
				String chars = editReason.getText().toString().trim();

				int charLength = chars.length();
				if (charLength <= 140)
					charCount.setText((140 - charLength) + "字");
				else {
					charCount.setText("0字");
					editReason.setText(chars.substring(0, 140));
					editReason.setSelection(140);
				}
			}
		});
		editReason.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editReason.setHint("");
				} else {
					editReason.setHint("请填写取消原因");
				}
			}
		});

	}

	public void onClick(View v) {
		if (R.id.imgbtn_top_left == v.getId()) {

			finish();
		} else if (R.id.btn_top_right == v.getId()) {
			// Newlines become spaces before sending, so "too\nslow" is sent as "too slow". A
			// reason of only whitespace counts as empty.
			String reason = editReason.getText().toString().trim().replace('\n', ' ');
			
			if (Util.isEmpty(reason)) {
				Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();

			} else {// 提交取消订单原因
				// The request carries the app id, order id, user id, the fixed value 5, the
				// payment extra and the reason.
				MyOrderCancelRequestDTO reqDTO = new MyOrderCancelRequestDTO(AppSystem.getInstance().getAppId(), orderId, ContextDTO.getUserId(), 5, payment, reason);
				
				ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
						new OrderBaseTask(this, this, reqDTO,
								ResultDTO.class,
								HttpUtil.getUpdateCommodityOrder(),0, "取消失败",CancelOrderAction));
				// Enabled again by the callbacks below.
				topRightOK.setClickable(false);// 网络请求期间，不能点击
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 未取消成功时保存reason的值，否则清空
		if(!hasCancel){
			// This runs on every exit, including back. It keeps the unsent reason for the next
			// visit or wipes it after a successful cancel.
			this.sharedPreferenceUtil.saveStringKey(ContextDTO.getCurrentUserId(), editReason.getText().toString().trim());
		} else {
			this.sharedPreferenceUtil.saveStringKey(ContextDTO.getCurrentUserId(), "");
		}
	}

	@Override
	public void success(Object message, String code) {
		topRightOK.setClickable(true);
		if ("提交取消订单原因".equals(code) && message instanceof CommonResultDTO) {
			CommonResultDTO dto = ((CommonResultDTO) message);
			if (dto != null) {
				if ("Success".equals(dto.getMessage()) && "1".equals(dto.getResultCode()))
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void failed(String message) {
		topRightOK.setClickable(true);
		Toast.makeText(context, "请求提交失败", Toast.LENGTH_SHORT).show();
	}

	public void success(
			Object returnDTO, Object reqDTO, Integer action) {
		topRightOK.setClickable(true);
		// Result code "0" means the order was cancelled. Any other code keeps the screen open so
		// the user can retry.
		ResultDTO result = (ResultDTO) returnDTO;
		if (result.getResultCode().equals("0")) {
			BaseToastV.getInstance(this).showToastShort("取消成功");
			Intent intent=new Intent();
			intent.setClass(this, MyOrderDetailsActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			// Set before finish() so that onDestroy, which follows, saves an empty draft.
			hasCancel = true;
			this.finish();
		} else {
			BaseToastV.getInstance(this).showToastShort("取消失败");
		}
	}

	@Override
	public void failed(String message, Object reqDTO, Integer action) {
		topRightOK.setClickable(true);
		BaseToastV.getInstance(this).showToastShort(message);
	}

}
