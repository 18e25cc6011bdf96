// Stand-in for the Google Play Billing library: its service (the Play Store) is absent here.
// It answers unpaid: offers come from the catalogue.json beside it, no purchase exists unless a
// test sets one, and every purchase flow ends as cancelled by the user.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Every listener is called later on the main thread, as the store's answers come in. */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
    }

    private static volatile Purchase testPurchase;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    protected BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the one purchase the store holds for the user, or null for none. */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = !connected ? BillingResponseCode.SERVICE_DISCONNECTED
                : params.purchaseToken.isEmpty() ? BillingResponseCode.DEVELOPER_ERROR : BillingResponseCode.OK;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    /** Answers the requested ids of the given type that the catalogue holds, in catalogue order. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        JSONArray offers = readCatalogue().optJSONArray(String.valueOf(params.skuType));
        for (int index = 0; offers != null && index < offers.length(); index++) {
            JSONObject offer = offers.optJSONObject(index);
            if (params.skus.contains(offer.optString("productId"))) {
                try {
                    found.add(new SkuDetails(offer.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        Purchase purchase = testPurchase;
        int code = connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        List<Purchase> purchases = connected && purchase != null
                ? Collections.singletonList(purchase) : Collections.<Purchase>emptyList();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(code), purchases));
    }

    /** The store's purchase screen cannot open here, so the flow ends as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    private static JSONObject readCatalogue() {
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.json is not on the class path");
            }
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
