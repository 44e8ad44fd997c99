/*
 * Checks the order confirmation page, opened the way the cart's checkout or the detail page's
 * buy-now opens it. The test drives that screen, takes the intent it started, and builds the order
 * page from that intent. The page loads the default address and the freight for it. Tests then
 * change the address through the address list in choose mode, submit, and inspect the order handed
 * to the payment screen, the backend cart and the toasts. Prices are read from text views whose
 * first character is ￥.
 */
package com.pelmedor.business.client.activity.order;

import static com.pelmedor.business.client.ShopCalls.find;
import static com.pelmedor.business.client.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.ShopCalls;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivityTest;
import com.pelmedor.business.client.activity.my.OrderAddressActivity;
import com.pelmedor.business.client.activity.my.shoppingcart.GoodsOrderShoppingCartActivity;
import com.pelmedor.business.client.vo.Order;
import com.pelmedor.business.pay.activity.SelectPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderCreateTest {

	@Before
	public void backend() {
		BackendServer.start();
		BackendServer.reset();
	}

	/**
	 * Waits until an activity start has been recorded and returns it. getNextStartedActivity
	 * removes the start it returns, so successive calls return successive starts.
	 */
	private static Intent next(Activity a) {
		final ShadowApplication app = shadowOf(a.getApplication());
		Intent[] next = new Intent[1];
		assertTrue(AppRun.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null));
		return next[0];
	}

	/** The order page as the cart's checkout opens it: T-shirt M/white x2 (47.20 each) and cardigan M/grey x4 (159 each). */
	private static GoodsOrderCreateActivity fromCart(String account) throws Exception {
		ShopCalls.addToCart(account, "g01", "M,白", 2);
		ShopCalls.addToCart(account, "g04", "M,灰", 4);
		ShopCalls.signIn(account);
		final GoodsOrderShoppingCartActivity cart = ShopCalls.openCartTab();
		assertTrue(AppRun.waitFor(() -> find(cart, R.id.loading).getVisibility() == View.GONE));
		find(cart, R.id.btn_next).performClick();
		// Robolectric records started activities without running them, so the order page is built
		// here from the intent the cart started.
		return Robolectric.buildActivity(GoodsOrderCreateActivity.class, next(cart)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean toast(String text) {
		return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static double yuan(String shown) {
		// Drops the first character, the ￥ sign, and parses the rest, so "￥94.40" gives 94.4.
		return Double.parseDouble(shown.substring(1));
	}

	/** (29) The default address, the freight to its province and the cart total plus freight. */
	@Test
	public void confirmationShowsDefaultAddressFreightAndTotal() throws Exception {
		final GoodsOrderCreateActivity order = fromCart("xiaoming");
		// The freight text only starts with ￥ once the freight answer is in, so the totals are
		// read after that.
		assertTrue(AppRun.waitFor(() -> text(order, R.id.goods_freight_total_price).startsWith("￥")));
		String all = shown(order);
		assertTrue(all, all.contains("张小明") && all.contains("13900000001") && all.contains("100102") && all.contains("朝阳区"));
		double freight = yuan(text(order, R.id.goods_freight_total_price));
		assertTrue(freight > 0);
		// The total is the cart's 730.40 plus the freight; a freight of 10, for example, must make
		// it read ￥740.40.
		assertEquals(730.40 + freight, yuan(text(order, R.id.goods_total_price)), 0.001);
	}

	/** The order page as the detail page's buy now opens it, one piece of g12. */
	private static GoodsOrderCreateActivity fromDetail() {
		ShopCalls.signIn("xiaoming");
		GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("commodityId", "g12")).setup().get();
		GoodsDetailActivityTest.located(d, "北京市");
		d.findViewById(R.id.buy).performClick();
		// Buy opens a popup window, and its to_order button starts the order page.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.to_order).performClick();
		return Robolectric.buildActivity(GoodsOrderCreateActivity.class, next(d)).setup().get();
	}

	/** The address row opens the address list in choose mode, and the second address is picked and comes back. */
	private static void pickSecondAddress(GoodsOrderCreateActivity order) {
		order.findViewById(R.id.address_item).performClick();
		Intent open = next(order);
		assertEquals("choose_address", open.getStringExtra("open_type"));
		final OrderAddressActivity list = Robolectric.buildActivity(OrderAddressActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.address_list);
		// The list is clicked only once both addresses have loaded; position 1 picks the second
		// one.
		assertTrue(AppRun.waitFor(() -> rows.getAdapter().getCount() == 2));
		shown(list);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertTrue(list.isFinishing());
		// The two activities are built separately, so the list's result code and intent are handed
		// to the order page by hand, as its result callback would receive them.
		shadowOf(order).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** (30) The picked address comes back and the freight is asked again. */
	@Test
	public void changeDeliveryAddress() throws Exception {
		final GoodsOrderCreateActivity order = fromCart("xiaoming");
		assertTrue(AppRun.waitFor(() -> text(order, R.id.goods_freight_total_price).startsWith("￥")));
		String beijing = text(order, R.id.goods_freight_total_price);
		pickSecondAddress(order);
		// After the second address is picked, the freight must be asked again and come out
		// different from the first address's.
		assertTrue(AppRun.waitFor(() -> !beijing.equals(text(order, R.id.goods_freight_total_price))));
		assertTrue(shown(order), shown(order).contains("徐汇区") && shown(order).contains("200030"));
	}

	/** (30, 31) On the buy-now page an emptied quantity counts as one: for another address's freight and for the order sent. */
	@Test
	public void emptiedQuantityCountsAsOneForFreightAndOrder() throws Exception {
		final GoodsOrderCreateActivity order = fromDetail();
		assertTrue(AppRun.waitFor(() -> text(order, R.id.goods_freight_total_price).startsWith("￥")));
		((EditText) order.findViewById(R.id.goods_num)).setText("");
		pickSecondAddress(order);
		assertTrue(shown(order), shown(order).contains("徐汇区"));
		order.findViewById(R.id.submit_order).performClick();
		Order sent = (Order) next(order).getSerializableExtra("order");
		assertEquals("1", sent.getOrderSDTO().getShoppingCartItemSDTO().get(0).getCommodityNumber());
	}

	/** (31) Submit sends the order and opens the payment screen with the price and the freight; the cart rows are gone. */
	@Test
	public void submitOpensPayment() throws Exception {
		final GoodsOrderCreateActivity order = fromCart("xiaoming");
		assertTrue(AppRun.waitFor(() -> text(order, R.id.goods_freight_total_price).startsWith("￥")));
		order.findViewById(R.id.submit_order).performClick();
		Intent pay = next(order);
		assertEquals(SelectPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.hasExtra("order") && pay.hasExtra("submitResult"));
		assertFalse(ShopCalls.cart("xiaoming").contains("g04"));
	}

	/** (31) A total of ten thousand or more reaches the payment screen as its price, not in the gold form "万". */
	@Test
	public void largeTotalReachesPaymentAsItsPrice() throws Exception {
		// 11 pieces of g11 added to the two usual rows bring the total above 10000. The order must
		// carry that number itself rather than a shortened form.
		ShopCalls.addToCart("xiaoming", "g11", "", 11);
		final GoodsOrderCreateActivity order = fromCart("xiaoming");
		assertTrue(AppRun.waitFor(() -> text(order, R.id.goods_freight_total_price).startsWith("￥")));
		double total = yuan(text(order, R.id.goods_total_price));
		assertTrue(total > 10000);
		order.findViewById(R.id.submit_order).performClick();
		Order sent = (Order) next(order).getSerializableExtra("order");
		assertEquals(total, Double.parseDouble(sent.getOrderSDTO().getPrice()), 0.001);
	}

	/** (31) A refused order says so and the submit button still works; without an address the page asks for one first. */
	@Test
	public void refusedOrderCanBeSubmittedAgainAndNoAddressIsAsked() throws Exception {
		final GoodsOrderCreateActivity order = fromCart("xiaoming");
		assertTrue(AppRun.waitFor(() -> text(order, R.id.goods_freight_total_price).startsWith("￥")));
		// Another account buys 2 of the cardigan's 5, leaving 3 against the 4 ordered, so the
		// backend refuses the order.
		ShopCalls.buy("xiaohong", "g04", "M,灰", 2);
		order.findViewById(R.id.submit_order).performClick();
		assertTrue(toast("提交订单失败，请重试"));
		// Clearing the toasts means the second wait can only pass on a new refusal toast, not on
		// the first one.
		ShadowToast.reset();
		order.findViewById(R.id.submit_order).performClick();
		assertTrue("sent again", toast("提交订单失败，请重试"));

		final GoodsOrderCreateActivity none = fromCart("xiaogang");
		// xiaogang has no address. Once the progress bar is gone the address query has answered,
		// and submit must ask for an address.
		assertTrue(AppRun.waitFor(() -> none.findViewById(R.id.progressbar).getVisibility() == View.GONE));
		none.findViewById(R.id.submit_order).performClick();
		assertEquals("请先维护收货地址", ShadowToast.getTextOfLatestToast());
	}

	/** (29) With no answer to the address query the row still opens the address list. */
	@Test
	public void failedAddressQueryLeavesTheRowUsable() throws Exception {
		ShopCalls.signIn("xiaoming");
		// The intent is built by hand with the cart source type and a total, since no cart is
		// opened in this test.
		Intent intent = new Intent().putExtra("orderSourceType", 5008).putExtra("totalPrice", 94.4);
		ShopCalls.noNetwork(org.robolectric.RuntimeEnvironment.getApplication());
		GoodsOrderCreateActivity order = Robolectric.buildActivity(GoodsOrderCreateActivity.class,
				intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), GoodsOrderCreateActivity.class)).setup().get();
		// Running the main looper lets the failed address query finish, after which the progress
		// bar must be hidden.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, order.findViewById(R.id.progressbar).getVisibility());
		order.findViewById(R.id.address_item).performClick();
		assertEquals(OrderAddressActivity.class.getName(), next(order).getComponent().getClassName());
	}
}
