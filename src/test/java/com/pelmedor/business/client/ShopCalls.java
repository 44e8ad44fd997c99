/*
 * Drives the app's backend over HTTP and the app's screens under Robolectric for the cart, order
 * and address tests. Every backend call goes through post, which sends a JSON body to a path under
 * BackendServer.baseUrl() and returns the reply text. userId turns an account name into the same
 * id on every call, so signIn, addToCart, buy and cart all refer to one backend user. The view
 * helpers build or inspect activities: openCartTab reaches the cart through the main tabs, and
 * shown lays a window out before reading its texts.
 */
package com.pelmedor.business.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.LocalActivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.my.shoppingcart.GoodsOrderShoppingCartActivity;
import com.pelmedor.business.client.fragment.TabShoppingCartFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubserver.BackendServer;

/** What the cart, order and address tests share: signing in as the sign-in stand-in does, and setting up the backend over HTTP. */
public final class ShopCalls {

	private ShopCalls() {
	}

	/**
	 * nameUUIDFromBytes gives a name-based UUID, so the same account always yields the same id
	 * string in every run and every test; different accounts give different ids.
	 */
	public static String userId(String account) {
		return UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString();
	}

	/**
	 * The signed-in state is stored on the application, so it stays in place for every activity
	 * the test builds afterwards.
	 */
	public static void signIn(String account) {
		Application app = RuntimeEnvironment.getApplication();
		ContextDTO.login(app, userId(account), account);
	}

	/** Posts a JSON body to a path of the backend replacement and returns its answer. */
	public static String post(String path, String json) throws Exception {
		// The path is appended directly to the base URL, so callers pass it without a leading
		// slash.
		HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
		// Asking for output makes HttpURLConnection send the request as a POST instead of a GET.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream o = c.getOutputStream()) {
			o.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws an IOException for an error status, so a refused backend call
		// fails the calling test rather than returning an error body.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Puts goods into a user's cart the way the detail page's add-to-cart does. */
	public static void addToCart(String account, String goodsId, String sizeAndColor, int n) throws Exception {
		// Ids are pasted into the JSON without escaping, so they must not contain quotes; the
		// count n goes in as a bare number.
		post("Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/SaveShoppingCart", "{\"userId\":\"" + userId(account)
				+ "\",\"shoppingCartItemsSDTO\":{\"Id\":\"" + goodsId + "\",\"CommodityNumber\":" + n + ",\"SizeAndColorId\":\""
				+ sizeAndColor + "\"}}");
	}

	/** Another buyer's order, taking stock on the backend. */
	public static void buy(String account, String goodsId, String sizeAndColor, int n) throws Exception {
		// The province is fixed, so every order placed through this helper is addressed to the
		// same province.
		post("Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/SaveCommodityOrder", "{\"orderSDTO\":{\"UserId\":\"" + userId(account)
				+ "\",\"Province\":\"北京市\",\"ShoppingCartItemSDTO\":[{\"Id\":\"" + goodsId + "\",\"SizeAndColorId\":\"" + sizeAndColor + "\",\"CommodityNumber\":" + n + "}]}}");
	}

	/**
	 * Returns the raw JSON of the user's cart; callers search that text themselves.
	 */
	public static String cart(String account) throws Exception {
		return post("Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItemsNew", "{\"userId\":\"" + userId(account) + "\"}");
	}

	/** Opens the main tabs, taps the bottom menu's cart button and returns the cart the tab embeds. */
	public static GoodsOrderShoppingCartActivity openCartTab() {
		// AppRun.hostFixes runs before the activity is built.
		AppRun.hostFixes(RuntimeEnvironment.getApplication());
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.bottom_menu_new);
		// Child 3 of the bottom menu is the cart button; the click only queues the fragment
		// change, which the idle on the main looper then runs.
		menu.getChildAt(3).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The support FragmentManager's private mActive list is read by reflection, because the
		// cart fragment is found here by its type rather than by a tag or id.
		for (Object f : (java.util.List<?>) ReflectionHelpers.getField(main.getSupportFragmentManager(), "mActive")) {
			if (f instanceof TabShoppingCartFragment) {
				// The tab fragment hosts the cart as an embedded activity through a
				// LocalActivityManager, so the cart is that manager's current activity.
				LocalActivityManager lam = ReflectionHelpers.getField(f, "mLocalActivityManager");
				GoodsOrderShoppingCartActivity cart = (GoodsOrderShoppingCartActivity) lam.getCurrentActivity();
				return cart;
			}
		}
		// Reached when no active fragment is a TabShoppingCartFragment, for example when the click
		// did not switch tabs.
		throw new AssertionError("the cart tab is not shown");
	}

	/** Lays the window out at a phone's size, so that lists make their rows, and returns the texts shown. */
	public static String shown(android.app.Activity a) {
		View decor = a.getWindow().getDecorView();
		// Both dimensions are EXACTLY, so the window is forced to 480 by 1600 pixels whatever its
		// content asks for.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 1600);
		return AppRun.texts(decor).toString();
	}

	/** The device loses its network. */
	public static void noNetwork(android.content.Context c) {
		// With no active network info, getActiveNetworkInfo returns null for the rest of the test.
		shadowOf((android.net.ConnectivityManager) c.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Searching from the decor view covers the whole window, including the views outside the
	 * content area.
	 */
	public static View find(android.app.Activity a, int id) {
		return a.getWindow().getDecorView().findViewById(id);
	}
}
