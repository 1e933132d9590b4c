/*
 * Network checks that both go through Global.main. hasNetwork reports whether an active network is
 * connected, and setNetwork shows the prompt that MainActivityTest expects when there is none.
 */
package com.bratevio.gamexddgcsg.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.bratevio.gamexddgcsg.Global;

public class NetworkUtils {

    public static boolean hasNetwork() {
        ConnectivityManager manager = (ConnectivityManager) Global.main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, and so false.
        return info != null && info.isConnected();
    }

    //提示网络不可用, 可打开系统网络设置
    public static void setNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Global.main);
        builder.setTitle("网络提示");
        builder.setMessage("网络不可用，请检查网络设置");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Global.main.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // With a null listener the button only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
