/*
 * Picks one conversation from the launching intent and renders it as plain text: every text-body
 * message, one per line, in the order the SDK returns them. Non-text bodies are skipped. Sending
 * builds a TXT message addressed to the same id, stores it in the conversation and hands it to the
 * SDK, then re-renders. The new line therefore appears before delivery is confirmed.
 */
package com.easemob.chatui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatui.utils.ShowToast;
import com.lannetix.zjn.easemob.chatuidemo.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * One chat: extra "userId", or "chatType" 2 with "groupId" for a group. Shows the conversation's
 * text messages and sends typed text.
 */
public class ChatActivity extends FinalActivity {
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.tv_chat_messages)
	TextView tvMessages;
	@ViewInject(id = R.id.edt_chat)
	EditText edtChat;
	@ViewInject(id = R.id.btn_chat_send)
	Button btnSend;
	private String toChatUsername;
	private boolean isGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Any value other than 2, including a missing extra (default 1), means a one-to-one chat.
		isGroup = getIntent().getIntExtra("chatType", 1) == 2;
		// This one id names the conversation, the title and the recipient of every sent message.
		toChatUsername = getIntent().getStringExtra(isGroup ? "groupId" : "userId");
		title.setText(toChatUsername);
		leftMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String content = edtChat.getText().toString();
				// Only an exact empty string is ignored; whitespace-only text is sent.
				if (!content.equals("")) {
					sendMessage(content);
					edtChat.setText("");
				}
			}
		});
		showMessages();
	}

	private void showMessages() {
		StringBuilder text = new StringBuilder();
		// The text is rebuilt from scratch on every call, so re-rendering after a send lists each
		// message once.
		for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
			if (message.getBody() instanceof TextMessageBody) {
				text.append(((TextMessageBody) message.getBody()).getMessage()).append('\n');
			}
		}
		tvMessages.setText(text);
	}

	/** Added to the conversation before sending, as CenterCaptureActivity does; a failure toasts. */
	private void sendMessage(String content) {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(isGroup ? ChatType.GroupChat : ChatType.Chat);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		// Adding the message before sending is what lets the showMessages call below list it at
		// once.
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
			}

			// The SDK may call back off the UI thread, hence runOnUiThread for the toast; the
			// message stays in the conversation even when sending fails.
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						ShowToast.NormalShort(ChatActivity.this, "发送失败:" + error);
					}
				});
			}

			public void onProgress(int progress, String status) {
			}
		});
		showMessages();
	}
}
