/*
 * Tests the stores tab's list: the shown province comes from BTPApplication.currentAddress, a
 * province chosen from the title popup replaces the rows, and a row's call button dials the row's
 * number. Row views are built through the adapter, or taken from a measured and laid-out list when
 * the attached child is needed. A last test recreates the stores screen and counts fragments
 * through every nested manager.
 */
package com.pelmedor.business.client.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.application.BTPApplication;
import com.pelmedor.business.common.menu.BottomMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;

/** The stores tab: the stores of the current province, the province choice, the call button. */
@RunWith(RobolectricTestRunner.class)
public class TabStoreInfoFragmentNewTest {

	/**
	 * Set by openStores. Each test opens its own MainTabActivity.
	 */
	private MainTabActivity main;

	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
	}

	private void openStores() {
		// The third bottom-menu child opens the stores tab. Callers wait for rows themselves.
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getChildAt(2).performClick();
	}

	private ListView stores() {
		return (ListView) main.findViewById(R.id.store_list);
	}

	/**
	 * Returns null while the adapter is missing or empty, so it can be used inside a wait.
	 * Otherwise it reads the name from a freshly built row 0.
	 */
	private String firstStoreName() {
		ListAdapter a = stores().getAdapter();
		if (a == null || a.getCount() == 0) {
			return null;
		}
		return ((TextView) a.getView(0, null, stores()).findViewById(R.id.store_name)).getText().toString();
	}

	@Test
	public void storesOfTheLocatedProvinceThenAnotherProvinceAndTheCallButton() {
		// The address is static and must be set before the screen opens, since it picks the first
		// province shown.
		BTPApplication.currentAddress = "上海市";
		openStores();
		assertTrue(AppRun.waitFor(() -> "浦东体验店".equals(firstStoreName())));
		// The located province lists exactly one store.
		assertEquals(1, stores().getAdapter().getCount());
		TextView province = (TextView) main.findViewById(R.id.store_list_tab_title);
		assertEquals("上海市", province.getText().toString());

		choose(province, "北京市");
		assertEquals("北京市", province.getText().toString());
		assertEquals("朝阳旗舰店", firstStoreName());

		stores().getAdapter().getView(0, null, stores()).findViewById(R.id.phone_call).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// The call uses ACTION_CALL with the row's number as a tel: Uri.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65001234", call.getDataString());
	}

	/** Opens the province list from the title and taps the province. */
	private void choose(TextView title, String name) {
		title.performClick();
		// The popup is read from the tab fragment's private field. The title tap must have shown
		// it.
		PopupWindow popup = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentById(R.id.tab_content), "popupWindow");
		assertTrue(popup.isShowing());
		ListView provinces = (ListView) popup.getContentView().findViewById(R.id.pop_city_list);
		// The province list offers four entries.
		assertEquals(4, provinces.getAdapter().getCount());
		// Every row whose name matches is clicked. The loop does not stop at the first match.
		for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
			View row = provinces.getAdapter().getView(i, null, provinces);
			if (name.equals(((TextView) row.findViewById(R.id.city_name)).getText().toString())) {
				row.performClick();
			}
		}
	}

	@Test
	public void aStoreWithoutPhoneNumberShowsAndDialsNoneOfTheStoreBefore() {
		BTPApplication.currentAddress = "上海市";
		openStores();
		assertTrue(AppRun.waitFor(() -> "浦东体验店".equals(firstStoreName())));
		assertEquals("021-58001234", shownRow().<TextView>findViewById(R.id.store_phone).getText().toString());
		choose((TextView) main.findViewById(R.id.store_list_tab_title), "浙江省");
		View row = shownRow();
		assertEquals("西湖门店", row.<TextView>findViewById(R.id.store_name).getText().toString());
		// A store without a number shows an empty phone field.
		assertEquals("", row.<TextView>findViewById(R.id.store_phone).getText().toString());
		row.findViewById(R.id.phone_call).performClick();
		// Tapping call on that row starts nothing, not even a call to the number shown before the
		// province changed.
		assertEquals("no call to the store shown before", null, shadowOf(main).getNextStartedActivity());
	}

	/** The first row that the list lays out. */
	private View shownRow() {
		// The list only has children after a measure and layout. 480 by 800 is enough for at least
		// the first row.
		stores().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		stores().layout(0, 0, 480, 800);
		return stores().getChildAt(0);
	}

	@Test
	public void anUnknownLocationFallsBackToTheFirstProvince() {
		// An empty address matches no province, so the first province is shown with its stores.
		BTPApplication.currentAddress = "";
		openStores();
		assertTrue(AppRun.waitFor(() -> firstStoreName() != null));
		assertEquals("北京市", ((TextView) main.findViewById(R.id.store_list_tab_title)).getText().toString());
		assertEquals("朝阳旗舰店", firstStoreName());
	}

	/** Fragments of a class in a manager and its fragments' own managers. */
	private static int count(FragmentManager fm, Class<?> type) {
		int n = 0;
		// getFragments can be null in the support library, which is treated as no fragments.
		if (fm.getFragments() != null) {
			for (Fragment f : fm.getFragments()) {
				if (f != null && f.isAdded()) {
					n += (type.isInstance(f) ? 1 : 0) + count(f.getChildFragmentManager(), type);
				}
			}
		}
		return n;
	}

	@Test
	public void theStoresScreenRecreatedKeepsOneTabAndOneMap() {
		ActivityController<StoreInfoActivity> screen = Robolectric.buildActivity(StoreInfoActivity.class).setup();
		assertTrue(AppRun.waitFor(() -> screen.get().findViewById(R.id.tab_map_tv) != null));
		// Switching to the map before recreating means the restored state includes the map.
		// Recreation must still leave exactly one tab fragment and one map fragment.
		screen.get().findViewById(R.id.tab_map_tv).performClick();
		AppRun.settle();
		screen.recreate();
		AppRun.settle();
		assertEquals(1, count(screen.get().getSupportFragmentManager(), TabStoreInfoFragmentNew.class));
		assertEquals(1, count(screen.get().getSupportFragmentManager(), SupportMapFragment.class));
	}
}
