/*
 * Shows one order, fetched by its id, and offers the actions that the order's state allows.
 * onCreate reads only the orderId extra, builds the views and starts the task that loads the
 * service phone. onResume registers for push notifications and reloads the order, so every return
 * to the page refreshes it. Server replies arrive in one of two ways. NetManager requests come
 * back to onSuccess/onError, keyed by NetManager action codes. OrderBaseTask requests come back to
 * success/failed, keyed by the private action ints. Each successful change calls getOrderInfo
 * again rather than editing orderInfo locally.
 */
package com.pelmedor.business.client.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.squareinterface.entry.AppEnvironment;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.order.manage.ApplyForDetailActivity;
import com.pelmedor.business.client.activity.order.manage.ApplyForRebeatActivity;
import com.pelmedor.business.client.activity.order.manage.DelayReceiveGoodsDTO;
import com.pelmedor.business.client.activity.order.manage.MyOrderCancelActivity;
import com.pelmedor.business.client.activity.order.manage.NotifyUIListener;
import com.pelmedor.business.client.activity.order.manage.NotifyUIManager;
import com.pelmedor.business.client.activity.order.manage.OrderBaseTask;
import com.pelmedor.business.client.activity.order.manage.OrderCommonCallback;
import com.pelmedor.business.client.activity.order.manage.OrderState;
import com.pelmedor.business.client.activity.order.manage.ResultDTO;
import com.pelmedor.business.client.activity.order.manage.ReturnGoodsWayActivity;
import com.pelmedor.business.client.adapter.MyOrderAdapter;
import com.pelmedor.business.client.adapter.OrderDetailsAdapter;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.core.Session;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.client.view.LoadingDialog;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.MyShoppingCartItemSDTO;
import com.pelmedor.business.client.vo.MyorderSDTO;
import com.pelmedor.business.client.vo.Order;
import com.pelmedor.business.client.vo.OrderInfo;
import com.pelmedor.business.client.vo.OrderSubmitResultVo;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.pay.activity.SelectPaymentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：按订单状态显示可进行的操作
 */
