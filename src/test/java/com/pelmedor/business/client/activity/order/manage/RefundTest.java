/*
 * Drives the order refund flows end to end against the stub backend, through Robolectric
 * activities. An order is reached from its details or from the orders list, the apply screen is
 * filled in (reason dialog, detail text, amount, evidence pictures) and submitted, and the
 * resulting order state, toasts and next screen are checked. The refund is then opened in the view
 * screen, and its pictures in the full-screen gallery. Every test starts from the backend's reset
 * seed data and signs in as USER. The dialog shadow is needed so the reason dialog, built from
 * showDialog arguments, actually appears.
 */
package com.pelmedor.business.client.activity.order.manage;

import static com.pelmedor.business.client.activity.my.MyOrdersTest.USER;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.click;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.find;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.order;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.placeOrder;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.post;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.shows;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.start;
import static com.pelmedor.business.client.activity.my.MyOrdersTest.state;
import static com.pelmedor.business.client.activity.order.manage.AfterSaleTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.client.activity.my.MyOrdersTest;
import com.pelmedor.business.client.activity.my.datebase.db.UploadPicDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import stubserver.BackendServer;

/** Refunds, only money or with the goods returned and evidence pictures, and viewing a refund with its pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RefundTest.ManagedDialogs.class)
public class RefundTest {

	/**
	 * What a device does and Robolectric's ShadowActivity does not: showDialog(id, args) hands args on to
	 * onCreateDialog(id, args) (the shadow calls onCreateDialog(id), so the reason dialog never showed).
	 */
	@Implements(Activity.class)
	public static class ManagedDialogs extends ShadowActivity {
		/**
		 * The Activity this shadow stands in for; the reflector calls below run against it.
		 */
		@RealObject
		private Activity real;

		/**
		 * Replaces ShadowActivity's version so the Bundle reaches onCreateDialog(id, args), as on
		 * a device.
		 */
		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			// The @Direct call runs the framework's own showDialog on the real activity, bypassing
			// this shadow, so no recursion occurs.
			return reflector(Real.class, real).showDialog(id, args);
		}

		/**
		 * Kept on the same real path as showDialog, so a dialog created by the framework's
		 * managed-dialog code is dismissed by that same code.
		 */
		@Implementation
		@Override
		protected void dismissDialog(int id) {
			reflector(Real.class, real).dismissDialog(id);
		}

		@ForType(Activity.class)
		interface Real {
			@Direct
			boolean showDialog(int id, Bundle args);

			@Direct
			void dismissDialog(int id);
		}
	}

	/**
	 * Starts and then resets the stub backend so each test sees the same seed orders, and logs
	 * USER in before any screen asks for the session.
	 */
	@Before
	public void signIn() {
		BackendServer.start();
		BackendServer.reset();
		ContextDTO.login(RuntimeEnvironment.getApplication(), USER, "xiaoming");
	}

	/**
	 * setClass mutates the caller's intent, so the same intent can be reused afterwards. The wait
	 * must succeed, meaning the order has loaded and its button bar is visible, before the
	 * activity is handed back.
	 */
	private static MyOrderDetailsActivity details(Intent in) {
		MyOrderDetailsActivity d = Robolectric.buildActivity(MyOrderDetailsActivity.class,
				in.setClass(RuntimeEnvironment.getApplication(), MyOrderDetailsActivity.class)).setup().get();
		assertTrue(AppRun.waitFor(() -> d.findViewById(R.id.order_btn_layout).isShown()));
		return d;
	}

	/** An order paid on delivery, waiting to be sent (state 1). */
	private static String waitingToBeSent(String goods) {
		// placeOrder's second argument is passed through as given. The update then forces state 1
		// with payment 1, independent of how the order was created.
		String id = placeOrder(goods, 1);
		post("UpdateCommodityOrder", "{\"orderId\":\"" + id + "\",\"userId\":\"" + USER + "\",\"state\":1,\"payment\":1}");
		return id;
	}

	/** Taps the reason field and picks a reason from the dialog it opens; returns the reasons offered. */
	private static String[] pickReason(Activity apply, String reason) {
		// Tapping the reason field is what opens the managed dialog, so the result relies on
		// ManagedDialogs passing its arguments through.
		apply.findViewById(R.id.et_rebeat_goodsreturn_reason).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("a reason dialog is shown", dialog != null && dialog.isShowing());
		// The reasons are read from the dialog's list adapter so callers can assert the exact
		// options and their order.
		String[] items = new String[dialog.getListView().getAdapter().getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = dialog.getListView().getAdapter().getItem(i).toString();
		}
		// The reason is clicked by its position among the offered items. A reason that is not
		// offered gives index -1.
		shadowOf(dialog).clickOnItem(Arrays.asList(items).indexOf(reason));
		// Picking an item must also close the dialog.
		assertFalse(dialog.isShowing());
		return items;
	}

	/** A picture file as a gallery would hand it over. */
	private static File picture(String name, int color) throws Exception {
		// Written to the cache dir so a file Uri can be handed back as a gallery result. Different
		// colours give different PNG bytes, which the upload checks compare against later.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Taps the add tile (the last one), chooses the gallery in the popup and hands the file back. */
	private static void addPicture(ApplyForRebeatActivity apply, File f) {
		GridView grid = (GridView) apply.findViewById(R.id.upload_gridview);
		// getView with a null convertView builds a fresh row for the last position, where the add
		// tile sits. The click listener on that row works even though the row is never attached.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.aa_iv_add).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// When the tap leaves no popup showing, nothing is picked. The caller then checks the
		// toast instead.
		if (!popup.isShowing()) {
			return;
		}
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// The gallery choice must start a GET_CONTENT request for a result. The file Uri is fed
		// back as an RESULT_OK result to that same intent.
		Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void refundOnlyMoneyFromTheDetailsKeepsTheDraftThenIsViewed() {
		// Uses a state-1 order, so the refund screen offers money only, with no pictures section
		// and a fixed amount.
		String id = waitingToBeSent("g07");
		MyOrderDetailsActivity d = details(new Intent().putExtra("orderId", id));
		d.findViewById(R.id.btn_apply_refund).performClick();
		Intent open = shadowOf(d).getNextStartedActivity();
		ActivityController<ApplyForRebeatActivity> first = Robolectric.buildActivity(ApplyForRebeatActivity.class, open).setup();
		((TextView) first.get().findViewById(R.id.et_rebeate)).setText("仓库缺货");
		// Leaves the first apply screen through its top-left button and then destroys it. A second
		// instance built from the same intent must still show the typed detail.
		first.get().findViewById(R.id.imgbtn_top_left).performClick();
		first.pause().stop().destroy();

		ApplyForRebeatActivity apply = Robolectric.buildActivity(ApplyForRebeatActivity.class, open).setup().get();
		assertTrue(shows(apply, "退款申请") && !apply.findViewById(R.id.goods_pics).isShown());
		assertEquals("the draft is kept", "仓库缺货", ((TextView) apply.findViewById(R.id.et_rebeate)).getText().toString());
		// The counter text reflects the restored four-character draft.
		assertTrue(shows(apply, "136字"));
		assertFalse("the amount is fixed", apply.findViewById(R.id.et_rebate).isEnabled());
		// Submitting with no reason chosen is refused with a toast, before any request is made.
		apply.findViewById(R.id.btn_top_right).performClick();
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		// The money-only screen offers exactly these four reasons, in this order.
		assertArrayEquals(new String[] { "缺货", "协商一致退款", "未按约定时间发货", "其他" }, pickReason(apply, "协商一致退款"));
		((TextView) apply.findViewById(R.id.et_rebeate)).setText(" ");
		apply.findViewById(R.id.btn_top_right).performClick();
		assertEquals("请输入详细说明", ShadowToast.getTextOfLatestToast());
		((TextView) apply.findViewById(R.id.et_rebeate)).setText("仓库缺货");
		apply.findViewById(R.id.btn_top_right).performClick();
		assertTrue(toast("退款申请提交成功"));
		// After a successful submit the backend holds state 8 for the order. The screen then
		// starts the details again with state 8 in its intent.
		assertEquals(8, state(id));
		Intent back = shadowOf(apply).getNextStartedActivity();
		assertEquals(8, back.getIntExtra("state", 0));

		// Reuses the intent the apply screen started, so the details load from the state it passed
		// on.
		MyOrderDetailsActivity refunding = details(back);
		assertTrue(shows(refunding, "退款中"));
		refunding.findViewById(R.id.btn_refund_detail).performClick();
		ApplyForDetailActivity view = start(refunding, ApplyForDetailActivity.class);
		assertTrue(AppRun.waitFor(() -> shows(view, "协商一致退款")));
		// Locale.ROOT keeps a dot as the decimal separator whatever the default locale. For
		// example, a price of 59.9 must appear as ￥59.90. The images block stays hidden because no
		// pictures were sent.
		assertTrue(shows(view, String.format(Locale.ROOT, "￥%.2f", order(id).get("Price").getAsDouble())) && shows(view, "仓库缺货") && !view.findViewById(R.id.imgs).isShown());
	}

	@Test
	public void refundWithReturnFromTheListUploadsEvidenceShownFullScreen() throws Exception {
		// The selectTab extra picks which tab of the orders list opens first.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyOrderTabIndexActivity.class).putExtra("selectTab", "2");
		MyOrderTabIndexActivity list = Robolectric.buildActivity(MyOrderTabIndexActivity.class, in).setup().get();
		assertTrue(AppRun.waitFor(() -> shows(list, "轻便跑步鞋")));
		click(find(list.getWindow().getDecorView(), "轻便跑步鞋"));
		// The list opens the details for a result. The order id is taken from that intent rather
		// than chosen by the test.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		String id = open.getStringExtra("orderId");
		MyOrderDetailsActivity d = details(open);
		assertTrue(shows(d, "申请退款/退货"));
		d.findViewById(R.id.btn_apply_refund).performClick();
		ApplyForRebeatActivity apply = start(d, ApplyForRebeatActivity.class);
		assertTrue(shows(apply, "退款/退货申请"));
		// Choosing the goods-return option switches the reason list to five entries and makes the
		// amount editable.
		apply.findViewById(R.id.rb_rebeat_goodsreturn).performClick();
		assertEquals(5, pickReason(apply, "商品与描述不符").length);
		((TextView) apply.findViewById(R.id.et_rebeate)).setText("鞋底开胶");
		((TextView) apply.findViewById(R.id.et_rebate)).setText("200");
		apply.findViewById(R.id.btn_top_right).performClick();
		// With goods returned, at least one picture is required before the request is sent.
		assertEquals("请选择要上传的图片", ShadowToast.getTextOfLatestToast());
		File red = picture("red.png", 0xffff0000), blue = picture("blue.png", 0xff0000ff);
		addPicture(apply, red);
		addPicture(apply, blue);
		// The same file a second time is refused with a toast, so only two pictures are kept. Both
		// the grid and the URL list check this later.
		addPicture(apply, red);
		assertEquals("已经选择了该图片", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.btn_top_right).performClick();
		// The screen finishes as soon as the uploads start. The success toast and the reloaded
		// details state are checked only after that.
		assertTrue("the screen closes as the uploads start", apply.isFinishing());
		assertTrue(toast("退款/退货申请已提交"));
		assertTrue("the details reload", AppRun.waitFor(() -> shows(d, "商家同意退款")));
		assertEquals(10, state(id));

		d.findViewById(R.id.btn_refund_detail).performClick();
		ApplyForDetailActivity view = start(d, ApplyForDetailActivity.class);
		assertTrue(AppRun.waitFor(() -> shows(view, "商品与描述不符")));
		assertTrue(shows(view, "￥200.00") && shows(view, "鞋底开胶"));
		GridView grid = (GridView) view.findViewById(R.id.gridview_envidence_img);
		assertEquals(2, grid.getAdapter().getCount());
		// Reads the refund straight from the backend. OrderRefundImgs is a comma-separated list of
		// URLs.
		String[] urls = post("GetOrderRefund", "{\"commodityorderId\":\"" + id + "\",\"userId\":\"" + USER + "\"}")
				.get("OrderRefundImgs").getAsString().split(",");
		assertEquals(2, urls.length);
		// Each uploaded picture must come back byte for byte as one of the two files. Their order
		// is not checked.
		for (String url : urls) {
			try (InputStream i = new URL(url).openStream()) {
				byte[] got = i.readAllBytes();
				assertTrue(Arrays.equals(Files.readAllBytes(red.toPath()), got) || Arrays.equals(Files.readAllBytes(blue.toPath()), got));
			}
		}
		// Tapping the second evidence tile opens the gallery on that picture, so its title counts
		// from it: 2 / 2.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.aa_iv_add).performClick();
		UploadGalleryActivity gallery = start(view, UploadGalleryActivity.class);
		TextView title = (TextView) gallery.findViewById(R.id.titlebar_title);
		assertEquals("2 / 2", title.getText().toString());
		View frame = gallery.findViewById(R.id.switcher_frame);
		// A drag from x=100 to x=300 moves back one picture. A down and up at the same x counts as
		// a tap and closes the gallery.
		touch(frame, 100, 300);
		assertTrue(AppRun.waitFor(() -> "1 / 2".contentEquals(title.getText())));
		assertFalse(gallery.isFinishing());
		touch(frame, 100, 100);
		assertTrue("a tap closes", gallery.isFinishing());
	}

	/** The shipped order of the seed (state 2) and its refund screen, opened from its details. */
	private static ActivityController<ApplyForRebeatActivity> applyForShipped() {
		String id = shipped();
		MyOrderDetailsActivity d = details(new Intent().putExtra("orderId", id));
		d.findViewById(R.id.btn_apply_refund).performClick();
		ActivityController<ApplyForRebeatActivity> c = Robolectric.buildActivity(ApplyForRebeatActivity.class,
				shadowOf(d).getNextStartedActivity()).setup();
		pickReason(c.get(), "其他");
		return c;
	}

	private static String shipped() {
		// Queries page 1 of USER's state-2 orders and takes the second entry. The test relies on
		// the seed having at least two.
		JsonArray orders = JsonParser.parseString(MyOrdersTest.postText("GetCommodityOrderByState",
				"{\"userId\":\"" + USER + "\",\"state\":2,\"pageIndex\":1}")).getAsJsonArray();
		return orders.get(1).getAsJsonObject().get("CommodityOrderId").getAsString();
	}

	@Test
	public void aFailedUploadOrARefusedRefundDropsTheRequestAndKeepsTheDraft() throws Exception {
		// The order id is read back from the intent the details started, not from shipped().
		ActivityController<ApplyForRebeatActivity> c = applyForShipped();
		String id = c.get().getIntent().getStringExtra("orderId");
		((TextView) c.get().findViewById(R.id.et_rebeate)).setText("鞋底开胶");
		File gone = picture("gone.png", 0xff00ff00);
		addPicture(c.get(), gone);
		// The file is deleted after it was chosen but before submit, so its upload is the step
		// that fails.
		gone.delete();
		c.get().findViewById(R.id.btn_top_right).performClick();
		// The failure toast is checked only after the screen has been destroyed.
		c.pause().stop().destroy();
		assertTrue(toast("退款申请失败,请重新申请"));
		// A failed request leaves no upload rows for the order, and the order stays in state 2.
		assertEquals(0, UploadPicDBHelper.getInstance(RuntimeEnvironment.getApplication()).getTotalCount(id));
		assertEquals(2, state(id));

		// A fresh details screen and apply screen for the same order must still show the earlier
		// detail text.
		c = applyForShipped();
		assertEquals("the draft is kept", "鞋底开胶", ((TextView) c.get().findViewById(R.id.et_rebeate)).getText().toString());
		for (int i = 0; i < 5; i++) {
			// Five distinct colours make five distinct files, so the duplicate check does not
			// refuse any of them.
			addPicture(c.get(), picture(i + ".png", 0xff000000 + i));
		}
		// A sixth picture is refused with a toast once five are held.
		addPicture(c.get(), picture("6.png", 0xffffffff));
		assertEquals("最多只能上传5张图片", ShadowToast.getTextOfLatestToast());
		((TextView) c.get().findViewById(R.id.et_rebate)).setText("5000");
		c.get().findViewById(R.id.btn_top_right).performClick();
		assertTrue("more than the order's price", toast("申请退款/退货失败，请重新发起申请"));
		assertEquals(0, UploadPicDBHelper.getInstance(RuntimeEnvironment.getApplication()).getTotalCount(id));
		assertEquals(2, state(id));
	}

	@Test
	public void aRefusedRefundOfMoneyShowsTheServersWordAndStays() {
		String id = waitingToBeSent("g08");
		MyOrderDetailsActivity d = details(new Intent().putExtra("orderId", id));
		d.findViewById(R.id.btn_apply_refund).performClick();
		ApplyForRebeatActivity apply = start(d, ApplyForRebeatActivity.class);
		pickReason(apply, "其他");
		((TextView) apply.findViewById(R.id.et_rebeate)).setText("不想要了");
		// Submits a refund behind the screen's back first, so the screen's own submit then finds
		// the order already changed.
		post("SubmitOrderRefund", "{\"submitOrderRefundDTO\":{\"commodityorderId\":\"" + id + "\",\"RefundType\":0,\"RefundReason\":\"其他\"}}");
		apply.findViewById(R.id.btn_top_right).performClick();
		assertTrue(toast("订单状态已改变，不能进行此操作"));
		// On that refusal the screen shows the backend's message, stays open and starts no other
		// activity.
		assertFalse(apply.isFinishing());
		assertEquals(null, shadowOf(apply).getNextStartedActivity());
	}

	@Test
	public void aRefundViewWithoutNetworkSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The state 9 extra is passed as given. The view screen must report the no-network string,
		// prefixed, in a toast instead of loading.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ApplyForDetailActivity.class).putExtra("orderId", shipped())
				.putExtra("state", 9);
		Robolectric.buildActivity(ApplyForDetailActivity.class, in).setup();
		assertTrue(toast("错误信息：" + RuntimeEnvironment.getApplication().getString(R.string.no_network)));
	}

	/** A finger put down at x = from and lifted at x = to. */
	private static void touch(View v, float from, float to) {
		// Both events share downTime t and are 100 ms apart, both at y=50, so the view sees a
		// single gesture.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 50, 0));
	}
}
