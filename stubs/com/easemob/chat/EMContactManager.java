/* Stand-in for the chat SDK's EMContactManager: contacts and blacklist kept in memory; the other side
 * of a friend request, which can't be had here, accepts it at once. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private final Set<String> contacts = new LinkedHashSet<String>();
	private final Set<String> blackList = new LinkedHashSet<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized List<String> getContactUserNames() {
		return new ArrayList<String>(contacts);
	}

	public synchronized void addContact(String toUser, String reason) throws EaseMobException {
		if (toUser == null || toUser.isEmpty()) {
			throw new EaseMobException("username is empty");
		}
		contacts.add(toUser);
	}

	public synchronized List<String> getBlackListUsernames() {
		return new ArrayList<String>(blackList);
	}

	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		blackList.add(username);
	}

	public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
		blackList.remove(username);
	}
}
