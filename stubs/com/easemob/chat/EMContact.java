/* Stand-in for the chat SDK's EMContact. */
package com.easemob.chat;

public class EMContact {
	protected final String username;

	public EMContact(String username) {
		this.username = username;
	}
}
