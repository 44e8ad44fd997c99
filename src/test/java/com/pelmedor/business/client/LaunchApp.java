/*
 * Runs the app from its first screen under Robolectric and checks the start sequence end to end.
 * The splash must hand over to the main tabs after its timer and save its theme and start image.
 * The main tabs must show five bottom entries, promotion text and single-line labels. Each stage
 * is printed and saved as a screenshot.
 */
package com.pelmedor.business.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.startactivity.InitAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * The start: Robolectric is the host. It starts the backend replacement, builds the app from its manifest,
 * launches InitAcitivity, lets its 5-second timer open MainTabActivity, saves each screen under
 * target/screens/ and prints the texts shown. Run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void splashThenMainTabsWithPromotions() throws Exception {
		// Started before any activity is built, so whatever the activities request during setup
		// has something to answer.
		BackendServer.start();
		InitAcitivity splash = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		show(splash, "1-splash");

		// Robolectric's main looper is paused, so the splash's 5-second delay runs only when the
		// clock is advanced here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash opens the main tabs", next);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The preference default is empty, so endsWith stays false until the splash has written
		// the URL; waitFor keeps the looper running until then.
		assertTrue("the face style and the start image are kept for the next launch", AppRun.waitFor(() ->
				InitAcitivity.getThemeId(splash) == R.style.ThemeBlue_squ && splash.getSharedPreferences("FACEIMGURL", 0)
						.getString("appPackFaceStartImgUrl", "").endsWith("/start.png")));

		// Built from the splash's intent, so MainTabActivity receives the same extras a device
		// would deliver.
		final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		final ViewGroup menu = (ViewGroup) main.findViewById(R.id.bottom_menu_new);
		assertEquals(5, menu.getChildCount());
		assertTrue("the promotions tab shows the running promotions", AppRun.waitFor(() -> {
			String all = AppRun.texts(main.getWindow().getDecorView()).toString();
			// Waits until any visible text contains 剩, which appears once the promotions data has
			// loaded and been shown.
			return all.contains("剩");
		}));
		// Gives extra looper time so that images fetched after the text appear in the screenshot.
		AppRun.settle();
		// The screenshot also lays out the window at 480 pixels wide, and the line counts checked
		// below depend on that layout.
		show(main, "2-main-tabs");
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Each menu entry's first visible text is taken as its label; an entry with no visible
			// text would throw here.
			String name = AppRun.texts(menu.getChildAt(i)).get(0);
			ArrayList<View> label = new ArrayList<View>();
			menu.getChildAt(i).findViewsWithText(label, name, View.FIND_VIEWS_WITH_TEXT);
			// A label wrapped onto a second line at that width fails the test.
			assertEquals("the bottom label shows whole: " + name, 1, ((TextView) label.get(0)).getLineCount());
		}
	}

	private static void show(android.app.Activity activity, String name) throws Exception {
		List<String> texts = AppRun.texts(activity.getWindow().getDecorView());
		System.out.println(name + " (" + AppRun.screenshot(activity, name) + "): " + texts);
	}
}
