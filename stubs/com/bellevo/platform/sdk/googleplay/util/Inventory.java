// Stand-in for the Google Play in-app billing sample helper class Inventory (billing not available
// here): what the user owns; with no purchases ever made it is always empty.
package com.bellevo.platform.sdk.googleplay.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
