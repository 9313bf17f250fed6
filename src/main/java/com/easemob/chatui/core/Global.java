/*
 * Mutable process-wide values: two version numbers, both starting at 0, and a relative download
 * directory.
 */
package com.easemob.chatui.core;

public class Global {
	public static int localVersion = 0;
	public static int serverVersion = 0;
	public static String downloadDir = "app/download/";
}
