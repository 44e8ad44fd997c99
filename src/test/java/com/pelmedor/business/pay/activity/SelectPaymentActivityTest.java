/*
 * Pays orders placed with the MyOrdersTest helpers and opens SelectPaymentActivity the way a user
 * would: order details, its pay button, then the Intent it started. Each test signs in as
 * MyOrdersTest.USER against a freshly reset BackendServer. The checks cover toasts, the screen
 * that opens, and the order's state and Payment in the server's data. The AliPay reply is static
 * and shared by all tests, so the After method restores the unpaid reply for whichever test runs
 * next.
 */
package com.pelmedor.business.pay.activity;

import static com.pelmedor.business.client.activity.my.MyOrdersTest.order;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.placeOrder;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.shows;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.start;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.alipay.android.app.sdk.AliPay;
import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.client.activity.my.MyOrdersTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;

import stubserver.BackendServer;

/** Paying a waiting order: opened from its details, each way to pay through the backend replacement and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SelectPaymentActivityTest {

	/**
	 * The same reply that AliPay starts with, so After returns it to its starting answer.
	 */
	private static final String UNPAID = "resultStatus={4000};memo={支付宝支付不可用};result={}";

	@Before
	public void signIn() {
		BackendServer.start();
		BackendServer.reset();
		ContextDTO.login(RuntimeEnvironment.getApplication(), MyOrdersTest.USER, "xiaoming");
	}

	@After
	public void unpaidAgain() {
		AliPay.setResultForTest(UNPAID);
	}

	/** Opens the waiting order's details and taps 付款, as the app does. */
	private SelectPaymentActivity payScreen(String orderId) {
		SelectPaymentActivity pay = payTapped(orderId);
		// Payment item 1 existing means the payment list reply has been drawn.
		assertTrue("the payment list arrives", AppRun.waitFor(() -> pay.getPaymentItemView(1) != null));
		return pay;
	}

	private SelectPaymentActivity payTapped(String orderId) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailsActivity.class).putExtra("orderId", orderId);
		MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class, in).setup().get();
		// Waits until the details have loaded and btn_pay is on screen before tapping it.
		assertTrue(AppRun.waitFor(() -> details.findViewById(R.id.btn_pay).isShown()));
		details.findViewById(R.id.btn_pay).performClick();
		return start(details, SelectPaymentActivity.class);
	}

	private static boolean toast(String text) {
		// Polls, since the toast follows an asynchronous reply; the latest toast has to match the
		// text exactly.
		return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cashOnDeliveryFromTheOrderDetailsOpensTheWaitSendList() {
		String order = placeOrder("g08", 2);
		SelectPaymentActivity pay = payScreen(order);
		// The total shown has to be the order's Price from the server, after the ￥ sign.
		assertTrue("the confirmed total", shows(pay, "￥" + order(order).get("Price").getAsString()));
		pay.findViewById(R.id.payment_type_rb2).performClick();
		pay.findViewById(R.id.pay_submit_btn).performClick();
		assertTrue(toast(pay.getString(R.string.pay_order_success)));
		Intent list = shadowOf(pay).getNextStartedActivity();
		assertEquals(MyOrderTabIndexActivity.class.getName(), list.getComponent().getClassName());
		// selectTab "1" opens the order list on the tab for orders waiting to be sent.
		assertEquals("1", list.getStringExtra("selectTab"));
		// Cash on delivery moves the order to state 1 and records Payment "1".
		assertEquals(1, state(order));
		assertEquals("1", order(order).get("Payment").getAsString());
	}

	@Test
	public void noPaymentInUseSaysSo() throws Exception {
		String order = placeOrder("g08", 1);
		// Reaches into the server's private shop seed by reflection and marks every payment
		// IsOnUse false, so the list the app asks for next has none in use.
		Field shop = BackendServer.class.getDeclaredField("shop");
		shop.setAccessible(true);
		Field seed = shop.getType().getDeclaredField("seed");
		seed.setAccessible(true);
		for (JsonElement p : ((JsonObject) seed.get(shop.get(null))).getAsJsonArray("Payments")) {
			p.getAsJsonObject().addProperty("IsOnUse", false);
		}
		// payTapped instead of payScreen, because no payment item will ever appear to wait for.
		SelectPaymentActivity pay = payTapped(order);
		assertTrue(toast(pay.getString(R.string.pay_method_has_no)));
		assertTrue(pay.findViewById(R.id.no_content_view).isShown());
	}

	@Test
	public void goldAndAlipayAnswerUnpaidAndTheOrderStaysWaiting() {
		String order = placeOrder("g08", 1);
		SelectPaymentActivity pay = payScreen(order);
		pay.findViewById(R.id.payment_type_rb3).performClick();
		assertTrue("gold is chosen first and the balance of 0 is short", pay.findViewById(R.id.gold_count_notpay).isShown());
		// Lets the balance lookup finish before submitting.
		AppRun.settle();
		pay.findViewById(R.id.pay_submit_btn).performClick();
		assertTrue(toast("金币余额不足，请充值或者选择其他支付方式"));

		// Item 2 chosen while the server has no Alipay settings gives the not-set-up toast.
		pay.getPaymentItemView(2).performClick();
		pay.findViewById(R.id.pay_submit_btn).performClick();
		assertTrue("no Alipay settings", toast(pay.getString(R.string.alipay_info_no_setting)));

		// rb1 is answered by AliPay with the unpaid reply, so the order stays in state 0.
		pay.findViewById(R.id.payment_type_rb1).performClick();
		pay.findViewById(R.id.pay_submit_btn).performClick();
		assertTrue(toast("支付宝担保交易不可用，未支付"));
		assertEquals(0, state(order));
	}

	@Test
	public void aPaidAlipayAnswerPaysTheOrderByAlipay() throws Exception {
		String order = placeOrder("g08", 1);
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		keys.initialize(1024);
		// A fresh 1024-bit RSA private key, Base64 without line breaks, gives the server complete
		// Alipay settings for this order.
		String privateKey = Base64.encodeToString(keys.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
		BackendServer.setAlipayInfo("2088000000000000", "shop@example.com", "pub", privateKey);
		// resultStatus 9000 is the paid answer that the app takes as success.
		AliPay.setResultForTest("resultStatus={9000};memo={};result={success=\"true\"&sign_type=\"RSA\"}");
		SelectPaymentActivity pay = payScreen(order);
		// Gold is tapped first and allowed to settle, as in the unpaid test, before item 2 is
		// chosen.
		pay.findViewById(R.id.payment_type_rb3).performClick();
		AppRun.settle();
		pay.getPaymentItemView(2).performClick();
		pay.findViewById(R.id.pay_submit_btn).performClick();
		assertTrue(toast(pay.getString(R.string.pay_order_success)));
		// Polled, because the order's state may change on the server after the toast appears.
		assertTrue(AppRun.waitFor(() -> state(order) == 1));
		assertEquals("the order is paid by Alipay (2)", "2", order(order).get("Payment").getAsString());
	}
}
