/*
 * Tests the card screen for the user id passed as the "uid" extra. card builds and resumes it.
 * loadedCard also waits until the id label is filled, which happens only once the service reply is
 * handled on the main looper. Cases cover the sign text and photo, the default sentence for an
 * empty sign, and the toast for an unknown id. They also cover the sign-in prompt behind the photo
 * and the add-friend flow with its self and already-a-friend checks.
 */
package com.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.easemob.chatuidemo.DemoApplication;
import com.lannetix.zjn.easemob.chatuidemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterCaptureActivityTest extends AppTest {

	static CenterCaptureActivity card(String uid) {
		return Robolectric.buildActivity(CenterCaptureActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CenterCaptureActivity.class).putExtra("uid", uid)).setup().get();
	}

	static CenterCaptureActivity loadedCard(String uid) throws Exception {
		CenterCaptureActivity card = card(uid);
		// An empty Uid label means the reply has not been handled yet; the label carries a prefix,
		// so only its length is tested.
		waitFor(() -> card.Uid.getText().length() > 0);
		return card;
	}

	@Test
	public void cardShowsSignIdAndPhoto() throws Exception {
		CenterCaptureActivity card = loadedCard("1001");
		assertEquals("一路顺风", card.UContent.getText().toString());
		assertEquals("ID：1001", card.Uid.getText().toString());
		waitFor(() -> card.UPhoto.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
	}

	@Test
	public void emptySignShowsDefaultSentence() throws Exception {
		// A freshly registered user has no sign, so the card falls back to its default sentence.
		assertEquals("这家伙很懒，什么都没留下", loadedCard(newUser()).UContent.getText().toString());
	}

	@Test
	public void unknownUidToastsTheServiceMessage() throws Exception {
		CenterCaptureActivity card = card("9999");
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Call stays guarded even after loading failed, giving the same refusal toast as a user
		// who takes no calls.
		card.Callbtn.performClick();
		assertEquals("该用户现在不方便接听您的电话", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoPromptsSignInOrOpensProfile() throws Exception {
		CenterCaptureActivity card = loadedCard("1001");
		assertEquals(View.GONE, card.ll_chat.getVisibility());
		card.UPhoto.performClick();
		// Nobody is signed in yet, so the photo opens AlertDialog for a result rather than the
		// profile.
		Intent prompt = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(AlertDialog.class.getName(), prompt.getComponent().getClassName());
		AlertDialog dialog = Robolectric.buildActivity(AlertDialog.class, prompt).setup().get();
		assertEquals("您还未登录，是否现在登录？", dialog.msg.getText().toString());
		dialog.btnOk.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// Robolectric does not pass the dialog's result back by itself, so it is delivered here;
		// RESULT_OK leads the card to LoginActivity.
		shadowOf(card).receiveResult(prompt, Activity.RESULT_OK, null);
		assertEquals(LoginActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

		signIn("2001");
		card.UPhoto.performClick();
		Intent profile = shadowOf(card).getNextStartedActivity();
		assertEquals(PersonalOtherActivity.class.getName(), profile.getComponent().getClassName());
		// The profile receives the card's uid under the "phone" key.
		assertEquals("1001", profile.getStringExtra("phone"));
	}

	@Test
	public void addFriendChecksSelfContactsAndSendsRequest() throws Exception {
		// A fresh user is no one's contact yet, so both the self check and the first request start
		// from a known state.
		String stranger = newUser();
		CenterCaptureActivity card = loadedCard(stranger);
		// Signed in as the card's own user, the add button opens AlertDialog with the self-add
		// message instead of the request popup.
		signIn(stranger);
		card.Contactbtn.performClick();
		assertEquals("不能添加自己", shadowOf(card).getNextStartedActivity().getStringExtra("msg"));

		signIn("2002");
		card.Contactbtn.performClick();
		// The request popup is not an activity, so it is found through the application shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(pop);
		((EditText) pop.getContentView().findViewById(R.id.edt_add_contact)).setText("你好");
		pop.getContentView().findViewById(R.id.pop_update).performClick();
		// A successful request finishes the card, so isFinishing marks when the worker's reply has
		// been handled.
		waitFor(card::isFinishing);
		assertEquals("发送请求成功,等待对方验证", ShadowToast.getTextOfLatestToast());
		// After the request, the stranger already appears in the contact list, which the second
		// card then uses to refuse a duplicate.
		assertTrue(DemoApplication.getInstance().getContactList().containsKey(stranger));

		CenterCaptureActivity again = loadedCard(stranger);
		again.Contactbtn.performClick();
		assertEquals("此用户已是你的好友", shadowOf(again).getNextStartedActivity().getStringExtra("msg"));
	}
}
