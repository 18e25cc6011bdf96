package purchases;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import app.quran.ui.BillingSetupListener;

/**
 * Receives the "subs" purchases the store holds for the user: each one goes through
 * handlePurchase, and none at all clears the premium flag.
 */
public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final BillingSetupListener setupListener;

    public PurchasesQueryListener(BillingSetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // Only an answered query (code 0) tells anything about the subscription.
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        if (purchases.isEmpty()) {
            setupListener.manager.savePremiumStatus(false, "null");
            return;
        }
        for (Purchase purchase : purchases) {
            setupListener.manager.handlePurchase(purchase);
        }
    }
}
