// Stand-in for the Google Play Billing library: its service (the Play Store) is absent here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
