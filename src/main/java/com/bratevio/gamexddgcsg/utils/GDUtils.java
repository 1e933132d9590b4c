/*
 * Chooses the game view by setting ViewManager.useWalkView from the device's API level.
 */
package com.bratevio.gamexddgcsg.utils;

import android.app.Activity;
import android.os.Build;

import com.bratevio.gamexddgcsg.managers.ViewManager;

public class GDUtils {

    /**
     * 选择游戏视图: API 21 以下系统 WebView 不能更新, 使用 Crosswalk
     */
    public static void checkUseView(Activity activity) {
        ViewManager.useWalkView = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
