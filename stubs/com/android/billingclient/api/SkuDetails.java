// Stand-in for the Google Play Billing library: its service (the Play Store) is absent here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** One offer of the store, read from its JSON. */
public final class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getSubscriptionPeriod() {
        return json.optString("subscriptionPeriod");
    }
}
