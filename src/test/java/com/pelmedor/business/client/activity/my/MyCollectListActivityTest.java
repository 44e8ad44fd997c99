/*
 * Checks the collections screen reached from the mine tab against the reset backend. The seeded
 * collections are listed, a row opens goods details, and a long press offers delete. A collection
 * added while the screen is stopped appears after it restarts, and a user without collections sees
 * the empty message. Each test resets the backend first because the tests change its data.
 */
package com.pelmedor.business.client.activity.my;

import static com.pelmedor.business.client.activity.my.MineTab.shown;
import static com.pelmedor.business.client.activity.my.MineTab.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.BackendServer;

/** Collections (action 11), uncollect (10), a row opens the goods. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectListActivityTest {

	@Before
	public void backend() {
		BackendServer.start();
		BackendServer.reset();
	}

	@Test
	public void collectionsFromMineTabOpenGoodsAndUncollect() {
		MineTab.signIn("xiaoming");
		MainTabActivity main = MineTab.open();
		MyCollectListActivity list = MineTab.tap(main, R.id.my_collect_row, MyCollectListActivity.class).get();
		// shows waits for the load; once one name is there, the second is checked directly, with
		// the full screen text as the failure message.
		assertTrue(shows(list, "商品名称西湖龙井"));
		assertTrue(shown(list), shown(list).contains("商品名称商务长袖衬衫"));
		ListView rows = (ListView) list.findViewById(R.id.collect_list);
		assertEquals(2, rows.getAdapter().getCount());

		View first = rows.getChildAt(0);
		first.performClick();
		String opened = MineTab.started(list, GoodsDetailActivity.class).get().getIntent().getStringExtra("commodityId");
		// The test does not fix the row order, so either collected goods id is accepted.
		assertTrue(opened.equals("g02") || opened.equals("g10"));

		first = rows.getChildAt(0);
		first.performLongClick();
		AppRun.waitFor(() -> MineTab.visible(rows.getChildAt(0).findViewById(R.id.btn_del)));
		rows.getChildAt(0).findViewById(R.id.btn_del).performClick();
		assertTrue(AppRun.waitFor(() -> rows.getAdapter().getCount() == 1));
		// The deleted first row is the goods just opened, so that id is mapped to its name: g02 to
		// the first name in the ternary, g10 to the other one.
		assertFalse(shown(list).contains("商品名称" + (opened.equals("g02") ? "商务长袖衬衫" : "西湖龙井")));
	}

	/** MyCollectListActivity.bindAdapter: each onStart load shows, not only the first one. */
	@Test
	public void returningToTheListShowsItsNewState() {
		MineTab.signIn("xiaoming");
		ActivityController<MyCollectListActivity> c = MineTab.tap(MineTab.open(), R.id.my_collect_row,
				MyCollectListActivity.class);
		MyCollectListActivity list = c.get();
		assertTrue(shows(list, "商品名称西湖龙井"));
		// Stopping the screen makes the later restart run onStart again.
		c.pause().stop();
		AtomicBoolean done = new AtomicBoolean();
		// Adds a collection straight through the network layer rather than through the screen;
		// done is set only in onSuccess.
		NetManager.addCollection(list, 9, new IRequestListener() {
			public void onSuccess(int method, Object obj, Context context) {
				done.set(true);
			}

			public void onError(int method, Object obj, Context context) {
			}
		}, "g03");
		assertTrue(AppRun.waitFor(done::get));
		c.restart().resume();
		assertTrue(shown(list), shows(list, "商品名称碎花连衣裙"));
	}

	@Test
	public void noCollectionsShowTheEmptyBox() {
		MineTab.signIn("xiaohong");
		MyCollectListActivity list = MineTab.tap(MineTab.open(), R.id.my_collect_row, MyCollectListActivity.class).get();
		assertTrue(shows(list, "没有收藏"));
		// With nothing to list, the list view itself is hidden, not just left empty.
		assertFalse(MineTab.visible(list.findViewById(R.id.collect_list)));
	}
}
