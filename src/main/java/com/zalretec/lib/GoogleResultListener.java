/*
 * Callbacks for a Google Play purchase click and its success or failure.
 */
package com.zalretec.lib;

public interface GoogleResultListener {
    void onGooglePayResult(boolean success);

    void onClickGooglePay();
}
