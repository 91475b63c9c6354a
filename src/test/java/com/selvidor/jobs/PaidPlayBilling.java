/*
 * Robolectric shadow of the Play Billing client implementation that makes every billing call
 * succeed at once. Setup reports OK and the client always claims to be ready. A product query
 * answers with one in-app ProductDetails for each requested id, built from JSON through a private
 * constructor. A purchase flow reads the product that the app's GooglePayClient singleton has
 * marked active, builds a purchase for it and posts it back to that client on the main looper.
 * Consuming echoes the token back, and the owned-purchase query returns an empty list.
 */
package com.selvidor.jobs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.selvidor.android.pay.GooglePayClient;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tests only: Play billing as a paying phone answers it (the served client answers unpaid here).
 * Every product the app asks for is on sale at 1.99 USD, and every purchase flow ends paid.
 */
@Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
public class PaidPlayBilling {

    /**
     * Builds a new OK result on each call; every callback and return value in this shadow uses it.
     */
    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    @Implementation
    protected boolean isReady() {
        return true;
    }

    @Implementation
    protected void startConnection(BillingClientStateListener listener) {
        // Setup finishes synchronously, so the caller's listener has already run when
        // startConnection returns.
        listener.onBillingSetupFinished(ok());
    }

    @Implementation
    protected void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) throws Exception {
        List<ProductDetails> list = new ArrayList<>();
        // ProductDetails is built through its declared String constructor, reached by reflection
        // and made accessible, with the product JSON as its argument.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        for (String id : requested(params)) {
            // Every product is in-app and has a one-time offer. Price micros 1990000 is 1.99 in
            // USD, matching the formatted price. For an id "gold", the offer token would be
            // "offer-gold".
            list.add(c.newInstance(new JSONObject().put("productId", id).put("type", "inapp").put("title", id).put("name", id)
                    .put("description", "").put("oneTimePurchaseOfferDetails", new JSONObject().put("formattedPrice", "US$1.99")
                            .put("priceAmountMicros", 1990000L).put("priceCurrencyCode", "USD").put("offerIdToken", "offer-" + id)).toString()));
        }
        // The product list goes first, and the second list given to the result is left empty.
        listener.onProductDetailsResponse(ok(), QueryProductDetailsResult.create(list, new ArrayList<>()));
    }

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) throws Exception {
        // The product being bought is read from GooglePayClient's private activeProductId field on
        // its singleton, not from the flow params, so the app must set that field before it
        // launches the flow.
        Field f = GooglePayClient.class.getDeclaredField("activeProductId");
        f.setAccessible(true);
        String id = (String) f.get(GooglePayClient.getInstance());
        // The order id, token and signature all derive from the product id; for "gold" the token
        // is "token-gold" and the signature "signature-gold".
        Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.0000-" + id).put("packageName", activity.getPackageName())
                .put("productId", id).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "token-" + id).put("quantity", 1).toString(), "signature-" + id);
        // The update is posted, not called directly, so launchBillingFlow returns OK first and the
        // app receives the purchase on a later main-looper turn.
        new Handler(Looper.getMainLooper()).post(() -> GooglePayClient.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        return ok();
    }

    @Implementation
    protected void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Consumption always succeeds and reports back the same token it was given.
        listener.onConsumeResponse(ok(), params.getPurchaseToken());
    }

    @Implementation
    protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // No purchases are reported as owned, whatever the params ask for.
        listener.onQueryPurchasesResponse(ok(), new ArrayList<>());
    }

    /** The product ids the app asked for. */
    private static List<String> requested(QueryProductDetailsParams params) throws Exception {
        List<String> ids = new ArrayList<>();
        // Ids are found by reflection: every declared field of the params that holds a List is
        // walked, and each element's declared fields are read.
        for (Field f : QueryProductDetailsParams.class.getDeclaredFields()) {
            f.setAccessible(true);
            Object v = f.get(params);
            if (v instanceof List) {
                for (Object p : (List<?>) v) {
                    for (Field g : p.getClass().getDeclaredFields()) {
                        g.setAccessible(true);
                        Object s = g.get(p);
                        // The type strings "inapp" and "subs" are skipped, and any other String
                        // field is taken as an id, so an element with two such fields adds both.
                        if (s instanceof String && !"inapp".equals(s) && !"subs".equals(s)) {
                            ids.add((String) s);
                        }
                    }
                }
            }
        }
        return ids;
    }
}
