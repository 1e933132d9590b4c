/*
 * Runs a file load off the main thread with retries, and hands the result back on the main thread
 * through MassLoaderCallback.
 */
package com.bratevio.gamexddgcsg.loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratevio.gamexddgcsg.managers.ResManager;

public class MassLoader {
    private final static String TAG = "MassLoader";

    /**
     * 在后台线程加载 url, 最多尝试 tries 次; 回调在主线程执行, 全部失败时 buf 为 null
     */
    public static void load(final int tries, final String url, final MassLoaderCallback<LoaderInfo, LoaderInfo> callback) {
        // The thread is named after TAG; GameTest.loading finds loads in progress by that name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LoaderInfo info = new LoaderInfo();
                // The loop stops at the first non-null result. With tries of 0 nothing is
                // attempted and buf stays null.
                for (int i = 0; i < tries && info.buf == null; i++) {
                    Object[] obj = new Object[1];
                    ResManager.loadFile(url, obj);
                    info.buf = (byte[]) obj[0];
                }
                Log.d(TAG, url + (info.buf == null ? " failed" : " ok"));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(info);
                    }
                });
            }
        }, TAG).start();
    }
}
