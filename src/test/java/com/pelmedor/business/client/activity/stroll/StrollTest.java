/*
 * Drives the stroll tab of the real main activity under Robolectric against the local
 * BackendServer, which every test starts and resets first. Each test opens the tab through the
 * bottom menu and pulls the hosted StrollMainActivity out of the tab fragment. It then reads the
 * goods grid and the category menu through the views of their current fragments. Loading runs
 * asynchronously, so every check on loaded data goes through AppRun.waitFor, and touch gestures
 * are replayed with drag after a forced layout. drag is public and static so other screen tests
 * can use it on their own pull-to-refresh holders.
 */
package com.pelmedor.business.client.activity.stroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.adapter.ClassAdapter;
import com.pelmedor.business.client.base.AbsClassFragment;
import com.pelmedor.business.client.vo.CateVo;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.common.menu.BottomMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** The stroll tab: goods with sorting, load more, pull down, the offline cache, the category menu and search. */
@RunWith(RobolectricTestRunner.class)
public class StrollTest {

	/**
	 * Both are set by openStroll, which loadedMenu also calls, and stay null until a test calls
	 * one of them.
	 */
	private MainTabActivity main;
	private StrollMainActivity stroll;

	@Before
	public void setUp() {
		// start comes before reset, and both come before any activity is built, so the first
		// request of each test reaches a running server.
		BackendServer.start();
		BackendServer.reset();
		AppRun.hostFixes(RuntimeEnvironment.getApplication());
	}

	/** Opens the main tabs and taps "stroll" in the bottom menu. */
	/** Opens the stroll tab and waits for its category menu; returns the menu's group list. */
	private ExpandableListView loadedMenu() {
		openStroll();
		final ExpandableListView groups = (ExpandableListView) stroll.currentClassListFragment.getView().findViewById(R.id.list);
		// A null adapter means the menu is not filled yet, so the test polls for it instead of
		// reading at once; the assert fails if it never appears.
		assertTrue(AppRun.waitFor(() -> groups.getExpandableListAdapter() != null));
		return groups;
	}

	private void openStroll() {
		// setup() takes the activity through create, start and resume so the bottom menu exists;
		// child 1 of that menu is the entry tapped to reach the stroll tab.
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getChildAt(1).performClick();
		// Lets the tab switch finish before the tab fragment is looked up.
		AppRun.settle();
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		// The tab fragment keeps its LocalActivityManager in a private field, read here by
		// reflection; the stroll screen is the activity registered under the id "hosted".
		LocalActivityManager hosted = ReflectionHelpers.getField(tab, "mLocalActivityManager");
		stroll = (StrollMainActivity) hosted.getActivity("hosted");
	}

	private GridView grid() {
		// The lookup is repeated on every call because the current goods fragment can change
		// between steps.
		return (GridView) stroll.currentGoodsListFragment.getView().findViewById(R.id.gridview);
	}

	private int shown() {
		ListAdapter a = grid().getAdapter();
		// No adapter yet counts as zero goods, so a wait can start polling before the first reply.
		return a == null ? 0 : a.getCount();
	}

	private List<Double> prices() {
		List<Double> out = new ArrayList<Double>();
		for (int i = 0; i < shown(); i++) {
			View cell = grid().getAdapter().getView(i, null, grid());
			// Each cell is built fresh through the adapter, so every position gets a price without
			// any scrolling; substring(1) drops the price sign in front of the number, so "￥16.99"
			// gives 16.99.
			out.add(Double.parseDouble(((TextView) cell.findViewById(R.id.stroll_newprice)).getText().toString().substring(1)));
		}
		return out;
	}

	private String title() {
		return ((TextView) stroll.currentGoodsListFragment.getView().findViewById(R.id.tv_title)).getText().toString();
	}

