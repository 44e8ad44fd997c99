/*
 * Checks the click handler that MenuBinder holds once the main tabs are set up, by passing it
 * JHMenuItem objects built by hand and reading the Intents it starts. Items are built by
 * reflection: a no-argument constructor, then the id, a name made from the id, moreentry "0" and
 * the url written straight into fields, plus relationId in the custom values only when one is
 * given. The steps run in a fixed order: the anonymous entries first, then the lottery entry
 * signed out and then signed in, and last the trade entries, because the sign-in stays in place
 * for the rest of the method.
 */
package com.pelmedor.business.common.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.menu.DefaultMenuClickHandler;
import com.jh.menu.JHMenuItem;
import com.jh.menu.MenuBinder;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.gold.BaseWebContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;

/** The web entries of the bottom menu: a tap on an item goes to the handler that the main tabs install. */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerBTPTest {

	private static JHMenuItem item(String id, String url, String relationId) {
		JHMenuItem item = ReflectionHelpers.callConstructor(JHMenuItem.class);
		ReflectionHelpers.setField(item, "id", id);
		ReflectionHelpers.setField(item, "name", "入口" + id);
		ReflectionHelpers.setField(item, "moreentry", "0");
		ReflectionHelpers.setField(item, "url", url);
		if (relationId != null) {
			item.getCustomValues().put("relationId", relationId);
		}
		return item;
	}

	@Test
	public void webEntriesOpenTheirPages() {
		BackendServer.start();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		// Drains every Intent that the main tabs started while opening, so each
		// getNextStartedActivity below returns the one from the tap just before it.
		while (shadow.getNextStartedActivity() != null) {
		}
		DefaultMenuClickHandler tap = MenuBinder.getInstance(main).getHandler();
		// The built-in entries form their URLs on the server's base URL, so the checks compare
		// against it.
		String base = BackendServer.baseUrl();

		tap.click(main, item("custom1", "http://127.0.0.1/page", "r1"));
		Intent custom = shadow.getNextStartedActivity();
		assertEquals(NormalWebActivity.class.getName(), custom.getComponent().getClassName());
		assertEquals("http://127.0.0.1/page", custom.getStringExtra("url"));

		tap.click(main, item("quality", "", null));
		String wall = shadow.getNextStartedActivity().getStringExtra("url");
		// While signed out, the goods wall URL carries isAnnon=true.
		assertTrue(wall, wall.startsWith(base + "GoodsWall/Index?userId=") && wall.contains("&isAnnon=true"));

		tap.click(main, item("free", "", null));
		Intent free = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, free.getAction());
		// The free entry opens its page with ACTION_VIEW instead of an activity of the app.
		assertTrue(free.getDataString().startsWith(base + "Phone/app-business.html?spreadFlag=1"));

		tap.click(main, item("luck", "", null));
		assertEquals("signed out: sign in first", LoginActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		// The phone-state permission is granted before signing in the user, whose second luck tap
		// then opens the lottery page.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ContextDTO.login(main, "u-1", "xiaoming");
		tap.click(main, item("luck", "", null));
		Intent luck = shadow.getNextStartedActivity();
		assertEquals(BaseWebContentActivity.class.getName(), luck.getComponent().getClassName());
		assertTrue(luck.getStringExtra("url").startsWith(base + "lottInfo/list?appId="));
		assertEquals("fromLottery", luck.getStringExtra("from"));

		tap.gotoBrowers(item("trade1", "http://127.0.0.1/trade", ""), main);
		// An empty relationId starts nothing, so the next recorded Intent is null.
		assertNull("a trade entry without relationId opens nothing", shadow.getNextStartedActivity());
		tap.gotoBrowers(item("trade1", "http://127.0.0.1/trade", "r9"), main);
		assertEquals("http://127.0.0.1/trade", shadow.getNextStartedActivity().getStringExtra("url"));
	}
}
