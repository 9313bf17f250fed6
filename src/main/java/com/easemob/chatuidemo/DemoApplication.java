/*
 * Holds a static reference to itself, set in onCreate, so code without a Context can reach
 * preferences and the SDK. Nothing is cached: each getter reads the preferences or the contact
 * manager anew.
 */
package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMContactManager;
import com.easemob.chatui.core.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: the signed-in user and that user's contacts.
 */
public class DemoApplication extends Application {
	private static DemoApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Null until onCreate has run.
	 */
	public static DemoApplication getInstance() {
		return instance;
	}

	/** The signed-in user's id, as MyUtils.setUid stores it; "" when nobody is signed in. */
	public String getUserName() {
		return getSharedPreferences(Constant.SHARED_PREFERENCES, MODE_PRIVATE).getString("sid", "");
	}

	/** The signed-in user's contacts, keyed by user name. */
	public Map<String, EMContact> getContactList() {
		// A fresh map on each call whose EMContact values carry only the name; changing it does
		// not touch the contact manager.
		Map<String, EMContact> contacts = new HashMap<String, EMContact>();
		for (String name : EMContactManager.getInstance().getContactUserNames()) {
			contacts.put(name, new EMContact(name));
		}
		return contacts;
	}
}
