/*
 * Holds process-wide static state that the activities read and write: server and CDN addresses,
 * the locally saved resource version, login fields, the selected channel and the flags that track
 * page loading. MainActivity fills most of these in. It calls init at each creation so a new
 * activity starts with both load flags cleared, and it calls onDestroy to drop its own reference.
 */
package com.bratevio.gamexddgcsg;

import android.os.Build;

import com.bratevio.gamexddgcsg.channelSdk.ChannelSdk;

public class Global {
    public static String serverIP = "game-server.example:8192";
    //远程资源地址
    public static String resourceIP = "https://cdn.example/android_cdn2/";
    public static String resourceRep = "android_cdn2/";
    public static String loginIP = "https://login.example/app";

    public static String nowVersion;
    //是否自动登陆过
    public static boolean autoLogin = false;
    //是否加载资源
    public static boolean pageLoaded = false;
    //开启读取
    public static boolean loadIndex = false;

    public static String IAPP_ID = "YOUR_IAPP_ID";
    public static String IAPP_ACID = "";

    public static String useName = "";
    public static String passWord = "";
    public static String account = "";
    //默认使用 台湾的 渠道信息
    public static String channel = ChannelSdk.TaiWanGx;
    /**
     * Set by StartActivity: 0 below API 21 (Lollipop), 1 from API 21 on.
     */
    public static Number wavPayFlag = 0;

    /**
     * The running MainActivity, assigned in its onCreate and set to null in its onDestroy; callers
     * that run after destruction see null.
     */
    public static MainActivity main;

    public static void onDestroy() {
        main = null;
    }

    public static void init() {
        pageLoaded = false;
        loadIndex = false;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }
}
