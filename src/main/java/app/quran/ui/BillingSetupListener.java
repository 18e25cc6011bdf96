package app.quran.ui;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import purchases.PurchasesQueryListener;

/**
 * Callback to get notified on changes in the BillingClient's state and on detection of problems
 * that may affect the BillingClient's usability.
 */
public class BillingSetupListener implements BillingClientStateListener {

    public final PremiumBillingManager manager;

    public BillingSetupListener(final PremiumBillingManager manager) {
        this.manager = manager;
    }

    /**
     * Only response code 0 is handled. It queries the existing "subs" purchases into a
     * PurchasesQueryListener. Other codes are ignored.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // check if the response code is OK or not
        if (billingResult.getResponseCode() == 0) {
            BillingClient billingClient = manager.billingClient;
            PurchasesQueryListener listener = new PurchasesQueryListener(this);
            billingClient.queryPurchasesAsync("subs", listener);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

}
