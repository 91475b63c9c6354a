package com.selvidor.android.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Play purchase as the server's receipt check takes it: the purchase JSON as Play signed it, that
 * signature, and the developer payload (the app's order number) read from the JSON.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mDeveloperPayload;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mDeveloperPayload = new JSONObject(jsonPurchaseInfo).optString("developerPayload");
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
