/*
 * Creates and at once shows a short or long toast with the given text; calls must come from a
 * thread with a Looper, such as the UI thread.
 */
package com.easemob.chatui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

@SuppressLint("ShowToast")
public class ShowToast {
	
	public static void NormalShort(Context context, String text) {
	
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
		
	}
	
	public static void NormalLong(Context context, String text) {
		
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
		
	}
	
}
