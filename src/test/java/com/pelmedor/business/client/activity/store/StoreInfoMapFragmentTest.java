/*
 * Checks the stores map tab: a marker per store placed by the geocoder, and the info window's call
 * button. A shadow geocoder answers with fixed coordinates for the first known city contained in a
 * store's address. A latch can hold those answers back, so a test can make a store lookup stay
 * unanswered while the store list changes underneath it. The map and its AMap are reached through
 * the tab fragment's private fields.
 */
package com.pelmedor.business.client.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.ShopCalls;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.stroll.StrollTest;
import com.pelmedor.business.common.menu.BottomMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

/** The stores map: each store's address geocoded, a marker per store, the info window's call button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreInfoMapFragmentTest.CityGeocoder.class)
public class StoreInfoMapFragmentTest {

	/** The host's part: a device geocoder, answering a place by the city it names (once a held answer is let go). */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * A count of zero lets every lookup answer at once. A test replaces it with a latch of one
		 * to hold answers until countDown. The field is static, so it is shared across tests.
		 */
		static CountDownLatch held = new CountDownLatch(0);

		/**
		 * Shadows the listener-based getFromLocationName. The answer is delivered to the listener
		 * instead of being returned.
		 */
		@Implementation
		protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) throws InterruptedException {
			// The await's result is ignored, so after 30 seconds a held lookup answers anyway.
			held.await(30, TimeUnit.SECONDS);
			String[][] cities = {{"北京", "39.9", "116.4"}, {"上海", "31.2", "121.5"}, {"广州", "23.1", "113.3"}, {"杭州", "30.3", "120.2"}};
			for (String[] c : cities) {
				// The first city whose name occurs in the address wins. For example, an address
				// naming 上海 gets latitude 31.2. An address with none of the four gets an empty
				// list.
				if (name.contains(c[0])) {
					Address a = new Address(Locale.CHINA);
					a.setLatitude(Double.parseDouble(c[1]));
					a.setLongitude(Double.parseDouble(c[2]));
					a.setAddressLine(0, name);
					listener.onGeocode(Collections.singletonList(a));
					return;
				}
			}
			listener.onGeocode(Collections.<Address>emptyList());
		}
	}

	@Test
	public void mapShowsAMarkerPerStoreAndCallsTheStore() {
		BackendServer.start();
		BackendServer.reset();
		final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getChildAt(2).performClick();
		assertTrue(AppRun.waitFor(() -> {
			ListView list = (ListView) main.findViewById(R.id.store_list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		}));

		main.findViewById(R.id.tab_map_tv).performClick();
		Object tab = main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		// The map fragment is read from the tab fragment's private field.
		final StoreInfoMapFragment map = ReflectionHelpers.getField(tab, "storeInfoMapFragment");
		// names() collects titles into a set, so four means four distinct store titles carry
		// markers.
		assertTrue(AppRun.waitFor(() -> names(ReflectionHelpers.getField(map, "aMap")).size() == 4));
		AMap aMap = ReflectionHelpers.getField(map, "aMap");
		Marker chaoyang = null;
		for (Marker m : aMap.getMarkers()) {
			if ("朝阳旗舰店".equals(m.getTitle())) {
				chaoyang = m;
			}
		}
		// The info window is built directly for the marker, without tapping the map.
		View window = map.getInfoWindow(chaoyang);
		assertEquals("010-65001234", ((TextView) window.findViewById(R.id.store_phone)).getText().toString());
		window.findViewById(R.id.phone_call).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// The call button starts an intent whose data is the tel: Uri of the phone number shown in
		// the window.
		assertEquals("tel:010-65001234", call.getDataString());
	}

	private static Set<String> names(AMap aMap) {
		Set<String> names = new HashSet<String>();
		for (Marker m : aMap.getMarkers()) {
			names.add(m.getTitle());
		}
		return names;
	}

	/**
	 * Offline, the map looks up the stores kept from an earlier visit (one store fewer); back online a pull on the list
	 * brings the changed stores, and the map looks them up while its earlier lookup is still unanswered: every marker
	 * stands at its own store's city.
	 */
	@Test
	public void storesChangedWhileALookupIsUnansweredKeepTheirOwnPlaces() throws Exception {
		BackendServer.start();
		BackendServer.reset();
		// Takes the backend's current store answer and drops index 3 of the Stroes array. The
		// cache then holds one store fewer than the server.
		JsonObject kept = JsonParser.parseString(ShopCalls.post("Pelmedor.AMP.BTP.SV.StoreSV.svc/GetStore", "{}")).getAsJsonObject();
		kept.getAsJsonArray("Stroes").remove(3);
		// Writes that answer under the preference file and key the app reads stored stores from,
		// so the offline map uses these three.
		final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("StoreInfo", Context.MODE_PRIVATE);
		sp.edit().putString("StoreInfoCache", kept.toString()).commit();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the working NetworkInfo so the connection can be restored after going offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShopCalls.noNetwork(RuntimeEnvironment.getApplication());
		// Lookups started from now on wait until the latch is released.
		CityGeocoder.held = new CountDownLatch(1);

		final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getChildAt(2).performClick();
		AppRun.settle();
		// Opening the map while offline starts held lookups for the three stored stores.
		main.findViewById(R.id.tab_map_tv).performClick();
		AppRun.settle();
		shadowOf(cm).setActiveNetworkInfo(online);
		main.findViewById(R.id.tab_list_rl).performClick();
		ShopCalls.shown(main);
		// Back online, a pull on the list fetches the stores again. The wait ends once the stored
		// copy contains the fourth store.
		StrollTest.drag(main.findViewById(R.id.pulltoRefresh_store), 100, 500);
		assertTrue(AppRun.waitFor(() -> sp.getString("StoreInfoCache", "").contains("西湖门店")));
		main.findViewById(R.id.tab_map_tv).performClick();
		// The map is shown again, which starts a lookup of the changed stores, and only then are
		// all held answers released together.
		CityGeocoder.held.countDown();

		Object tab = main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		final AMap aMap = ReflectionHelpers.getField(ReflectionHelpers.getField(tab, "storeInfoMapFragment"), "aMap");
		assertTrue(AppRun.waitFor(() -> names(aMap).size() == 4));
		AppRun.settle();
		// Store titles alternate with their expected latitudes, so the latitude for a title at
		// index i sits at i + 1.
		String[] cities = {"朝阳旗舰店", "39.9", "浦东体验店", "31.2", "天河专卖店", "23.1", "西湖门店", "30.3"};
		for (Marker m : aMap.getMarkers()) {
			int i = java.util.Arrays.asList(cities).indexOf(m.getTitle());
			// Each marker must sit at its own store's city, within 0.001 degrees.
			assertEquals(m.getTitle(), Double.parseDouble(cities[i + 1]), m.getPosition().latitude, 0.001);
		}
	}
}
