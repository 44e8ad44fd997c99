/*
 * Runs the payment-selection screen for a submitted order: it reads the order and submit result
 * from the launching Intent, asks PaymentManager for the payment types the server offers, and
 * builds one radio tab per type plus a clickable item view per payment method under each tab. The
 * chosen method is kept in currentSelectedPaymentMethod. Pressing submit first re-checks the order
 * price on the server, then dispatches by method code to gold, cash on delivery, Alipay or secured
 * Alipay. A busy flag and a shared progress dialog keep one request at a time, and a successful
 * payment opens the order list and closes every Session activity.
 */
package com.pelmedor.business.pay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.jh.paymentcomponent.manager.CheckBindPhoneStatusManager;
import com.jh.paymentcomponent.manager.CheckBindPhoneStatusManager.ICheckHasBindPhoneCallback;
import com.jh.paymentcomponent.view.PayButton;
import com.jh.paymentcomponent.view.PayButton.OnClickPayBtnListener;
import com.jh.paymentcomponentinterface.callback.ILoading;
import com.jh.paymentcomponentinterface.model.AlipayGuaranteeWebDTO;
import com.jh.paymentcomponentinterface.model.PayeeData;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.common.IConfirmFreightCallback;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.CommonProgressDialog;
import com.pelmedor.business.client.core.Session;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.vo.Order;
import com.pelmedor.business.client.vo.OrderSubmitResultVo;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.pay.dto.AlipayDTO;
import com.pelmedor.business.pay.dto.GetGoldCountResDTO;
import com.pelmedor.business.pay.dto.GetPaymentsResDTO;
import com.pelmedor.business.pay.dto.PaymentVo;
import com.pelmedor.business.pay.dto.UpdateOrderResDTO;
import com.pelmedor.business.pay.manager.PaymentManager;
import com.pelmedor.business.pay.payment.AbsBasePayment;
import com.pelmedor.business.pay.payment.AlipayPayment;
import com.pelmedor.business.pay.payment.GoldPayment;
import com.pelmedor.business.pay.payment.SecuredAlipayPayment;
import com.pelmedor.business.pay.view.ConfirmTextDialog;
import com.pelmedor.business.pay.view.PaymentItemView;
import com.pelmedor.business.pay.view.TextDialog;
import com.pelmedor.gold.RechargeActivityNew;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPaymentActivity extends BaseCollectActivity implements
        InitViews, OnClickListener, IRequestListener {
	//收款人ID无效时的值
	private static final String PAYEEID_ERROR = "00000000-0000-0000-0000-000000000000";
	/**
	 * Sentinel for "no payment method chosen"; submit is refused while
	 * currentSelectedPaymentMethod holds it, and getDefalutPayment returns it when a tab has no
	 * methods.
	 */
	static final public int PAYMENT_METHOD__NOSELECTED = -1;
    /**
     * Result codes from the price check; checkOrderByPaymentMethod switches on them, so they must
     * match the codes its callback delivers.
     */
    private static final int ORDER_PRICE_NORMAL = 0;
	private static final int ORDER_STATE_ERROR = 1;
	private static final int ORDER_STATE_CHANGED = 2;

	/**
	 * Created in onCreate and used by almost every method here; it owns the payment lists, the
	 * payment objects and the item-view callbacks.
	 */
	private PaymentManager paymentManager;
	/**
	 * Payee id used for gold payments; it is empty until getPayeeId succeeds, and paymentByGold
	 * refetches it while it is empty or equals PAYEEID_ERROR.
	 */
	String PayeeId = "";
	/**
	 * True while a payee-id request is running; getPayeeId checks it so a second request is not
	 * started.
	 */
	private boolean isGetPayeeid = false;
	/**
	 * True until the current balance request answers, whether it succeeds or fails; onResume sets
	 * it back to true before each refresh so stale balances are not used.
	 */
	private boolean isGetGoldCount = true;
	private LinearLayout alipayNotifyLL;
	private List<GetPaymentsResDTO> listPayments;
	private String currentSelectedPaymentName = "";
	/**
	 * Method code of the clicked item view: 0 gold, 1 delivery, 2 Alipay, 3 secured Alipay, as
	 * dispatched in payOrderByPaymentMethod.
	 */
	private int currentSelectedPaymentMethod = PAYMENT_METHOD__NOSELECTED;
	/**
	 * Item views keyed by method code, filled by initPaymentMethodLayout so
	 * selectPaymentViewDefault can click one by code.
	 */
	private Map<Integer, PaymentItemView> paymentViewMap = new HashMap<Integer, PaymentItemView>();
	/**
	 * Last method chosen under each tab label, so switching back to a tab re-selects that method
	 * instead of the tab's first one.
	 */
	private Map<String, Integer> paymentMap = new HashMap<String, Integer>();
	/**
	 * Error text from the last failed balance request; empty means the request is still pending or
	 * succeeded, and paymentByGold uses this to pick its toast.
	 */
	private String getGoldErrorMsg = "";
    /**
     * Set by the freight callback in checkOrderByPaymentMethod and passed to paymentPriceChanged.
     */
    private int IsModifiedPrice;
	/**
	 * 是否已经在进行支付提交了
	 */
	private boolean paysubmitIsLoadding = false;
	private TextView tvTitle;
	private ImageButton leftImgButton;
	
	private RelativeLayout noContentView;
	private RadioGroup paymentTypeRG;//支付方式化标题单选抉择
	private RadioButton paymentTypeOne;
	private RadioButton paymentTypeTwo;
	private RadioButton paymentTypeThree;// 支付方式单选框
	private LinearLayout securedTradeLL;
	private LinearLayout deliveryTradeLL;
	private LinearLayout postingTradeLL;
	private LinearLayout goldCountNotpay;
	private Button goldRecharge;
	private TextView goldCountTv;
	private Button paySubmitBT; //待支付按钮
	private TextView look_protocol; //浏览阅读协议
	private FrameLayout paymentPagerFL;//支付方式选择界面
	private Order order;
	/**
	 * Order price in currency units; gold needs currentPrice*1000 coins, so 12.5 needs 12500.
	 */
	private double currentPrice;
	/**
	 * Gold balance in coins, refreshed on every resume by getGoldCount.
	 */
	private long goldCount;
	private OrderSubmitResultVo submitResult;
	/**
	 * Taken from the submit result at start and overwritten by the freight callback of the price
	 * check.
	 */
	private double freight;
	/**
	 * Ids for Activity managed dialogs; each one is created in onCreateDialog and gets its message
	 * through the "DIALOG_MESSAGE" bundle key.
	 */
	private static final int PAY_COMMON_DIALOG = 6002;
	private static final int BACK_DROP_BUSINESS_DIALOG = 6001;
	private static final int ORDER_ERROR_DIALOG = 6003;
	private static final int ORDER_CHANGED_DIALOG = 6004;
	/**
	 * Kept so onBackPressed can tell whether the leave-payment confirmation is already showing.
	 */
	private Dialog backDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加 Activity 到 Session 栈
		Session.addActivity(this);
		// 加载视图
		setContentView(R.layout.activity_pay_selectpayment);
		// Intent data is read first because currentPrice and freight are needed when the payment
		// list later arrives in initPayments.
		getIntentData();
		getViews();
		setViews();
		setListeners();
		// 创建 paymentManager
	    paymentManager = new PaymentManager();
		getPayments();
	}

	@Override
	protected void onResume() {
		// Clears the previous result and marks the balance as loading, so paymentByGold waits
		// until this new request answers.
		getGoldErrorMsg = "";
		isGetGoldCount = true;
		//每次回到界面时重新获取金币余额
		getGoldCount();
		super.onResume();
	}

	@Override
	public void getViews() {
		leftImgButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		noContentView = (RelativeLayout) findViewById(R.id.no_content_view);
		noContentView.setVisibility(View.GONE);
		TextView noContentTV = (TextView) findViewById(R.id.tv_noting_content);
		noContentTV.setText(getResources().getString(R.string.no_content_payment));
		paymentTypeRG =  (RadioGroup) findViewById(R.id.payment_type_rg);
		paymentTypeOne = (RadioButton) findViewById(R.id.payment_type_rb1);
		paymentTypeTwo = (RadioButton) findViewById(R.id.payment_type_rb2);
		paymentTypeThree = (RadioButton) findViewById(R.id.payment_type_rb3);
		paySubmitBT = (Button) findViewById(R.id.pay_submit_btn);
		paymentPagerFL = (FrameLayout)findViewById(R.id.payment_pager_vp);
		securedTradeLL = (LinearLayout) findViewById(R.id.secured_trade_ll);
		deliveryTradeLL = (LinearLayout) findViewById(R.id.delivery_trade_ll);
		postingTradeLL = (LinearLayout) findViewById(R.id.posting_trade_ll);
		goldCountNotpay = (LinearLayout) findViewById(R.id.gold_count_notpay);
		goldCountTv = (TextView) findViewById(R.id.gold_count_tv);
		goldRecharge = (Button) findViewById(R.id.gold_recharge);
		look_protocol = (TextView) findViewById(R.id.look_protocol);
	}

	@Override
	public void setViews() {
		leftImgButton.setImageResource(R.drawable.back_left);
		leftImgButton.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.pay_type_title));
	}

	@Override
	public void setListeners() {
		goldRecharge.setOnClickListener(this);
		leftImgButton.setOnClickListener(this);
		noContentView.setOnClickListener(this);
		paySubmitBT.setOnClickListener(this);
		look_protocol.setOnClickListener(this);
		// Tab switch handler: it finds the checked child's index, hides the old tab's method
		// panel, shows the new one, and re-selects the method remembered for the tab, or the tab's
		// first method on the first visit.
		paymentTypeRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String radioName;
				int i = 0;
				// A linear search over the group's children; checkedId can match no child, for
				// example -1 when the check is cleared, and then the loop ends at getChildCount.
				for (i = 0; i < paymentTypeRG.getChildCount(); i++) {
					if (paymentTypeRG.getChildAt(i).getId() == checkedId) {
						break;
					}
				}
				// 没有对应的单选按钮时不处理
				if (i >= paymentTypeRG.getChildCount()) {
					return;
				}
				
				radioName = ((RadioButton)paymentTypeRG.getChildAt(i)).getText().toString().trim();
				// On the first switch currentSelectedPaymentName is still empty, so
				// payMethodShowLayout ignores this call.
				payMethodShowLayout(currentSelectedPaymentName, View.GONE);
				payMethodShowLayout(radioName, View.VISIBLE);
				
				currentSelectedPaymentName = radioName;
				
				// The first visit to a tab stores its default, so later visits go through the else
				// branch with the remembered method.
				if (paymentMap.get(radioName) == null) {
					int defaultMethod = getDefalutPayment(radioName);
					
					selectPaymentViewDefault(defaultMethod);
					paymentMap.put(radioName, defaultMethod);
				} else {
					selectPaymentViewDefault(paymentMap.get(radioName));
				}
			}
		});
		
	}
	
	/**
	 * after click the check radio bt the function will open the 
	 * correspond group of items to choose
	 * @param RadioButtonName
	 * @param layoutState
	 */
	private void payMethodShowLayout(String RadioButtonName,int layoutState) {
		// Maps a tab label to one of the frame's three children and hides the other two: the
		// delivery label shows child 1, the direct-to-account label child 2, and the secured-trade
		// label child 0. An empty or unknown label changes nothing.
		if (!TextUtils.isEmpty(RadioButtonName)) {
			if (RadioButtonName.equals("货到付款")) {
				paymentPagerFL.getChildAt(1).setVisibility(layoutState);
				paymentPagerFL.getChildAt(0).setVisibility(View.GONE);
				paymentPagerFL.getChildAt(2).setVisibility(View.GONE);
			} else if (RadioButtonName.equals("直接到账")) {
				paymentPagerFL.getChildAt(1).setVisibility(View.GONE);
				paymentPagerFL.getChildAt(0).setVisibility(View.GONE);
				paymentPagerFL.getChildAt(2).setVisibility(layoutState);
			} else if (RadioButtonName.equals("担保交易")) {
				paymentPagerFL.getChildAt(0).setVisibility(layoutState);
				paymentPagerFL.getChildAt(1).setVisibility(View.GONE);
				paymentPagerFL.getChildAt(2).setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 根据获得的支付类型列表初始化支付界面
	 */
	protected void initPayments() {
		// Does nothing without an order summary, since the modified-price flag comes from it.
		if (order != null && order.getOrderSDTO() != null) {
			//价格是否被修改
			int isModifiedPrice = order.getOrderSDTO().getIsModifiedPrice();
			//通过PaymentManager初始化数据,获得当前支持的支付列表
			List<String> paymentTypeList = paymentManager.initPayments(this, listPayments, isModifiedPrice, currentPrice, freight);
			// An empty list here means the server offered types but none is supported locally, so
			// the retry view is shown as it is for an empty server list.
			if (paymentTypeList.isEmpty()) {
				BaseToastV.getInstance(this).showToastShort(getResources().getString(R.string.pay_method_has_no));
				noContentView.setVisibility(View.VISIBLE);
				return;
			}
			// Tabs are set up before the item views are built. The default selection below runs
			// after all three initPaymentMethodLayout calls so paymentViewMap already holds the
			// view that performClick must reach.
			initPaymentLayout(paymentTypeList);
			initPaymentMethodLayout(paymentManager.getSecuredTradeList(), securedTradeLL);
			initPaymentMethodLayout(paymentManager.getDeliveryTradeList(), deliveryTradeLL);
			initPaymentMethodLayout(paymentManager.getPostingTradeList(), postingTradeLL);
			//默认选中支付方式列表中的第一条
			currentSelectedPaymentName = paymentTypeList.get(0);
			int defaultMethod = getDefalutPayment(paymentTypeList.get(0));
			
			selectPaymentViewDefault(defaultMethod);//选择默认支付方式
			paymentMap.put(paymentTypeList.get(0), defaultMethod);
		}
	}
	
	/**
	 * Styles and shows the radio tabs for one, two, or three or more types. A single type gets a
	 * non-clickable, unchecked tab whose panel is shown directly. With two or more the first tab
	 * is checked, which goes through the group's change listener.
	 */
	private void initPaymentLayout(List<String> paymentTypeList) {
		if (paymentTypeList.size() > 0) {
			if (paymentTypeList.size() == 1) {
				paymentTypeOne.setText(paymentTypeList.get(0));
				paymentTypeOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector));
				paymentTypeOne.setVisibility(View.VISIBLE);
				paymentTypeOne.setClickable(false);
				paymentTypeOne.setChecked(false);
				// Reads the label back from the group's first child, which is expected to be
				// paymentTypeOne, to show the matching panel.
				String radioName = ((RadioButton)paymentTypeRG.getChildAt(0)).getText().toString();
				payMethodShowLayout(radioName, View.VISIBLE);
			} else if (paymentTypeList.size() == 2) {
				paymentTypeOne.setText(paymentTypeList.get(0));
				paymentTypeOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_default_nochecked_selector));
				paymentTypeTwo.setText(paymentTypeList.get(1));
				paymentTypeTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_right_titlebg_selector));
				paymentTypeOne.setVisibility(View.VISIBLE);
				paymentTypeTwo.setVisibility(View.VISIBLE);
				paymentTypeOne.setChecked(true);
			} else {
				paymentTypeOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_default_nochecked_selector));
				paymentTypeTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_middle_titlebg_selector));
				paymentTypeThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_right_titlebg_selector));
				paymentTypeOne.setVisibility(View.VISIBLE);
				paymentTypeTwo.setVisibility(View.VISIBLE);
				paymentTypeThree.setVisibility(View.VISIBLE);
				paymentTypeOne.setChecked(true);
			}
		}
	}
	/**
	 * 根据支付方案，获取支付渠道
	 * @param name 支付方式
	 * @return
	 */
	private int getDefalutPayment(String name){
		// Returns the method code of the first entry in the list that belongs to the given tab
		// label. It returns the no-selection sentinel for an unknown label or an empty or null
		// list.
		int paymentMethod = PAYMENT_METHOD__NOSELECTED;
		if(name.equals("担保交易")){
			if(paymentManager.getSecuredTradeList() != null && paymentManager.getSecuredTradeList().size()>0){
				paymentMethod =  paymentManager.getSecuredTradeList().get(0).getPaymentMethod();
			}
		}else if(name.equals("货到付款")){
			if(paymentManager.getDeliveryTradeList() != null && paymentManager.getDeliveryTradeList().size()>0){
				paymentMethod =  paymentManager.getDeliveryTradeList().get(0).getPaymentMethod();
			}
		}else if(name.equals("直接到账")){
			if(paymentManager.getPostingTradeList() != null && paymentManager.getPostingTradeList().size()>0){
				paymentMethod =  paymentManager.getPostingTradeList().get(0).getPaymentMethod();
			}
		}
		return paymentMethod;
	}
	/**
	 * Returns null for a code that has no view, for example the no-selection sentinel.
	 */
	public PaymentItemView getPaymentItemView(int paymentMethod){
		return paymentViewMap.get(paymentMethod);
	}
	
	/**
	 * Selects by simulating a click, so the same paymentViewOnClick logic runs as for a real tap;
	 * an unknown code is ignored.
	 */
	public void selectPaymentViewDefault(int paymentMethod){
		PaymentItemView paymentItemView = getPaymentItemView(paymentMethod);
		if(paymentItemView != null){
			paymentItemView.performClick();
		}
	}
	
	/**
	 * 初始化本地支持的支付方式及其界面
	 * paymentVoList	所有支持的支付类型
	 * tardeLL   业务类型布局
	 */
	private void initPaymentMethodLayout(List<PaymentVo> paymentVoList, ViewGroup tradeLL) {
		// One PaymentItemView per method goes into the given container. Each view is also
		// registered with PaymentManager, so selectedChange can update it, and indexed by method
		// code in paymentViewMap. A method code that appears in two lists replaces the earlier map
		// entry.
		for (int i = 0; i < paymentVoList.size(); i++) {
			final PaymentVo paymentVo = paymentVoList.get(i);
			PaymentItemView paymentItemView = new PaymentItemView(this, paymentVo);
			paymentItemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					paymentViewOnClick(paymentVo);
				}
			});
			//把支付方式视图加入回调列表
			paymentManager.addPaymentCallBack(paymentItemView);
			// 把不同的业务模式下的支付方式增加到不同的展示层级
			tradeLL.addView(paymentItemView);
			paymentViewMap.put(paymentVo.getPaymentMethod(), paymentItemView);
			// 在每种支付方式的后面，除了最后一个，都增加一条分割线
			if (i < paymentVoList.size() - 1) {
			    ImageView imageView = new ImageView(this);
			    imageView.setBackgroundResource(R.drawable.line_horizontal);
			    tradeLL.addView(imageView);
			}
		}
	}
	
	protected void paymentViewOnClick(PaymentVo paymentVo) {		
		// Repeated clicks on the already selected method do nothing; the branch still runs if the
		// view reports itself unselected.
		if(currentSelectedPaymentMethod != paymentVo.getPaymentMethod() || !paymentVo.isSelected()){
			currentSelectedPaymentMethod = paymentVo.getPaymentMethod();
			// Remembers this method for its parent tab so tab switches can restore it.
			paymentMap.put(paymentVo.getPaymentParent(), currentSelectedPaymentMethod);
			paymentManager.selectedChange(currentSelectedPaymentMethod);
			//组装选中支付方式的相关操作
			if(currentSelectedPaymentMethod == 0){
				// The balance is only compared once it has loaded; for example price 12.5 needs
				// 12500 coins, so a balance of 10000 shows the top-up panel.
				if(!isGetGoldCount){
					if(currentPrice*1000 > goldCount){
						goldCountNotpay.setVisibility(View.VISIBLE);
						BaseToastV.getInstance(this).showToastShort(getResources().getString(R.string.gold_balance_less));
					}
				}
				// A payee id equal to PAYEEID_ERROR is only reported here; it is not refetched
				// until paymentByGold runs.
				if(PayeeId.equals(PAYEEID_ERROR)){
					BaseToastV.getInstance(this).showToastShort(getResources().getString(R.string.get_payeeId_err));
				}else{
					if(TextUtils.isEmpty(PayeeId)){
						getPayeeId();
					}
				}
			}else{
				goldCountNotpay.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Fetches the payee id for gold payments from the gold payment object under the progress
	 * dialog. Both callbacks clear isGetPayeeid and close the dialog, and only an
	 * AppIdOwnerIdTypeDTO reply sets PayeeId.
	 */
	private void getPayeeId() {
		if(!isGetPayeeid){
				GoldPayment goldPayment = (GoldPayment) paymentManager.getPayment(0);
				isGetPayeeid = true;
				showDialogWithMessage(PAY_COMMON_DIALOG, getResources().getString(R.string.get_payeeId_loading));
				goldPayment.getPayeeId(this, new ICommonCallback<Object, String>(){
	
					@Override
					public void success(Object message, String code) {
						isGetPayeeid = false;
						dismissDialog1(PAY_COMMON_DIALOG);
						if(message instanceof AppIdOwnerIdTypeDTO){
							AppIdOwnerIdTypeDTO dto = (AppIdOwnerIdTypeDTO) message;
							PayeeId = dto.getOwnerId();
						}
	 				}
					@Override
					public void failed(String message) {
						isGetPayeeid = false;
						dismissDialog1(PAY_COMMON_DIALOG);
						BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(message);
	 				}
				});
	    	}
	}
	
	/**
	 * 通过IConfirmFreightCallback得到已检查的订单
	 * 发起按钮点击支付事件
	 * @param paymentMethod
	 */
	private void checkOrderByPaymentMethod(final int paymentMethod) {
	    // Without a submit result there is no order id to check, so the click is dropped after
	    // logging.
	    if (submitResult == null) {
			LogUtil.println("submitResult==null");
			return;
		}
	    // The payment object comes from the current selection, while paymentMethod picks the pay
	    // flow; onClick passes the same value for both.
	    AbsBasePayment basePayment = paymentManager.getPayment(currentSelectedPaymentMethod);
	    // The busy flag blocks further submits until one of the callbacks below clears it.
	    paysubmitIsLoadding = true;
	    showDialogWithMessage(PAY_COMMON_DIALOG, getResources().getString(R.string.check_price_loading));
		basePayment.checkPaymentInfo(this, submitResult.getOrderId(), new IConfirmFreightCallback<String, Integer>(){

			@Override
			public void success(String message, Integer code) {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
				double price = 0;
				// The check returns a code plus a message; for the price codes the message is the
				// price as text. Normal price: pay now. Changed price: ask first in
				// ORDER_CHANGED_DIALOG, and commitListener pays on confirm. Error state: show the
				// message.
				switch (code) {
				case ORDER_PRICE_NORMAL:
					//订单正常
					try {
						// Updates the manager's views and currentPrice before paying, so the gold
						// and Alipay flows use the price the server confirmed.
						price = Double.parseDouble(message);
						paymentManager.paymentPriceChanged(price, IsModifiedPrice, freight);
						currentPrice = NumberUtils.getDoublePriceCal(price, 0);
						if(currentSelectedPaymentMethod == 0){
							showGoldBalance(goldCount);
						}
						payOrderByPaymentMethod(paymentMethod);
					} catch (NumberFormatException e) {
						LogUtil.println("NumberFormatException happened");
						return;
					}
					break;
				case ORDER_STATE_CHANGED:
					//订单价格改变
					try {
						price = Double.parseDouble(message);
						paymentManager.paymentPriceChanged(price, IsModifiedPrice, freight);
						currentPrice = NumberUtils.getDoublePriceCal(price, 0);
						if(currentSelectedPaymentMethod == 0){
							showGoldBalance(goldCount);
						}
						Bundle bundle = new Bundle();
						// The confirm dialog shows the new price as text; onPrepareDialog rewrites
						// the message whenever the dialog is shown again.
						bundle.putString("DIALOG_MESSAGE", price + "");
						showDialog(ORDER_CHANGED_DIALOG, bundle);
					} catch (NumberFormatException e) {
						LogUtil.println("NumberFormatException happened");
						return;
					}
					break;
				case ORDER_STATE_ERROR:
					//有不正常的状态
					showDialogWithMessage(ORDER_ERROR_DIALOG, message);
					break;
				}
			}

			@Override
			public void failed(String message) {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(getResources().getString(R.string.check_price_failed));
			}

			@Override
			public void successFreight(int IsModifiedPrice,double freight) {
				SelectPaymentActivity.this.freight = freight;
				SelectPaymentActivity.this.IsModifiedPrice = IsModifiedPrice;
			}
		});
	}
	
	/**
	 * 货到付款
	 * @param paymentMethod
	 */
	public void paymentByDelivery(int paymentMethod) {
		// Cash on delivery needs no payment step; it goes straight to the order-state update.
		updateOrderState(paymentManager.getPayment(paymentMethod));
	}
	
	/**
	 * 金币支付
	 * @param paymentMethod
	 */
	public void paymentByGold(int paymentMethod) {
		if(isGetPayeeid){
			BaseToastV.getInstance(this).showToastShort(getResources().getString(R.string.get_payeeId_loading));
		}else{
			if(TextUtils.isEmpty(PayeeId) || PayeeId.equals(PAYEEID_ERROR)){
				getPayeeId();
			}else{
				if (isGetGoldCount) {
					// An empty error text while the balance is loading means the request is still
					// pending rather than failed.
					if(getGoldErrorMsg.equals("")){
						BaseToastV.getInstance(this).showToastShort("金币余额获取中，请稍候");
					}else{
						BaseToastV.getInstance(this).showToastShort(getGoldErrorMsg);
					}
				} else {
					if (currentPrice*1000 > goldCount) {
						goldCountNotpay.setVisibility(View.VISIBLE);
						// Shows the shortfall as a negative count; 10000 coins against a 12.5
						// price shows the value of -2500.
						goldCountTv.setText(NumberUtils.getShowGoldPrice(goldCount - currentPrice*1000) + "个");
						BaseToastV.getInstance(this).showToastShort("金币余额不足，请充值或者选择其他支付方式");
					} else {
						paysubmitIsLoadding = true;
						showDialogWithMessage(PAY_COMMON_DIALOG, "校验用户身份");
						new CheckBindPhoneStatusManager(this, new ICheckHasBindPhoneCallback() {
							
							@Override
							public void gotoIUApp() {
								dismissDialog1(PAY_COMMON_DIALOG);
								paysubmitIsLoadding = false;
								gotoGoldPayment();
								
							}
							
							@Override
							public void bindResSuccess() {
								dismissDialog1(PAY_COMMON_DIALOG);
								paysubmitIsLoadding = false;
							}
							
							@Override
							public void bindFail() {
								dismissDialog1(PAY_COMMON_DIALOG);
								paysubmitIsLoadding = false;
								
							}
						}).checkPhoneOrEmailStatus("您的账户还没有绑定手机号，为了您的账户安全，先去绑定吧");
					}
				}
			}
		}
	}
	
	/**
	 * Makes a PayButton in code and clicks it at once, so the button's own pay listener runs the
	 * gold payment with the data built below.
	 */
	private void gotoGoldPayment() {
		PayButton payButton = new PayButton(this);
		OnClickPayBtnListener listener = payButton.new OnClickPayBtnListener(getGoldPayeeData(), this); 
		payButton.setOnClickListener(listener);
		payButton.performClick();
	}
	
	/**
	 * Needs order and submitResult and at least one cart item, since the description uses the
	 * first item's name.
	 */
	private PayeeData getGoldPayeeData() {
		String payEndsActivity = "com.pelmedor.business.client.activity.my.MyOrderTabIndexActivity";
		String payeeName = AppSystem.getInstance().getAPPName();
		String payeeId = PayeeId;
		// Converts the price to whole coins by truncating: 12.5 gives 12500 and 12.3456 gives
		// 12345.
		int payNumber = (int) (currentPrice * 1000);
		String orderCode = submitResult.getOrderCode();
		String outTradeId = submitResult.getOrderId();
		String payeeInfo = "付款—" + orderCode
				+ order.getOrderSDTO().getShoppingCartItemSDTO().get(0).getName();
		String payorInfoDefault = "付款—" + orderCode
				+ order.getOrderSDTO().getShoppingCartItemSDTO().get(0).getName();
		return new PayeeData(payEndsActivity, payeeName, payeeId, payNumber, payeeInfo, payorInfoDefault, outTradeId, NetManager.API_GOLDPAY_NOTIFY_URL);
	}

	/**
	 * 支付宝支付
	 * @param paymentMethod
	 */
	public void paymentByAlipay(int paymentMethod) {
		final AlipayPayment basePayment = ((AlipayPayment) paymentManager.getPayment(paymentMethod));
		paysubmitIsLoadding = true;
		showDialogWithMessage(PAY_COMMON_DIALOG, getResources().getString(R.string.get_alipay_info_loading));
		basePayment.getPaymentInfo(this, new AbsBasePayment.ICommonPayCallBack() {
			
			@Override
			public void success() {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
				payByAlipay(basePayment);
			}
			
			@Override
			public void failed(String message) {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(message);
			}
		});
	}
	
	/**
	 * 担保支付
	 * @param paymentMethod
	 */
	public void paymentBySecuredAlipay(int paymentMethod) {
		// The secured payment reports its own loading phases through ILoading, which drive the
		// shared progress dialog and busy flag instead of callbacks here.
		final SecuredAlipayPayment basePayment = (SecuredAlipayPayment) paymentManager.getPayment(paymentMethod);
		AlipayGuaranteeWebDTO dto = new AlipayGuaranteeWebDTO();
		dto.setSubject(getAlipaySubject());//商品名称
		dto.setStoreAppId(AppSystem.getInstance().getAppId());
		dto.setMoney(currentPrice);//金额
		dto.setOutTradeId(submitResult.getOrderId());
		dto.setEndClassName("com.pelmedor.business.client.activity.my.MyOrderTabIndexActivity");
		basePayment.gotoPay(this, dto, new ILoading(){

			@Override
			public void showLoading() {
				paysubmitIsLoadding = true;
				showDialogWithMessage(PAY_COMMON_DIALOG, getResources().getString(R.string.get_alipay_info_loading));
			}

			@Override
			public void hideLoading() {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
			}
		});
	}
	
	/**
	 * 弹出装载了信息的弹框
	 * @param dialogId
	 * @param message
	 */
	private void showDialogWithMessage(int dialogId, String message) {
		Bundle bundle = new Bundle();
		bundle.putString("DIALOG_MESSAGE", message);
		showDialog1(dialogId, bundle);
	}
	
	/**
	 * Joins cart item names with commas, or returns an empty string when the order or item list is
	 * missing. A null name is skipped but its comma stays, so the names A, null and C give "A,,C".
	 */
	private String getAlipaySubject() {
		String subject ="";
		if(order != null && order.getOrderSDTO() != null && order.getOrderSDTO().getShoppingCartItemSDTO() != null){
			StringBuffer subjecttmep = new StringBuffer();
			for(int i = 0; i < order.getOrderSDTO().getShoppingCartItemSDTO().size(); i ++){
				if(order.getOrderSDTO().getShoppingCartItemSDTO().get(i).getName() != null){
					subjecttmep.append(order.getOrderSDTO().getShoppingCartItemSDTO().get(i).getName());
				}
				if(i+1 != order.getOrderSDTO().getShoppingCartItemSDTO().size()){
					subjecttmep.append(",");
				}
			}
			subject = subjecttmep.toString();
		}
		return subject;
	}

	/**
	 * Pays through Alipay with the cart names as subject and body, then records the payment on the
	 * server via updateOrderState.
	 */
	public void payByAlipay(final AlipayPayment basePayment) {
		String subject = getAlipaySubject();
		AlipayDTO alipayDto = new AlipayDTO();
		alipayDto.setBody(subject);
		alipayDto.setSubject(subject);
		alipayDto.setPrice(currentPrice);
		alipayDto.setOrderId(submitResult.getOrderId());
		basePayment.gotoPay(this, alipayDto, new AbsBasePayment.ICommonPayCallBack() {
			@Override
			public void success() {
				updateOrderState(basePayment);
			}
			@Override
			public void failed(String message) {
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(message);
			}
		});
	}

	/**
	 * 更新订单的状态
	 */
	public void updateOrderState(final AbsBasePayment basePayment) {
	    // Without a submit result there is no order id to update, so nothing happens after
	    // logging.
	    if(submitResult == null){
	    	LogUtil.println("submitResult==null");
	        return;
	    }
		paysubmitIsLoadding = true;
		showDialogWithMessage(PAY_COMMON_DIALOG, getResources().getString(R.string.pay_order_loading));
		basePayment.updateOrderState(this, submitResult.getOrderId(), new ICommonCallback<Object, String>() {
			@Override
			public void success(Object message, String code) {
				UpdateOrderResDTO resDTO;
				String msg;
				int resultCode;
				
				// An Alipay update counts as success without reading the reply. Other payments
				// need result code 0 and the message "Success", otherwise the server message is
				// shown, or a default text when it is empty.
				if(basePayment instanceof AlipayPayment){
					dismissDialog1(PAY_COMMON_DIALOG);
					paysubmitIsLoadding = false;
					BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(getResources().getString(R.string.pay_order_success));
					// After paying, the order list opens on tab "1" and every Session activity is
					// closed, including this one.
					MyOrderTabIndexActivity.showMyOrderTabIndexActivity(SelectPaymentActivity.this, "1");
					Session.finishAllActivity();
					finish();
				}else{
					dismissDialog1(PAY_COMMON_DIALOG);
					paysubmitIsLoadding = false;
					resDTO = (UpdateOrderResDTO)message;
					msg = resDTO.getMessage();
					resultCode = resDTO.getResultCode();
					if(resultCode==0 && "Success".equals(msg)) {
						BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(getResources().getString(R.string.pay_order_success));
						MyOrderTabIndexActivity.showMyOrderTabIndexActivity(SelectPaymentActivity.this, "1");
						Session.finishAllActivity();
						finish();
					} else {
						if(TextUtils.isEmpty(msg)) {
							msg = getResources().getString(R.string.pay_order_failed);
						}
						BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(msg);
					}
				}
				
			}
			
			@Override
			public void failed(String message) {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(getResources().getString(R.string.pay_order_failed));
			}
		});
	}
	
	/**
	 * 根据支付类型，处理支付事务
	 * @param paymentMethod
	 */
	public void payOrderByPaymentMethod(int paymentMethod) {
		// Maps method codes to flows; an unknown code does nothing.
		switch (paymentMethod) {
		case 1:
			paymentByDelivery(paymentMethod);
			break;
		case 0:
			paymentByGold(paymentMethod);
			break;
		case 2:
			paymentByAlipay(paymentMethod);
			break;
		case 3:
			paymentBySecuredAlipay(paymentMethod);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks the gold payment object for the balance. Any reply clears isGetGoldCount. A DTO with
	 * code 0 sets goldCount and refreshes the display, while a non-zero code keeps its data text
	 * as the error shown by paymentByGold.
	 */
	private void getGoldCount() {
		GoldPayment goldPayment = (GoldPayment) paymentManager.getPayment(0);
		goldPayment.getGoldCount(this, new ICommonCallback<Object, String>(){

			@Override
			public void success(Object message, String code) {
				isGetGoldCount = false;
				if(message instanceof GetGoldCountResDTO){
					GetGoldCountResDTO dto = (GetGoldCountResDTO)message;
					if(dto!=null && dto.getCode()==0){
						getGoldErrorMsg = "";
						goldCount = Long.valueOf(dto.getData());
						showGoldBalance(goldCount);
					}else if(dto!=null && dto.getCode()!=0){
						getGoldErrorMsg = dto.getData();
					}
				}
			}

			@Override
			public void failed(String message) {
				isGetGoldCount = false;
				getGoldErrorMsg =message;
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(message);
			}
			
		});
	}
	/**
	 * Fills the shortfall text when the balance cannot cover the price, showing the panel only
	 * while gold is selected; otherwise hides the panel.
	 */
	protected void showGoldBalance(long goldCount) {
		if(currentPrice*1000 > goldCount){
			goldCountTv.setText(NumberUtils.getShowPrice(goldCount - currentPrice*1000) + "个");
			if (currentSelectedPaymentMethod == 0) {
				goldCountNotpay.setVisibility(View.VISIBLE);
			}
		}else{
			goldCountNotpay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads the payment types. A non-empty list reveals the pay button, protocol link and method
	 * frame and builds the UI. An empty list or a failure shows the no-content view, whose click
	 * retries.
	 */
	private void getPayments() {
		paymentManager.loadPayments(this, new ICommonCallback<Object, String>() {
			@Override
			public void success(Object obj, String code) {
				// A reply that is not a List is ignored and leaves the screen as it is.
				if (obj == null || !(obj instanceof List))
					return;

				listPayments = (List<GetPaymentsResDTO>) obj;
				if (listPayments != null && listPayments.size() > 0) {
					if (noContentView.getVisibility() == View.VISIBLE) {
						noContentView.setVisibility(View.GONE);
					}
					paySubmitBT.setVisibility(View.VISIBLE);
					look_protocol.setVisibility(View.VISIBLE);
					paymentPagerFL.setVisibility(View.VISIBLE);
					
					initPayments();
				} else {
					BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(
							getResources().getString(R.string.pay_method_has_no));
					noContentView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void failed(String message) {
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(message);
				noContentView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Requires a "submitResult" extra, since its freight is read without a null check. The price
	 * string is converted to a number, formatted for display and parsed back, so currentPrice
	 * holds the shown value.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		order = (Order) intent.getSerializableExtra("order");
		submitResult = (OrderSubmitResultVo) intent.getSerializableExtra("submitResult");
		freight = submitResult.getFreight();
		if (order != null) {
			currentPrice = Double.parseDouble(NumberUtils.getShowPrice(NumberUtils.strToDoulbe(order.getOrderSDTO().getPrice())));
		}
	}

	@Override
	public void onClick(View v) {
		// Submit is refused while no method is chosen or a request is running; the no-content view
		// reloads both the payment types and the balance.
		int id = v.getId();
		if (id == R.id.imgbtn_top_left) {
			showDialog1(BACK_DROP_BUSINESS_DIALOG);
		} else if (id == R.id.no_content_view) {
			getPayments();
			getGoldCount();
		} else if (id == R.id.pay_submit_btn) {
			if (currentSelectedPaymentMethod == PAYMENT_METHOD__NOSELECTED) {
				BaseToastV.getInstance(this).showToastShort(
						getResources().getString(R.string.pay_method_no_selected));
			} else if (paysubmitIsLoadding) {
				BaseToastV.getInstance(this).showToastShort(
						getResources().getString(R.string.no_repeat_request));
			} else {
				checkOrderByPaymentMethod(currentSelectedPaymentMethod);
			}
		} else if (id == R.id.gold_recharge) {
			//充值功能
			Intent rechargeIntent = new Intent();
			rechargeIntent.setClass(this, RechargeActivityNew.class);
			startActivity(rechargeIntent);
		} else if (id == R.id.look_protocol) {
			Intent intent = new Intent();
			intent.setClass(this, ProtocolReadActivity.class);
			startActivity(intent);		
		}

	}

	@Override
	@SuppressLint("NewApi")
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Managed dialogs are built once per id and then reused, so their messages are refreshed
		// here each time they are shown again.
		if (id == PAY_COMMON_DIALOG) {
			((CommonProgressDialog) dialog).setMessage(args.getString("DIALOG_MESSAGE"));
		} else if (id == ORDER_ERROR_DIALOG) {
			((TextDialog) dialog).setMessage(args.getString("DIALOG_MESSAGE"));
		} else if (id == ORDER_CHANGED_DIALOG) {
			String message = args.getString("DIALOG_MESSAGE");
			((ConfirmTextDialog) dialog).setMessage("商品价格已变为 " + message + " ,仍确认支付?");
		}
		super.onPrepareDialog(id, dialog, args);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// The leave confirmation closes on "no"; on "yes" it opens the order list on tab "0" and
		// closes every Session activity.
		if (id == BACK_DROP_BUSINESS_DIALOG) {
			backDialog = new ConfirmTextDialog(this,
					R.style.EdittextDialog, "提示", "是否放弃支付？", "否",
					"是", new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissDialog1(BACK_DROP_BUSINESS_DIALOG);
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissDialog1(BACK_DROP_BUSINESS_DIALOG);
							MyOrderTabIndexActivity.showMyOrderTabIndexActivity(
									SelectPaymentActivity.this, "0");
							// 关闭所有的activity
							Session.finishAllActivity();
							finish();
						}
					});
			return backDialog;
		} else if (id == PAY_COMMON_DIALOG) {
			CommonProgressDialog dialog = new CommonProgressDialog(this);
			dialog.setMessage(args.getString("DIALOG_MESSAGE"));
			return dialog;
		} else if (id == ORDER_ERROR_DIALOG) {
			String message = args.getString("DIALOG_MESSAGE");
			return new TextDialog(this, R.style.EdittextDialog,
					"提示", message, "确认");
		} else if (id == ORDER_CHANGED_DIALOG) {
			String message = args.getString("DIALOG_MESSAGE");
			return new ConfirmTextDialog(this, R.style.EdittextDialog, "提示",
					"商品价格已变为 " + message + " ,仍确认支付?", "取消", "继续支付",
					cancelListener, commitListener);
		}
		return super.onCreateDialog(id, args);
	}
	
	/**
	 * Instance fields are set at construction, so both listeners exist before onCreateDialog first
	 * uses them.
	 */
	private OnClickListener cancelListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismissDialog1(ORDER_CHANGED_DIALOG);
		}
	};
	
	private OnClickListener commitListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Continues with the selected method at the new price that checkOrderByPaymentMethod
			// already stored.
			payOrderByPaymentMethod(currentSelectedPaymentMethod);
			dismissDialog1(ORDER_CHANGED_DIALOG);
		}
	};
	
	/**
	 * Starts this screen; the extra keys must match those read in getIntentData, and submitResult
	 * must not be null.
	 */
	public static void showSelectPaymentActivity(Context context, Order order, OrderSubmitResultVo submitResult) {
		Intent intent = new Intent();
		intent.setClass(context, SelectPaymentActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("submitResult", submitResult);
		context.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back shows the leave confirmation unless it is already showing, in which case normal
		// back handling runs.
		if (backDialog == null || !backDialog.isShowing())
			showDialog1(BACK_DROP_BUSINESS_DIALOG);
		else
			super.onBackPressed();
	}
	
	@Override
	public void onSuccess(int action, Object obj, Context context) {
		
	}
	
	@Override
	public void onError(int action, Object statusCode, Context context) {
		// Only a failed freight request is reported to the user.
		if(action == NetManager.ACTION_CALFREIGHT){
			//获取运费失败
			BaseToastV.getInstance(this).showToastShort("运费信息获取失败");
		}
	}
	
}
