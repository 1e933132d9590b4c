/*
 * Drives the page-facing bridge the way the page would, and checks what reaches the SDK layers,
 * the page and the log. Each test starts the game through GameTest, takes the "native" object from
 * the WebView and calls it. It then reads the results back: submitted data and SDK answers from
 * log messages found by prefix, page callbacks from the last evaluated script, and launched
 * intents from the Robolectric activity shadow.
 */
package com.bratevio.gamexddgcsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bratevio.gamexddgcsg.javascript.MyJavaScriptInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Calls "native" as the page does. */
public class BridgeTest extends GameTest {

    static MyJavaScriptInterface bridge() {
        return (MyJavaScriptInterface) shadowOf(webview()).getJavascriptInterface("native");
    }

    /**
     * Returns the rest of the last message under tag that starts with prefix, or null if none
     * does. A message exactly equal to the prefix gives an empty string, which is how several
     * tests check that a message was logged.
     */
    static String lastLog(String tag, String prefix) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) last = item.msg.substring(prefix.length());
        }
        return last;
    }

    /**
     * Parses the JSON that follows the submit prefix in the last such message.
     */
    static JSONObject lastSubmitted() throws Exception {
        return new JSONObject(lastLog("taiwan", "调用上传消息====》"));
    }

    @Test
    public void loginSendsTheUidToThePageAndTheNextLoginLogsOut() throws Exception {
        startGame();
        bridge().login("1");
        String uid = Global.account;
        assertFalse(uid.isEmpty());
        // The uid reaches the page through updateChannelInfo, and the submitted data has type 1.
        assertEquals("javascript: updateChannelInfo(\"" + uid + "\")", lastScript());
        assertEquals("1", lastSubmitted().getString("type"));

        // Logging in again keeps the same account and logs the logout message with nothing after
        // it.
        bridge().login("1");
        assertEquals(uid, Global.account);
        assertEquals("", lastLog("taiwan", "注销成功"));
    }

    @Test
    public void paymentReachesTheSdkWhichAnswersUnpaid() throws Exception {
        startGame();
        bridge().TaiWanPay("gold60", "order1", "60", "S1", "1", "hero", "r1", "10", "Gold", "http://127.0.0.1/notify");
        assertEquals("", lastLog("taiwan", "unpaid: gold60 60"));
        // Null here means no message starting with that prefix was ever logged.
        assertNull(lastLog("taiwan", "支付成功"));
    }

    @Test
    public void roleDataIsMappedAndResentAsTypeFiveWhenTheGameCloses() throws Exception {
        startGame();
        // An empty roleLV is submitted as level 1.
        bridge().enterGame("createrole", "1", "S1", "r1", "hero", "", "", "", "");
        JSONObject created = lastSubmitted();
        assertEquals("2", created.getString("type"));
        assertEquals("1", created.getString("roleLevel"));
        bridge().enterGame("levelup", "1", "S1", "r1", "hero", "7", "2", "", "");
        assertEquals("4", lastSubmitted().getString("type"));

        // Destroying the activity resends the last role data as type 5, still carrying level 7.
        controller.pause().stop().destroy();
        JSONObject resent = new JSONObject(lastLog("BratevioSDK", "wdSubmitExtraData "));
        assertEquals("5", resent.getString("type"));
        assertEquals("7", resent.getString("roleLevel"));
    }

    @Test
    public void facebookShareAndInviteAnswerThePage() throws Exception {
        MainActivity main = startGame();
        // Drains the permission request the SDK starts at launch, so the next read sees only what
        // the share calls start.
        shadowOf(main).getNextStartedActivityForResult(); // the SDK's permission request
        bridge().faceBookShared("not json");
        // Input that is not JSON starts nothing.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        bridge().faceBookShared("{\"content_url\":\"http://127.0.0.1/\",\"image_url\":\"http://127.0.0.1/i.png\","
                + "\"description\":\"d\",\"title\":\"t\",\"quote\":\"q\"}");
        ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        shadowOf(main).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        assertEquals("javascript: faceBookSharedCallback()", lastScript());

        bridge().faceBookInviteFriends("{\"message\":\"m\",\"title\":\"t\"}");
        ShadowActivity.IntentForResult invite = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(invite.intent, Activity.RESULT_OK, new Intent().putExtra("request", "r1")
                .putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("a", "b"))));
        // A result with request and to extras reaches the page as a JSON string in single quotes;
        // a cancel passes an empty one.
        assertEquals("javascript: faceBookInviteCallback('{\"request\":\"r1\",\"to\":[\"a\",\"b\"]}');", lastScript());
        shadowOf(main).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript: faceBookInviteCallback('');", lastScript());
    }

    @Test
    public void lineSharesTextOrAFile() throws Exception {
        MainActivity main = startGame();
        bridge().lineShared("hi 你好");
        Intent text = shadowOf(main).getNextStartedActivity();
        // URLEncoder turns the space into + and percent-escapes the other characters.
        assertEquals("line://msg/text/" + URLEncoder.encode("hi 你好", "UTF-8"), text.getDataString());

        bridge().shareToLine("content://game/shot.png");
        Intent file = shadowOf(main).getNextStartedActivity();
        assertEquals("jp.naver.line.android", file.getComponent().getPackageName());
        assertEquals(Uri.parse("content://game/shot.png"), file.getParcelableExtra(Intent.EXTRA_STREAM));

        // checkActivities(true) makes starting an unresolvable intent throw, so this last call
        // passes only if shareToLine copes with no app to receive it.
        shadowOf(main.getApplication()).checkActivities(true);
        bridge().shareToLine("content://game/shot.png");
    }

    @Test
    public void savedNameAndPasswordAreReadAtTheNextStart() throws Exception {
        startGame();
        bridge().saveUseInfo("alice", "pw");
        controller.pause().stop().destroy();
        // Clearing the globals proves the values come back from storage, not from memory.
        Global.useName = "";
        Global.passWord = "";
        startGame();
        assertEquals("alice", Global.useName);
        assertEquals("pw", Global.passWord);
    }

    @Test
    public void backAfterTheSplashAsksThePageAndItsAnswerEndsTheGame() throws Exception {
        MainActivity main = startGame();
        main.onBackPressed();
        // A press before the two-second splash ends sends nothing to the page.
        assertNull(lastScript());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertEquals("javascript:showAlert('是否退出游戏','onBackPressed','退出','取消')", lastScript());
        bridge().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