public class MyOrderDetailsActivity extends BaseActivity implements InitViews, View.OnClickListener, IRequestListener,
		OrderDetailsAdapter.InputCommentCallBack, OrderCommonCallback<Object, Object, String, Object, Integer>,
		NotifyUIListener, OrderOwnerTask.OrderOwnerGet {

	/**
	 * Action tags passed to OrderBaseTask and handed back to success(), which chooses its toast
	 * text by them.
	 */
	private static final int DELAY_RECEIVE_ACTION = 1;// 延长收货
	private static final int REVOKE_REFUND_ACTION = 2;// 撤销退款

	private ImageButton backBtn;
	private TextView title;
	private View contentView;
	private TextView stateText, codeText, timeText, receiverText, addressText;
	private TextView priceText, freightText, originPriceText, expressText, messageText;
	private ListView goodsList;
	private ServicePhoneView servicePhoneView;
	private LinearLayout buttonLayout;
	private Button payBtn, cancelBtn, refundBtn, delayBtn, confirmBtn, refundDetailBtn, revokeBtn, returnGoodsBtn, lookReturnBtn;
	/**
	 * The same buttons as the fields above, gathered so setButtons and setListeners treat them
	 * alike; a new button must be added here too, or it is never hidden and never gets a click
	 * listener.
	 */
	private Button[] buttons;
	private LoadingDialog loadingDialog;

	private String orderId;
	/**
	 * The last order returned by the server; it is null before the first reply, and the button
	 * handlers read it, which is why the button row stays hidden until it arrives.
	 */
	private OrderInfo orderInfo;
	private OrderDetailsAdapter adapter;
	/**
	 * Row index of the item being reviewed, saved by commentCallback and used when the review
	 * reply marks that item as reviewed.
	 */
	private int commentPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details);
		Session.addActivity(this);
		// 订单状态总以服务器返回的为准，不读传入的state
		orderId = getIntent().getStringExtra("orderId");
		getViews();
		setViews();
		setListeners();
		// Its result comes back through success(String) or fail(), and it only affects
		// servicePhoneView.
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new OrderOwnerTask(this, this));
	}

	@Override
	public void getViews() {
		backBtn = (ImageButton) findViewById(R.id.imgbtn_top_left);
		title = (TextView) findViewById(R.id.tv_title);
		contentView = findViewById(R.id.order_details_content);
		stateText = (TextView) findViewById(R.id.order_state);
		codeText = (TextView) findViewById(R.id.order_code);
		timeText = (TextView) findViewById(R.id.order_time);
		receiverText = (TextView) findViewById(R.id.order_receiver);
		addressText = (TextView) findViewById(R.id.order_address);
		goodsList = (ListView) findViewById(R.id.order_goods_list);
		priceText = (TextView) findViewById(R.id.order_total_price);
		freightText = (TextView) findViewById(R.id.order_freight_price);
		originPriceText = (TextView) findViewById(R.id.origin_price);
		expressText = (TextView) findViewById(R.id.order_express);
		messageText = (TextView) findViewById(R.id.order_message);
		servicePhoneView = (ServicePhoneView) findViewById(R.id.order_service);
		buttonLayout = (LinearLayout) findViewById(R.id.order_btn_layout);
		payBtn = (Button) findViewById(R.id.btn_pay);
		cancelBtn = (Button) findViewById(R.id.btn_cancel_order);
		refundBtn = (Button) findViewById(R.id.btn_apply_refund);
		delayBtn = (Button) findViewById(R.id.btn_delay_receive);
		confirmBtn = (Button) findViewById(R.id.btn_confirm_receive);
		refundDetailBtn = (Button) findViewById(R.id.btn_refund_detail);
		revokeBtn = (Button) findViewById(R.id.btn_revoke_refund);
		returnGoodsBtn = (Button) findViewById(R.id.btn_return_goods);
		lookReturnBtn = (Button) findViewById(R.id.btn_look_return);
		buttons = new Button[] { payBtn, cancelBtn, refundBtn, delayBtn, confirmBtn, refundDetailBtn, revokeBtn,
				returnGoodsBtn, lookReturnBtn };
	}

	@Override
	public void setViews() {
		backBtn.setImageResource(R.drawable.back_left);
		backBtn.setVisibility(View.VISIBLE);
		title.setText("订单详情");
		NumberUtils.setRMBShow(this, priceText);
		// Content and buttons stay hidden until setOrderInfo has data to fill them.
		contentView.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		// Created once and reused for every request; each reply handler that belongs to a request
		// which showed it also dismisses it.
		loadingDialog = new LoadingDialog(this, "加载中,请稍后", false);
	}

	@Override
	public void setListeners() {
		backBtn.setOnClickListener(this);
		for (Button button : buttons) {
			button.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 退款凭证上传结果、订单状态推送只通知正在显示的详情页
		NotifyUIManager.getInstance().setNotifyUIListener(this);
		// Reloading on every resume picks up changes made on the cancel, refund or return pages
		// opened from here.
		getOrderInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so that pushes stop reaching the page once it is no longer in front.
		NotifyUIManager.getInstance().setNotifyUIListener(null);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so a dialog still showing for a pending request is not left
		// on a finishing window.
		loadingDialog.dismiss();
		super.onDestroy();
	}

	private void getOrderInfo() {
		// Checked so repeated reloads, such as a resume followed by a push, reuse the one visible
		// dialog.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// The reply reaches onSuccess or onError with ACTION_ORDER_INFO.
		NetManager.getOrderInfo(this, NetManager.ACTION_ORDER_INFO, this, orderId);
	}

	/**
	 * Fills every view from orderInfo and then sets the buttons; it must run only after orderInfo
	 * is assigned.
	 */
	private void setOrderInfo() {
		int state = orderInfo.getState();
		contentView.setVisibility(View.VISIBLE);
		stateText.setText(getStateText(state));
		codeText.setText("订单号：" + text(orderInfo.getCode()));
		// Payment and shipment lines are added only when present, so an unpaid order shows just
		// the order time.
		StringBuilder time = new StringBuilder("下单时间：" + text(orderInfo.getSubTime()));
		if (!TextUtils.isEmpty(orderInfo.getPaymentTime())) {
			time.append("\n付款时间：" + orderInfo.getPaymentTime());
		}
		if (!TextUtils.isEmpty(orderInfo.getShipmentsTime())) {
			time.append("\n发货时间：" + orderInfo.getShipmentsTime());
		}
		timeText.setText(time);
		receiverText.setText("收货人：" + text(orderInfo.getReceiptUserName()) + "  " + text(orderInfo.getReceiptPhone()));
		// Address parts are joined with no separator; text() turns missing parts into empty
		// strings instead of "null".
		addressText.setText("收货地址：" + text(orderInfo.getProvince()) + text(orderInfo.getCity())
				+ text(orderInfo.getDistrict()) + text(orderInfo.getReceiptAddress()));

		// A new adapter is built on each load and bound to getItems(); review replies later update
		// that same list through getItems().
		adapter = new OrderDetailsAdapter(this, getItems(), this, state);
		goodsList.setAdapter(adapter);
		MyOrderAdapter.setListViewHeightBasedOnChildren(goodsList);

		// The price arrives as a string and goes through strToDoulbe before formatting, while the
		// freight is already numeric.
		priceText.setText("￥" + NumberUtils.getShowPrice(NumberUtils.strToDoulbe(orderInfo.getPrice())));
		freightText.setText("(含运费￥" + NumberUtils.getShowPrice(orderInfo.getFreight()) + "元)");
		// 改过价时显示原价，不显示运费
		if (orderInfo.isIsModifiedPrice()) {
			originPriceText.setVisibility(View.VISIBLE);
			originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			originPriceText.setText("￥" + NumberUtils.getShowPrice(orderInfo.getOriginPrice()));
			freightText.setVisibility(View.GONE);
		} else {
			originPriceText.setVisibility(View.GONE);
			// Without a price change, the freight note shows only for freight above zero; for
			// example, freight 0 hides it.
			freightText.setVisibility(orderInfo.getFreight() > 0 ? View.VISIBLE : View.GONE);
		}

		// When no express company is set the block is hidden; otherwise the waybill line is shown
		// even if the number is empty.
		if (TextUtils.isEmpty(orderInfo.getShipExpCo())) {
			expressText.setVisibility(View.GONE);
		} else {
			expressText.setVisibility(View.VISIBLE);
			expressText.setText("物流公司：" + orderInfo.getShipExpCo() + "\n运单号：" + text(orderInfo.getExpOrderNo()));
		}
		StringBuilder message = new StringBuilder();
		if (!TextUtils.isEmpty(orderInfo.getDetails())) {
			message.append("买家留言：" + orderInfo.getDetails());
		}
		if (!TextUtils.isEmpty(orderInfo.getMessageToBuyer())) {
			// The newline goes only between two messages: buyer only gives one line, both give
			// two, and neither hides the view below.
			message.append((message.length() > 0 ? "\n" : "") + "卖家留言：" + orderInfo.getMessageToBuyer());
		}
		messageText.setText(message);
		messageText.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);

		setButtons(state);
	}

	/**
	 * 按订单状态显示操作按钮
	 */
	private void setButtons(int state) {
		// Every button is hidden first, so a reload after a state change never leaves a stale
		// action showing.
		for (Button button : buttons) {
			button.setVisibility(View.GONE);
		}
		if (state == OrderState.WaitToPay) {
			show(payBtn, cancelBtn);
		} else if (state == OrderState.WaitToShipments) {
			// The same refund button is relabelled per state: refund only while waiting to ship,
			// refund or return once shipped.
			refundBtn.setText("申请退款");
			show(refundBtn);
		} else if (state == OrderState.HasShipments) {
			refundBtn.setText("申请退款/退货");
			show(refundBtn, confirmBtn);
			// Delay is offered only while getIsDelayConfirmTime() is false, so after a successful
			// delay the reload removes the button.
			if (!orderInfo.getIsDelayConfirmTime()) {
				show(delayBtn);
			}
		} else if (state == OrderState.FailedByRefund) {
			show(refundDetailBtn);
		} else if (state == OrderState.RefundingInWait) {
			show(refundDetailBtn, revokeBtn);
		} else if (state == OrderState.RefundingInHas) {
			show(refundDetailBtn, revokeBtn, lookReturnBtn);
		} else if (state == OrderState.SellerAgreeRefund) {
			show(refundDetailBtn, returnGoodsBtn);
		}
		// The row shows only if some button ended up visible: for example, Success shows none and
		// the row stays hidden, while HasShipments shows refund and confirm (plus delay) and the
		// row appears.
		buttonLayout.setVisibility(View.GONE);
		for (Button button : buttons) {
			if (button.getVisibility() == View.VISIBLE) {
				buttonLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void show(Button... shown) {
		for (Button button : shown) {
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refunding and RefundingInWait share one label, and any code not listed, including codes
	 * added later, reads as a failed trade.
	 */
	private String getStateText(int state) {
		switch (state) {
		case OrderState.WaitToPay:
			return "待付款";
		case OrderState.WaitToShipments:
			return "待发货";
		case OrderState.HasShipments:
			return "待收货";
		case OrderState.Success:
			return "交易成功";
		case OrderState.FailedByRefund:
			return "已退款";
		case OrderState.Refunding:
		case OrderState.RefundingInWait:
			return "退款中";
		case OrderState.RefundingInHas:
			return "退货/退款中";
		case OrderState.SellerAgreeRefund:
			return "商家同意退款";
		case OrderState.PelmedorDealingRefunding:
			return "平台介入中";
		default:
			return "交易失败";
		}
	}

	/**
	 * Never returns null, so callers can iterate or index without a check; when the server sends
	 * no items, the empty list is new on each call.
	 */
	private List<CommodityListVo> getItems() {
		List<CommodityListVo> items = orderInfo.getShoppingCartItemSDTO();
		return items != null ? items : new ArrayList<CommodityListVo>();
	}

	/**
	 * Guards string concatenation, which would otherwise print "null" for missing fields.
	 */
	private static String text(String s) {
		return s != null ? s : "";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imgbtn_top_left) {
			finish();
		} else if (id == R.id.btn_pay) {
			toPay();
		} else if (id == R.id.btn_cancel_order) {
			Intent intent = new Intent(this, MyOrderCancelActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("payment", orderInfo.getPayment());
			startActivity(intent);
			// 取消成功后会打开新的订单详情
			finish();
		} else if (id == R.id.btn_apply_refund) {
			Intent intent = new Intent(this, ApplyForRebeatActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("price", orderInfo.getPrice());
			// The key is "State" here but "state" for the refund detail page below; each key must
			// match what its target page reads.
			intent.putExtra("State", orderInfo.getState());
			startActivity(intent);
			// 只退款成功后会打开新的订单详情；退货退款的结果通过NotifyUIListener通知本页
			if (orderInfo.getState() == OrderState.WaitToShipments) {
				finish();
			}
		} else if (id == R.id.btn_confirm_receive) {
			// Confirming sends updateOrder with state Success, and the reply returns to
			// onSuccess/onError under ACTION_ORDER_UPDATE.
			confirm("确认已收到商品？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadingDialog.show();
					NetManager.updateOrder(MyOrderDetailsActivity.this, NetManager.ACTION_ORDER_UPDATE, MyOrderDetailsActivity.this,
							OrderState.Success, orderId, orderInfo.getPayment());
				}
			});
		} else if (id == R.id.btn_delay_receive) {
			loadingDialog.show();
			// The reply comes back through success() or failed(), tagged DELAY_RECEIVE_ACTION.
			ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
					new OrderBaseTask(this, this, new DelayReceiveGoodsDTO(orderId), ResultDTO.class,
							HttpUtil.getDelayReceiveGoodsURL(), 0, "延长收货失败", DELAY_RECEIVE_ACTION));
		} else if (id == R.id.btn_refund_detail) {
			Intent intent = new Intent(this, ApplyForDetailActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("state", orderInfo.getState());
			startActivity(intent);
		} else if (id == R.id.btn_revoke_refund) {
			confirm("确定撤销退款申请？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Revoke goes through OrderBaseTask like the delay, tagged
					// REVOKE_REFUND_ACTION; a reload follows only on result code "0".
					RevokeRebateReqDTO reqDTO = new RevokeRebateReqDTO();
					reqDTO.setCommodityorderId(orderId);
					loadingDialog.show();
					ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
							new OrderBaseTask(MyOrderDetailsActivity.this, MyOrderDetailsActivity.this, reqDTO,
									ResultDTO.class, HttpUtil.getCancelOrderRefund(), 0, "撤销退款失败",
									REVOKE_REFUND_ACTION));
				}
			});
		} else if (id == R.id.btn_return_goods) {
			Intent intent = new Intent(this, ReturnGoodsWayActivity.class);
			// The key here is "commodityorderId", unlike the "orderId" key used for the other
			// pages.
			intent.putExtra("commodityorderId", orderId);
			startActivity(intent);
		} else if (id == R.id.btn_look_return) {
			Intent intent = new Intent(this, ReturnGoodsWayActivity.class);
			// Viewing an existing return passes the refund waybill and company instead of the
			// order id.
			intent.putExtra("hasReturn", true);
			intent.putExtra("refundExpOrderNo", orderInfo.getRefundExpOrderNo());
			intent.putExtra("refundExpCo", orderInfo.getRefundExpCo());
			startActivity(intent);
		}
	}

	/**
	 * Only the positive button runs ok; the negative button just closes the dialog.
	 */
	private void confirm(String message, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", ok)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 付款：用订单详情组成支付页需要的订单和提交结果
	 */
	private void toPay() {
		Order order = new Order();
		MyorderSDTO orderSDTO = order.getOrderSDTO();
		orderSDTO.setCommodityOrderId(orderId);
		orderSDTO.setPrice(orderInfo.getPrice());
		// The modified-price flag is sent as 1 or 0, not as a boolean.
		orderSDTO.setIsModifiedPrice(orderInfo.isIsModifiedPrice() ? 1 : 0);
		List<MyShoppingCartItemSDTO> items = new ArrayList<MyShoppingCartItemSDTO>();
		for (CommodityListVo vo : getItems()) {
			MyShoppingCartItemSDTO item = new MyShoppingCartItemSDTO();
			item.setId(vo.getId());
			item.setName(vo.getName());
			item.setPic(vo.getPic());
			// Quantity is passed as a string, so 3 becomes "3".
			item.setCommodityNumber(vo.getCommodityNumber() + "");
			items.add(item);
		}
		orderSDTO.setShoppingCartItemSDTO(items);
		// The submit result carries the id, code and freight the payment page receives alongside
		// the order.
		OrderSubmitResultVo submitResult = new OrderSubmitResultVo();
		submitResult.setOrderId(orderId);
		submitResult.setOrderCode(orderInfo.getCode());
		submitResult.setFreight(orderInfo.getFreight());
		SelectPaymentActivity.showSelectPaymentActivity(this, order, submitResult);
	}

	@Override
	public void commentCallback(final String id, int position) {
		// Saved before the dialog opens so the reply handler knows which row to mark; a newer
		// review request replaces it.
		commentPosition = position;
		final EditText input = new EditText(this);
		input.setHint("请输入评价内容");
		new AlertDialog.Builder(this).setTitle("评价").setView(input)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String details = input.getText().toString().trim();
						if (TextUtils.isEmpty(details)) {
							BaseToastV.getInstance(MyOrderDetailsActivity.this).showToastShort("评价内容不能为空");
						} else {
							NetManager.putReview(MyOrderDetailsActivity.this, NetManager.ACTION_REVIEW_PUT, MyOrderDetailsActivity.this, id,
									details, AppEnvironment.userInfo.getUserIcon(), AppEnvironment.userInfo.getUserName());
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		case NetManager.ACTION_ORDER_INFO:
			loadingDialog.dismiss();
			// A reply of any other type dismisses the dialog but leaves the page as it was.
			if (obj instanceof OrderInfo) {
				orderInfo = (OrderInfo) obj;
				setOrderInfo();
			}
			break;
		case NetManager.ACTION_ORDER_UPDATE:
			loadingDialog.dismiss();
			// Only Boolean.TRUE counts as success; null or false gives the failure toast.
			if (Boolean.TRUE.equals(obj)) {
				BaseToastV.getInstance(this).showToastShort("确认收货成功");
				getOrderInfo();
			} else {
				BaseToastV.getInstance(this).showToastShort("确认收货失败");
			}
			break;
		case NetManager.ACTION_REVIEW_PUT:
			if (Boolean.TRUE.equals(obj)) {
				BaseToastV.getInstance(this).showToastShort("评价成功");
				// Marks the row locally instead of reloading the whole order, then redraws the
				// list.
				getItems().get(commentPosition).setHasReview(true);
				adapter.notifyDataSetChanged();
			} else {
				BaseToastV.getInstance(this).showToastShort("评价失败");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object obj, Context context) {
		// Uses the server's message when the error is a ResponseErrorMessage, and otherwise a
		// fixed text for the action.
		String message = obj instanceof ResponseErrorMessage ? ((ResponseErrorMessage) obj).getMessage() : null;
		switch (method) {
		case NetManager.ACTION_ORDER_INFO:
			loadingDialog.dismiss();
			BaseToastV.getInstance(this).showToastShort(message != null ? message : "获取订单详情失败");
			break;
		case NetManager.ACTION_ORDER_UPDATE:
			loadingDialog.dismiss();
			BaseToastV.getInstance(this).showToastShort(message != null ? message : "确认收货失败");
			break;
		case NetManager.ACTION_REVIEW_PUT:
			BaseToastV.getInstance(this).showToastShort(message != null ? message : "评价失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void success(Object returnDTO, Object reqDTO, Integer action) {
		loadingDialog.dismiss();
		ResultDTO result = (ResultDTO) returnDTO;
		boolean ok = result != null && "0".equals(result.getResultCode());
		if (action == DELAY_RECEIVE_ACTION) {
			BaseToastV.getInstance(this).showToastShort(ok ? "延长收货成功" : "延长收货失败");
		} else if (action == REVOKE_REFUND_ACTION) {
			BaseToastV.getInstance(this).showToastShort(ok ? "撤销退款成功" : "撤销退款失败");
		}
		if (ok) {
			getOrderInfo();
		}
	}

	@Override
	public void failed(String message, Object reqDTO, Integer action) {
		// A failure gives no reload, only the message.
		loadingDialog.dismiss();
		BaseToastV.getInstance(this).showToastShort(message);
	}

	@Override
	public void notifyUISuccess() {
		// Success and failure are handled alike: both reload the order.
		reloadOnUiThread();
	}

	@Override
	public void notifyUIFailed() {
		reloadOnUiThread();
	}

	@Override
	public void notifyUpdateUI(String orderId) {
		// Pushes for other orders are ignored, and a null orderId on this page never matches.
		if (this.orderId != null && this.orderId.equals(orderId)) {
			reloadOnUiThread();
		}
	}

	/**
	 * Posts the reload to the UI thread, because getOrderInfo touches views and these
	 * notifications may be delivered on any thread.
	 */
	private void reloadOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getOrderInfo();
			}
		});
	}

	@Override
	public void success(String phone) {
		// 返回的是原始应答文本，去掉JSON字符串的引号
		String number = phone == null ? "" : phone.replace("\"", "").trim();
		// An empty or missing number hides the phone view; for example, "\"\"" strips to "" and
		// hides it.
		if (TextUtils.isEmpty(number)) {
			servicePhoneView.setVisibility(View.GONE);
		} else {
			servicePhoneView.setPhone(number);
			servicePhoneView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void fail() {
		servicePhoneView.setVisibility(View.GONE);
	}
}
