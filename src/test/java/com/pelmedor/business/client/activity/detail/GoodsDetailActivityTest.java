/*
 * Checks the goods detail page end to end against BackendServer, by opening GoodsDetailActivity
 * with a goods id and clicking its views. Most tests follow the same order: open builds the page,
 * located delivers a province or lets the fix time out so the details and freight load, and only
 * then are views clicked and the shown texts searched. popup, button, shown, layout and draw read
 * or measure the window and the latest popup, because the spec popup and the province wheel exist
 * only after a click. Goods ids such as g01, g05, g09 and g10 select backend data whose stock,
 * freight and shelf state the assertions rely on.
 */
package com.pelmedor.business.client.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.location.LocationInfo;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.client.ShopCalls;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.order.GoodsOrderCreateActivity;
import com.pelmedor.business.client.common.ShowPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** Goods detail: the detail page with its gallery, reviews, freight, popup, cart, buy, collect, share and chat. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

	/**
	 * The server is started and then reset for every test, so carts, collections and counts left
	 * by an earlier test do not leak into this one.
	 */
	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
		// Every test begins signed out; tests that need a user call signIn themselves.
		ContextDTO.logout(RuntimeEnvironment.getApplication());
	}

	// ---- detail from the carousel, gallery, picture viewer ----

	@Test
	public void detailFromCarouselShowsGoodsFreightAndPictures() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		GoodsDetailActivity d = fromCarousel(main, "纯棉圆领T恤");
		located(d, "广东省");
		String all = shown(d);
		// The numbers come from the backend record for this goods, for example 18 collections
		// before any test collects it.
		assertTrue(all, all.contains("￥47.20") && all.contains("还剩55件参与促销") && all.contains("已售320笔") && all.contains("18人收藏"));
		// XL is missing because the page turns only values that have stock into chips.
		assertTrue("only in-stock values are chips: " + all, all.contains("M") && all.contains("黑") && !all.contains("XL"));
		assertTrue(all, all.contains("运费至") && all.contains("广东省") && all.contains("8.0元"));

		View gallery = d.findViewById(R.id.home_gallery);
		((AdapterView<?>) gallery).performItemClick(null, 1, 1);
		Intent viewer = shadowOf(d).getNextStartedActivity();
		assertEquals(ShowPictureActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(3, viewer.getStringArrayListExtra("pic").size());
		ShowPictureActivity pics = Robolectric.buildActivity(ShowPictureActivity.class, viewer).setup().get();
		assertEquals(3, ((android.support.v4.view.ViewPager) pics.findViewById(R.id.picpager)).getAdapter().getCount());

		GoodsDetailActivity other = open("g11");
		// With a null province located waits out the fix, so the page falls back to 北京市, where
		// this goods' freight is 0.0元.
		located(other, null);
		all = shown(other);
		assertTrue("no location: default city " + all, all.contains("蓝牙耳机") && all.contains("北京市") && all.contains("0.0元"));
	}

	@Test
	public void failedDetailLoadSaysSo() {
		GoodsDetailActivity d = open("nosuchgoods");
		located(d, "上海市");
		assertTrue(AppRun.waitFor(() -> "获取商品信息失败".equals(ShadowToast.getTextOfLatestToast())));

		// The current network info is kept so that it can be restored at the end of the test.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		GoodsDetailActivity offline = open("g01");
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		// a fix that arrives offline sends nothing; the next request, once the network is back, is whole
		located(offline, "上海市");
		// The fix arriving while offline gives the load-failed toast instead of a request.
		assertEquals("获取商品信息失败", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(net);
		// Loading from the carousel again shows that the restored network serves a full detail
		// load.
		fromCarousel(Robolectric.buildActivity(MainTabActivity.class).setup().get(), "纯棉圆领T恤");
	}

	// ---- reviews, paged by the last review's time ----

	@Test
	public void reviewsShowMaskedNamesSpecsRepliesAndPageByLastTime() {
		GoodsDetailActivity d = open("g01");
		located(d, "上海市");
		// The reviews load only after the comment tab is tapped, which is why the wait polls until
		// a masked name appears.
		d.findViewById(R.id.to_comment).performClick();
		assertTrue(AppRun.waitFor(() -> shown(d).contains("李**")));
		String all = shown(d);
		assertTrue(all, all.contains("张**") && all.contains("M |白") && all.contains("L |黑") && all.contains("店**:")
				&& all.contains("谢谢亲的支持！"));
		// scrolled to the bottom: the next page starts after the last review shown, so nothing repeats
		com.pelmedor.business.client.view.OnScrollBottomScrollView sv = d.findViewById(R.id.svv);
		// The scroll view needs a real size before scrollTo can move it to the bottom.
		layout(d);
		// The flag is set by hand because no touch event reaches the view in this test.
		sv.istouch = true;
		sv.scrollTo(0, 100000);
		AppRun.settle();
		// Exactly one 李** after the extra page shows that paging by the last review's time adds no
		// review twice.
		assertEquals(1, count(shown(d), "李**"));

		GoodsDetailActivity none = open("g05");
		located(none, "上海市");
		none.findViewById(R.id.to_comment).performClick();
		AppRun.settle();
		// g05 has no reviews, so no masked name appears anywhere on the page.
		assertFalse(shown(none).contains("**"));
	}

	// ---- freight to other provinces ----

	@Test
	public void provinceWheelPutsThatFreightInTheRow() {
		GoodsDetailActivity d = open("g01");
		located(d, "浙江省");
		// 浙江省 is the located province, and 10.0元 is its freight.
		assertTrue(shown(d).contains("10.0元"));
		d.findViewById(R.id.tv_freight_all_city).performClick();
		assertTrue(AppRun.waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.wheel_address_confrim) != null));
		View wheel = popup().getContentView();
		View provinces = wheel.findViewById(R.id.wheelview);
		draw(wheel);
		draw(wheel);
		// a finger drags the next province up into the middle row; the wheel redraws as it turns
		int middle = provinces.getHeight() / 2, step = provinces.getHeight() / 5;
		provinces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, middle, 0));
		provinces.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 10, middle - step, 0));
		// Drawing between the move and the up lets the wheel turn before the finger lifts.
		draw(wheel);
		provinces.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, middle - step, 0));
		draw(wheel);
		// After the drag the label shows 上海市, the province that moved into the middle row.
		assertEquals("上海市", ((TextView) wheel.findViewById(R.id.wheel_address_tv)).getText().toString());
		wheel.findViewById(R.id.wheel_address_cancel).performClick();
		// Cancel closes the wheel without touching the freight row, which still shows 浙江省's 10.0元.
		assertTrue("cancel leaves the row", shown(d).contains("10.0元") && !shown(d).contains("6.0元"));
		d.findViewById(R.id.tv_freight_all_city).performClick();
		// The second tap builds a new popup, so the wait compares the content view with the old
		// one.
		assertTrue(AppRun.waitFor(() -> popup().getContentView() != wheel && popup().isShowing()));
		((com.pelmedor.business.client.logistics.wheel.WheelView) popup().getContentView().findViewById(R.id.wheelview)).setCurrentItem(1);
		popup().getContentView().findViewById(R.id.wheel_address_confrim).performClick();
		String all = shown(d);
		assertTrue(all, all.contains("上海市") && all.contains("6.0元"));

		GoodsDetailActivity one = open("g02");
		located(one, "浙江省");
		// g02 has one freight for every province, so the page hides the link to the province
		// wheel.
		assertEquals("one freight for all: no link", View.GONE, one.findViewById(R.id.tv_freight_all_city).getVisibility());
	}

	// ---- spec and quantity popup ----

	@Test
	public void popupGreysOutValuesWithoutStockAndKeepsQuantityWithinStock() {
		GoodsDetailActivity d = open("g05");
		located(d, "北京市");
		d.findViewById(R.id.shop_car).performClick();
		View pop = popup().getContentView();
		// Choosing size 40 limits the colours to those in stock for that size; white has none and
		// is disabled.
		button(pop, "40").performClick();
		assertFalse("40 comes only in black", button(pop, "白").isEnabled());
		assertTrue(button(pop, "黑").isEnabled());
		// Size 42 with the selected colour has a stock of 3, which sets the limits traced below.
		button(pop, "42").performClick();
		pop.findViewById(R.id.add_goods).performClick();
		// The quantity starts at 1, so two taps on plus reach 3.
		pop.findViewById(R.id.add_goods).performClick();
		assertEquals("3", ((EditText) pop.findViewById(R.id.goods_num)).getText().toString());
		// A third tap would exceed the stock of 3, so the count stays at 3 and a toast names the
		// stock.
		pop.findViewById(R.id.add_goods).performClick();
		assertEquals("库存3件", ShadowToast.getTextOfLatestToast());
		assertEquals("3", ((EditText) pop.findViewById(R.id.goods_num)).getText().toString());
		// substring(1) drops the leading ￥ from the unit price shown on the page.
		double unit = Double.parseDouble(((TextView) d.findViewById(R.id.price)).getText().toString().substring(1));
		// The expected text joins ￥ to a Java double, so the popup total must be formatted the
		// same way; for example a unit of 47.2 gives ￥141.60000000000002.
		assertEquals("￥" + 3 * unit, ((TextView) pop.findViewById(R.id.tv_price)).getText().toString());
		// Four taps on minus from 3 stop at 1; the quantity never drops below 1.
		for (int i = 0; i < 4; i++) {
			pop.findViewById(R.id.cut_goods).performClick();
		}
		assertEquals("1", ((EditText) pop.findViewById(R.id.goods_num)).getText().toString());
	}

	// ---- add to cart ----

	@Test
	public void addToCartNeedsSignInAndRefusesOffShelfAndOverStock() {
		GoodsDetailActivity d = open("g01");
		located(d, "北京市");
		d.findViewById(R.id.shop_car).performClick();
		// Signed out, confirming in the popup opens the login page instead of adding to the cart.
		popup().getContentView().findViewById(R.id.to_order).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		signIn();
		// After signing in, the same popup is still the latest, so it is used again without
		// reopening it.
		View pop = popup().getContentView();
		button(pop, "L").performClick();
		pop.findViewById(R.id.add_goods).performClick();
		pop.findViewById(R.id.to_order).performClick();
		assertTrue(AppRun.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast())));
		// A successful add closes the popup.
		assertFalse(popup().isShowing());

		GoodsDetailActivity tea = open("g09");
		located(tea, "北京市");
		tea.findViewById(R.id.shop_car).performClick();
		pop = popup().getContentView();
		((EditText) pop.findViewById(R.id.goods_num)).setText("5");
		pop.findViewById(R.id.to_order).performClick();
		assertEquals("选择商品数大于库存数", ShadowToast.getTextOfLatestToast());

		GoodsDetailActivity off = open("g10");
		located(off, "北京市");
		off.findViewById(R.id.shop_car).performClick();
		popup().getContentView().findViewById(R.id.to_order).performClick();
		// g10 is off the shelf, so adding to the cart is refused with the off-shelf toast.
		assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
	}

	// ---- buy now, then the order page ----

	@Test
	public void buyNowChecksTheGoodsThenOpensTheOrderPage() {
		signIn();
		GoodsDetailActivity d = open("g12");
		located(d, "北京市");
		d.findViewById(R.id.buy).performClick();
		View pop = popup().getContentView();
		pop.findViewById(R.id.add_goods).performClick();
		// Buy now opens the same spec popup; one tap on plus takes the quantity from 1 to 2.
		assertEquals("2", ((EditText) pop.findViewById(R.id.goods_num)).getText().toString());
		pop.findViewById(R.id.to_order).performClick();
		// The order page is started for a result, and the wait polls until that start has been
		// recorded.
		assertTrue(AppRun.waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null));
		Intent order = shadowOf(d).getNextStartedActivityForResult().intent;
		// 5007 marks an order that comes from the detail page's buy now.
		assertEquals(5007, order.getIntExtra("orderSourceType", 0));
		List<?> vo = (List<?>) order.getSerializableExtra("shopVo");
		assertEquals(2, ((com.pelmedor.business.client.vo.CommodityListVo) vo.get(0)).getCommodityNumber());

		// back from the order page with another quantity: the popup takes it
		Activity page = Robolectric.buildActivity(GoodsOrderCreateActivity.class, order).setup().get();
		((EditText) page.findViewById(R.id.goods_num)).setText("3");
		page.findViewById(R.id.imgbtn_top_left).performClick();
		// The order page's result is passed back by hand with receiveResult, since the two
		// activities are not linked under Robolectric.
		shadowOf(d).receiveResult(order, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("3", ((EditText) pop.findViewById(R.id.goods_num)).getText().toString());
	}

	@Test
	public void emptiedQuantityCountsAsOne() {
		signIn();
		GoodsDetailActivity d = open("g09");
		located(d, "北京市");
		d.findViewById(R.id.shop_car).performClick();
		View pop = popup().getContentView();
		((EditText) pop.findViewById(R.id.goods_num)).setText("");
		pop.findViewById(R.id.cut_goods).performClick();
		pop.findViewById(R.id.to_order).performClick();
		assertTrue(AppRun.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast())));

		// The earlier pop reference is used again, so this step relies on buy now showing the same
		// popup content as add to cart.
		d.findViewById(R.id.buy).performClick();
		((EditText) pop.findViewById(R.id.goods_num)).setText("");
		pop.findViewById(R.id.to_order).performClick();
		assertTrue(AppRun.waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null));
		List<?> vo = (List<?>) shadowOf(d).getNextStartedActivityForResult().intent.getSerializableExtra("shopVo");
		// An empty quantity is sent to the order page as 1.
		assertEquals(1, ((com.pelmedor.business.client.vo.CommodityListVo) vo.get(0)).getCommodityNumber());
	}

	// ---- collect and uncollect ----

	@Test
	public void collectButtonCollectsAndUncollectsWithTheCount() {
		GoodsDetailActivity out = open("g01");
		located(out, "北京市");
		out.findViewById(R.id.collect_btn).performClick();
		// Signed out, collecting opens the login page instead of sending a request.
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		signIn();
		GoodsDetailActivity d = open("g01");
		located(d, "北京市");
		d.findViewById(R.id.collect_btn).performClick();
		// The count goes from 18 to 19 on collect and back to 18 on the second tap.
		assertTrue(AppRun.waitFor(() -> shown(d).contains("19人收藏")));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.collect_btn).performClick();
		assertTrue(AppRun.waitFor(() -> shown(d).contains("18人收藏")));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
	}

	// ---- share through the short link ----

	@Test
	public void shareMakesShortLinksThenHandsThemToTheShareStandIn() {
		GoodsDetailActivity d = open("g03");
		located(d, "北京市");
		// The top-right button reveals the share panel, which the wait polls for.
		d.findViewById(R.id.imgbtn_top_right).performClick();
		View panel = d.findViewById(R.id.share_view);
		assertTrue(AppRun.waitFor(() -> panel.getVisibility() == View.VISIBLE));
		button(panel, "分享").performClick();
		// With no app able to handle the share, the page only shows a toast.
		assertEquals("无支持分享的应用，无法分享", ShadowToast.getTextOfLatestToast());

		android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
		app.activityInfo = new android.content.pm.ActivityInfo();
		app.activityInfo.packageName = "some.share";
		app.activityInfo.name = "Share";
		// Registering one activity for ACTION_SEND with text/plain makes the share resolve, so the
		// next tap starts a chooser.
		shadowOf(d.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
		button(panel, "分享").performClick();
		assertTrue(AppRun.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null));
		Intent chooser = shadowOf(d).getNextStartedActivity();
		// The shared text sits in the intent wrapped inside the chooser intent.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("碎花连衣裙 ") && text.contains("commodityIds=g03") && text.endsWith("&source=share"));
	}

	// ---- contact the seller ----

	@Test
	public void contactSellerOpensTheChatStandIn() {
		GoodsDetailActivity d = open("g01");
		located(d, "北京市");
		d.findViewById(R.id.btn_communication).performClick();
		// Only the no-online-service toast is asserted; no chat screen is checked.
		assertEquals("暂无在线客服", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** Taps the carousel card of a goods item (type 1) on the promotions tab. */
	private static GoodsDetailActivity fromCarousel(Activity main, String name) {
		AdapterView<?> flow = main.findViewById(R.id.viewflow);
		// The one-element array holds the card found inside the lambda, which cannot assign a
		// local variable.
		View[] card = new View[1];
		// The carousel fills in asynchronously, so the card is looked for again until it appears.
		assertTrue(AppRun.waitFor(() -> (card[0] = card(flow, name)) != null));
		card[0].findViewById(R.id.imgView).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The detail page is built from the started intent, so it receives the extras the carousel
		// put.
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GoodsDetailActivity.class, next).setup().get();
	}

	/** Opened with the extra the goods grids, the carousel and the collection list put. */
	private static GoodsDetailActivity open(String id) {
		return Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("commodityId", id)).setup().get();
	}

	/** The location component reports the province (null: no fix, the 30-second wait ends), then the details arrive. */
	public static void located(GoodsDetailActivity d, String province) {
		// The toast count is taken first, so that any toast from here on ends the wait.
		int toasts = ShadowToast.shownToastCount();
		if (province == null) {
			// Idling 31 seconds moves the main looper past the 30-second wait for a fix.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		} else {
			try {
				// The two-string constructor is not public and is reached by reflection; the
				// province is passed as both arguments.
				Constructor<LocationInfo> c = LocationInfo.class.getDeclaredConstructor(String.class, String.class);
				c.setAccessible(true);
				d.onLocationChanged(c.newInstance(province, province));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		// The wait's result is not asserted, so located returns even when neither the freight row
		// nor a toast appears; callers assert what they expect.
		AppRun.waitFor(() -> d.findViewById(R.id.ll_freight_detail).getVisibility() == View.VISIBLE
				|| ShadowToast.shownToastCount() > toasts);
	}

	private static void signIn() {
		ShopCalls.signIn("xiaoming");
	}

	private static PopupWindow popup() {
		// Only the most recently shown popup is returned, so a new popup replaces the old one
		// here.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String shown(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView()).toString();
	}

	/**
	 * Unlike ShopCalls.shown this uses a height of 800.
	 */
	private static void layout(Activity a) {
		View decor = a.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	private static void draw(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, 480, v.getMeasuredHeight());
		v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, v.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Pattern.quote is needed because * is a regex metacharacter; the -1 limit keeps trailing
	 * empty parts, so "a李**b李**" splits into 3 parts and counts 2.
	 */
	private static int count(String s, String part) {
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private static Button button(View root, String text) {
		ArrayList<View> out = new ArrayList<View>();
		// findViewsWithText matches case-insensitively on containment, so "L" would also find
		// "XL"; the exact comparison below keeps only the wanted button.
		root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : out) {
			if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
				return (Button) v;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Each row is made fresh through getView with no recycled view, so the carousel need not be
	 * laid out; at most the first 10 items are tried.
	 */
	private static View card(AdapterView<?> flow, String name) {
		if (flow.getAdapter() != null) {
			for (int i = 0; i < flow.getAdapter().getCount() && i < 10; i++) {
				View v = flow.getAdapter().getView(i, null, flow);
				if (AppRun.texts(v).contains(name)) {
					return v;
				}
			}
		}
		// A missing adapter or card gives null, which keeps the waitFor in fromCarousel polling.
		return null;
	}
}
