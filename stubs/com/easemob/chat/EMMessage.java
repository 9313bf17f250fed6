/* Stand-in for the chat SDK's EMMessage. */
package com.easemob.chat;

public class EMMessage {
	public enum Type { TXT }

	public enum ChatType { Chat, GroupChat }

	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	String receipt;

	/**
	 * Ignores type, unlike the SDK, which stores it.
	 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage();
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String username) {
		receipt = username;
	}
}
