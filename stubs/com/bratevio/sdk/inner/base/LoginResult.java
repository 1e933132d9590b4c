/*
 * Stand-in for the channel SDK's sign-in result (see BratevioSDK).
 */
package com.bratevio.sdk.inner.base;

public class LoginResult {
    private final String uid;
    private final String sid;
    private final String nickname;

    public LoginResult(String uid, String sid, String nickname) {
        this.uid = uid;
        this.sid = sid;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getSid() {
        return sid;
    }

    public String getNickname() {
        return nickname;
    }
}
