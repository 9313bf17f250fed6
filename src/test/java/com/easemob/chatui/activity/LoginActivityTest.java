/*
 * Exercises LoginActivity directly. An empty id is refused before the SDK is called. A valid login
 * finishes the screen and stores the id where DemoApplication reads it.
 */
package com.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.easemob.chatui.utils.MyUtils;
import com.easemob.chatuidemo.DemoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	@Test
	public void emptyIdIsRejected() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.edtPassword.setText("pw");
		login.btnLogin.performClick();
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		// A refused attempt must neither close the screen nor mark the app signed in.
		assertFalse(login.isFinishing() || MyUtils.isLogin(login));
	}

	@Test
	public void signInMarksTheAppSignedIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.edtId.setText("1001");
		login.edtPassword.setText("pw");
		login.btnLogin.performClick();
		// Asserted right after the click, so the login callback has already run by the time
		// performClick returns.
		assertTrue(login.isFinishing() && MyUtils.isLogin(login));
		assertEquals("1001", DemoApplication.getInstance().getUserName());
	}
}
