/*
 * Stand-in for the channel SDK's log (see BratevioSDK).
 */
package com.bratevio.sdk.inner.log;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("BratevioSDK", msg);
    }
}
