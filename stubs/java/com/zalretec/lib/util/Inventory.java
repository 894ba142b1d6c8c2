// Stand-in for Google Play billing (com.zalretec.lib.util): the purchases a user owns, by sku.
package com.zalretec.lib.util;

public class Inventory {
    /** Billing is unavailable here, so the user owns nothing. */
    public Purchase getPurchase(String sku) {
        return null;
    }
}
