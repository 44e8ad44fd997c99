/*
 * Gives Robolectric tests helpers that run the main looper while app work completes, collect the
 * visible text under a view and save a rendered screen as a PNG. hostFixes must run once, before
 * the first activity is built, because it patches a static flag holder and registers a lifecycle
 * callback on the application. waitFor and settle both drive the paused main looper in 20 ms
 * steps. texts walks the view tree, and screenshot lays out the window itself at 480 by 800
 * pixels.
 */
package com.pelmedor.business.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the launcher share: waiting on the app's threads, reading and saving what a screen shows. */
public final class AppRun {

	private AppRun() {
	}

	/**
	 * What a device gives and Robolectric lacks for the tabs that embed an activity (stroll, cart): the SDK
	 * sandbox check of an embedded start is switched off, and the embedded activity's getParent() answers the
	 * real parent, which Robolectric's shadow hides.
	 */
	public static void hostFixes(Application app) {
		final Field parent;
		try {
			Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
			Field field = Class.forName("com.android.sdksandbox.flags.Flags").getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			// The proxy answers every FeatureFlags method with Boolean.FALSE, so each flag read
			// through Flags reports off.
			field.set(null, Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags }, (o, m, a) -> Boolean.FALSE));
			// Looked up once here, so a missing field fails during setup rather than on each
			// activity start.
			parent = Activity.class.getDeclaredField("mParent");
			parent.setAccessible(true);
		} catch (ReflectiveOperationException e) {
			// Any missing class or field ends the run immediately.
			throw new IllegalStateException(e);
		}
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			// This runs before onCreate, so the shadow already reports the real parent when the
			// activity's own code first calls getParent().
			public void onActivityPreCreated(Activity a, Bundle b) {
				try {
					// Top-level activities have no mParent, so their shadow is left unchanged.
					if (parent.get(a) != null) {
						shadowOf(a).setParent((Activity) parent.get(a));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}

			public void onActivityCreated(Activity a, Bundle b) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	/** Runs the main looper until the condition holds; the app's tasks answer from worker threads meanwhile. */
	public static boolean waitFor(BooleanSupplier condition) {
		// The deadline is 30 seconds; at about 20 ms per round, that is at most roughly 1500
		// checks.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Each round runs the looper first, so results posted back by worker threads are
			// delivered before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with false, the same result as a timeout.
				return false;
			}
		}
		return false;
	}

	/** Runs the main looper for about a second more, so that pictures fetched meanwhile are shown. */
	public static void settle() {
		// 50 rounds of 20 ms make up the second, and each round first runs everything already
		// queued on the main looper.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The texts of the visible TextViews (buttons included) under a view, in drawing order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is INVISIBLE or GONE hides its whole subtree, so nothing below it is read.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses count here; empty texts are dropped.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children are visited depth first in index order, so a parent's text comes before its
			// children's.
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Lays the window out at a phone's size and saves it as target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// EXACTLY fixes the size at 480 by 800 pixels whatever the activity's own window size.
		// layout must follow measure before draw is called.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory, and an existing file with this name is
		// overwritten.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
