/* Stand-in for the chat SDK's EMGroupManager: the remote service has no groups here, so there are none. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>();
	}
}
