/*
 * Exercises the order screens against the reset backend: the mine tab's waiting-orders entry, the
 * tabbed order list, order details and the cancel form. It also covers paging with a footer that
 * retries after a network loss, pull-down refresh, and deleting a failed order by long press.
 * Orders are placed through post before a screen opens, and order and state read the server's copy
 * back to check what a screen changed. Network loss is made by clearing the ConnectivityManager
 * shadow's active network and putting the saved one back.
 */
package com.pelmedor.business.client.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.client.ShopCalls;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.order.manage.MyOrderCancelActivity;
import com.pelmedor.business.client.activity.stroll.StrollTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;

/** The mine tab, the order list by state, order details and cancelling an order. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	/**
	 * The id the backend knows the seeded account by; every posted order and lookup uses it.
	 */
	public static final String USER = ShopCalls.userId("xiaoming");

	@Before
	public void signIn() {
		BackendServer.start();
		BackendServer.reset();
		// Signs in through ContextDTO.login directly with that id, so each test starts signed in
		// after the reset.
		ContextDTO.login(RuntimeEnvironment.getApplication(), USER, "xiaoming");
	}

	@Test
	public void mineTabOpensWaitingOrdersThenDetailsThenCancel() {
		String rice = placeOrder("g07", 1);
		placeOrder("g08", 2);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_menu_new)).getChildAt(4).performClick();
		assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.my_order_wait_pay) != null));
		main.findViewById(R.id.my_order_wait_pay).performClick();
		MyOrderTabIndexActivity list = start(main, MyOrderTabIndexActivity.class);
		assertTrue("both waiting orders listed", AppRun.waitFor(() -> shows(list, "有机大米5kg") && shows(list, "特级初榨橄榄油")));

		click(find(list.getWindow().getDecorView(), "有机大米5kg"));
		// The row starts details for a result, so the intent and its orderId come from the
		// for-result queue.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(rice, open.getStringExtra("orderId"));
		MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class, open).setup().get();
		// Both the state text and the cancel button must be on screen before cancelling.
		assertTrue(AppRun.waitFor(() -> shows(details, "待付款") && details.findViewById(R.id.btn_cancel_order).isShown()));

		details.findViewById(R.id.btn_cancel_order).performClick();
		MyOrderCancelActivity cancel = start(details, MyOrderCancelActivity.class);
		View confirm = cancel.findViewById(R.id.btn_top_right);
		confirm.performClick();
		// No wait: an empty reason is refused at once, before any request.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) cancel.findViewById(R.id.my_order_cancel_reason_edittext)).setText("不想要了");
		confirm.performClick();
		assertTrue(AppRun.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
		// The server now holds state 5, the same state the delete test posts to make orders
		// failed.
		assertEquals(5, state(rice));
		MyOrderDetailsActivity cancelled = start(cancel, MyOrderDetailsActivity.class);
		assertTrue(AppRun.waitFor(() -> shows(cancelled, "有机大米5kg")));
		assertFalse("the buyer's reason is no seller's message", shows(cancelled, "卖家留言"));
	}

	@Test
	public void failedCancelLeavesConfirmUsable() {
		String rice = placeOrder("g07", 1);
		// Moves the order to state 1 on the server first, so the cancel below is refused.
		post("UpdateCommodityOrder", "{\"orderId\":\"" + rice + "\",\"userId\":\"" + USER + "\",\"state\":1,\"payment\":1}");
		Intent in = new Intent().putExtra("orderId", rice).putExtra("payment", "1");
		// The intent is given its class explicitly because it was made without one.
		MyOrderCancelActivity cancel = Robolectric.buildActivity(MyOrderCancelActivity.class,
				in.setClass(RuntimeEnvironment.getApplication(), MyOrderCancelActivity.class)).setup().get();
		((TextView) cancel.findViewById(R.id.my_order_cancel_reason_edittext)).setText("不想要了");
		cancel.findViewById(R.id.btn_top_right).performClick();
		assertTrue(AppRun.waitFor(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue("the order was shipped meanwhile: confirm stays usable", cancel.findViewById(R.id.btn_top_right).isClickable());
		assertEquals(1, state(rice));
	}

	@Test
	public void aFailedPageIsAskedForAgainOnTheNextPull() {
		// Eleven orders of one goods plus a newer one of another make twelve; the newest one is on
		// the first page.
		for (int i = 0; i < 11; i++) {
			placeOrder("g08", 1);
		}
		placeOrder("g09", 1);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyOrderTabIndexActivity.class).putExtra("selectTab", "0");
		MyOrderTabIndexActivity list = Robolectric.buildActivity(MyOrderTabIndexActivity.class, in).setup().get();
		ListView orders = (ListView) list.findViewById(R.id.order_list);
		assertTrue(AppRun.waitFor(() -> shows(list, "云南普洱茶饼")));
		// The adapter's last position is the footer, a TextView that carries its own state text.
		TextView footer = (TextView) orders.getAdapter().getView(orders.getAdapter().getCount() - 1, null, orders);
		assertEquals("上拉加载更多", footer.getText().toString());
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored afterwards.
		NetworkInfo net = cm.getActiveNetworkInfo();
		// A null active network is how the screen sees that there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		footer.performClick();
		assertTrue("no network: the footer offers a retry", AppRun.waitFor(() -> "加载失败，点击重试".contentEquals(footer.getText())));
		shadowOf(cm).setActiveNetworkInfo(net);
		footer.performClick();
		// Twelve orders plus the footer; the first page held all but the two oldest.
		assertTrue("page 2 adds the two oldest orders", AppRun.waitFor(() -> orders.getAdapter().getCount() == 12 + 1));
	}

	/** A pull-down that fails closes its header, so the next pull loads the list. */
	@Test
	public void aFailedPullDownClosesItsHeaderAndTheNextPullLoads() {
		placeOrder("g07", 1);
		MyOrderTabIndexActivity list = list("0", "有机大米5kg");
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		View holder = list.findViewById(R.id.pulltoRefresh);
		ShopCalls.shown(list);
		// Drags inside the pull-to-refresh holder to start a refresh while offline.
		StrollTest.drag(holder, 100, 500);
		assertTrue("the header closes", AppRun.waitFor(() -> !MineTab.shown(list).contains("正在刷新...")));
		shadowOf(cm).setActiveNetworkInfo(net);
		// A new order placed while online, so only a working pull can bring it in.
		placeOrder("g08", 1);
		StrollTest.drag(holder, 100, 500);
		assertTrue("the next pull loads", AppRun.waitFor(() -> ShopCalls.shown(list).contains("特级初榨橄榄油")));
	}

	/**
	 * Opens the order list on the tab chosen by the selectTab string extra and waits until the
	 * given text shows. The tests use "0" for waiting orders, "-1" for the orders set to state 5,
	 * and "3" for a tab holding a seeded order.
	 */
	private static MyOrderTabIndexActivity list(String selectTab, String shown) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyOrderTabIndexActivity.class).putExtra("selectTab", selectTab);
		MyOrderTabIndexActivity list = Robolectric.buildActivity(MyOrderTabIndexActivity.class, in).setup().get();
		assertTrue(AppRun.waitFor(() -> shows(list, shown)));
		return list;
	}

	/** A finger held on the row of the goods past the long-press time, then lifted. */
	private static void longPress(Activity list, String goods) {
		AppRun.settle(); // a picture arriving during the press lays the list out again, which cancels the press
		View v = find(list.getWindow().getDecorView(), goods);
		// Climbs to the view that takes long presses, the row rather than its text.
		while (!v.isLongClickable()) {
			v = (View) v.getParent();
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A held second on the main looper lets the long-press timeout fire before the finger
		// lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		// Runs the work the lift posted before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLongPressDeletesAFailedOrder() {
		String rice = placeOrder("g07", 1), oil = placeOrder("g08", 1);
		for (String id : new String[] { rice, oil }) {
			// Both orders are set to state 5 with a reason, so both show on the "-1" tab.
			post("UpdateCommodityOrder", "{\"orderId\":\"" + id + "\",\"userId\":\"" + USER + "\",\"state\":5,\"reason\":\"不想要了\"}");
		}
		MyOrderTabIndexActivity list = list("-1", "有机大米5kg");
		assertTrue(shows(list, "特级初榨橄榄油"));
		longPress(list, "有机大米5kg");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除订单？", shadowOf(ask).getMessage().toString());
		// The long press must not also count as a tap that opens details.
		assertEquals("the press opens no details", null, shadowOf(list).getNextStartedActivityForResult());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!shows(list, "有机大米5kg") && shows(list, "特级初榨橄榄油"));
		// Only the deleted order is flagged IsDel on the server; the other one keeps 0.
		assertEquals(1, order(rice).get("IsDel").getAsInt());
		assertEquals(0, order(oil).get("IsDel").getAsInt());
	}

	@Test
	public void noDeleteForAnOpenOrderNorWithoutNetwork() {
		placeOrder("g07", 1);
		MyOrderTabIndexActivity open = list("0", "有机大米5kg");
		// Clears earlier dialogs, so a null latest dialog means this press opened none.
		ShadowAlertDialog.reset();
		longPress(open, "有机大米5kg");
		assertEquals("a waiting order offers no delete", null, ShadowAlertDialog.getLatestAlertDialog());

		// Tab "3" holds an order from the seeded data, not one this test placed.
		MyOrderTabIndexActivity done = list("3", "休闲双肩包");
		longPress(done, "休闲双肩包");
		ConnectivityManager cm = (ConnectivityManager) done.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network goes after the dialog is open, so only the delete request meets the loss.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(shows(done, "休闲双肩包"));
		assertEquals("the tab loads once: its one order and the footer", 1 + 1, ((ListView) done.findViewById(R.id.order_list)).getAdapter().getCount());
	}

	// ---- helpers shared with the payment and after-sale tests ----

	/** Posts one action to the backend replacement, as the app's HTTP client does. */
	public static JsonObject post(String action, String json) {
		return JsonParser.parseString(postText(action, json)).getAsJsonObject();
	}

	public static String postText(String action, String json) {
		try {
			// Actions are posted under the "t/" path; any exception becomes an AssertionError, so
			// the test fails at the call without declaring throws.
			return ShopCalls.post("t/" + action, json);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Places a waiting order (state 0) for the signed-in user to the default address; returns its id. */
	public static String placeOrder(String goodsId, int number) {
		// The request JSON is built by concatenation, with the goods id and count inserted
		// unescaped into a one-item cart.
		JsonObject r = post("SaveCommodityOrder", "{\"orderSDTO\":{\"UserId\":\"" + USER + "\",\"Province\":\"北京市\",\"City\":\"北京市\","
				+ "\"District\":\"朝阳区\",\"ReceiptAddress\":\"望京街道10号院2号楼\",\"ReceiptUserName\":\"张小明\",\"ReceiptPhone\":\"13900000001\","
				+ "\"ShoppingCartItemSDTO\":[{\"Id\":\"" + goodsId + "\",\"CommodityNumber\":" + number + "}]}}");
		// Fails with the whole response as the message when no OrderId came back.
		assertTrue(r.toString(), r.has("OrderId"));
		return r.get("OrderId").getAsString();
	}

	public static JsonObject order(String orderId) {
		return post("GetOrderItems", "{\"commodityorderId\":\"" + orderId + "\",\"userId\":\"" + USER + "\"}");
	}

	public static int state(String orderId) {
		// State is read from the same response that order returns.
		return order(orderId).get("State").getAsInt();
	}

	/** Builds the activity that the given one started last, from its intent. */
	public static <T extends Activity> T start(Activity from, Class<T> type) {
		// Unlike MineTab.started, there is no null check: if nothing was started, the next line
		// throws a NullPointerException instead of giving a message.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	public static boolean shows(Activity a, String text) {
		// Matches any part of any text and does not wait, unlike MineTab.shows; callers wrap it in
		// AppRun.waitFor where a load is pending.
		return AppRun.texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
	}

	/** The first shown TextView whose text contains the given text. */
	public static View find(View v, String text) {
		// isShown also requires every ancestor to be visible, and matching is by contained text,
		// unlike the exact match of MineTab.find.
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Taps the view or the nearest parent that listens for taps. */
	public static void click(View v) {
		// The climb has no other exit, so v must lie inside a view with a click listener.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}
}
