/*
 * Launch screen. It runs GDUtils.checkUseView, initializes ChannelSdk and sets Global.wavPayFlag
 * from the API level. After SPLASH_LENGTH milliseconds it starts MainActivity and finishes itself.
 * Back presses are ignored while it waits.
 */
package com.bratevio.gamexddgcsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bratevio.gamexddgcsg.channelSdk.ChannelSdk;
import com.bratevio.gamexddgcsg.utils.GDUtils;

public class StartActivity extends Activity {

    private final long SPLASH_LENGTH = 2000;
    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        GDUtils.checkUseView(this);
        ChannelSdk.init();

        Log.e(MainActivity.TAG, "StartActivity >>>> 游戏启动");
        String brand = Global.getDeviceBrand();
        Log.e(MainActivity.TAG, "StartActivity >>>> 手机厂商 " + brand);
        Log.e(MainActivity.TAG, "StartActivity >>>> 当前API等级" + Build.VERSION.SDK_INT + "  目标API等级23");
            // Example: API 19 gives 0 and API 21 or higher gives 1.
            Global.wavPayFlag = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 0 : 1;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(StartActivity.this, MainActivity.class);
                StartActivity.this.startActivity(intent);
                // Finishing removes the splash from the back stack, so Back in MainActivity cannot
                // return here.
                StartActivity.this.finish();
            }
        }, SPLASH_LENGTH);
    }

    @Override
    public void onBackPressed() {
        //只允许用户按home键离开App
    }

}
