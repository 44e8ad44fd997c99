/*
 * Tests the after-sale screens for an order whose refund with return has been agreed, plus a
 * failure path of an order task. Orders are placed and moved between states by posting to the stub
 * backend with MyOrdersTest's helpers. Screens are built from intents carrying the order id, and
 * results are read back from toasts, the screens' text, and the order's state or record on the
 * backend.
 */
package com.pelmedor.business.client.activity.order.manage;

import static com.pelmedor.business.client.activity.my.MyOrdersTest.USER;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.order;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.placeOrder;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.post;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.shows;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.start;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Return shipment of an agreed refund with return, and the order tasks' failure paths. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

	@Before
	public void signIn() {
		BackendServer.start();
		BackendServer.reset();
		// Every test runs signed in as USER, so the screens and backend calls act on that
		// account's orders.
		ContextDTO.login(RuntimeEnvironment.getApplication(), USER, "xiaoming");
	}

	/** An order paid on delivery and then refunded with return, which the replacement agrees at once (state 10). */
	private static String agreedReturn() {
		String id = placeOrder("g08", 1);
		// Moves the order to state 1 with payment 1, then asks for a refund with return
		// (RefundType 1). The backend must agree at once, giving state 10.
		post("UpdateCommodityOrder", "{\"orderId\":\"" + id + "\",\"userId\":\"" + USER + "\",\"state\":1,\"payment\":1}");
		post("SubmitOrderRefund", "{\"submitOrderRefundDTO\":{\"commodityorderId\":\"" + id + "\",\"RefundType\":1,\"RefundReason\":\"其他\"}}");
		assertEquals(10, state(id));
		return id;
	}

	private static MyOrderDetailsActivity details(String id) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailsActivity.class).putExtra("orderId", id);
		MyOrderDetailsActivity d = Robolectric.buildActivity(MyOrderDetailsActivity.class, in).setup().get();
		// The details page counts as ready once its refund detail button is shown.
		assertTrue(AppRun.waitFor(() -> d.findViewById(R.id.btn_refund_detail).isShown()));
		return d;
	}

	static boolean toast(String text) {
		return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void returnShipmentIsFilledFromTheDetailsAndThenViewed() {
		String id = agreedReturn();
		MyOrderDetailsActivity d = details(id);
		d.findViewById(R.id.btn_return_goods).performClick();
		ReturnGoodsWayActivity fill = start(d, ReturnGoodsWayActivity.class);
		// Saving checks the company first and the number second, with one toast per missing field.
		// Only with both filled does it submit, finish the screen and move the order from state 10
		// to 9.
		fill.findViewById(R.id.btn_top_right).performClick();
		assertEquals("请选择或填写物流公司", ShadowToast.getTextOfLatestToast());
		((TextView) fill.findViewById(R.id.ed_write_logistics_company)).setText("顺丰速运");
		fill.findViewById(R.id.btn_top_right).performClick();
		assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
		((TextView) fill.findViewById(R.id.et_expressnumber)).setText("SF123456");
		fill.findViewById(R.id.btn_top_right).performClick();
		assertTrue(toast("提交成功"));
		assertTrue(fill.isFinishing());
		assertEquals(9, state(id));

		// A fresh details page must show the in-progress status and a view button. That button
		// opens the same screen, which shows the saved number and company.
		MyOrderDetailsActivity again = details(id);
		assertTrue(shows(again, "退货/退款中"));
		again.findViewById(R.id.btn_look_return).performClick();
		ReturnGoodsWayActivity look = start(again, ReturnGoodsWayActivity.class);
		assertTrue(shows(look, "SF123456") && shows(look, "顺丰速运"));
	}

	/** A refund with return that came without pictures: its view, once the goods are sent back, shows no picture. */
	@Test
	public void aReturnWithoutPicturesShowsNoPictureInItsView() {
		String id = agreedReturn();
		// The shipment is posted straight to the backend, so the detail view is reached without
		// going through the fill screen.
		post("AddOrderRefundExp", "{\"commodityorderId\":\"" + id + "\",\"RefundExpCo\":\"中通快递\",\"RefundExpOrderNo\":\"ZT1\"}");
		MyOrderDetailsActivity d = details(id);
		d.findViewById(R.id.btn_refund_detail).performClick();
		ApplyForDetailActivity view = start(d, ApplyForDetailActivity.class);
		assertTrue(AppRun.waitFor(() -> shows(view, "其他")));
		assertTrue(shows(view, "退货/退款中"));
		GridView pictures = (GridView) view.findViewById(R.id.gridview_envidence_img);
		// A refund without pictures may leave the grid with no adapter at all or with an empty
		// one; both pass.
		assertTrue(pictures.getAdapter() == null || pictures.getAdapter().isEmpty());
	}

	@Test
	public void aRefusedReturnShipmentIsShownAndConfirmStaysUsable() {
		String id = agreedReturn();
		// The shipment is already recorded before the form is sent, so the backend refuses the
		// second one and the screen must show its message.
		post("AddOrderRefundExp", "{\"commodityorderId\":\"" + id + "\",\"RefundExpCo\":\"中通快递\",\"RefundExpOrderNo\":\"ZT1\"}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ReturnGoodsWayActivity.class).putExtra("commodityorderId", id);
		ReturnGoodsWayActivity fill = Robolectric.buildActivity(ReturnGoodsWayActivity.class, in).setup().get();
		((TextView) fill.findViewById(R.id.ed_write_logistics_company)).setText("顺丰速运");
		((TextView) fill.findViewById(R.id.et_expressnumber)).setText("SF123456");
		fill.findViewById(R.id.btn_top_right).performClick();
		assertTrue("the server's refusal is shown", toast("订单状态已改变，不能进行此操作"));
		// After the refusal, the save button must keep its listener so it can be used again, and
		// the backend record must still hold the first number, ZT1.
		assertTrue(fill.findViewById(R.id.btn_top_right).hasOnClickListeners());
		assertEquals("ZT1", order(id).get("RefundExpOrderNo").getAsString());
	}

	@Test
	public void aTaskThatCannotReachTheServerFailsInsteadOfHandingOnNothing() {
		String id = placeOrder("g08", 1);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyOrderCancelActivity.class).putExtra("orderId", id)
				.putExtra("payment", "1");
		MyOrderCancelActivity cancel = Robolectric.buildActivity(MyOrderCancelActivity.class, in).setup().get();
		((TextView) cancel.findViewById(R.id.my_order_cancel_reason_edittext)).setText("不想要了");
		Context app = AppSystem.getInstance().getContext();
		// With no context, the task cannot reach the server and must report failure. The finally
		// puts the context back so later tests run normally.
		AppSystem.getInstance().setContext(null);
		try {
			cancel.findViewById(R.id.btn_top_right).performClick();
			assertTrue(toast("取消失败"));
		} finally {
			AppSystem.getInstance().setContext(app);
		}
		// The failed cancel must leave the order in state 0.
		assertEquals(0, state(id));
	}
}
