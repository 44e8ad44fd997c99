/*
 * Tests the address screen in manage mode against the reset backend, signed in as a seeded user.
 * The server's two addresses are listed, and they come from a cache when offline. The add form
 * refuses each missing or malformed field in turn, and an offline save hands the finish button
 * back. An edit and a delete then change the list. The same activity switches between list and
 * form, so rows waits for the list view and a given row count before each check; finish checks the
 * toast at once, since validation answers without a request.
 */
package com.pelmedor.business.client.activity.my;

import static com.pelmedor.business.client.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.ShopCalls;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.CommonData;
import com.pelmedor.business.client.view.AddressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderAddressTest {

	@Before
	public void backend() {
		BackendServer.start();
		BackendServer.reset();
		ShopCalls.signIn("xiaoming");
	}

	/** The address screen as the mine tab opens it. */
	private static OrderAddressActivity manage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAddressActivity.class)
				.putExtra(CommonData.ADDRESS_OPEN_TYPE, CommonData.ADDRESS_MANAGE_ADDRESS);
		return Robolectric.buildActivity(OrderAddressActivity.class, intent).setup().get();
	}

	private static ListView rows(OrderAddressActivity a, int n) {
		final ListView rows = (ListView) a.findViewById(R.id.address_list);
		// currentView must be back on the list rather than the form, and the row count must match,
		// before the rows are used.
		assertTrue(AppRun.waitFor(() -> a.currentView == OrderAddressActivity.ADDRESS_LIST && rows.getAdapter().getCount() == n));
		shown(a);
		return rows;
	}

	private static boolean toast(String text) {
		return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void finish(OrderAddressActivity a, String says) {
		a.findViewById(R.id.btn_top_right_finish).performClick();
		assertEquals(says, ShadowToast.getTextOfLatestToast());
	}

	/** The list from the server, then cached for the next time, shown even with no network. */
	@Test
	public void listThenCachedList() {
		OrderAddressActivity a = manage();
		rows(a, 2);
		String all = shown(a);
		assertTrue(all, all.contains("朝阳区") && all.contains("徐汇区"));
		// The second screen is opened offline, so its rows can only come from what the first load
		// stored.
		ShopCalls.noNetwork(a);
		OrderAddressActivity again = manage();
		String cached = shown(again);
		assertTrue(cached, cached.contains("朝阳区") && cached.contains("徐汇区"));
	}

	/** Add: each form check in turn, then the new address on the list; a failed add keeps the finish button. */
	@Test
	public void addWithFormChecks() {
		OrderAddressActivity a = manage();
		rows(a, 2);
		a.findViewById(R.id.btn_top_right_new).performClick();
		AddressView form = (AddressView) a.findViewById(R.id.order_address);
		// Each finish fails on the first check still unmet, so filling one field at a time walks
		// the checks in order.
		finish(a, "收货人不能为空");
		form.receiver.setText("王五");
		finish(a, "手机号不能为空");
		form.phone.setText("12345678901");
		// 12345678901 has eleven digits but is still refused as a phone format; 13812345678
		// passes.
		finish(a, "手机号码格式不正确");
		form.phone.setText("13812345678");
		finish(a, "省份必须选择");
		form.provinceText.setText("浙江省");
		finish(a, "城市必须选择");
		form.cityText.setText("杭州市");
		finish(a, "区县必须选择");
		form.districtText.setText("西湖区");
		finish(a, "详细地址不能为空");
		form.address.setText("文三路1号");
		form.zipCode.setText("3100");
		// A four-digit code such as 3100 is refused; the six-digit 310012 passes.
		finish(a, "邮编不正确");
		form.zipCode.setText("310012");

		ShopCalls.noNetwork(a);
		a.findViewById(R.id.btn_top_right_finish).performClick();
		AppRun.settle();
		assertEquals("the finish button is back", View.VISIBLE, a.findViewById(R.id.btn_top_right_finish).getVisibility());

		// No network was saved here, so a connected wifi network is built to go back online.
		org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		a.findViewById(R.id.btn_top_right_finish).performClick();
		assertTrue(toast("添加成功"));
		// The new address makes three rows once the screen is back on the list.
		rows(a, 3);
		assertTrue(AppRun.waitFor(() -> shown(a).contains("西湖区")));
	}

	/** Manage mode: a tap opens the filled form, finish saves the change; a long press deletes after the question. */
	@Test
	public void editThenDelete() {
		OrderAddressActivity a = manage();
		ListView rows = rows(a, 2);
		// Clicks the second row through the list, which in manage mode opens the form filled with
		// that address.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		AddressView form = (AddressView) a.findViewById(R.id.order_address);
		assertEquals("漕溪北路8号", form.address.getText().toString());
		form.address.setText("漕溪北路9号");
		a.findViewById(R.id.btn_top_right_finish).performClick();
		assertTrue(toast("编辑成功"));
		rows = rows(a, 2);
		assertTrue(AppRun.waitFor(() -> shown(a).contains("漕溪北路9号")));

		// The long press is sent through the list's listener directly, for row 1.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
		// Robolectric's showDialog(id, null) asks onCreateDialog(id) only; a device asks onCreateDialog(id, args), which the screen writes.
		AlertDialog ask = (AlertDialog) a.onCreateDialog(OrderAddressActivity.DELETE_DIALOG, null);
		// AlertDialog buttons exist only after show, so the dialog is shown before its positive
		// button is taken.
		ask.show();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(toast("删除成功"));
		rows(a, 1);
		assertTrue(!shown(a).contains("漕溪北路"));
	}
}
