/*
 * Checks three things: MyUtils' stored settings through an activity context (sign-in state, user
 * id, photo URL and two flags that start out true), the version name read from the manifest, and
 * ClearBadString's masking.
 */
package com.easemob.chatui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.easemob.chatui.activity.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void preferencesKeepTheSignInAndFlags() {
		Activity activity = Robolectric.setupActivity(PhotoActivity.class);
		assertFalse(MyUtils.isLogin(activity));
		MyUtils.Login(activity);
		MyUtils.setUid(activity, "1001");
		MyUtils.setPhoto(activity, "http://127.0.0.1/img/1001");
		assertTrue(MyUtils.isLogin(activity));
		assertEquals("1001", MyUtils.getUserId(activity));
		// getUid given "sid" reads back the id stored by setUid, the same value getUserId returns.
		assertEquals("1001", MyUtils.getUid(activity, "sid"));
		assertEquals("http://127.0.0.1/img/1001", MyUtils.getUserPhoto(activity));
		MyUtils.Quit(activity);
		assertFalse(MyUtils.isLogin(activity));

		assertTrue(MyUtils.getYD(activity) && MyUtils.toQrActivity(activity));
		MyUtils.setYD(activity);
		MyUtils.setToQrActivity(activity, false);
		assertFalse(MyUtils.getYD(activity) || MyUtils.toQrActivity(activity));
	}

	@Test
	public void versionNameIsTheManifests() throws Exception {
		assertEquals("1.0", MyUtils.getVersionName(Robolectric.setupActivity(PhotoActivity.class)));
	}

	@Test
	public void badWordsAreMasked() {
		// Each bad word becomes three asterisks whatever its length, here two words of two
		// characters each, while the characters around them and the space are kept.
		assertEquals("他***路 ***", ClearBadString.getClearString("他妈的路 滚蛋"));
		assertEquals("一路顺风", ClearBadString.getClearString("一路顺风"));
	}
}
