/*
 * Callbacks for a Huawei payment's result and its cached request ids.
 */
package com.zalretec.lib;

public interface HuaweiResultListener {
    void onPayResultListener();

    void onAddRequestIdTocache(String requestId);

    void onRemoveCacheRequestId(String requestId);
}
