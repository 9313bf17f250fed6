/*
 * Exposes one custom Android permission name as a compile-time string constant.
 */
package com.lannetix.zjn.easemob.chatuidemo;

public final class Manifest { 
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
