package com.pelmedor.business.client.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.common.menu.BottomMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import stubserver.BackendServer;

/** The stores map: each store's address geocoded, a marker per store, the info window's call button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreInfoMapFragmentTest.CityGeocoder.class)
public class StoreInfoMapFragmentTest {

	/** The host's part: a device geocoder, answering a place by the city it names. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
			String[][] cities = {{"北京", "39.9", "116.4"}, {"上海", "31.2", "121.5"}, {"广州", "23.1", "113.3"}, {"杭州", "30.3", "120.2"}};
			for (String[] c : cities) {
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
		final StoreInfoMapFragment map = ReflectionHelpers.getField(tab, "storeInfoMapFragment");
		assertTrue(AppRun.waitFor(() -> {
			AMap aMap = ReflectionHelpers.getField(map, "aMap");
			Set<String> names = new HashSet<String>();
			for (Marker m : aMap.getMarkers()) {
				names.add(m.getTitle());
			}
			return names.size() == 4;
		}));
		AMap aMap = ReflectionHelpers.getField(map, "aMap");
		Marker chaoyang = null;
		for (Marker m : aMap.getMarkers()) {
			if ("朝阳旗舰店".equals(m.getTitle())) {
				chaoyang = m;
			}
		}
		View window = map.getInfoWindow(chaoyang);
		assertEquals("010-65001234", ((TextView) window.findViewById(R.id.store_phone)).getText().toString());
		window.findViewById(R.id.phone_call).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals("tel:010-65001234", call.getDataString());
	}
}
