/*
 * Helpers that drive the app's screens in Robolectric for the tests of this package. open and
 * openMain build the main tabs, switch to the mine tab and wait for its rows. tap and started turn
 * the intent a screen fired into the next built screen, and each call consumes one started intent.
 * shown, shows and toast read what is on screen or in the latest toast, polling through
 * AppRun.waitFor so that asynchronous loads can finish. find and tapText walk the view tree to
 * reach a row by its visible text.
 */
package com.pelmedor.business.client.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.menu.view.linear.MainMenuView;
import com.pelmedor.business.client.ShopCalls;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The way the tests of the my area reach their screens: signed in, main tabs, the "mine" tab, a row. */
public final class MineTab {

	private MineTab() {
	}

	/** Signs in as a seeded user the way the sign-in stand-in does (user id from the account name). */
	public static void signIn(String account) {
		ShopCalls.signIn(account);
	}

	/** Main tabs with the "mine" tab shown. */
	public static MainTabActivity open() {
		return openMain().get();
	}

	public static ActivityController<MainTabActivity> openMain() {
		// setup runs the whole create-to-resume sequence, so the bottom menu exists before it is
		// tapped.
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
		menu(c.get()).getChildViewById("mine").performClick();
		// Waits until the mine page is attached, detected by its collection row, so callers can
		// tap its rows at once.
		assertTrue(AppRun.waitFor(() -> c.get().findViewById(R.id.my_collect_row) != null));
		return c;
	}

	public static MainMenuView menu(MainTabActivity main) {
		return (MainMenuView) main.findViewById(R.id.bottom_menu_new);
	}

	/** Taps a view of one screen and builds the screen it starts, checking which one it is. */
	public static <T extends Activity> ActivityController<T> tap(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return started(from, screen);
	}

	public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
		// Removes the intent from the shadow's queue, so a second call sees the next start and not
		// this one.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("a screen is opened", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	public static String shown(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView()).toString();
	}

	public static boolean shows(Activity a, String text) {
		return AppRun.waitFor(() -> shown(a).contains(text));
	}

	public static boolean toast(String text) {
		// Only the latest toast counts: a matching toast followed by another one makes this false.
		return AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the nearest clickable holder of the visible text (a list row). */
	public static void tapText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		// Climbs from the text to its clickable holder; the loop has no other exit, so the text
		// must sit inside a view with a click listener.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	public static View find(View v, String text) {
		// A hidden view ends the search of its whole subtree, so text under a hidden ancestor is
		// never found; matching is on the full text, not a part of it.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static boolean visible(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
