/*
 * Drives the my-comments screen against the reset backend. The user's seeded reviews are listed
 * and an empty edit is refused. An edit, a reply to the seller and a delete are each confirmed,
 * and a fresh screen then shows what the server kept. The second test reaches a bought item
 * through the order list and its details, comments on it in a dialog, and finds the new review on
 * the my-comments screen. row reads a view of a visible row, send fills the bottom input bar, and
 * answer fills and confirms the latest dialog.
 */
package com.pelmedor.business.client.activity.my;

import static com.pelmedor.business.client.activity.my.MineTab.shown;
import static com.pelmedor.business.client.activity.my.MineTab.shows;
import static com.pelmedor.business.client.activity.my.MineTab.toast;
import static com.pelmedor.business.client.activity.my.MineTab.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.BackendServer;

/** My comments (action 13), update (16), reply (17), delete (41); commenting on a bought item (14). */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

	@Before
	public void backend() {
		BackendServer.start();
		BackendServer.reset();
	}

	@Test
	public void myCommentsUpdatedRepliedAndDeleted() {
		MineTab.signIn("xiaoming");
		MyCommentActivity screen = MineTab.tap(MineTab.open(), R.id.my_comment_row, MyCommentActivity.class).get();
		assertTrue(shows(screen, "茶香醇厚。"));
		assertTrue(shown(screen).contains("面料很舒服，尺码标准。"));
		assertTrue(shown(screen).contains("店小二: "));
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertFalse("no reply is asked for on the first, newest review", visible(row(list, 0, R.id.replays)));

		// a mistake the screen checks: an empty text is not sent
		list.getChildAt(0).performLongClick();
		// The long press opens a per-row action bar; its update entry is used only after the bar
		// shows.
		AppRun.waitFor(() -> visible(row(list, 0, R.id.action_bar)));
		row(list, 0, R.id.updata).performClick();
		screen.findViewById(R.id.send_btn).performClick();
		assertTrue(toast("评价内容不能为空"));

		// The input bar opened by update is still up after the refused send, so the text goes into
		// the same edit.
		send(screen, "好茶，回购。");
		assertTrue(toast("修改成功"));
		assertTrue(shows(screen, "好茶，回购。"));

		// the seller answered the second review: the user replies to the seller
		assertTrue(visible(row(list, 1, R.id.replays)));
		row(list, 1, R.id.replays).performClick();
		send(screen, "谢谢店家");
		assertTrue(shows(screen, "谢谢店家"));
		assertFalse(visible(row(list, 1, R.id.replays)));

		list.getChildAt(0).performLongClick();
		AppRun.waitFor(() -> visible(row(list, 0, R.id.action_bar)));
		row(list, 0, R.id.del).performClick();
		assertTrue(toast("删除成功"));
		// Read right after the toast, so the row must already be gone once the delete is
		// confirmed.
		assertEquals(1, list.getAdapter().getCount());

		// the server kept all three changes
		MyCommentActivity again = MineTab.tap(MineTab.open(), R.id.my_comment_row, MyCommentActivity.class).get();
		assertTrue(shows(again, "谢谢店家"));
		// The edited text belonged to the deleted first review, so it must be absent while the
		// reply stays.
		assertFalse(shown(again).contains("好茶"));
	}

	@Test
	public void commentOnABoughtItemFromOrderDetails() {
		MineTab.signIn("xiaoming");
		MainTabActivity main = MineTab.open();
		MyOrderTabIndexActivity orders = MineTab.tap(main, R.id.my_order_success, MyOrderTabIndexActivity.class).get();
		assertTrue(shows(orders, "云南普洱茶饼"));
		MineTab.tapText(orders, "云南普洱茶饼");
		MyOrderDetailsActivity details = MineTab.started(orders, MyOrderDetailsActivity.class).get();
		assertTrue(shows(details, "云南普洱茶饼"));
		View tea = MineTab.find(details.getWindow().getDecorView(), "云南普洱茶饼");
		View comment = ((View) tea.getParent()).findViewById(R.id.comment_btn);
		// Climbs from the item name until an ancestor holds a comment button, so the button is
		// that item's own and not the first one in the screen.
		while (comment == null) {
			tea = (View) tea.getParent();
			comment = tea.findViewById(R.id.comment_btn);
		}
		// A final copy, because the lambda below cannot capture the reassigned variable.
		View button = comment;
		assertTrue(visible(button));

		button.performClick();
		answer("");
		assertTrue(toast("评价内容不能为空"));
		// A fresh tap makes a new dialog, which answer then takes as the latest.
		button.performClick();
		answer("普洱很正宗");
		assertTrue(toast("评价成功"));
		assertTrue(AppRun.waitFor(() -> !visible(button)));

		MyCommentActivity mine = MineTab.tap(main, R.id.my_comment_row, MyCommentActivity.class).get();
		assertTrue(shows(mine, "普洱很正宗"));
	}

	private static View row(ListView list, int position, int id) {
		// getChildAt counts attached children, so position matches the adapter only while the list
		// has not scrolled.
		return list.getChildAt(position).findViewById(id);
	}

	private static void send(MyCommentActivity screen, String text) {
		assertTrue(visible(screen.findViewById(R.id.layout_bottom)));
		((EditText) screen.findViewById(R.id.input_comment)).setText(text);
		screen.findViewById(R.id.send_btn).performClick();
	}

	private static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}
}
