// Stand-in for Google Play billing (com.zalretec.lib.util): the purchases a user owns, by sku.
package com.zalretec.lib.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
