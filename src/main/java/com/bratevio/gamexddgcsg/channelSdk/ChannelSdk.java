/*
 * Singleton bridge between the game and the Bratevio channel SDK. onCreate starts the SDK with an
 * app id and key and registers a listener. On a successful login the listener stores the uid and
 * session data, passes the account to the web view through JavaScript, and submits role data.
 * login, logout, TaiWanPay and enterGame use the SDK object without a null check, so onCreate must
 * run first. enterGame remembers the last role payload, and onDestroy resubmits it with type "5"
 * before the SDK is destroyed. The other lifecycle hooks forward to the SDK only when it exists.
 */
package com.bratevio.gamexddgcsg.channelSdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.managers.ViewManager;
import com.bratevio.sdk.BratevioListener;
import com.bratevio.sdk.BratevioSDK;
import com.bratevio.sdk.inner.base.LoginResult;
import com.bratevio.sdk.inner.base.PayResult;
import com.bratevio.sdk.inner.log.LogUtil;
import com.bratevio.sdk.inner.utils.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSdk {

    /**
     * Nickname from the last login result, written by the listener through getInstance().
     */
    public String hg6kw_username;
    /**
     * Session id (the SDK's sid) from the last login result.
     */
    public String hg6kw_sessionId;
    public static String HG6kwan = "HG6kwanSDK";
    public static String TaiWanGx = "TaiWanGx";
    public static String YSDK = "YSDK";
    public static String TEST= "Test";

    /**
     * Holds the payment parameters built by TaiWanPay until the UI-thread runnable reads them.
     */
    private JSONObject payParamStore=null;
    /**
     * Last role payload sent by enterGame; onDestroy resubmits it with type "5" and then clears
     * it, so it is resent at most once.
     */
    private JSONObject extraDataLast=null;

    public static void init() {
        // Only when Global.channel is the TEST constant does this override Global.resourceIP,
        // which TaiWanNotifi uses as the base for notification.txt.
        if(Global.channel == TEST) {
            Global.resourceIP = "http://192.168.28.122/";
        }
    }
    private static ChannelSdk instance = null;


    /**
     * Lazily creates the single instance on first use; the SDK listener also reaches the session
     * fields through this method.
     */
    public static ChannelSdk getInstance() {
        if (instance == null) {
            instance = new ChannelSdk();
        }
        return instance;
    }


    private String mAppId;
    private String mAppKey;
    private BratevioSDK sdk;
    private Activity mActivity;
    /**
     * Set to true by onLoginResult; login reads it to choose between logging out and logging in,
     * and clears it when it logs out.
     */
    private boolean loginsuc=false;

    /**
     * Sets up the SDK and its listener; the channel argument is not read here.
     */
    public void onCreate(
            String channel,
            Activity ctx) {

        mActivity = ctx;
        mAppId = "YOUR_APP_ID";
        mAppKey = "YOUR_APP_KEY";
        sdk = BratevioSDK.getInstance();
        sdk.wdInital(mActivity, mAppId, mAppKey);
        sdk.wdSetListener(new BratevioListener() {
            @Override
            public void onResult(int statevar, String msg)
            {
                Log.d("taiwan", msg);
                // The five listed negative codes get no handling beyond the log above; any other
                // code logs the message a second time.
                switch (statevar) {
                    case -500:
                    case -400:
                    case -300:
                    case -200:
                    case -100:
                        break;
                    default:
                    {
                        Log.d("taiwan", msg);
                        break;
                    }
                }
            }


            @Override
            public void onInit() {
                Log.d("taiwan", "初始化成功");
                // Requests the storage and phone-state permissions as soon as the SDK reports that
                // it is initialised.
                String[] mPermissions = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_PHONE_STATE"};
                PermissionUtils.checkPermission(mActivity, mPermissions);
            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                // Marks the session as logged in so that the next login() call logs out instead.
                loginsuc=true;
                Log.d("taiwan", "登录成功");
                String playerId=loginResult.getUid(); // 玩家id
                String amigoToken=loginResult.getSid();
                Global.account=playerId;
                Global.useName=playerId;
                getInstance().hg6kw_sessionId=amigoToken;
                getInstance().hg6kw_username=loginResult.getNickname();
                OnenterGame();

            }
            private void OnenterGame() {
                Log.e("MainActivity", "LoginCheck result:" + "已验证成功登录");
                // Wraps the account in double quotes as the single argument to the page's
                // updateChannelInfo.
                String sc = "javascript: updateChannelInfo(\"" + Global.account  + "\")";
                Log.e("MainActivity", "javascript: updateChannelInfo    " + sc);
                ViewManager.getInstance().evaluateJavascript(sc);
                Toast.makeText(Global.main, "登錄成功",Toast.LENGTH_SHORT).show();
                // With status "1", no status name matches, so type stays "1". roleLV "0" is kept
                // because the status is not createrole. payLevel "0" is kept because it is neither
                // empty nor "undefined".
                getInstance().enterGame("1","","","","","0","0","","");
            }

            //	 *回调，用户调用logout时，该方法被回调
            @Override
            public void onLogout()
            {
                Log.d("taiwan", "注销成功");

            }

            @Override
            public void onPayResult(PayResult payResult) {
                Log.d("taiwan", "支付成功,"+payResult.toString());
            }

            @Override
            public void onSubmitExtraDataResult() {

                Log.d("taiwan", "提交角色信息成功");
            }

        });

    }

    public void onStart(Activity acti) {

    }

    public void onResume(Activity acti) {
        // The null check makes the lifecycle hooks harmless if they are called before onCreate.
        if(sdk!=null)
        sdk.onActivityResume();
    }

    public void onPause(Activity acti) {

        if(sdk!=null)
        sdk.onActivityPause();
    }

    public void onDestroy(Activity acti) {

            if(sdk!=null)
            {
                // Before the SDK is torn down, the last submitted role payload is sent again with
                // type "5".
                if(extraDataLast!=null) {
                      try {
                        extraDataLast.remove("type");
                        extraDataLast.put("type", "5");
                        sdk.wdSubmitExtraData(extraDataLast);
                        extraDataLast=null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sdk.onActivityDestroy();
            }

  }

    public void login(String server){

        // Runs on the UI thread. A second call after a successful login logs out instead of
        // opening the login flow.
        Global.main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loginsuc==true) {
                    loginsuc = false;
                    sdk.wdLogout();
                }else {
                    sdk.wdLogin();
                }
            }
        });
    }

    public  void logout(String server) {
        sdk.wdLogout();
    }

    public void TaiWanPay(String pid, String orderID,
                            String priceString, String serverName,  String serverID,
                            String name, String roleID,String roleLevel, String goodsName,  String notifyURL){

       // The currency is fixed to TWD, and the game's orderID is carried in the "extension" field.
       String currencyType="TWD";

        JSONObject payParam = new JSONObject();
        try {
            payParam.put("serverId", serverID);
            payParam.put("serverName", serverName);
            payParam.put("roleId", roleID);
            payParam.put("roleName", name);
            payParam.put("roleLevel", roleLevel);
            payParam.put("price", priceString);
            payParam.put("productId", pid);//要购买的购物项的ID
            payParam.put("productName", goodsName);//要购买的购物项的名称
            payParam.put("currencyType", currencyType);//货币类型
            payParam.put("notifyURL", notifyURL);//支付完成后的回调地址
            payParam.put("extension",orderID);
            payParamStore= payParam;


            Global.main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the runnable runs on the UI thread, not when it was
                    // posted.
                    sdk.wdPay(payParamStore);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void exit(){

    }

    /**
     * 提交角色信息
     * @param sendStatus  角色状态: createrole-创建角色 enterServer-进入游戏 levelup-升级
     * @param serverID 服务器ID
     * @param serverName 服务器名字
     * @param roleID 角色ID
     * @param roleName 角色名字
     * @param roleLV 角色等级
     */
    public void enterGame(String sendStatus,
                          String serverID, String serverName, String roleID,
                          String roleName, String roleLV,
                          String payLevel, String unitId, String createTime) {

        // roleLV is defaulted only for role creation. For example, createrole with "undefined"
        // sends "1", while levelup with "" sends "".
        if (roleLV == null || roleLV.length() == 0 || roleLV.equals("0") || roleLV.equals("undefined")) {
            if (sendStatus.equals("createrole")) roleLV = "1";
        }
        if (payLevel == null || payLevel.length() == 0 || payLevel.equals("undefined")) {
            payLevel = "1";
        }
        // Maps status names to type codes: createrole is 2, enterServer is 3, levelup is 4. Any
        // other value passes through unchanged, such as "1" from login. onDestroy uses 5.
        String type =sendStatus;
        if (type.equals("createrole")) {
            type ="2";
        }else
        if (type.equals("levelup")) {
            type ="4";
        }else
        if (type.equals("enterServer")) {
            type ="3";
        }
        String extension ="none";//扩展字段


        JSONObject extraData = new JSONObject();

        try {
            extraData.put("type", type);
            extraData.put("serverId", serverID);
            extraData.put("serverName", serverName);
            extraData.put("roleId", roleID);
            extraData.put("roleName", roleName);
            extraData.put("roleLevel", roleLV);
            extraData.put("payLevel", payLevel);
            extraData.put("extension", extension);

            sdk.wdSubmitExtraData(extraData);
            // The payload is remembered only after a successful submit; if a put throws, the
            // previous payload stays stored.
            extraDataLast=extraData;

            Log.d("taiwan", "调用上传消息====》"+extraData.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void onNewIntent(Intent intent) {

    }

    /**
     * Forwards the result to the SDK. Returns false when the SDK reports it handled the result,
     * and true otherwise, including when the SDK was never created.
     */
    public boolean onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        boolean handled=true;
        if (sdk != null) {
            sdk.onActivityResult(requestCode, resultCode, data);

            if (!sdk.isHandleActivityResult(requestCode, resultCode, data))
            {
                LogUtil.d("onActivityResult not handled by brateVio.");
            }
            else
            {
                LogUtil.d("onActivityResult handled by brateVio.");
                handled=false;
            }
        }
        return handled;
    }

    public void onStop(Activity acti) {

    }

    public void onRestart(Activity acti) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

    }


}
