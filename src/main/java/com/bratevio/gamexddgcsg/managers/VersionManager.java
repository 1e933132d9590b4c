/*
 * Decides whether a cached resource is current. It compares the server's version map, loaded by
 * init, with the version saved in preferences when the file was stored.
 */
package com.bratevio.gamexddgcsg.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionManager {
    //服务器上每个文件的版本, init 之前为 null
    public static JSONObject versionMap;

    public static void init(byte[] buf) {
        // Assigned before parsing, so a null buffer or invalid JSON leaves an empty map rather
        // than null.
        versionMap = new JSONObject();
        if (buf != null) {
            try {
                versionMap = new JSONObject(new String(buf));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getVersion(String shortUrl) {
        return versionMap == null ? "" : versionMap.optString(shortUrl);
    }

    //本地保存的文件是否为最新版本
    public static boolean isNewest(String shortUrl) {
        // Both conditions must hold: the file exists under ResManager.resPath, and its saved
        // version equals the server's, for example saved "2" against a map entry game.js "2".
        return FileUtils.isFileExist(ResManager.resPath + "/" + shortUrl)
                && getVersion(shortUrl).equals(prefs().getString(shortUrl, null));
    }

    //记录刚保存到 ResManager.resPath 的文件版本
    public static void updateVersion(String shortUrl, String version) {
        prefs().edit().putString(shortUrl, version).commit();
    }

    private static SharedPreferences prefs() {
        return Global.main.getSharedPreferences("SHARE_PREFERENCE_VERSION", Context.MODE_PRIVATE);
    }
}
