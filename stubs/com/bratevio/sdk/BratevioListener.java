/*
 * Stand-in for the channel SDK's callbacks (see BratevioSDK).
 */
package com.bratevio.sdk;

import com.bratevio.sdk.inner.base.LoginResult;
import com.bratevio.sdk.inner.base.PayResult;

public interface BratevioListener {
    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(PayResult payResult);

    void onSubmitExtraDataResult();
}
