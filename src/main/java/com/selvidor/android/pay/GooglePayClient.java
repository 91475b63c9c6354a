/*
 * Wraps the Play Billing client as a process-wide singleton for one-time in-app products.
 * initialize builds and connects the client, querySkuDetailsAsync caches product details, and
 * launchBillingFlow starts a purchase for a cached product while remembering the callback and
 * product id. Live purchase updates and the purchases queried on connect both pass through
 * purchasesConsume and handlePurchase. Those consume only purchased items matching the active
 * product while a callback is registered. Results reach the callbacks on the main thread through
 * mainHandler.
 */
package com.selvidor.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayClient implements PurchasesUpdatedListener {

    /**
     * Every product query, purchase query and product parameter here uses in-app one-time
     * products.
     */
    private static final String PRODUCT_TYPE = BillingClient.ProductType.INAPP;

    private static final GooglePayClient INSTANCE = new GooglePayClient();
    /**
     * Held weakly so the singleton does not keep an activity alive; launchBillingFlow needs it to
     * still be alive and not finishing.
     */
    private WeakReference<Activity> mActivity;
    private BillingClient mBillingClient;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Product details keyed by product id, filled by querySkuDetailsAsync and read by
     * launchBillingFlow and findSkuDetailsBySkuId; only products with one-time offer details are
     * stored.
     */
    private final Map<String, ProductDetails> products = new HashMap<>();
    /**
     * Product id of the current purchase; handlePurchase consumes only purchases whose products
     * contain it.
     */
    private String activeProductId;
    private GooglePayClient.OnPurchasesCallback onPurchasesCallback;

    private GooglePayClient() {
    }

    public static GooglePayClient getInstance() {
        return INSTANCE;
    }

    /**
     * Every call refreshes the activity reference, but only the first call builds and connects the
     * billing client; later calls return right after updating the reference.
     */
    public void initialize(Activity activity) {
        mActivity = new WeakReference<>(activity);
        if (mBillingClient != null) {
            return;
        }
        final PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        BillingClient billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .enablePendingPurchases(pendingParams)
                .enableAutoServiceReconnection()
                .setListener(this)
                .build();
        mBillingClient = billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // After a successful connection, owned purchases are queried so any that match
                    // the active product can be consumed.
                    getPurchaseHistory();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public boolean isBillingServiceConnected() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    /**
     * @param productIds sample: ["com.example.productId"]
     * @param callback
     */
    public void querySkuDetailsAsync(List<String> productIds, final OnSkuDetailsCallback callback) {
        // Without a client the callback still fires, with an empty map and SERVICE_DISCONNECTED.
        if (mBillingClient == null) {
            notifyProducts(callback, Collections.emptyMap(), BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        // A null or empty id list answers OK with an empty map without contacting billing.
        if (productIds == null || productIds.isEmpty()) {
            notifyProducts(callback, Collections.emptyMap(), BillingResponseCode.OK);
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productsId : productIds) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productsId)
                    .setProductType(PRODUCT_TYPE)
                    .build();
            productList.add(product);
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        // Handled on the main thread. Cached entries for the requested ids are dropped first, so
        // an id the store does not return, or any id after a failed query, is left out of the
        // cache. Example: querying [a, b] when only a comes back with a one-time offer leaves a
        // cached and b removed.
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetails) -> mainHandler.post(() -> {
            Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

            for (String productsId : productIds) {
                products.remove(productsId);
            }
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                List<ProductDetails> productDetailsList = productDetails.getProductDetailsList();
                for (ProductDetails product : productDetailsList) {
                    // Products without one-time offer details are left out of both the cache and
                    // the returned map.
                    if (product.getOneTimePurchaseOfferDetails() != null) {
                        products.put(product.getProductId(), product);
                        skuDetailsMap.put(product.getProductId(), new SkuDetails().toObject(product));
                    }
                }
            }
            if (callback != null) {
                callback.onSkuDetails(skuDetailsMap, billingResult.getResponseCode());
            }
        }));
    }

    /**
     * Even immediate answers are posted to the main thread, so this callback never runs inside the
     * querySkuDetailsAsync call itself.
     */
    private void notifyProducts(OnSkuDetailsCallback callback, Map<String, SkuDetails> skuDetailsMap, int responseCode) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSkuDetails(skuDetailsMap, responseCode));
        }
    }

    public void getPurchaseHistory() {
        BillingClient billingClient = mBillingClient;
        if (billingClient == null) {
            return;
        }
        // Owned purchases go to the same handler as live purchase updates.
        QueryPurchasesParams querySubedParams = QueryPurchasesParams.newBuilder().setProductType(PRODUCT_TYPE).build();
        billingClient.queryPurchasesAsync(querySubedParams, this::purchasesConsume);
    }

    public void launchBillingFlow(String productId, String productIdToUpgrade, OnPurchasesCallback onPurchasesCallback) {
        // The callback and active product are stored before any check, so the failures reported
        // below reach this callback and later purchase updates are matched against this product.
        this.onPurchasesCallback = onPurchasesCallback;
        activeProductId = productId;
        Activity activity = mActivity == null ? null : mActivity.get();

        BillingClient billingClient = mBillingClient;

        if (billingClient == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            notifyPurchase(BillingResponseCode.SERVICE_DISCONNECTED, null);
            return;
        }
        // Details must have been cached by an earlier querySkuDetailsAsync, otherwise the result
        // is ITEM_UNAVAILABLE.
        ProductDetails productDetails = products.get(productId);

        if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {

            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
            String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
            if (offerToken != null && !offerToken.isEmpty()) {
                productDetailsParamsBuilder.setOfferToken(offerToken);
            }

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParamsBuilder.build()))
                    .build();
            BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
            // A successful launch reports nothing here; the outcome arrives later through
            // onPurchasesUpdated.
            if (responseCode.getResponseCode() != BillingResponseCode.OK) {
                notifyPurchase(responseCode.getResponseCode(), null);
            }
        } else {
            notifyPurchase(BillingResponseCode.ITEM_UNAVAILABLE, null);
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        purchasesConsume(billingResult, list);
    }

    /**
     * Clears state only when the given callback is the current one, so an older owner cannot
     * remove a newer registration.
     */
    public void removeCallback(OnPurchasesCallback callback) {
        if (onPurchasesCallback == callback) {
            onPurchasesCallback = null;
            activeProductId = null;
        }
    }

    public SkuDetails findSkuDetailsBySkuId(String skuId) {
        ProductDetails productDetails = products.get(skuId);
        if (productDetails == null) {
            return null;
        }
        return new SkuDetails().toObject(productDetails);
    }

    /**
     * Turns a purchase's original JSON into string values. packageName, productId, purchaseTime
     * and purchaseState are required: if one is missing the exception is caught and the partly
     * filled map is returned. purchaseTime passes through a double, so 1700000000000 becomes
     * "1.7E12". purchaseToken falls back to the "token" key, quantity defaults to 1 and
     * acknowledged to false.
     */
    public static Map<String, String> purchaseToMap(String purchaseStr) {
        Map<String, String> purchaseMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(purchaseStr);
            purchaseMap.put("orderId", jsonObject.optString("orderId"));
            purchaseMap.put("packageName", jsonObject.getString("packageName"));
            purchaseMap.put("productId", jsonObject.getString("productId"));
            purchaseMap.put("purchaseTime", jsonObject.getDouble("purchaseTime") + "");
            purchaseMap.put("purchaseState", jsonObject.getInt("purchaseState") + "");
            purchaseMap.put("purchaseToken", jsonObject.optString("purchaseToken", jsonObject.optString("token")));
            purchaseMap.put("quantity", jsonObject.optInt("quantity", 1) + "");
            purchaseMap.put("acknowledged", jsonObject.optBoolean("acknowledged", false) + "");
            return purchaseMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return purchaseMap;
    }


    private void notifyPurchase(int responseCode, Purchase purchase) {
        // The callback is copied into a local first, so the posted task uses the callback present
        // now even if removeCallback runs before the task executes.
        final GooglePayClient.OnPurchasesCallback onPurchasesCallback = this.onPurchasesCallback;
        if (onPurchasesCallback != null) {
            mainHandler.post(() -> onPurchasesCallback.onPurchases(responseCode, purchase));
        }
    }

    private void purchasesConsume(BillingResult billingResult, List<Purchase> list) {
        // Any non-OK code, a user cancel for example, reaches the callback with a null purchase.
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            notifyPurchase(billingResult.getResponseCode(), null);
            return;
        }
        handlePurchase(list);
    }

    private void handlePurchase(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending and other non-purchased states are ignored.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Purchases are consumed only while a callback is registered and only if they
                    // contain the active product; all others stay unconsumed.
                    if (mBillingClient != null && onPurchasesCallback != null && purchase.getProducts().contains(activeProductId)) {
                        consumeAsync(purchase);
                    }
                }
            }
        }
    }

    private void consumeAsync(Purchase purchase) {
        final GooglePayClient.OnPurchasesCallback onPurchasesCallback = this.onPurchasesCallback;
        mBillingClient.consumeAsync(ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build(), (billingResult1, s) -> {
            if (onPurchasesCallback != null) {
                // The purchase is passed only when consumption succeeded; any other code comes
                // with null.
                mainHandler.post(() -> onPurchasesCallback.onPurchases(billingResult1.getResponseCode(), billingResult1.getResponseCode() == BillingResponseCode.OK ? purchase : null));
            }
        });
    }


    public interface OnSkuDetailsCallback {
        void onSkuDetails(Map<String, SkuDetails> skuDetailsMap, int responseCode);
    }

    public interface OnPurchasesCallback {
        void onPurchases(int responseCode, Purchase purchase);
    }
}
