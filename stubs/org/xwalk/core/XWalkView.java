/*
 * Stand-in for Crosswalk, a web renderer not rebuilt here: a plain View that draws and loads
 * nothing.
 */
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;

public class XWalkView extends View {

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearCache(boolean includeDiskFiles) {
    }

    public void addJavascriptInterface(Object object, String name) {
    }

    public void setUIClient(XWalkUIClient client) {
    }

    public void setResourceClient(XWalkResourceClient client) {
    }

    /**
     * Only logs the URL; Crosswalk's XWalkView loads the URL or the given content.
     */
    public void load(String url, String content) {
        Log.d("XWalkView", "load " + url);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }
}
