/*
 * Checks the shopping cart tab against the stub backend. Rows are put into each account's cart on
 * the backend, the tab is opened signed in, and the tests click its list rows, edit buttons and
 * checkout. They then read the rendered text, totals, toasts, started intents and the backend
 * cart. Checkout runs a local stock check on the loaded rows and then a product check on the
 * backend. The tests cover each check stopping the order, the order page opening with the rows and
 * the total, and a failed check closing its dialog.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

import static com.pelmedor.business.client.ShopCalls.find;
import static com.pelmedor.business.client.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.login.LoginActivity;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.ShopCalls;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.order.GoodsOrderCreateActivity;
import com.pelmedor.business.client.vo.CheckPromotion;
import com.pelmedor.business.client.vo.CommodityListVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Before
	public void backend() {
		// The backend is reset before each test, so every cart starts from the seed data and only
		// what a test adds is in it.
		BackendServer.start();
		BackendServer.reset();
	}

	private static String text(GoodsOrderShoppingCartActivity cart, int id) {
		return ((TextView) find(cart, id)).getText().toString();
	}

	/** Signs in, fills the backend cart (T-shirt M/white x2 at 47.20, cardigan M/grey x4 at 159, stock 5) and opens the cart tab. */
	private static GoodsOrderShoppingCartActivity twoRows() throws Exception {
		// With these rows the totals worked in the tests are 2 x 47.20 + 4 x 159 = 94.40 + 636 =
		// 730.40, for 2 + 4 = 6 pieces.
		ShopCalls.addToCart("xiaoming", "g01", "M,白", 2);
		ShopCalls.addToCart("xiaoming", "g04", "M,灰", 4);
		return loaded();
	}

	private static GoodsOrderShoppingCartActivity loaded() {
		ShopCalls.signIn("xiaoming");
		final GoodsOrderShoppingCartActivity cart = ShopCalls.openCartTab();
		// Checks are only made once the loading view is gone, that is, after the backend list has
		// been applied to the screen.
		assertTrue(AppRun.waitFor(() -> find(cart, R.id.loading).getVisibility() == View.GONE));
		shown(cart);
		return cart;
	}

	/**
	 * Clicks the view with the given id inside the list child at position row, then reads the
	 * screen again so the test sees the state after the click.
	 */
	private static void click(GoodsOrderShoppingCartActivity cart, int row, int id) {
		((ListView) find(cart, R.id.shopping_cart_list)).getChildAt(row).findViewById(id).performClick();
		shown(cart);
	}

	private static boolean toast(String text) {
		// Waits until the latest toast has exactly this text, since some toasts only appear after
		// a backend answer.
		return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The cart tab lists the signed-in user's rows with spec, count and price, and the totals below. */
	@Test
	public void cartTabListsTheRows() throws Exception {
		GoodsOrderShoppingCartActivity cart = twoRows();
		String all = shown(cart);
		assertTrue(all, all.contains("纯棉圆领T恤") && all.contains("M") && all.contains("白") && all.contains("数量：2"));
		assertTrue(all, all.contains("针织开衫") && all.contains("灰") && all.contains("数量：4"));
		assertEquals("6件商品", text(cart, R.id.cart_total_num));
		assertEquals("￥730.40", text(cart, R.id.cart_total_price));
	}

	/** Signed out, the tab offers the sign-in; signed in with nothing in the cart, it says so. */
	@Test
	public void signedOutAndEmptyCart() {
		GoodsOrderShoppingCartActivity cart = ShopCalls.openCartTab();
		assertEquals(View.VISIBLE, find(cart, R.id.unlogin_show).getVisibility());
		find(cart, R.id.tologin).performClick();
		// Signed out, the sign-in link must start LoginActivity, and the start is recorded on the
		// application.
		assertEquals(LoginActivity.class.getName(), shadowOf(cart.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// The same account then signs in with an empty cart, which must show the empty box and its
		// message instead of rows.
		cart = loaded();
		assertEquals(View.VISIBLE, find(cart, R.id.noting_box).getVisibility());
		assertEquals("购物车没有商品", text(cart, R.id.tv_noting_content));
	}

	/** Another account signed in while the tab lives: back on the tab, that account's cart. */
	@Test
	public void anotherAccountSeesItsOwnCart() throws Exception {
		GoodsOrderShoppingCartActivity cart = twoRows();
		ShopCalls.addToCart("xiaohong", "g05", "42,黑", 1);
		ShopCalls.signIn("xiaohong");
		// The tab is left and entered again through its parent's bottom menu, child 4 and then
		// child 3. This makes it reload for the account now signed in, so only the new account's
		// rows may show.
		ViewGroup menu = (ViewGroup) cart.getParent().findViewById(R.id.bottom_menu_new);
		menu.getChildAt(4).performClick();
		menu.getChildAt(3).performClick();
		assertTrue(AppRun.waitFor(() -> find(cart, R.id.loading).getVisibility() == View.GONE));
		String all = shown(cart);
		assertTrue(all, all.contains("轻便跑步鞋") && !all.contains("纯棉圆领T恤"));
	}

	/** A row whose stock is gone since it was added says so after its name. */
	@Test
	public void soldOutRowSaysSo() throws Exception {
		ShopCalls.addToCart("xiaoming", "g04", "M,灰", 2);
		// Another account buys all 5 in stock after the row was added, leaving 0, which the row
		// must show after its name.
		ShopCalls.buy("xiaohong", "g04", "M,灰", 5);
		String all = shown(loaded());
		assertTrue(all, all.contains("针织开衫 (库存为0)"));
	}

	/** Edit: + stops at the stock, - at 1, delete drops a row; "完成" saves the new counts and the delete on the backend. */
	@Test
	public void editThenDoneSavesOnTheBackend() throws Exception {
		GoodsOrderShoppingCartActivity cart = twoRows();
		// btn_top_right switches to edit mode; pressed again at the end of the test it saves the
		// edits ("完成").
		find(cart, R.id.btn_top_right).performClick();
		shown(cart);
		// Row 1 is the cardigan at 4 with a stock of 5. The first + makes it 5 and the second is
		// refused with the stock toast, giving 2 + 5 = 7 pieces.
		click(cart, 1, R.id.add_goods);
		click(cart, 1, R.id.add_goods);
		assertEquals("商品数量不能超过库存", ShadowToast.getTextOfLatestToast());
		assertEquals("7件商品", text(cart, R.id.cart_total_num));
		// Row 0 is the T-shirt at 2. The first - makes it 1 and the second leaves it at 1, giving
		// 1 + 5 = 6. Deleting that row then leaves 5 pieces at 5 x 159 = 795.00.
		click(cart, 0, R.id.cut_goods);
		click(cart, 0, R.id.cut_goods);
		assertEquals("6件商品", text(cart, R.id.cart_total_num));
		click(cart, 0, R.id.delete_icon);
		assertEquals("5件商品", text(cart, R.id.cart_total_num));
		assertEquals("￥795.00", text(cart, R.id.cart_total_price));
		find(cart, R.id.btn_top_right).performClick();
		assertTrue(toast("操作成功"));
		// The backend cart is polled until the T-shirt row is gone and the cardigan holds 5; a
		// failed read counts as not done yet.
		assertTrue(AppRun.waitFor(() -> {
			try {
				String c = ShopCalls.cart("xiaoming");
				return !c.contains("g01") && c.contains("\"CommodityNumber\":5");
			} catch (Exception e) {
				return false;
			}
		}));
		assertTrue(shown(cart), shown(cart).contains("数量：5") && !shown(cart).contains("纯棉圆领T恤"));
	}

	/** Deleting a row on a device whose numbers use a decimal comma. */
	@Test
	public void deleteUnderACommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// Under a German default locale, numbers format with a decimal comma; deleting the T-shirt
		// row must still leave 6 - 2 = 4 pieces. The finally restores the locale so later tests
		// are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			GoodsOrderShoppingCartActivity cart = twoRows();
			find(cart, R.id.btn_top_right).performClick();
			shown(cart);
			click(cart, 0, R.id.delete_icon);
			assertEquals("4件商品", text(cart, R.id.cart_total_num));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** "取消" puts the rows and counts back as they were and sends nothing. */
	@Test
	public void cancelRestores() throws Exception {
		GoodsOrderShoppingCartActivity cart = twoRows();
		find(cart, R.id.btn_top_right).performClick();
		shown(cart);
		// btn_top_left cancels edit mode and must undo both the cut and the delete. The row, its
		// count of 2, the "编辑" label and the 6 pieces come back, and the backend still holds g01.
		click(cart, 1, R.id.cut_goods);
		click(cart, 0, R.id.delete_icon);
		find(cart, R.id.btn_top_left).performClick();
		String all = shown(cart);
		assertTrue(all, all.contains("纯棉圆领T恤") && all.contains("数量：2") && all.contains("编辑"));
		assertEquals("6件商品", text(cart, R.id.cart_total_num));
		assertTrue(ShopCalls.cart("xiaoming").contains("g01"));
	}

	/** Checkout: the product check passes, the order page opens with the cart rows and the total. */
	@Test
	public void checkoutOpensTheOrderPage() throws Exception {
		GoodsOrderShoppingCartActivity cart = twoRows();
		find(cart, R.id.btn_next).performClick();
		final org.robolectric.shadows.ShadowApplication app = shadowOf(cart.getApplication());
		Intent[] next = new Intent[1];
		assertTrue(AppRun.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null));
		assertEquals(GoodsOrderCreateActivity.class.getName(), next[0].getComponent().getClassName());
		// The order page must receive source type 5008, both rows as a list, and the total 730.4
		// as a double.
		assertEquals(5008, next[0].getIntExtra("orderSourceType", 0));
		assertEquals(2, ((List<?>) next[0].getSerializableExtra("shopVo")).size());
		assertEquals(730.4, next[0].getDoubleExtra("totalPrice", 0), 0.001);
	}

	/** The local check stops at a short row; the product check catches stock taken since the list loaded; a failed check closes its dialog. */
	@Test
	public void checkoutStopsOnStockChanges() throws Exception {
		GoodsOrderShoppingCartActivity cart = twoRows();
		// Buying 2 of the 5 leaves 3 in stock against the 4 in the cart. The product check
		// therefore refuses, marks the cardigan row with its limit of 3, and starts no order page.
		ShopCalls.buy("xiaohong", "g04", "M,灰", 2);
		find(cart, R.id.btn_next).performClick();
		assertTrue(toast("库存不足或超过限购数量"));
		assertNull(shadowOf(cart.getApplication()).getNextStartedActivity());
		assertTrue(shown(cart), shown(cart).contains("针织开衫 (该商品仅限购3件)"));

		// A second checkout is now stopped by the local check with its own toast.
		find(cart, R.id.btn_next).performClick();
		assertEquals("有商品库存不足", ShadowToast.getTextOfLatestToast());

		ShopCalls.noNetwork(cart);
		// Raising row 1's stock to its count of 4 lets the local check pass. With no network the
		// product check then fails, and its dialog must be closed.
		cart.goodsList.get(1).setStock(4);
		find(cart, R.id.btn_next).performClick();
		assertTrue(toast("网络不可用，请检查网络设置"));
		assertFalse("the check dialog closes", ShadowDialog.getLatestDialog().isShowing());
	}

	/** Stock of promotion goods taken since the list loaded marks only that goods' row; once lowered, checkout opens the order page. */
	@Test
	public void shortPromotionGoodsMarksOnlyItsOwnRow() throws Exception {
		ShopCalls.addToCart("xiaoming", "g03", "M,红", 3);
		ShopCalls.addToCart("xiaoming", "g05", "42,黑", 3);
		GoodsOrderShoppingCartActivity cart = loaded();
		// g05 has 3 in the cart, and buying 1 leaves 2 in stock. So only its row is marked with
		// the limit of 2, and the other promotion row stays unmarked.
		ShopCalls.buy("xiaohong", "g05", "42,黑", 1);
		find(cart, R.id.btn_next).performClick();
		assertTrue(toast("库存不足或超过限购数量"));
		String all = shown(cart);
		assertTrue(all, all.contains("轻便跑步鞋 (该商品仅限购2件)") && !all.contains("碎花连衣裙 ("));

		find(cart, R.id.btn_top_right).performClick();
		shown(cart);
		// The g05 row is found by its id because the row order is not assumed. Cutting it to 2 and
		// saving lets the next checkout reach the order page with both rows.
		click(cart, cart.goodsList.get(0).getId().equals("g05") ? 0 : 1, R.id.cut_goods);
		find(cart, R.id.btn_top_right).performClick();
		assertTrue(toast("操作成功"));
		find(cart, R.id.btn_next).performClick();
		Intent[] next = new Intent[1];
		assertTrue(AppRun.waitFor(() -> (next[0] = shadowOf(cart.getApplication()).getNextStartedActivity()) != null));
		assertEquals(2, ((List<?>) next[0].getSerializableExtra("shopVo")).size());
	}

	/** When the check answers fewer rows than the cart holds, a row above its returned stock still stops the order. */
	@Test
	public void groupedCheckStillCountsEachRow() throws Exception {
		ShopCalls.addToCart("xiaoming", "g12", "", 5);
		GoodsOrderShoppingCartActivity cart = twoRows();
		find(cart, R.id.btn_next).performClick();
		// The first checkout goes through and its start is consumed here, so the null check below
		// can only see a start caused by the direct call.
		assertTrue(AppRun.waitFor(() -> shadowOf(cart.getApplication()).getNextStartedActivity() != null));
		CheckPromotion g12 = new com.google.gson.Gson().fromJson("{\"Id\":\"g12\",\"State\":0,\"Stock\":3,\"Price\":\"40.50\","
				+ "\"Intensity\":\"10\",\"DiscountPrice\":-1,\"LimitBuyEach\":-1}", CheckPromotion.class);
		// success is called directly with an answer holding only g12 at a stock of 3, while the
		// cart row for g12 holds 5. The order must still be stopped by that row's count.
		cart.success(new ArrayList<CheckPromotion>(Arrays.asList(g12)), null, 3);
		assertEquals("库存不足或超过限购数量", ShadowToast.getTextOfLatestToast());
		assertNull("no order page", shadowOf(cart.getApplication()).getNextStartedActivity());
	}

	/** A recycled row shows its own spec, not the one of the row it was made for. */
	@Test
	public void recycledRowShowsOwnSpec() {
		CommodityListVo a = new CommodityListVo(), b = new CommodityListVo();
		a.setName("T恤");
		a.setSize("M,白");
		b.setName("背包");
		b.setSize("null,null");
		GoodsOrderShoppingCartActivity cart = ShopCalls.openCartTab();
		GoodsShoppingCartAdapter adapter = new GoodsShoppingCartAdapter(cart, new ArrayList<CommodityListVo>(Arrays.asList(a, b)),
				new HashMap<String, Integer>(), new ArrayList<String>(), false, 0, 0, new TextView(cart), new TextView(cart));
		View row = adapter.getView(0, null, null);
		// Row 0's view is passed back in as the recycled view for row 1. Row 1's spec "null,null"
		// must blank the size and colour rather than keep M and 白.
		row = adapter.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.goods_size)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.goods_color)).getText().toString());
	}
}
