/*
 * A Crosswalk UI client that adds nothing to XWalkUIClient's default behavior.
 */
package com.bratevio.gamexddgcsg.javascript;

import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class MyXWalkUIClient extends XWalkUIClient {

    public MyXWalkUIClient(XWalkView view) {
        super(view);
    }
}
