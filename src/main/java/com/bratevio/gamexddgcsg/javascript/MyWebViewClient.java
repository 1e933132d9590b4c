/*
 * Serves requests under Global.resourceIP from a local copy when that copy matches the server's
 * version, and otherwise from a stream that loads it remotely. All other URLs go to the view
 * unchanged. MyXWalkResourceClient reuses getResponse, so both view types share this logic.
 */
package com.bratevio.gamexddgcsg.javascript;

import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.managers.ResManager;
import com.bratevio.gamexddgcsg.managers.VersionManager;

import java.io.ByteArrayInputStream;

public class MyWebViewClient extends WebViewClient {

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return getResponse(url);
    }

    /**
     * resourceIP 下的资源: 本地为最新版本时读本地, 否则首次读取时下载、保存并记录版本
     */
    public static WebResourceResponse getResponse(String url) {
        if (!url.startsWith(Global.resourceIP)) {
            // Null tells the view to load the URL itself.
            return null;
        }
        // The short path is the text after Global.resourceRep with any query dropped, so a?v=1 and
        // a?v=2 share one local file and one version key.
        String shortUrl = url.substring(url.indexOf(Global.resourceRep) + Global.resourceRep.length()).split("\\?")[0];
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(shortUrl));
        if (VersionManager.isNewest(shortUrl)) {
            Log.d("ResourceResponse", "local:" + shortUrl);
            return new WebResourceResponse(mime, "UTF-8", new ByteArrayInputStream(ResManager.getRes("/" + shortUrl)));
        }
        AsyncByteArrayInputSteam stream = new AsyncByteArrayInputSteam(new byte[0]);
        stream.shortUrl = shortUrl;
        stream.updateVersion = VersionManager.getVersion(shortUrl);
        Log.d("ResourceResponse", "remote:" + shortUrl);
        return new WebResourceResponse(mime, "UTF-8", stream);
    }
}
