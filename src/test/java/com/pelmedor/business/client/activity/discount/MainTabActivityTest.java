/*
 * Checks the main tab frame against BackendServer, building MainTabActivity directly under
 * Robolectric for each case. The cases cover the first-start dialog, the double back press,
 * locating the province from a network fix, and the signed-in frame. The signed-in case is order
 * dependent: it signs in through the login screen so the login broadcast fires, then fills the
 * cart through NetManager, and only then builds a frame so the cart badge reads the new count.
 * point finds a bottom menu button's badge by its button id, so the tests can read its visibility
 * and text.
 */
package com.pelmedor.business.client.activity.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.paymentcomponent.message.PayMessageHandler;
import com.jh.paymentcomponentinterface.model.PayMessageDTO;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.more.AboutBackgroundActivity;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.startactivity.FirstLoginLearnMoreDialog;
import com.pelmedor.business.client.application.BTPApplication;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.vo.MyShoppingCartItemsSDTO;
import com.pelmedor.business.common.menu.BottomMenuView;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.jh.common.location.LocationService;
import com.jh.common.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.BackendServer;

/** The frame of the main tabs: learn-more dialog, exit, location, cart badge, red point, pay-failed notice, login broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void setUp() {
		// This class does not sign out before each test, unlike the detail tests.
		BackendServer.start();
		BackendServer.reset();
	}

	private static MainTabActivity open() {
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	private static TextView point(MainTabActivity main, String id) {
		return (TextView) ((BottomMenuView) main.findViewById(R.id.bottom_menu_new)).getHomeButtonViewById(id)
				.findViewById(R.id.homebutton_point);
	}

	/** Signs in through the sign-in stand-in, which sends the login broadcast. */
	private static void signIn(String account) {
		// Sign-in goes through the login screen's own views, so the app's reaction to the login
		// broadcast is part of what is checked.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The account field is the first child of the content's first view and the sign-in button
		// is the second.
		ViewGroup box = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) box.getChildAt(0)).setText(account);
		((Button) box.getChildAt(1)).performClick();
	}

	@Test
	public void firstStartShowsLearnMoreOnceWhichOpensAbout() {
		MainTabActivity main = open();
		// the host builds a managed dialog through onCreateDialog(int, Bundle); Robolectric asks onCreateDialog(int)
		assertEquals(Integer.valueOf(5006), shadowOf(main).getLastShownDialogId());
		Dialog dialog = main.onCreateDialog(5006, null);
		dialog.show();
		assertTrue(dialog instanceof FirstLoginLearnMoreDialog);
		dialog.findViewById(R.id.learn_more).performClick();
		// Tapping learn more closes the dialog and starts the about page for a result with request
		// code 5005.
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult about = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AboutBackgroundActivity.class.getName(), about.intent.getComponent().getClassName());
		assertEquals(5005, about.requestCode);

		MainTabActivity again = open();
		// The first start within this test already recorded the dialog as shown, so a second frame
		// shows none.
		assertNull("the second start shows no dialog", shadowOf(again).getLastShownDialogId());
	}

	@Test
	public void backTwiceLeavesOnlyWithinTwoSeconds() throws Exception {
		MainTabActivity main = open();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// No time passes between the presses, so the second falls within two seconds and finishes
		// the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void locatesTheProvinceFromANetworkFix() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("广州市");
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The address is cleared first so that the wait below can only succeed on a value set by
		// this fix.
		BTPApplication.currentAddress = "";
		open();
		// the device's geocoder answer for the fix
		Geocoder geocoder = ReflectionHelpers.getField(LocationService.getInstance(), "geocoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		fix.setTime(System.currentTimeMillis());
		// The simulated network fix is run through that geocoder, whose province must then reach
		// BTPApplication.currentAddress.
		shadowOf(manager).simulateLocation(fix);
		assertTrue(AppRun.waitFor(() -> "广东省".equals(BTPApplication.currentAddress)));
	}

	@Test
	public void signedInFrameShowsCartCountUserAndPayFailedNotice() throws Exception {
		MainTabActivity signedOut = open();
		// A signed-out frame shows no cart badge.
		assertEquals("signed out: no cart request, no badge", View.GONE, point(signedOut, "cart").getVisibility());

		signIn("xiaoming");
		assertTrue("the login broadcast reloads the user", AppRun.waitFor(() -> {
			com.pelmedor.business.client.vo.UserSDTO user = UserInfoSharedPreference.getInstance()
					.getFromPreference(RuntimeEnvironment.getApplication());
			return user != null && "张小明".equals(user.getUserName());
		}));

		final AtomicInteger added = new AtomicInteger();
		for (String goods : new String[] {"g07", "g08"}) {
			MyShoppingCartItemsSDTO item = new MyShoppingCartItemsSDTO();
			item.setId(goods);
			item.setCommodityNumber("1");
			NetManager.addMyShoppingCar(RuntimeEnvironment.getApplication(), 34, new IRequestListener() {
				public void onSuccess(int m, Object o, Context c) {
					// Only a TRUE result counts, so the wait below proves that both goods really
					// reached the cart.
					if (Boolean.TRUE.equals(o))
						added.incrementAndGet();
				}

				public void onError(int m, Object o, Context c) {
				}
			}, item);
		}
		assertTrue(AppRun.waitFor(() -> added.get() == 2));

		final MainTabActivity main = open();
		assertTrue("cart badge shows the count", AppRun.waitFor(() -> point(main, "cart").getVisibility() == View.VISIBLE));
		// The badge is read from a frame built after the cart was filled, so it counts 2 goods.
		assertEquals("2", point(main, "cart").getText().toString());
		assertEquals(View.GONE, point(main, "mine").getVisibility());

		Intent intent = PayMessageHandler.getInstance().getiPayFailed()
				.handlePayFailed(new PayMessageDTO("order-7", "BTP001", "订单支付失败"));
		assertEquals("no running task: the notice opens the main tabs", MainTabActivity.class.getName(),
				intent.getComponent().getClassName());
		MainTabActivity fromNotice = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// A frame built from that intent goes straight on to the order details for order-7.
		Intent details = shadowOf(fromNotice).getNextStartedActivity();
		assertEquals(MyOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("order-7", details.getStringExtra("orderId"));
		AppRun.settle();
		// The earlier frame, not the one from the notice, gets the red point on mine after the
		// stored message is handled.
		assertEquals("the stored message raises the red point on mine", View.VISIBLE, point(main, "mine").getVisibility());
	}
}
