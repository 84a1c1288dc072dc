// Stand-in for the Google Play in-app billing sample helper class Purchase (billing not available
// here): a purchase as Google Play reports it; the stand-in billing never makes one.
package com.bellevo.platform.sdk.googleplay.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    String mItemType;
    String mOrderId;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mOrderId = new JSONObject(jsonPurchaseInfo).optString("orderId");
        mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
