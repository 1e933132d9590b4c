/*
 * Stand-in for Crosswalk (see XWalkView).
 */
package org.xwalk.core;

public class XWalkUIClient {
    public XWalkUIClient(XWalkView view) {
    }
}
