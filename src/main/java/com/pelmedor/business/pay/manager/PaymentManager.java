/*
 * Turns the server's payment list into the grouped choices a payment screen shows, and keeps one
 * payment handler per method. A caller first runs loadPayments, then passes its result to
 * initPayments, which rebuilds the three group lists read through the getters. Views register with
 * addPaymentCallBack and then receive every selection and price change sent by selectedChange and
 * paymentPriceChanged. Four parallel tables, all indexed by the method code 0 to 3, tie each name
 * to its group, icon and handler.
 */
package com.pelmedor.business.pay.manager;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.BTPBaseTask;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.pay.constact.IPaymentRefresh;
import com.pelmedor.business.pay.dto.GetPaymentsReqDTO;
import com.pelmedor.business.pay.dto.GetPaymentsResDTO;
import com.pelmedor.business.pay.dto.PaymentVo;
import com.pelmedor.business.pay.payment.AbsBasePayment;
import com.pelmedor.business.pay.payment.AlipayPayment;
import com.pelmedor.business.pay.payment.DeliveryPayment;
import com.pelmedor.business.pay.payment.GoldPayment;
import com.pelmedor.business.pay.payment.SecuredAlipayPayment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 支付方式管理：加载支付方式，按支付类型分组，通知各支付方式视图
 */
public class PaymentManager {

	private static final String SECURED_TRADE = "担保交易";
	private static final String DELIVERY_TRADE = "货到付款";
	private static final String POSTING_TRADE = "直接到账";
	// 下标为支付方式：0金币，1货到付款，2支付宝，3支付宝担保交易；名称与服务器返回的PaymentsName一致
	private static final List<String> PAYMENT_NAMES = Arrays.asList("金币支付", "货到付款", "支付宝", "支付宝担保交易");
	/**
	 * PAYMENT_PARENTS, PAYMENT_ICONS and payments follow PAYMENT_NAMES index for index, so
	 * reordering or adding a method means changing all four together. For example, index 3 pairs
	 * the secured label, its icon and SecuredAlipayPayment.
	 */
	private static final String[] PAYMENT_PARENTS = { POSTING_TRADE, DELIVERY_TRADE, POSTING_TRADE, SECURED_TRADE };
	private static final int[] PAYMENT_ICONS = { R.drawable.payment_gold, R.drawable.payment_delivery,
			R.drawable.payment_alipay, R.drawable.payment_alipay_secured };

	/**
	 * There is one handler per manager, returned again on every getPayment call, so any state a
	 * handler keeps lasts as long as the manager does.
	 */
	private final AbsBasePayment[] payments = { new GoldPayment(), new DeliveryPayment(), new AlipayPayment(),
			new SecuredAlipayPayment() };
	private final List<PaymentVo> securedTradeList = new ArrayList<PaymentVo>();
	private final List<PaymentVo> deliveryTradeList = new ArrayList<PaymentVo>();
	private final List<PaymentVo> postingTradeList = new ArrayList<PaymentVo>();
	private final List<IPaymentRefresh> paymentCallBacks = new ArrayList<IPaymentRefresh>();

	/**
	 * 获取支付方式列表，成功时回调 List<GetPaymentsResDTO>
	 */
	public void loadPayments(BaseCollectActivity context, ICommonCallback<Object, String> callback) {
		GetPaymentsReqDTO reqDTO = new GetPaymentsReqDTO();
		reqDTO.setAppId(AppSystem.getInstance().getAppId());
		// The request goes through the activity's excuteTask. The callback receives the outcome,
		// and the last argument is the failure message.
		context.excuteTask(new BTPBaseTask(context, callback, reqDTO, GetPaymentsResDTO.class,
				HttpUtil.getPaymentsUrl(), 1, "获取支付方式失败"));
	}

	/**
	 * 按支付类型分组启用的支付方式，返回有支付方式的类型名称（担保交易、货到付款、直接到账的顺序）
	 */
	public List<String> initPayments(Context context, List<GetPaymentsResDTO> list, int isModifiedPrice,
			double currentPrice, double freight) {
		// Clearing first makes the call repeatable: a second call rebuilds the groups instead of
		// appending to them. Lists already handed out through the getters change along with it.
		securedTradeList.clear();
		deliveryTradeList.clear();
		postingTradeList.clear();
		for (GetPaymentsResDTO dto : list) {
			// The server name must match an entry exactly. An unknown name gives -1 and is
			// skipped, just like a disabled method. Duplicate names in the list produce duplicate
			// entries.
			int method = PAYMENT_NAMES.indexOf(dto.getPaymentsName());
			if (method < 0 || !dto.isIsOnUse()) {
				continue;
			}
			String price = method == 0 ? "(" + NumberUtils.getShowGoldPriceNew(currentPrice) + ")"
					: "(\uffe5" + NumberUtils.getShowPrice(currentPrice) + ")";
			PaymentVo vo = new PaymentVo(method, PAYMENT_NAMES.get(method), PAYMENT_PARENTS[method],
					PAYMENT_ICONS[method], price, isModifiedPrice, freight);
			// Grouping goes by the parent label. 支付宝担保交易 (3) goes to the secured list and 货到付款 (1)
			// to the delivery list, while 金币支付 (0) and 支付宝 (2) fall through to the posting list.
			if (SECURED_TRADE.equals(vo.getPaymentParent())) {
				securedTradeList.add(vo);
			} else if (DELIVERY_TRADE.equals(vo.getPaymentParent())) {
				deliveryTradeList.add(vo);
			} else {
				postingTradeList.add(vo);
			}
		}
		// The group order is always secured, delivery, posting, whatever order the server used. An
		// empty or all-disabled list returns an empty list, and a null list throws in the loop
		// above.
		List<String> types = new ArrayList<String>();
		if (!securedTradeList.isEmpty()) {
			types.add(SECURED_TRADE);
		}
		if (!deliveryTradeList.isEmpty()) {
			types.add(DELIVERY_TRADE);
		}
		if (!postingTradeList.isEmpty()) {
			types.add(POSTING_TRADE);
		}
		return types;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes show up here and the next
	 * initPayments clears it.
	 */
	public List<PaymentVo> getSecuredTradeList() {
		return securedTradeList;
	}

	public List<PaymentVo> getDeliveryTradeList() {
		return deliveryTradeList;
	}

	public List<PaymentVo> getPostingTradeList() {
		return postingTradeList;
	}

	public void addPaymentCallBack(IPaymentRefresh callBack) {
		// There is no duplicate check, so a callback added twice is notified twice.
		paymentCallBacks.add(callBack);
	}

	public void selectedChange(int paymentMethod) {
		// Every registered listener hears every change, in the order added, including the view
		// that started the change.
		for (IPaymentRefresh callBack : paymentCallBacks) {
			callBack.paymentSelected(paymentMethod);
		}
	}

	public void paymentPriceChanged(double payMoney, int isModifiedPrice, double freight) {
		for (IPaymentRefresh callBack : paymentCallBacks) {
			callBack.paymentPriceChanged(payMoney, isModifiedPrice, freight);
		}
	}

	/**
	 * 0金币，1货到付款，2支付宝，3支付宝担保交易；其他为null
	 */
	public AbsBasePayment getPayment(int paymentMethod) {
		// Out-of-range codes, such as the -1 an unknown name would give, return null, so callers
		// must check before use.
		return paymentMethod >= 0 && paymentMethod < payments.length ? payments[paymentMethod] : null;
	}
}
