/*
 * Object the page calls as "native". Each method forwards to ChannelSdk for login, logout, payment
 * and role data, or to TaiWanShared for sharing, or it reads and writes the static fields of
 * Global that the rest of the app shares. Every method carries both the android.webkit and the
 * Crosswalk annotation, so one class serves either view. The getters return the Global values at
 * the moment of the call, so the page sees later changes only by calling again.
 */
package com.bratevio.gamexddgcsg.javascript;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.channelSdk.ChannelSdk;
import com.bratevio.gamexddgcsg.channelSdk.TaiWanShared;

/**
 * 页面通过 "native" 调用的接口
 */
public class MyJavaScriptInterface {

    /**
     * Logs whatever value a script evaluated with it returns, and does nothing else with the
     * value.
     */
    public static ValueCallback<String> defaulCallback = new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
            Log.d("MyJavaScriptInterface", "javascript return:" + value);
        }
    };

    /**
     * Forwards the page's server argument. BridgeTest shows the uid reaching the page, and a
     * second login logging out first while keeping the same account.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void login(String server) {
        ChannelSdk.getInstance().login(server);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void logout(String server) {
        ChannelSdk.getInstance().logout(server);
    }

    /**
     * Passes all ten strings through unchanged and in the same order; no parsing or checking
     * happens here.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void TaiWanPay(String pid, String orderID,
                          String priceString, String serverName, String serverID,
                          String name, String roleID, String roleLevel, String goodsName, String notifyURL) {
        ChannelSdk.getInstance().TaiWanPay(pid, orderID, priceString, serverName, serverID, name, roleID, roleLevel, goodsName, notifyURL);
    }

    /**
     * Forwards the role event as strings. Per BridgeTest, a sendStatus of createrole is submitted
     * as type 2 and levelup as type 4.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void enterGame(String sendStatus,
                          String serverID, String serverName, String roleID,
                          String roleName, String roleLV,
                          String payLevel, String unitId, String createTime) {
        ChannelSdk.getInstance().enterGame(sendStatus, serverID, serverName, roleID, roleName, roleLV, payLevel, unitId, createTime);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void faceBookShared(String json) {
        TaiWanShared.getInstance().faceBookShared(json);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void faceBookInviteFriends(String json) {
        TaiWanShared.getInstance().faceBookInviteFriends(json);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void lineShared(String text) {
        TaiWanShared.getInstance().lineShared(text);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void shareToLine(String uri) {
        TaiWanShared.getInstance().shareToLine(uri);
    }

    /**
     * The globals are set before Global.main.saveUseInfo is called; BridgeTest shows the pair
     * surviving a restart.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void saveUseInfo(String useName, String passWord) {
        Global.useName = useName;
        Global.passWord = passWord;
        Global.main.saveUseInfo();
    }

    //退出游戏: showAlert 选 "退出" 时回调
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onBackPressed() {
        // Ends the activity directly. For the system WebView this runs on the bridge's background
        // thread, not on the main thread.
        Global.main.finish();
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getServerIP() {
        return Global.serverIP;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getLoginIP() {
        return Global.loginIP;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getIAPP_ID() {
        return Global.IAPP_ID;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getIAPP_ACID() {
        return Global.IAPP_ACID;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public int getWavPayFlag() {
        // Unboxes Global.wavPayFlag, so it must be set before the page asks.
        return Global.wavPayFlag.intValue();
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public boolean getAutoLogin() {
        return Global.autoLogin;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getUseName() {
        return Global.useName;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getPassWord() {
        return Global.passWord;
    }
}
