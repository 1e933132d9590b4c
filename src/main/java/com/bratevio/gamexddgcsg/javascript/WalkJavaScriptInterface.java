package com.bratevio.gamexddgcsg.javascript;

/**
 * Crosswalk 使用的 "native" 接口, 与 WebView 的相同
 */
public class WalkJavaScriptInterface extends MyJavaScriptInterface {
}
