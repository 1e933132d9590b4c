/*
 * Checks MainActivity's startup against the files served by GameTest. The version files decide
 * whether the page loads and which version is stored, and the apk version file decides whether an
 * update prompt appears. The network, the unlock broadcast, the lifecycle and the view choice each
 * have their own case.
 */
package com.bratevio.gamexddgcsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bratevio.gamexddgcsg.managers.VersionManager;
import com.bratevio.gamexddgcsg.managers.ViewManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class MainActivityTest extends GameTest {

    @Test
    public void firstStartLoadsVersionMapSavesVersionAndLoadsThePage() throws Exception {
        MainActivity main = startGame();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(Global.resourceIP + "cindex.html", shadowOf(webview()).getLastLoadedUrl());
        // The values come from the stub version files: game.js at version 2, and a current version
        // of 3 that is also saved under versionNum.
        assertEquals("2", VersionManager.versionMap.getString("game.js"));
        assertEquals("3", Global.nowVersion);
        assertEquals("3", main.getPreferences(0).getString("versionNum", null));

        assertNotNull(main.findViewById(R.id.image));
        // The splash image is removed after two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(main.findViewById(R.id.image));
    }

    @Test
    public void failedVersionLoadLeavesThePageUnloaded() throws Exception {
        // A 404 for nowVersionS.txt leaves nowVersion at 0 and loads no page.
        serve("nowVersionS.txt", null);
        startGame();
        assertNull(shadowOf(webview()).getLastLoadedUrl());
        assertEquals("0", Global.nowVersion);
    }

    @Test
    public void noNetworkPromptsAndLoadsNoPage() throws Exception {
        // This apk version file raises no prompt (see sameApkVersionOrNoUpdateAddressAsksNothing),
        // so the latest dialog can only be the network one.
        serve("apkVersion.txt", "1\nhttp://127.0.0.1/");
        controller = Robolectric.buildActivity(MainActivity.class);
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before setup, because setup runs the start-up that checks it.
        shadowOf(manager).setActiveNetworkInfo(null);
        controller.setup();
        settle();
        assertEquals("网络不可用，请检查网络设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(webview()).getLastLoadedUrl());
    }

    @Test
    public void newerApkVersionAsksToUpdateAndOpensTheUrl() throws Exception {
        MainActivity main = startGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage());
        // The negative button is the one that opens the update URL from the stub file.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:8000/android_cdn2/cindex.html", open.getDataString());
    }

    @Test
    public void sameApkVersionOrNoUpdateAddressAsksNothing() throws Exception {
        serve("apkVersion.txt", "1\nhttp://127.0.0.1/");
        startGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().stop().destroy();

        // A version line with no address line also raises nothing.
        serve("apkVersion.txt", "2");
        startGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void screenUnlockReloadsTheGame() throws Exception {
        startGame();
        // Blanking the page first shows that the reload comes from the unlock broadcast.
        webview().loadUrl("about:blank");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        settle();
        assertEquals(Global.resourceIP + "cindex.html", shadowOf(webview()).getLastLoadedUrl());
        assertTrue(Global.autoLogin);
    }

    @Test
    public void pageHearsOfStopAndStartAndFollowsTheVisibleFrame() throws Exception {
        MainActivity main = startGame();
        View content = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // AndroidBug5497Workaround has sized the content to the visible frame's bottom.
        assertEquals(visible.bottom, content.getLayoutParams().height);

        controller.pause().stop();
        assertEquals("javascript: onStop()", lastScript());
        // Calling loadMain directly is what sends onStart here.
        main.loadMain();
        assertEquals("javascript: onStart()", lastScript());
    }

    @Test
    public void crosswalkViewLoadsThePageOnceItsRuntimeIsReady() throws Exception {
        // Set before start so the activity builds the Crosswalk view instead of the WebView; no
        // WebView exists in that case.
        ViewManager.useWalkView = true;
        startGame();
        assertNotNull(ViewManager.getInstance().walkview);
        assertNull(webview());
        assertTrue(Global.loadIndex);
    }
}