	/** A finger drag on a pull-to-refresh holder, from y0 to y1 (up: y1 < y0). */
	public static void drag(View holder, float y0, float y1) {
		// All events share the down time t; the moves are 10 ms apart and the up comes at t + 50.
		long t = SystemClock.uptimeMillis();
		holder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves at quarter steps: for y0 3000 and y1 2600 they land at 2900, 2800, 2700
			// and 2600, a steady upward drag.
			holder.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 4, 0));
		}
		holder.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y1, 0));
	}

	private static void layout(View root, int height) {
		// Forces an exact 480 px wide measure and layout at the given height, so the views have
		// sizes before touches or scrolls are replayed on them.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, height);
	}

	@Test
	public void strollTabListsGoodsSortedByPriceBothWays() {
		openStroll();
		assertTrue(AppRun.waitFor(() -> shown() == 10));
		assertEquals("全部商品", title());
		View price = stroll.currentGoodsListFragment.getView().findViewById(R.id.rl_price);
		price.performClick();
		// The wait compares only the first and last price to tell that the sorted reply has
		// arrived; the loop below then checks every neighbouring pair.
		assertTrue(AppRun.waitFor(() -> shown() == 10 && prices().get(0) <= prices().get(9)));
		List<Double> up = prices();
		for (int i = 1; i < up.size(); i++) {
			assertTrue("ascending " + up, up.get(i - 1) <= up.get(i));
		}
		// A second tap on the same price header flips the order; the strict > in the wait tells
		// the new list apart from the ascending one still on screen.
		price.performClick();
		assertTrue(AppRun.waitFor(() -> shown() == 10 && prices().get(0) > prices().get(9)));
		List<Double> down = prices();
		for (int i = 1; i < down.size(); i++) {
			assertTrue("descending " + down, down.get(i - 1) >= down.get(i));
		}
	}

	@Test
	public void withoutNetworkTheCachedGoodsShow() {
		openStroll();
		assertTrue(AppRun.waitFor(() -> shown() == 10));
		// Lets the first load finish completely before the network is taken away.
		AppRun.settle();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the app sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Asking for the default list again while offline has to show the same 10 goods that the
		// first load left, along with the cache-mode toast.
		stroll.currentGoodsListFragment.getView().findViewById(R.id.default_goods).performClick();
		assertTrue(AppRun.waitFor(() -> shown() == 10));
		assertEquals("网络不通，当前为缓存模式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadMoreWithoutAnswerClosesItsSpinner() {
		openStroll();
		assertTrue(AppRun.waitFor(() -> shown() == 10));
		View holder = stroll.currentGoodsListFragment.getView().findViewById(R.id.pulltoRefresh_stroll);
		// The whole window is laid out 6000 px tall before the drag, so the holder has a size to
		// receive the touches.
		layout(main.getWindow().getDecorView(), 6000);
		// The server stops only after the first page is shown, so the next-page request gets no
		// answer.
		BackendServer.stop();
		// An upward drag of 400 px inside the holder asks for the next page.
		drag(holder, 3000, 2600);
		// footer is a private field of the holder, read by reflection.
		final TextView footer = ReflectionHelpers.getField(holder, "footer");
		assertEquals("正在加载...", footer.getText().toString());
		assertTrue("the footer closes when the next page gets no answer",
				AppRun.waitFor(() -> footer.getVisibility() == View.GONE));
		// The failed next page leaves the 10 goods already shown.
		assertEquals(10, shown());
	}

	@Test
	public void pullDownBeforeAnyListLoadsItAndTheMenuOffersARetry() {
		// With the server down before the tab opens, both the goods list and the category menu
		// fail their first load.
		BackendServer.stop();
		openStroll();
		AppRun.settle();
		assertEquals(0, shown());
		View menu = stroll.currentClassListFragment.getView();
		assertEquals("the failed menu offers a retry", View.VISIBLE, menu.findViewById(R.id.no_data).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.loading).getVisibility());
		BackendServer.start();
		// A downward drag from 100 to 500 is a pull-down refresh, which here makes the first
		// successful goods request.
		drag(stroll.currentGoodsListFragment.getView().findViewById(R.id.pulltoRefresh_stroll), 100, 500);
		assertTrue(AppRun.waitFor(() -> shown() == 10));
		// Tapping no_data asks for the menu again, after which it fills with the 5 top-level
		// groups.
		menu.findViewById(R.id.no_data).performClick();
		final ExpandableListView groups = (ExpandableListView) menu.findViewById(R.id.list);
		assertTrue(AppRun.waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 5));
	}

	@Test
	public void categoryMenuAndKeywordSearchChooseTheGoods() {
		final ExpandableListView groups = loadedMenu();
		AbsClassFragment menu = stroll.currentClassListFragment;
		ClassAdapter classes = (ClassAdapter) groups.getExpandableListAdapter();
		// The seeded menu has five groups; the name of the last one, at index 4, is checked, and
		// the first group has two children.
		assertEquals(5, classes.getGroupCount());
		assertEquals("未分类", classes.getGroup(4));
		assertEquals(2, classes.getChildrenCount(0));
		// 数码 > 音频 has one third-level category: the child opens the third list
		classes.selectChildContent(3, 0);
		// selectChildContent(3, 0) picks the first child of group 3; that child has a third level,
		// so three_list shows its single entry and the title takes the child's name.
		ListAdapter third = ((android.widget.ListView) menu.getView().findViewById(R.id.three_list)).getAdapter();
		assertEquals(1, third.getCount());
		assertEquals("音频", title());
		assertTrue(AppRun.waitFor(() -> shown() > 0));

		EditText search = (EditText) menu.getView().findViewById(R.id.search_edittxt);
		// Input made only of spaces is met with a toast.
		search.setText("  ");
		menu.getView().findViewById(R.id.class_search_btn).performClick();
		assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast());
		search.setText("T恤");
		menu.getView().findViewById(R.id.class_search_btn).performClick();
		// The search word becomes the list title, and exactly one goods item matches it.
		assertTrue(AppRun.waitFor(() -> "T恤".equals(title()) && shown() == 1));
		assertEquals("纯棉圆领T恤", ((CommodityListVo) grid().getAdapter().getItem(0)).getName());

		// a word that no goods has: pulling down on the empty grid closes its header
		search.setText("雨伞");
		menu.getView().findViewById(R.id.class_search_btn).performClick();
		// noting_box is the view shown for an empty result.
		View nothing = stroll.currentGoodsListFragment.getView().findViewById(R.id.noting_box);
		assertTrue(AppRun.waitFor(() -> nothing.getVisibility() == View.VISIBLE));
		View holder = stroll.currentGoodsListFragment.getView().findViewById(R.id.pulltoRefresh_stroll);
		// A pull-down on the empty result starts a refresh; its header has to close even though
		// the answer is empty again.
		drag(holder, 100, 500);
		final TextView header = ReflectionHelpers.getField(holder, "header");
		assertEquals("正在刷新...", header.getText().toString());
		assertTrue("an empty answer closes the header", AppRun.waitFor(() -> header.getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, nothing.getVisibility());
	}

	@Test
	public void aLongThirdLevelListNamesEachRowByItsOwnCategory() {
		final ExpandableListView groups = loadedMenu();
		AbsClassFragment menu = stroll.currentClassListFragment;
		StringBuilder third = new StringBuilder();
		for (int i = 1; i <= 40; i++) {
			// Builds 40 third-level entries with ids b1-1 to b1-40 and names ending in the same
			// number; for i = 3 it appends the entry with Id "b1-3".
			third.append(i > 1 ? "," : "").append("{\"Id\":\"b1-").append(i).append("\",\"Name\":\"小说").append(i).append("\"}");
		}
		List<CateVo> reply = new Gson().fromJson("[{\"Id\":\"b\",\"Name\":\"图书\",\"SecondCategory\":[{\"Id\":\"b1\",\"Name\":\"小说\",\"ThirdCategory\":["
				+ third + "]}]}]", new TypeToken<List<CateVo>>() {
				}.getType());
		// The reply goes straight to the fragment's onSuccess, as if the server had sent it,
		// replacing the loaded menu with one group, one child and the 40 entries.
		menu.onSuccess(19, reply, stroll);
		((ClassAdapter) groups.getExpandableListAdapter()).selectChildContent(0, 0);
		ListView rows = (ListView) menu.getView().findViewById(R.id.three_list);
		// A 480 px tall list shows only a few rows, so ten scrolls of 200 px go far enough down
		// that rows are reused.
		layout(rows, 480);
		for (int i = 0; i < 10; i++) {
			rows.scrollListBy(200);
		}
		assertTrue(rows.getFirstVisiblePosition() > 20);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// The row at screen index i must name position first + i + 1, so a reused row that
			// kept an old title fails here.
			assertEquals("小说" + (rows.getFirstVisiblePosition() + i + 1), ((TextView) rows.getChildAt(i).findViewById(R.id.row_title)).getText().toString());
		}
	}

	@Test
	public void aGroupWithoutSecondLevelKeepsTheChildListsInStep() {
		final ExpandableListView groups = loadedMenu();
		AbsClassFragment menu = stroll.currentClassListFragment;
		List<CateVo> reply = new ArrayList<CateVo>();
		// A group with no second level at all, placed before a real group taken from the loaded
		// menu.
		CateVo books = new CateVo();
		books.setId("c9");
		books.setName("图书");
		reply.add(books);
		// catVoList is private and read by reflection; its first entry is the group with two
		// children.
		reply.add(ReflectionHelpers.<List<CateVo>>getField(menu, "catVoList").get(0));
		menu.onSuccess(19, reply, stroll);
		ClassAdapter classes = (ClassAdapter) groups.getExpandableListAdapter();
		// The empty group reports zero children and the next group keeps its two, so each child
		// list stays matched to its own group.
		assertEquals(0, classes.getChildrenCount(0));
		assertEquals(2, classes.getChildrenCount(1));
		// all_title_layout goes back to all goods, and the grid again shows the first page of 10.
		menu.getView().findViewById(R.id.all_title_layout).performClick();
		assertTrue(AppRun.waitFor(() -> shown() == 10));
	}
}
