/* Stand-in for the chat SDK's EMChatManager: conversations kept in memory in this process; sign-in
 * and delivery stand in for the remote chat service, which can't be had here. */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized EMConversation getConversation(String username) {
		if (!conversations.containsKey(username)) {
			conversations.put(username, new EMConversation());
		}
		return conversations.get(username);
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (message.receipt == null || message.receipt.isEmpty()) {
			callback.onError(-1, "no receiver");
		} else {
			callback.onSuccess();
		}
	}

	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		// Succeeds for any password here, while the SDK checks the credentials with its chat
		// server.
		callback.onSuccess();
	}
}
