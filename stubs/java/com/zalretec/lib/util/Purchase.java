// Stand-in for Google Play billing (com.zalretec.lib.util): one purchase; the stand-in never
// makes one.
package com.zalretec.lib.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final boolean autoRenewing;

    public Purchase(String sku, String developerPayload, boolean autoRenewing) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
