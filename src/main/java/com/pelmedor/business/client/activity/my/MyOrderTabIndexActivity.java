/*
 * Shows the signed-in user's orders split into five state tabs: 0 waiting for payment, 1 waiting
 * to ship, 2 waiting for pickup, 3 completed, and -1 failed. A tab is chosen from the "selectTab"
 * extra in getDate, from a radio click, or from a RadioGroup check change. Each path sends the
 * state code to refreshContent, which drops the adapter, resets paging and asks NetManager for
 * page 1. Results arrive in onSuccess/onError, where element 0 of a search response is a summary
 * that carries per-state counts for the badges. When the activity is opened with a "paycode"
 * extra, it first sends an order update, then switches to the waiting-to-ship tab on success or
 * the waiting-for-payment tab on failure.
 */
package com.pelmedor.business.client.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.about.view.PullToRefreshView.OnHeaderRefreshListener;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.utils.CellphonePropertiesUtils;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.MyOrderAdapter;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.UpOrDownRefreshListView;
import com.pelmedor.business.client.common.view.UpOrDownRefreshListView.OnRefreshListener;
import com.pelmedor.business.client.common.view.UpOrDownRefreshListView.REFRESH_WHO;
import com.pelmedor.business.client.core.Session;
import com.pelmedor.business.client.view.LoadingDialog;
import com.pelmedor.business.client.vo.MyOrderInfo;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderTabIndexActivity extends BaseCollectActivity implements InitViews, OnClickListener, IRequestListener,
			RadioGroup.OnCheckedChangeListener, OnRefreshListener, UpdateTabInter,OnHeaderRefreshListener {
	
	/**
	 * Dialog id passed to showDialog1/dismissDialog1 and matched in onCreateDialog to build the
	 * loading dialog.
	 */
	private final static int LOADING_DIALOG = 100;
	/**
	 * Holds the state code as a string ("0", "1", "2", "3", "-1"); getDate reads it on every
	 * onResume, and the tab click handlers overwrite it.
	 */
	public String selectTab;//进入时选中的订单标签
	public RadioGroup radioGroup;
	public RadioButton radioWaitPay,radioTradeSuccess,radioWaitTake,radioWaitSend,radioTradeFail;//几组前台界面的单选按钮
	private TextView title,noReadNum1, noReadNum2, noReadNum3, noReadNum4 ,noReadNum5 , nullContentTextView;
	
	private ImageButton backBtn;
	private List<MyOrderInfo> listOrderInfos = new ArrayList<MyOrderInfo>();
	private RelativeLayout topBar;
	/**
	 * Next page number to request; every search passes footerIndex++, so after a tab's first
	 * request it is 2, and failed or empty pages step it back by one.
	 */
	private int footerIndex = 1;
	private RelativeLayout nullContentView;// 没有相关订单的时候显示框
	/**
	 * Current order state code, sent with every search request and handed to the adapter when it
	 * is created.
	 */
	private int state = 0;// 0：待付款，1：待发货，2：待提货，3：交易成功，-1：交易失败
	private MyOrderAdapter orderAdapter = null;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Set only by a pull-down on mPullToRefreshView; the next search callback calls
	 * onHeaderRefreshComplete and clears it.
	 */
	private boolean flag = false;
	private int offset = 1;
	private String outTradeId;
	private int paycode;
	/**
	 * True while the post-payment order update is pending, so that onResume does not start a
	 * normal load at the same time.
	 */
	private boolean fromPayRes = false;
	/**
	 * Optional listener set through setUpdateTabinter; it gets the current state's total when a
	 * tab's first page creates the adapter.
	 */
	private UpdateTabInter updateTabinter;
	private UpOrDownRefreshListView listView;
	private Intent intent;
	private LoadingDialog loadingDialog;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 intent = getIntent();
		 selectTab = intent.getStringExtra("selectTab");
		setContentView(R.layout.my_order_list_index);
		getViews();
		setViews();
		setListeners();
		// -1 is the default when no "paycode" extra exists, which marks a normal entry rather than
		// a return from payment.
		paycode = this.getIntent().getIntExtra("paycode",-1);
		if(paycode==-1){
			Session.addActivity(MyOrderTabIndexActivity.this);
		}else{
			fromPayRes = true;
			// The clear happens before this activity registers itself, so this activity ends up in
			// Session's list after the reset.
			Session.finishAllActivity();
			Session.addActivity(MyOrderTabIndexActivity.this);
			initSomethingForPayResult();
		}
	}
    
    @Override
    public void onBackPressed(){
    	super.onBackPressed();
    	// After the normal back handling, every activity registered in Session is finished as
    	// well, including this one, which registered in onCreate.
    	Session.finishAllActivity();
    }
	
	/**
	 * 初始化支付结果时需要的变量
	 */
	private void initSomethingForPayResult() {
		Intent intent = MyOrderTabIndexActivity.this.getIntent();
		int payment = intent.getIntExtra("payments", 0);
		// The order is updated only when both "payments" (default 0) and paycode are 0. For
		// example, paycode 1 goes to the else branch and clears fromPayRes, so onResume loads
		// normally.
		if (0 == payment && paycode == 0) { // 支付成功时更新订单
			outTradeId = intent.getStringExtra("outTradeId");
			showDialog1(LOADING_DIALOG, null);
			// The reply comes back as ACTION_ORDER_UPDATE in onSuccess or onError; payment is sent
			// as the string "0".
			NetManager.updateOrder(MyOrderTabIndexActivity.this, NetManager.ACTION_ORDER_UPDATE, this, 1, outTradeId, payment + "");
		} else {
			fromPayRes = false;
		}
	}
	

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		title = (TextView) findViewById(R.id.tv_title);
		backBtn = (ImageButton) findViewById(R.id.imgbtn_top_left);
		noReadNum1 = (TextView)findViewById(R.id.no_read_num1);
        noReadNum2 = (TextView)findViewById(R.id.no_read_num2);
        noReadNum3 = (TextView)findViewById(R.id.no_read_num3);
        noReadNum4 = (TextView)findViewById(R.id.no_read_num4);
        noReadNum5 = (TextView)findViewById(R.id.no_read_num5);
		radioGroup = (RadioGroup)this.findViewById(R.id.order_tab);
		radioWaitPay = (RadioButton)this.findViewById(R.id.radio_wait_pay);
		radioWaitTake = (RadioButton)this.findViewById(R.id.radio_wait_take);
		radioWaitSend = (RadioButton)this.findViewById(R.id.radio_wait_send);
		radioTradeSuccess = (RadioButton)this.findViewById(R.id.radio_trade_success);
		radioTradeFail = (RadioButton)this.findViewById(R.id.radio_trade_fail);
		listView = (UpOrDownRefreshListView) findViewById(R.id.order_list);
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.pulltoRefresh);
		// This view is used only for pull-down reloads; footer paging is handled by listView
		// through onRefresh.
		mPullToRefreshView.setNoAddMore(true);
		mPullToRefreshView.setFootViewVisible(false);
		nullContentView = (RelativeLayout) findViewById(R.id.noting_box);
		nullContentTextView = (TextView) findViewById(R.id.tv_noting_content);
		
	}

	@Override
	protected void onResume(){
		super.onResume();
		// onResume also runs right after onCreate. While the payment update is pending, the list
		// is loaded by the update callback clicking a tab instead.
		if(!fromPayRes){ // 如果不是支付成功返回，正常获取
			getDate();
		}
	}
	
	/**
	 * 根据跳进来的时候的标志来初始化一个界面，如：待付款、待收货
	 */
	private void getDate() {
		// Each matching branch checks one button and reloads that state. Any other value,
		// including null or "0", takes the else branch: it requests the next page for the current
		// state field (0 at first) without resetting the adapter or footerIndex.
		if(String.valueOf(1).equals(selectTab)) {
			radioWaitSend.setChecked(true);
			radioWaitPay.setChecked(false);
			radioTradeSuccess.setChecked(false);
			radioWaitTake.setChecked(false);
			radioTradeFail.setChecked(false);
			refreshContent(R.id.radio_wait_send, 1);
		} else if(String.valueOf(3).equals(selectTab)) {
			radioWaitSend.setChecked(false);
			radioWaitPay.setChecked(false);
			radioTradeSuccess.setChecked(true);
			radioWaitTake.setChecked(false);
			radioTradeFail.setChecked(false);
			refreshContent(R.id.radio_trade_success, 3);
		} else if(String.valueOf(2).equals(selectTab)) {
			radioWaitSend.setChecked(false);
			radioWaitPay.setChecked(false);
			radioTradeSuccess.setChecked(false);
			radioWaitTake.setChecked(true);
			radioTradeFail.setChecked(false);
			refreshContent(R.id.radio_wait_take, 2);
		} else if(String.valueOf(-1).equals(selectTab)) {
			radioWaitSend.setChecked(false);
			radioWaitPay.setChecked(false);
			radioTradeSuccess.setChecked(false);
			radioWaitTake.setChecked(false);
			radioTradeFail.setChecked(true);
			refreshContent(R.id.radio_trade_fail, -1);
		}  else {
			showDialog1(LOADING_DIALOG, null);
			NetManager.getCommodityOrderByState(this, NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
		}
	}

	@Override
	public void setViews() {
		LayoutParams param = (LayoutParams) topBar.getLayoutParams();
		// Gives the top bar a bottom margin of -3dp, converted to pixels for this device.
		param.setMargins(0, 0, 0, CellphonePropertiesUtils.dp2Px(
				MyOrderTabIndexActivity.this, -3.0f));
		topBar.setLayoutParams(param);
		backBtn.setImageResource(R.drawable.back_left);
		backBtn.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.my_order_lable));
		listView.setRefreshListener(this, false, true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		nullContentTextView.setText("没有相关订单信息");
		// The radios start clickable. Every request locks them, and every search or update
		// callback unlocks them.
		setRadioClickable(true);
	}

	@Override
	public void setListeners() {
		backBtn.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		
		radioWaitPay.setOnClickListener(this);
		radioWaitTake.setOnClickListener(this);
		radioWaitSend.setOnClickListener(this);
		radioTradeSuccess.setOnClickListener(this);
		radioTradeFail.setOnClickListener(this);
	}

	/**
	 * 更改单选按钮使用状态
	 * @param isClickable
	 */
    public void setRadioClickable(boolean isClickable) {
    	radioWaitPay.setClickable(isClickable);
    	radioWaitTake.setClickable(isClickable);
    	radioWaitSend.setClickable(isClickable);
    	radioTradeSuccess.setClickable(isClickable);
    	radioTradeFail.setClickable(isClickable);
	}
    
    /**
     * 返回按钮和单选按钮的点击事件
     */
	@Override
	public void onClick(View v) {
		if (R.id.imgbtn_top_left == v.getId()) {
			onBackPressed();
		} else if (R.id.radio_wait_pay == v.getId()) {
			setWaitToPayChecked();
		} else if (R.id.radio_wait_send == v.getId()) {
			setWaitToSendChecked();
		} else if (R.id.radio_wait_take == v.getId()) {
			setWaitToTakeChecked();
		} else if (R.id.radio_trade_success == v.getId()) {
			setTradeSuccessChecked();
		} else if (R.id.radio_trade_fail == v.getId()) {
			setTradeFailedChecked();
		}
	}
	
	/**
	 * 设置交易失败需要做的事
	 */
	private void setTradeFailedChecked() {
		radioWaitPay.setChecked(false);
		radioWaitSend.setChecked(false);
		radioWaitTake.setChecked(false);
		radioTradeSuccess.setChecked(false);
		radioTradeFail.setChecked(true);
		// Storing the code means a later onResume, through getDate, reopens this same tab.
		selectTab = "-1";
		refreshContent(R.id.radio_trade_fail, -1);
	}
	
	/**
	 * 设置显示交易成功订单需要做的事
	 */
	private void setTradeSuccessChecked() {
		radioWaitPay.setChecked(false);
		radioWaitSend.setChecked(false);
		radioWaitTake.setChecked(false);
		radioTradeSuccess.setChecked(true);
		radioTradeFail.setChecked(false);
		selectTab = "3";
		refreshContent(R.id.radio_trade_success, 3);
	}
	
	/**
	 * 设置显示待提货订单需要做的事
	 */
	private void setWaitToTakeChecked() {
		radioWaitPay.setChecked(false);
		radioWaitSend.setChecked(false);
		radioWaitTake.setChecked(true);
		radioTradeSuccess.setChecked(false);
		radioTradeFail.setChecked(false);
		selectTab = "2";
		refreshContent(R.id.radio_wait_take, 2);
	}

	/**
	 * 设置显示待发货订单需要做的事
	 */
	private void setWaitToSendChecked() {
		radioWaitPay.setChecked(false);
		radioWaitSend.setChecked(true);
		radioWaitTake.setChecked(false);
		radioTradeSuccess.setChecked(false);
		radioTradeFail.setChecked(false);
		selectTab = "1";
		refreshContent(R.id.radio_wait_send, 1);
	}

	/**
	 * 设置显示待付款订单需要做的事
	 */
	private void setWaitToPayChecked() {
		radioWaitPay.setChecked(true);
		radioWaitTake.setChecked(false);
		radioWaitSend.setChecked(false);
		radioTradeSuccess.setChecked(false);
		radioTradeFail.setChecked(false);
		selectTab = "0";
		refreshContent(R.id.radio_wait_pay, 0);
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		// Only callbacks whose context is this activity instance are handled.
		if (equals(context)) {
			// loadingDialog stays null until onCreateDialog first builds it, so the check guards
			// the dismiss.
			if (null != loadingDialog && loadingDialog.isShowing()) {
				MyOrderTabIndexActivity.this.dismissDialog1(LOADING_DIALOG);
			}
			setRadioClickable(true);
			switch (method) {
			case NetManager.ACTION_ORDER_SEARCH:
				/* 根据返回的数据，设置提示可阅读数据数字 */
				if (obj instanceof List<?>) {
					// Element 0 of the list is a summary that holds the per-state totals, and real
					// orders start at index 1. For example, a reply of 11 elements carries 10
					// orders.
					listOrderInfos = (List<MyOrderInfo>) obj;
					if (listOrderInfos != null && listOrderInfos.size() > 0) {
						MyOrderInfo info = listOrderInfos.get(0);
						// noReadNum4 is not set here; only update(num, 3) changes it. noReadNum5
						// shows getTotalStateTui.
						setNoRead(noReadNum1, info.getTotalState0());
						setNoRead(noReadNum2, info.getTotalState1());
						setNoRead(noReadNum3, info.getTotalState2());
						setNoRead(noReadNum5, info.getTotalStateTui());
						// A size above 1 means at least one order besides the summary.
						if(listOrderInfos.size() > 1) {
							mPullToRefreshView.setVisibility(View.VISIBLE);
							nullContentView.setVisibility(View.GONE);
						}else {
							// With no adapter (a tab's first page) a summary-only reply shows the
							// empty box. On a later page, the box is shown only if the adapter
							// already holds nothing.
							if(orderAdapter == null) {
								mPullToRefreshView.setVisibility(View.GONE);
								nullContentView.setVisibility(View.VISIBLE);
							}else {
								if(orderAdapter.getCount() == 0) {
									mPullToRefreshView.setVisibility(View.GONE);
									nullContentView.setVisibility(View.VISIBLE);
								}
							}
						}
						/* 如果列表没有初始化，重新设置切换按钮可读数字，并设置适配器 */
						if (orderAdapter == null) {
							// State -1 matches none of the branches, so the listener is not told
							// anything for the failed tab.
							MyOrderInfo orderInfo = listOrderInfos.get(0);
							if (null != updateTabinter) {
								if (state == 0) {
									updateTabinter.update(orderInfo.getTotalState0(), state);
								} else if (state == 1) {
									updateTabinter.update(orderInfo.getTotalState1(), state);
								} else if (state == 2) {
									updateTabinter.update(orderInfo.getTotalState2(), state);
								} else if (state == 3) {
									updateTabinter.update(orderInfo.getTotalState3(), state);
								}
							}
							// The summary is removed before the list is handed to the adapter, and
							// that same list object is the one the adapter gets.
							listOrderInfos.remove(0);
							orderAdapter = new MyOrderAdapter(MyOrderTabIndexActivity.this, listOrderInfos, state);
							listView.setAdapter(orderAdapter);
							// Ends the pull-down animation when this first page came from
							// onHeaderRefresh.
							if (flag) {
								mPullToRefreshView.onHeaderRefreshComplete();
								flag = false;
							}
						} else {
							// Later pages: a summary-only reply just stops the footer, and
							// otherwise the summary is dropped and the orders are appended through
							// addFooterItem.
							orderAdapter.notifyDataSetChanged();
							if(listOrderInfos.size() == 1) { 
								listView.onComplateFresh(REFRESH_WHO.FOOTER);
							}else {
								listOrderInfos.remove(0);
								orderAdapter.addFooterItem(listOrderInfos);
								listView.onComplateFresh(REFRESH_WHO.FOOTER);
							}
						}
					} else {
						// For a null or empty reply, footerIndex is stepped back so the next pull
						// asks for the same page again. For example, 3 after requesting page 2
						// becomes 2.
						nullContentView.setVisibility(View.VISIBLE);
						listView.onComplateFresh(REFRESH_WHO.FOOTER);
						if (flag) {
							mPullToRefreshView.onHeaderRefreshComplete();
							flag = false;
						}
						if (footerIndex > 1) {
							footerIndex--;
						}
						// Returns straight away because all footer and header cleanup for this
						// reply is already done.
						return;
					}
				}
				break;
			case NetManager.ACTION_ORDER_UPDATE:
				// fromPayRes is cleared first. performClick then runs onClick and
				// setWaitToSendChecked, which loads state 1 from page 1.
				fromPayRes = false;
				radioWaitSend.performClick();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 设置 最新可读数字
	 * @param noReadNum
	 * @param num
	 */
	private void setNoRead(TextView noReadNum, int num){
		if (num > 0) {
			noReadNum.setVisibility(View.VISIBLE);
			noReadNum.setText(num + "");
		} else {
			noReadNum.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(int method, Object error, Context context) {
		if (equals(context)) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				MyOrderTabIndexActivity.this.dismissDialog1(LOADING_DIALOG);
			}
			setRadioClickable(true);
			switch (method) {
			case NetManager.ACTION_ORDER_SEARCH:
				// Any failed page steps footerIndex back and stops the footer, so the next pull asks for it again.
				if (footerIndex > 1) {
					footerIndex--;
				}
				listView.onErrorFresh(REFRESH_WHO.FOOTER);
				if (flag) {
					mPullToRefreshView.onHeaderRefreshComplete();
					flag = false;
				}
				// A toast appears only when the error object is a ResponseErrorMessage; other
				// error types fail silently apart from the footer state.
				if (error instanceof ResponseErrorMessage) {
					BaseToastV.getInstance(MyOrderTabIndexActivity.this).showToastShort(((ResponseErrorMessage) error).getMessage());
				}
				break;
			case NetManager.ACTION_ORDER_UPDATE:
				fromPayRes = false;
				// When the order update fails, the waiting-for-payment tab is loaded and a
				// payment-failed toast is shown.
				radioWaitPay.performClick();
				BaseToastV.getInstance(MyOrderTabIndexActivity.this).showToastShort("支付失败");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 点击RadioGroup中的RadioButton 的情况
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button id to the same state codes that the click handlers use, with -1
		// for the failed tab.
		if(R.id.radio_wait_pay == checkedId) {
			refreshContent(checkedId, 0);
		} else if(R.id.radio_wait_send == checkedId) {
			refreshContent(checkedId, 1);
		} else {
			if(R.id.radio_wait_take == checkedId) {
				refreshContent(checkedId, 2);
			} else if(R.id.radio_trade_success == checkedId) {
				refreshContent(checkedId, 3);
			} else if(R.id.radio_trade_fail == checkedId) {
				refreshContent(checkedId, -1);
			}
		}
	}
	

	/**
	 * 列表刷新：下拉重新加载，上拉加载更多
	 */
	@Override
	public void onRefresh(REFRESH_WHO who) {
		// The radios stay locked until the search callback, or the no-more-pages branch below,
		// unlocks them.
		setRadioClickable(false);
		switch (who) {
		case HEAD:
			offset = 1;
			footerIndex = 1;
			// Needs an existing adapter. The adapter is emptied but kept, so the reply goes
			// through onSuccess's later-page branch and its orders are appended through
			// addFooterItem.
			orderAdapter.clearList();
			MyOrderTabIndexActivity.this.showDialog1(LOADING_DIALOG, null);
			NetManager.getCommodityOrderByState(MyOrderTabIndexActivity.this,
					NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
			break;
		case FOOTER:
			offset = 0;
			// listOrderInfos holds the last reply with the summary already removed, so exactly 10
			// means a full page and more may exist. For example, 11 elements give 10 and another
			// request is sent, while 7 elements give 6 and the footer stops. A summary-only reply
			// stays at size 1, so the footer stops.
			if (listOrderInfos != null && listOrderInfos.size() == 10) {
				MyOrderTabIndexActivity.this.showDialog1(LOADING_DIALOG, null);
				NetManager.getCommodityOrderByState(MyOrderTabIndexActivity.this,
						NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
			} else {
				listView.onComplateFresh(REFRESH_WHO.FOOTER);
				setRadioClickable(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换标签时替换未点击的按钮的未读数
	 */
	@Override
	public void update(int num,int state) {
		// Maps state to a badge: 0 to noReadNum1, 1 to noReadNum2, 2 to noReadNum3, and 3 to
		// noReadNum4. Any other state, such as -1, changes nothing.
		if(state == 1){
			setNoRead(noReadNum2, num);
		}else if(state == 2){
			setNoRead(noReadNum3, num);
		}else if(state == 3){
			setNoRead(noReadNum4, num);
		}else if(state == 0){
			setNoRead(noReadNum1, num);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 打开我的订单页面，并选中指定的订单标签
	 * @param context context
	 * @param orderState orderState
	 */
	public static void showMyOrderTabIndexActivity(Context context ,String orderState){
		// The state string becomes the "selectTab" extra that onCreate reads and getDate matches
		// to a tab.
		Intent orderIntent = new Intent();
		orderIntent.putExtra("selectTab", orderState);
		orderIntent.setClass(context, MyOrderTabIndexActivity.class);
		context.startActivity(orderIntent);
	}
	
	/**
	 * 刷新内容
	 * @param checkedId
	 * @param state_code
	 */
	public void refreshContent(int checkedId, int state_code) {
		// Set first because every request below sends this.state.
		this.state = state_code;
		setRadioClickable(false);
		if (null != listView) {
			// Stops any footer loading indicator before the list is replaced.
			listView.onComplateFresh(REFRESH_WHO.FOOTER);
		}
		showDialog1(LOADING_DIALOG, null);
		// Every branch does the same thing: it drops the adapter so the reply takes the first-page
		// path and builds a new one, then requests page 1, which leaves footerIndex at 2.
		if (R.id.radio_wait_pay == checkedId) {
			if (null != orderAdapter) {
				orderAdapter.clearList();
				orderAdapter = null;
			}
			footerIndex = 1;
			NetManager.getCommodityOrderByState(MyOrderTabIndexActivity.this,
					NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
		} else if (R.id.radio_wait_send == checkedId) {
			if (null != orderAdapter) {
				orderAdapter.clearList();
				orderAdapter = null;
			}
			footerIndex = 1;
			NetManager.getCommodityOrderByState(MyOrderTabIndexActivity.this,
					NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
		} else if (R.id.radio_wait_take == checkedId) {
			if (null != orderAdapter) {
				orderAdapter.clearList();
				orderAdapter = null;
			}
			footerIndex = 1;
			NetManager.getCommodityOrderByState(MyOrderTabIndexActivity.this,
					NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
		} else if (R.id.radio_trade_success == checkedId) {
			if (null != orderAdapter) {
				orderAdapter.clearList();
				orderAdapter = null;
			}
			footerIndex = 1;
			NetManager.getCommodityOrderByState(MyOrderTabIndexActivity.this,
					NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
		}else if (R.id.radio_trade_fail == checkedId) {
			if (null != orderAdapter) {
				orderAdapter.clearList();
				orderAdapter = null;
			}
			footerIndex = 1;
			NetManager.getCommodityOrderByState(MyOrderTabIndexActivity.this,
					NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
		}
	}
	
	/**
	 * Registers the listener that onSuccess informs of the current state's total when a tab's
	 * first page arrives.
	 */
	public void setUpdateTabinter(UpdateTabInter updateTabinter){
		this.updateTabinter = updateTabinter;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down reload works like refreshContent without the loading dialog, and flag tells
		// the next callback to finish the header animation.
		footerIndex = 1;
		if(orderAdapter != null){
			orderAdapter.clearList();
			orderAdapter = null;
		}
		flag = true;
		setRadioClickable(false);
		NetManager.getCommodityOrderByState(MyOrderTabIndexActivity.this, NetManager.ACTION_ORDER_SEARCH, this, footerIndex++, state);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Builds the loading dialog for LOADING_DIALOG and keeps it in loadingDialog so the
		// callbacks can check isShowing; other ids go to the superclass.
		if (id == LOADING_DIALOG) {
			loadingDialog = new LoadingDialog(this,
					"加载中,请稍后", false);
			return loadingDialog;
		}
		return super.onCreateDialog(id, args);
	}
}
