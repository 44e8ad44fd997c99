/*
 * Checks the more screen reached from the mine tab, through the tap, shows and toast helpers of
 * MineTab. tap clicks a row and builds the activity it started, so each page is entered the way a
 * user would enter it. The account row is checked signed out first, then again after
 * MineTab.signIn, because signing in changes which page it opens.
 */
package com.pelmedor.business.client.activity.more;

import static com.pelmedor.business.client.activity.my.MineTab.shows;
import static com.pelmedor.business.client.activity.my.MineTab.started;
import static com.pelmedor.business.client.activity.my.MineTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jh.accountmanager.AccountManagerActivity;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.login.LoginActivity;
import com.jh.common.org.GetOrgInfoActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MineTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The more screen from the mine tab, its rows, the disclaimers and usage pages. */
@RunWith(RobolectricTestRunner.class)
public class BusinessMoreActivityTest {

	/**
	 * Each test gets a started and reset backend, so nothing from an earlier test carries over.
	 */
	@Before
	public void backend() {
		BackendServer.start();
		BackendServer.reset();
	}

	@Test
	public void moreRowsOpenTheirPages() {
		BusinessMoreActivity more = tap(MineTab.open(), R.id.my_more_row, BusinessMoreActivity.class).get();
		assertTrue(shows(more, more.getString(R.string.more)));

		MoreDisclaimersActivity disclaimers = tap(more, R.id.more_layout_disclaimers, MoreDisclaimersActivity.class).get();
		assertTrue(shows(disclaimers, disclaimers.getString(R.string.more_disclaimers)));
		// The top-left button of the disclaimers page only finishes it.
		disclaimers.findViewById(R.id.imgbtn_top_left).performClick();
		assertTrue(disclaimers.isFinishing());
		MoreUseDesActivity usage = tap(more, R.id.more_layout_usedes, MoreUseDesActivity.class).get();
		assertTrue(shows(usage, usage.getString(R.string.more_usedes)));

		// For feedback and company, only that tapping the row starts the named activity is
		// checked.
		tap(more, R.id.more_layout_feedback, FeedBackActivityNew.class);
		tap(more, R.id.more_layout_company, GetOrgInfoActivity.class);
		more.findViewById(R.id.more_layout_share).performClick();
		Intent share = shadowOf(more).getNextStartedActivity();
		// Sharing goes through the system chooser, so only its action is checked.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());

		// signed out, the account row asks for a sign-in first
		more.findViewById(R.id.more_layout_account).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(more).getNextStartedActivityForResult();
		// The login page is started for a result with request code 1005.
		assertEquals(1005, login.requestCode);
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		MineTab.signIn("xiaoming");
		// Once signed in, the same row opens the account manager instead of the login page.
		tap(more, R.id.more_layout_account, AccountManagerActivity.class);
	}

	/** BusinessMoreActivity.checkUpdate runs the check: the first tap on the version row answers. */
	@Test
	public void firstTapOnVersionChecks() {
		BusinessMoreActivity more = tap(MineTab.open(), R.id.my_more_row, BusinessMoreActivity.class).get();
		// The first tap alone is enough for the up-to-date toast to appear.
		more.findViewById(R.id.more_layout_version).performClick();
		assertTrue(MineTab.toast("已是最新版本"));
	}
}
