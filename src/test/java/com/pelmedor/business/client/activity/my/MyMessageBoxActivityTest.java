/*
 * Feeds push packets through DefaultMessageHandler.deliver and checks what the app does with them.
 * The red points on the mine menu button and on the message row appear. The box lists the known
 * messages newest first and skips an unknown code, each row opens the screen its Id names, and
 * leaving the box clears the points. The second test clears the box and checks that it stays empty
 * when reopened.
 */
package com.pelmedor.business.client.activity.my;

import static com.pelmedor.business.client.activity.my.MineTab.shown;
import static com.pelmedor.business.client.activity.my.MineTab.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.activity.discount.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.BackendServer;

/** Push messages stored by BTPMessageHandler (registered at the app's start), the red points, the message box. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageBoxActivityTest {

	@Before
	public void backend() {
		BackendServer.start();
		BackendServer.reset();
	}

	/** ContactReflection.initMessageCenter registers BTPMessageHandler: a pushed packet reaches the box. */
	@Test
	public void pushedMessagesRaiseTheRedPointAndOpenTheirScreens() {
		MineTab.signIn("xiaoming");
		// openMain keeps the controller, which is needed later to pause and resume the tabs.
		ActivityController<MainTabActivity> tabs = MineTab.openMain();
		MainTabActivity main = tabs.get();
		View minePoint = MineTab.menu(main).getHomeButtonViewById("mine").findViewById(R.id.homebutton_point);
		View boxPoint = main.findViewById(R.id.my_message_point);
		assertFalse(visible(boxPoint));

		DefaultMessageHandler.deliver(new MessagePacket(Arrays.asList(
				push("BTP001", "您收藏的商务长袖衬衫降价了", "g02"),
				push("BTP009", "不认识的消息", "x"),
				push("BTP002", "您的订单已发货", "order-1"))));
		// Both points must show; delivery can reach the views later, so this polls.
		assertTrue(AppRun.waitFor(() -> visible(minePoint) && visible(boxPoint)));

		ActivityController<MyMessageBoxActivity> c = MineTab.tap(main, R.id.my_message_row, MyMessageBoxActivity.class);
		MyMessageBoxActivity box = c.get();
		ListView list = (ListView) box.findViewById(R.id.mesagelist);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the last pushed message sits above the first one.
		assertTrue(shown(box).indexOf("您的订单已发货") < shown(box).indexOf("您收藏的商务长袖衬衫降价了"));
		assertFalse(shown(box).contains("不认识的消息"));

		MineTab.tapText(box, "您的订单已发货");
		// started both checks the screen type and consumes the intent, so the next tap's check
		// sees its own start.
		assertEquals("order-1", MineTab.started(box, MyOrderDetailsActivity.class).get().getIntent().getStringExtra("orderId"));
		MineTab.tapText(box, "您收藏的商务长袖衬衫降价了");
		assertEquals("g02", MineTab.started(box, GoodsDetailActivity.class).get().getIntent().getStringExtra("commodityId"));

		// opened once, the box is read: the points go
		tabs.pause();
		c.pause().stop().destroy();
		// The tabs resume only after the box is destroyed, the order that a return from the box
		// produces.
		tabs.resume();
		assertTrue(AppRun.waitFor(() -> !visible(minePoint) && !visible(boxPoint)));
	}

	@Test
	public void clearingTheBoxLeavesItEmpty() {
		MineTab.signIn("xiaoming");
		MainTabActivity main = MineTab.open();
		DefaultMessageHandler.deliver(new MessagePacket(Arrays.asList(push("BTP004", "商家回复了您的评价", ""))));
		MyMessageBoxActivity box = MineTab.tap(main, R.id.my_message_row, MyMessageBoxActivity.class).get();
		MineTab.tapText(box, "商家回复了您的评价");
		// Checks the type and builds the comments screen; its controller is not kept.
		MineTab.started(box, MyCommentActivity.class);
		MineTab.tapText(box, "清空");
		assertTrue(shown(box).contains("没有消息"));
		assertFalse(MineTab.tap(main, R.id.my_message_row, MyMessageBoxActivity.class).get().findViewById(R.id.mesagelist)
				.isShown());
	}

	private static JHMessage push(String code, String content, String id) {
		// The texts go in unescaped, so a quote or backslash in them would break the JSON.
		return new JHMessage("{\"Code\":\"" + code + "\",\"Content\":\"" + content + "\",\"Id\":\"" + id + "\"}");
	}
}
