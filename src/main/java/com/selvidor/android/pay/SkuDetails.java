/*
 * Holds product fields for display, filled either by parsing a JSON string or by copying from a
 * Play Billing ProductDetails one-time offer. The JSON constructors read productId, type, price,
 * title and description, leaving the currency code null and the micros at zero. toObject
 * overwrites the fields of an instance in place and returns that same instance, leaving any stored
 * JSON untouched.
 */
package com.selvidor.android.pay;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据转换
 */
public class SkuDetails {
    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    String mTitle;
    String mDescription;
    String mJson;
    String mPriceCurrencyCode;
    long mPriceAmountMicros = 0L;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        // optString yields an empty string for a missing key, so absent fields never become null
        // here; malformed JSON throws from the JSONObject constructor instead.
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }

    public SkuDetails toObject(ProductDetails productDetails) {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
        // Products without a one-time offer are rejected before any field is changed, so a failed
        // call leaves the object exactly as it was.
        if (offerDetails == null) {
            throw new IllegalArgumentException("Product has no eligible one-time purchase offer");
        }

        mItemType = "";
        mSku = productDetails.getProductId();
        mType = productDetails.getProductType();
        mPrice = offerDetails.getFormattedPrice();
        mTitle = productDetails.getTitle();
        mDescription = productDetails.getDescription();
        mPriceCurrencyCode = offerDetails.getPriceCurrencyCode();
        mPriceAmountMicros = offerDetails.getPriceAmountMicros();
        return this;
    }

    public SkuDetails() {
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getJson() {
        return mJson;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
