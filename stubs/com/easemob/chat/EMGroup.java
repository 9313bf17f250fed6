/* Stand-in for the chat SDK's EMGroup. */
package com.easemob.chat;

public class EMGroup extends EMContact {
	public EMGroup(String groupId) {
		super(groupId);
	}

	public String getGroupId() {
		return username;
	}
}
