/*
 * Drives the profile screen end to end against the stub backend. Each test signs an account in,
 * opens the profile from the mine tab's header, and edits it through the child screens that the
 * profile starts. After a child screen finishes, the profile controller is paused and resumed so
 * the profile shows what was saved. The checks then read its text, the sex dialog's incoming
 * extra, toasts and the stored preference. The first test ends by signing out and back in as
 * another account, to check that nothing of the first profile is left in the header.
 */
package com.pelmedor.business.client.activity.my;

import static com.pelmedor.business.client.activity.my.MineTab.shows;
import static com.pelmedor.business.client.activity.my.MineTab.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.client.AppRun;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.widget.SexDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BackendServer;

/** The profile (actions 43 and 45): nickname, signature, sex, avatar, sign out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Before
	public void backend() {
		// The server is reset before every test, so each test starts from the backend's seed data
		// and edits from an earlier test never carry over.
		BackendServer.start();
		BackendServer.reset();
	}

	@Test
	public void profileEditedAndSignedOut() {
		MineTab.signIn("xiaoming");
		ActivityController<UserInfoActivity> c = MineTab.tap(MineTab.open(), R.id.my_header, UserInfoActivity.class);
		UserInfoActivity profile = c.get();
		assertTrue(shows(profile, "爱跑步的上班族"));
		assertTrue(MineTab.shown(profile).contains("张小明"));

		// An emptied nickname must be refused with a toast and leave the screen open; only a
		// non-empty one is saved and closes the screen.
		UserUpNiceNameActivity name = MineTab.tap(profile, R.id.nice_name_la, UserUpNiceNameActivity.class).get();
		((EditText) name.findViewById(R.id.nice_name)).setText("");
		name.findViewById(R.id.btn_top_right).performClick();
		assertTrue(toast("昵称不能为空"));
		assertFalse(name.isFinishing());
		((EditText) name.findViewById(R.id.nice_name)).setText("跑步的小明");
		name.findViewById(R.id.btn_top_right).performClick();
		assertTrue(toast("保存成功"));
		assertTrue(AppRun.waitFor(name::isFinishing));

		// Pausing and resuming the profile is what makes it show the saved nickname, and the
		// checks below rely on that.
		c.pause().resume();
		assertTrue(shows(profile, "跑步的小明"));
		UserUpSignActivity sign = MineTab.tap(profile, R.id.sign_la, UserUpSignActivity.class).get();
		EditText text = (EditText) sign.findViewById(R.id.sign);
		text.setText("");
		sign.findViewById(R.id.btn_top_right).performClick();
		assertTrue(toast("签名不能为空"));
		// 71 characters is one over the limit the toast names and is refused, while exactly 70
		// below is accepted, so both sides of the boundary are covered.
		text.setText(repeat("跑", 71));
		sign.findViewById(R.id.btn_top_right).performClick();
		assertTrue(toast("签名最多能输入70个字"));
		assertFalse(sign.isFinishing());
		text.setText(repeat("跑", 70));
		sign.findViewById(R.id.btn_top_right).performClick();
		assertTrue(AppRun.waitFor(sign::isFinishing));

		c.pause().resume();
		assertTrue(shows(profile, repeat("跑", 70)));
		assertTrue(MineTab.shown(profile).contains("跑步的小明"));
		SexDialog sex = MineTab.tap(profile, R.id.sex_name_la, SexDialog.class).get();
		// The dialog receives the current sex as the "sexType" extra: 0 before the change and 1
		// after picking remale_la and confirming. -1 is only the fallback when the extra is
		// missing.
		assertEquals(0, sex.getIntent().getIntExtra("sexType", -1));
		sex.findViewById(R.id.remale_la).performClick();
		sex.findViewById(R.id.sure).performClick();
		assertTrue(toast("保存成功"));
		assertTrue(AppRun.waitFor(sex::isFinishing));
		c.pause().resume();
		// settle lets the reload started by the resume finish before the dialog is opened again,
		// so its extra reflects the saved sex.
		AppRun.settle();
		assertEquals(1, MineTab.tap(profile, R.id.sex_name_la, SexDialog.class).get().getIntent().getIntExtra("sexType", -1));

		profile.findViewById(R.id.logout).performClick();
		MineTab.started(profile, LoginActivity.class);
		assertTrue(profile.isFinishing());
		assertNull(ContextDTO.getUserId());

		// After signing in as another account, the header must not show the nickname saved for the
		// first one.
		MineTab.signIn("xiaohong");
		String header = MineTab.shown(MineTab.open());
		assertFalse("no other account's name: " + header, header.contains("跑步的小明"));
	}

	/** The avatar: picked, cropped, uploaded, the profile updated; the sex it leaves out stays as it was. */
	@Test
	public void newAvatarUploadedKeepsTheSex() {
		MineTab.signIn("xiaohong");
		ActivityController<UserInfoActivity> c = MineTab.tap(MineTab.open(), R.id.my_header, UserInfoActivity.class);
		UserInfoActivity profile = c.get();
		assertTrue(shows(profile, "喝茶看书"));
		// The stored picture URL is taken before the upload so the wait below can tell when the
		// profile has been loaded again.
		String oldPic = stored(profile);
		profile.findViewById(R.id.pic).performClick();
		profile.menuWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity shadow = shadowOf(profile);
		// The gallery pick and the crop are answered through the shadow. The gallery result
		// carries a content URI, the crop intent must use the camera crop action, and its result
		// carries a 64 by 64 bitmap under "data".
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		assertTrue(toast("头像上传成功"));
		assertTrue("the profile is loaded again", AppRun.waitFor(() -> !oldPic.equals(stored(profile))));
		// xiaohong's sex is still 1 after the upload, so reloading the profile after an avatar
		// change must not reset it.
		assertEquals(1, MineTab.tap(profile, R.id.sex_name_la, SexDialog.class).get().getIntent().getIntExtra("sexType", -1));
	}

	/**
	 * String.valueOf turns a null URL into "null", so the comparison in the wait never throws when
	 * no picture is stored yet.
	 */
	private static String stored(UserInfoActivity profile) {
		return String.valueOf(UserInfoSharedPreference.getInstance().getFromPreference(profile).getPicUrl());
	}

	/**
	 * Returns s repeated n times; an n of 0 or less gives an empty string.
	 */
	private static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(s);
		}
		return b.toString();
	}
}
