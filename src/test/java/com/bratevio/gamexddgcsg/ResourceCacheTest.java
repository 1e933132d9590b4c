/*
 * Drives the game WebView's client directly. request() asks shouldInterceptRequest for a URL and
 * drains the response body. A file under Global.resourceIP is downloaded, written under
 * ResManager.resPath and marked newest by VersionManager; after that it is answered from the saved
 * copy even when serving stops. URLs outside that prefix get null, so the WebView loads them as
 * usual. A higher version from VersionManager.init forces a new download, and a failed download
 * answers with the favicon.ico asset.
 */
package com.bratevio.gamexddgcsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.bratevio.gamexddgcsg.managers.ResManager;
import com.bratevio.gamexddgcsg.managers.VersionManager;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The game view's resource requests, as the WebView hands them to its client. */
public class ResourceCacheTest extends GameTest {

    /**
     * Throws NullPointerException if the client returns null, so the null case calls the client
     * itself instead.
     */
    static byte[] request(String url) throws Exception {
        WebViewClient client = shadowOf(webview()).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(webview(), url);
        InputStream in = response.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // Reads 256 bytes at a time until read returns -1, so a body of any length comes back
        // whole.
        for (int n; (n = in.read(buffer, 0, buffer.length)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void fileIsDownloadedSavedAndThenAnsweredFromTheSavedCopy() throws Exception {
        startGame();
        String url = Global.resourceIP + "game.js?t=1";
        byte[] original = Files.readAllBytes(CDN.resolve("game.js"));
        assertArrayEquals(original, request(url));
        // The file is saved as game.js, without the "?t=1" query.
        assertArrayEquals(original, Files.readAllBytes(new File(ResManager.resPath, "game.js").toPath()));
        assertTrue(VersionManager.isNewest("game.js"));

        serve("game.js", null);
        // Serving stopped, yet the same bytes return: the saved copy answered.
        assertArrayEquals(original, request(url));
        assertNull(shadowOf(webview()).getWebViewClient().shouldInterceptRequest(webview(), "http://other.example/game.js"));
    }

    @Test
    public void newerVersionIsDownloadedAgainAndAFailedDownloadAnswersTheFavicon() throws Exception {
        startGame();
        String url = Global.resourceIP + "game.js";
        request(url);
        // Version "3" outdates the saved copy, so the next request downloads the newly served
        // "v3".
        VersionManager.init("{\"game.js\":\"3\"}".getBytes());
        serve("game.js", "v3");
        assertArrayEquals("v3".getBytes(), request(url));

        VersionManager.init("{\"game.js\":\"4\"}".getBytes());
        serve("game.js", null);
        // The version-4 download fails, and the answer is the favicon, not the older v3 copy.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/favicon.ico")), request(url));
    }
}
