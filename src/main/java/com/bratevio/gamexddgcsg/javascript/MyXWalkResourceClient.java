/*
 * Gives the Crosswalk view the same interception as the system WebView by handing each load
 * request to MyWebViewClient.getResponse.
 */
package com.bratevio.gamexddgcsg.javascript;

import android.webkit.WebResourceResponse;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MyXWalkResourceClient extends XWalkResourceClient {

    public MyXWalkResourceClient(XWalkView view) {
        super(view);
    }

    @Override
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        return MyWebViewClient.getResponse(url);
    }
}
