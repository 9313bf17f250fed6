/*
 * Checks ChangeInfoActivity's input rules and how it handles replies. toasts types a value, taps
 * save, and expects an immediate toast with the screen still open, which marks a rejection made
 * before any request. The age case then saves a valid value and reads it back from the service.
 * The fail case shows that a service error is toasted and the screen still closes.
 */
package com.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeInfoActivityTest extends AppTest {

	static ChangeInfoActivity editor(String type, String content) {
		return Robolectric.buildActivity(ChangeInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ChangeInfoActivity.class).putExtra("type", type).putExtra("content", content)).setup().get();
	}

	static void toasts(ChangeInfoActivity editor, String content, String toast) throws Exception {
		editor.edtInfo.setText(content);
		editor.btnInfo.performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void emptyInputIsRejected() throws Exception {
		// No sign-in is needed, because the empty check toasts before anything is sent.
		toasts(editor("1", ""), "", "信息不能为空");
	}

	@Test
	public void ageMustBeDigitsUpTo85() throws Exception {
		String user = newUser();
		signIn(user);
		ChangeInfoActivity editor = editor("10", "");
		toasts(editor, "abc", "请输入纯数字");
		// 86 is out of range. The eleven-digit value is larger than an int can hold, yet it must
		// also give the range toast and leave the screen open rather than fail.
		toasts(editor, "86", "请输入您的年龄");
		toasts(editor, "99999999999", "请输入您的年龄");
		editor.edtInfo.setText("85");
		editor.btnInfo.performClick();
		// 85 is the highest age accepted. The save goes through a worker thread, hence waiting for
		// finish before reading the result.
		waitFor(editor::isFinishing);
		assertEquals(100, shadowOf(editor).getResultCode());
		assertEquals("85", shadowOf(editor).getResultIntent().getStringExtra("content"));
		assertEquals("85", userInfo(user).getString("age"));
	}

	@Test
	public void failReplyToastsItsMessage() throws Exception {
		// 9999 is unknown to the service, so the save fails there and the screen closes after
		// toasting the service's message.
		signIn("9999");
		ChangeInfoActivity editor = editor("5", "杭州");
		editor.btnInfo.performClick();
		waitFor(editor::isFinishing);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}
}
