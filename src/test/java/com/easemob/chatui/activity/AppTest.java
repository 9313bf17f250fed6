/*
 * Shared base for the Robolectric tests. The static block starts one local web service per JVM and
 * publishes its address in the webservice.url property, unless that property is already set, so
 * every test class talks to the same server and data. Helpers sign in through the real
 * LoginActivity, create fresh users, and poll until asynchronous work has landed.
 */
package com.easemob.chatui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.easemob.chatui.core.MainWebService;
import com.lannetix.zjn.easemob.chatuidemo.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import webservice.WebService1;

/** The tests' host: the web service stand-in on 127.0.0.1 (one for the JVM), sign-in and waiting. */
public abstract class AppTest {
	static {
		if (System.getProperty("webservice.url") == null) {
			try {
				System.setProperty("webservice.url", new WebService1(0, WebService1.DATA).url);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of 20 ms give the 10 s limit. Idling the main looper each round lets handler
		// messages posted by worker threads run.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a timeout fails with an assertion instead of passing silently.
		assertTrue(condition.call());
	}

	static void signIn(String id) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_login_id)).setText(id);
		((EditText) login.findViewById(R.id.edt_login_password)).setText("pw");
		// The login callback is not awaited; callers read its effects right after, so it completes
		// within this click in the test setup.
		login.findViewById(R.id.btn_login).performClick();
	}

	/** A new user of the web service, so that no other test has touched it. */
	static String newUser() throws Exception {
		return new JSONObject(MainWebService.Register("", "13900000000", "pw")).getString("userId");
	}

	protected static JSONObject userInfo(String id) throws Exception {
		// The user record comes as a JSON string inside the reply's "message" field, hence the two
		// parses.
		return new JSONObject(new JSONObject(MainWebService.GetUserInfo(id)).getString("message"));
	}
}
