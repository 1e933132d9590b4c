/*
 * Stand-in for Facebook's SDK (see CallbackManager).
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
