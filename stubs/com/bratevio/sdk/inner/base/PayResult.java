/*
 * Stand-in for the channel SDK's payment result (see BratevioSDK); the stand-in never pays.
 */
package com.bratevio.sdk.inner.base;

public class PayResult {
}
