/*
 * Holds app-wide constants: sign-in identifiers and permission scope for two third-party
 * platforms, a cache directory, SharedPreferences file names and keys, and integer codes. MyUtils
 * reads SHARED_PREFERENCES, IS_LOGIN and IS_QR through static imports, so changing these values
 * changes which stored entries an existing install finds.
 */
package com.easemob.chatui.core;

import android.os.Environment;

public class Constant {
	public static final String debugTAG = "debugTAG";
	
	//微信 appid
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	//新浪微博开发者平台网页应用的appkey
	public static final String SINA_APP_ID = "YOUR_SINA_APP_KEY";
	//新浪支持的权限
	public static final String SINA_SCOPE = 
		"email,direct_messages_read,direct_messages_write,"+
		"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
		"follow_app_official_microblog,"+ "invitation_write";
	//授权回调页
	public static final String SINA_URL = "https://api.weibo.com/oauth2/default.html";
	
	/**
	 * Built once, at class load, from the external storage root; it ends in a slash, so callers
	 * append file names directly.
	 */
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/TradeShowCloud/";
	
	public static final String SHARED_PREFERENCES = "zcz";
	
	/**
	 * Keys inside the SHARED_PREFERENCES file. They are not final, so any code can reassign them,
	 * and later reads and writes then use the new key.
	 */
	public static String IS_LOGIN = "isLogin";
	public static String IS_QR = "isqr";
	
	//===========================商铺============================

	public static final String SHOP_PREFERENCES = "tm_shop";
	public static final String ADREESS_PREFERENCES = "tm_adreess";
	public static final String ORDER_PREFERENCES = "tm_order";
	public static final String PHONE_PREFERENCES = "tm_phone";
	public static final String DELIVERT_PREFERENCES = "delivery_time";
	public static final String DISCOUNT_PREFERENCES = "discount";
	
	public static final String MENU_TAG = "menu_tag";
	
	/**
	 * Each paired code uses 1 for the positive case and -1 for the negative one.
	 */
	public static final int CAN_MODIFY = 1;
	public static final int CANOT_MODIFY = -1;
	
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAIL = -1;
	
	/**
	 * Distinct codes from 1 through 6, with no gaps.
	 */
	public static final int PERSON_CENTER = 1;
	public static final int MY_SHOW = 2;
	public static final int TRADE_SHOW_CLOUD = 3;
	public static final int FIND = 4;
	public static final int ABOUT_US = 5;
	public static final int SUGGEST = 6;
}
