/*
 * Stand-in for Facebook's SDK (see CallbackManager).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
