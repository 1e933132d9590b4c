/*
 * Stand-in for the channel's sign-in and billing SDK, which can't be had here.
 * Sign-in is a guest with no server; payment always answers unpaid.
 */
package com.bratevio.sdk;

import android.app.Activity;
import android.content.Intent;

import com.bratevio.sdk.inner.base.LoginResult;
import com.bratevio.sdk.inner.log.LogUtil;

import org.json.JSONObject;

import java.util.UUID;

public class BratevioSDK {
    private static BratevioSDK instance;
    private BratevioListener listener;

    public static BratevioSDK getInstance() {
        if (instance == null) {
            instance = new BratevioSDK();
        }
        return instance;
    }

    public void wdInital(Activity activity, String appId, String appKey) {
        LogUtil.d("wdInital " + appId);
    }

    public void wdSetListener(BratevioListener listener) {
        this.listener = listener;
        listener.onInit();
    }

    public void wdLogin() {
        listener.onLoginResult(new LoginResult(UUID.randomUUID().toString(), UUID.randomUUID().toString(), "guest"));
    }

    public void wdLogout() {
        listener.onLogout();
    }

    public void wdPay(JSONObject payParam) {
        listener.onResult(-1, "unpaid: " + payParam.optString("productId") + " " + payParam.optString("price"));
    }

    public void wdSubmitExtraData(JSONObject extraData) {
        LogUtil.d("wdSubmitExtraData " + extraData);
        listener.onSubmitExtraDataResult();
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isHandleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
