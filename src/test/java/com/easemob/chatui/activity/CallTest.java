/*
 * Drives the call and chat buttons on a loaded CenterCaptureActivity card. For a user who takes
 * calls, Call starts an ACTION_CALL intent, shows an overlay and records a call text message in
 * the conversation with the callee. The chat test opens ChatActivity from the intent the card
 * starts. It then checks that the call record is listed and that sent text is appended.
 */
package com.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.lannetix.zjn.easemob.chatuidemo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The card's call and chat buttons; SDK 28, whose telephony service still has endCall. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class CallTest extends AppTest {

	@Test
	public void userWhoTakesNoCallsIsNotDialled() throws Exception {
		// For 1002 the card toasts the refusal and starts nothing, and no sign-in is needed to
		// reach that check.
		CenterCaptureActivity card = CenterCaptureActivityTest.loadedCard("1002");
		card.Callbtn.performClick();
		assertEquals("该用户现在不方便接听您的电话", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(card).getNextStartedActivity());
	}

	@Test
	public void callDialsAndHangsUpThroughTheOverlay() throws Exception {
		signIn("2003");
		CenterCaptureActivity card = CenterCaptureActivityTest.loadedCard("1001");
		card.Callbtn.performClick();
		Intent call = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		assertTrue(card.topView.isShown());
		// get(0) expects the call record to be the first message in the conversation with 1001.
		assertEquals("[通话]", ((TextMessageBody) EMChatManager.getInstance().getConversation("1001")
				.getAllMessages().get(0).getBody()).getMessage());

		Button hangUp = (Button) card.topView.findViewById(R.id.btn_normal_refuse_call);
		// The first tap begins hanging up. After one second of looper time, a second tap finds it
		// still in progress, as the button label shows. The overlay is detached only after four
		// more seconds.
		hangUp.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		hangUp.performClick();
		assertEquals("挂断中...", hangUp.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(card.topView.isAttachedToWindow());
	}

	@Test
	public void chatListsTheCallAndSendsText() throws Exception {
		signIn("2004");
		CenterCaptureActivity card = CenterCaptureActivityTest.loadedCard("1001");
		card.Callbtn.performClick();
		card.Chatbtn.performClick();
		Intent open = shadowOf(card).getNextStartedActivity();
		assertEquals("1001", open.getStringExtra("userId"));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		// The call record written by the card is listed, so ChatActivity reads the same
		// conversation the card wrote to.
		assertTrue(chat.tvMessages.getText().toString().contains("[通话]"));
		((EditText) chat.findViewById(R.id.edt_chat)).setText("你好");
		chat.btnSend.performClick();
		// endsWith with the trailing newline checks that the sent text is the last line, as
		// showMessages writes one line per message.
		assertTrue(chat.tvMessages.getText().toString().endsWith("你好\n"));
	}
}
