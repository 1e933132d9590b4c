/*
 * Connects the game's web page to Facebook link sharing, Facebook game requests and a chat app
 * reached through Android intents. Facebook results go back to the page by evaluating JavaScript
 * through ViewManager. One lazily created instance holds a shared CallbackManager and the two
 * dialogs. InitFb must run before faceBookShared, faceBookInviteFriends or onActivityResult,
 * because those use the fields it sets. The page passes JSON strings in, and invite results come
 * back to faceBookInviteCallback as a JSON string, or as an empty string on cancel or error.
 */
package com.bratevio.gamexddgcsg.channelSdk;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.MainActivity;
import com.bratevio.gamexddgcsg.managers.ViewManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaiWanShared {
    private static TaiWanShared instance;
    CallbackManager callbackManager;
    GameRequestDialog requestDialog;
    ShareDialog shareDialog;
    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static TaiWanShared getInstance() {
        if (instance == null) {
            instance = new TaiWanShared();
        }
        return instance;
    }

    /**
     * Both dialogs register on the same CallbackManager, so forwarding activity results once
     * through onActivityResult reaches whichever dialog started the activity.
     */
    public void InitFb(MainActivity mact) {
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(mact);
        // Only a successful share notifies the page; cancel and error produce no callback.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String script= "javascript: faceBookSharedCallback()";
                Log.e("MainActivity",script);
                ViewManager.getInstance().evaluateJavascript(script);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        requestDialog = new GameRequestDialog(mact);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                String reqId = result.getRequestId();
                List<String> listRec = result.getRequestRecipients();
                // The request id and recipients are packed as JSON, e.g. id "9" with recipients a
                // and b gives {"request":"9","to":["a","b"]}.
                sendJs(createJsonData(reqId,listRec));
            }

            @Override
            public void onCancel() {
                // An empty string gives the page the same argument for a cancelled invite as for a
                // failed one.
                sendJs("");
            }

            @Override
            public void onError(FacebookException error) {
                sendJs("");
            }
            private void sendJs(String text){
                // The text is wrapped in single quotes, so the page receives the JSON as a string
                // argument and not as an object literal.
                String sc = "javascript: faceBookInviteCallback('"+ text+"');";
                Log.e("MainActivity",sc);
                ViewManager.getInstance().evaluateJavascript(sc);
            }
        });

    }

    /**
     * Builds the object with key "request" and array "to", keeping the recipients in list order;
     * if anything throws, such as a null listRec, the error is logged and an empty string is
     * returned.
     */
    private  String createJsonData(String reqId,List<String> listRec){
        String s ="";
        try{
            JSONObject json = new JSONObject();
            json.put("request",reqId);

            JSONArray jsonArray = new JSONArray();
            for (int i=0;i<listRec.size();i++){
                jsonArray.put(listRec.get(i));
            }

            json.put("to",jsonArray);
            s = json.toString();

        }catch (Exception e){
            e.printStackTrace();
        }

        return s;
    }


    /**
     * Builds and logs sample JSON from fixed values, while the page is called with an empty
     * string, the same argument a cancelled invite produces.
     */
    public void BuildSharedReqTest(){
        String reqId = "123345";
        List<String> listRec = new ArrayList<>();
        listRec.add("1");
        listRec.add("2");
        listRec.add("3");

        String json = createJsonData(reqId,listRec);
        ViewManager.getInstance().evaluateJavascript("javascript:faceBookInviteCallback(\"\")");
        Log.e("MainActivity","test json=====>" + json);
    }


    public void lineShared(String str) {

        Log.e("MainActivity", "lineShared >>>>" + str);

        try {

            Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(str, "UTF-8"));


            Global.main.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Targets the activity named by the package and class strings directly and attaches uriString
     * as EXTRA_STREAM; if that activity is absent, startActivity throws and the exception is only
     * logged.
     */
    public void shareToLine(String uriString) {
        String linePackageName = "jp.naver.line.android";
        String lineClassName = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);

        ComponentName componentName = new ComponentName(linePackageName, lineClassName);
        intent.setComponent(componentName);
        Uri uri = Uri.parse(uriString);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            Global.main.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void faceBookShared(String str) {

        Log.e("MainActivity", "faceBookShared >>>>" + str);

        try {

            // All five keys are required: getString throws JSONException for any missing one, and
            // the catch then skips showing the dialog.
            JSONObject obj = new JSONObject(str);
            String contentUrlString = obj.getString("content_url");
            String imageUrlString = obj.getString("image_url");
            String description = obj.getString("description");
            String title = obj.getString("title");
            String quote = obj.getString("quote");
            Log.e("MainActivity", "faceBookShared >>>>" + contentUrlString + "," + imageUrlString + "," + description + "," + title + "," + quote);

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrlString))
                    .setImageUrl(Uri.parse(imageUrlString))
                    .setContentTitle(title)
                    .setContentDescription(description)
                    .setQuote(quote)
                    .build();
            // The outcome arrives later through the callback registered in InitFb, once
            // onActivityResult forwards the result.
            shareDialog.show(linkContent);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public void faceBookInviteFriends(String str) {

        Log.e("MainActivity", "faceBookInviteFriends >>>>" + str);

        try {
            // Both message and title must be present; a missing key throws, and no dialog is
            // shown.
            JSONObject obj = new JSONObject(str);
            String message = obj.getString("message");
            String title = obj.getString("title");

            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setTitle(title)
                    .build();
            requestDialog.show(content);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must be called from the activity's result handler after InitFb; before InitFb,
     * callbackManager is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
