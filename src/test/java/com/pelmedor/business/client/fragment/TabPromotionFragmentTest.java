/*
 * Checks the promotion screens, from the carousel in the main tabs to PromotionMainActivity,
 * against the local BackendServer, which is started and reset before each test. Carousel cards are
 * found by their promotion text inside the viewflow. After a card is tapped, the test reads the
 * Intent that Robolectric records and builds the next activity from it by hand. Goods are counted
 * from the promotion grid, with zero for a missing grid or adapter so that polling can begin
 * early. Pull-down gestures come from StrollTest.drag.
 */
package com.pelmedor.business.client.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.stroll.PromotionMainActivity;
import com.pelmedor.business.client.activity.stroll.StrollTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;

/** The promotions tab: carousel, its cards, the promotion goods, the offline carousel. */
@RunWith(RobolectricTestRunner.class)
public class TabPromotionFragmentTest {

	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
	}

	/** The carousel card whose text is the given name. */
	private static View card(MainTabActivity main, String name) {
		// Only cards that are children of the viewflow at the time of the call are searched; null
		// means the named card is not there yet, and the waits rely on that.
		ViewGroup flow = (ViewGroup) main.findViewById(R.id.viewflow);
		for (int i = 0; i < flow.getChildCount(); i++) {
			TextView text = (TextView) flow.getChildAt(i).findViewById(R.id.promotion_text);
			if (name.equals(text.getText().toString())) {
				return flow.getChildAt(i);
			}
		}
		return null;
	}

	private static int goods(PromotionMainActivity p) {
		GridView grid = (GridView) p.findViewById(R.id.gridview);
		return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
	}

	@Test
	public void carouselCardsOpenPromotionGoodsAndGoodsDetail() {
		final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The texts of the whole window form the failure message, so a failed wait shows what the
		// screen held instead.
		assertTrue(AppRun.texts(main.getWindow().getDecorView()).toString(),
				AppRun.waitFor(() -> card(main, "茶香节") != null && card(main, "夏日特惠") != null));
		// A promotion that has not begun shows how long until it starts.
		assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains("2天后开始"));

		card(main, "茶香节").findViewById(R.id.imgView).performClick();
		Intent notStarted = shadowOf(main).getNextStartedActivity();
		assertEquals(PromotionMainActivity.class.getName(), notStarted.getComponent().getClassName());
		// false marks a promotion that has not started; the default of true makes a missing extra
		// fail the check.
		assertFalse(notStarted.getBooleanExtra("isStart", true));
		// Robolectric records the Intent without starting it, so the test builds the activity from
		// it.
		final PromotionMainActivity tea = Robolectric.buildActivity(PromotionMainActivity.class, notStarted).setup().get();
		assertEquals("亲，活动还未开始哦~", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.waitFor(() -> goods(tea) == 2));

		card(main, "夏日特惠").findViewById(R.id.imgView).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("isStart", false));
		// The toast record is cleared here, so the null check below shows that a started promotion
		// opens without any toast.
		ShadowToast.reset();
		final PromotionMainActivity summer = Robolectric.buildActivity(PromotionMainActivity.class, started).setup().get();
		assertTrue(AppRun.waitFor(() -> goods(summer) == 3));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("全部促销商品", ((TextView) summer.findViewById(R.id.tv_title)).getText().toString());

		// the cards after the promotions are goods: they open the goods detail
		ViewGroup flow = (ViewGroup) main.findViewById(R.id.viewflow);
		View goodsCard = null;
		for (int i = 0; i < flow.getChildCount(); i++) {
			// A card whose remaining-time box is gone counts as a goods card; the last such card
			// in the flow is the one tapped below.
			if (flow.getChildAt(i).findViewById(R.id.lay_remain_time).getVisibility() == View.GONE) {
				goodsCard = flow.getChildAt(i);
				assertFalse("a goods card has no discount", AppRun.texts(goodsCard).toString().contains("折"));
			}
		}
		goodsCard.findViewById(R.id.imgView).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertNotNull(detail.getStringExtra("commodityId"));
	}

	@Test
	public void pullDownAfterAFailedFirstLoadLoadsThePromotionGoods() {
		// The server is down before the activity opens, so its first load fails and the grid stays
		// empty.
		BackendServer.stop();
		final PromotionMainActivity p = Robolectric.buildActivity(PromotionMainActivity.class,
				new Intent().putExtra("promotionId", "p1").putExtra("isStart", true)).setup().get();
		AppRun.settle();
		assertEquals(0, goods(p));
		View holder = p.findViewById(R.id.pulltoRefresh_promotion);
		StrollTest.drag(holder, 100, 500);
		final TextView header = ReflectionHelpers.getField(holder, "header");
		assertEquals("正在刷新...", header.getText().toString());
		// A pull while the server is still down has to close its header instead of spinning.
		assertTrue("a pull without answer closes its header", AppRun.waitFor(() -> header.getVisibility() == View.GONE));
		BackendServer.start();
		// With the server back, a second pull on the same holder loads the 3 promotion goods.
		StrollTest.drag(holder, 100, 500);
		assertTrue(AppRun.waitFor(() -> goods(p) == 3));
	}

	@Test
	public void offlineStartShowsTheCachedPromotions() {
		final MainTabActivity online = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertTrue(AppRun.waitFor(() -> card(online, "夏日特惠") != null));
		// Lets the online load finish before the network is cut.
		AppRun.settle();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// A second main activity is built with no active network, so it shows the cache-mode toast
		// and the promotions left by the online run.
		final MainTabActivity offline = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertTrue(AppRun.waitFor(() -> "当前为缓存模式".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue("the cached promotions show", AppRun.waitFor(() -> card(offline, "夏日特惠") != null && card(offline, "茶香节") != null));
	}
}
