/*
 * Receives three Google Play Billing callbacks for one PremiumBillingManager and routes each
 * result back to it. A successful acknowledgment runs SetupFinishedTask. Updated purchases go to
 * handlePurchase one at a time, or become a message. Product details either run ProductDetailsTask
 * with the list, or close the sheet with an error. Both tasks are run through runOnUiThread, so
 * they execute on the activity's main thread.
 */
package app.quran.ui;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.renlanex.alquran_lite.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import runnables.ProductDetailsTask;
import runnables.SetupFinishedTask;

public final class BillingUpdateListener implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener, SkuDetailsResponseListener {
    public final PremiumBillingManager host;

    public BillingUpdateListener(PremiumBillingManager premiumBillingManager, int i) {
        this.host = premiumBillingManager;
    }

    public void onAcknowledgePurchaseResponse(BillingResult response) {
        PremiumBillingManager premiumBillingManager = this.host;
        Objects.requireNonNull(premiumBillingManager);
        // 0 is the billing library's OK response code. Every other acknowledgment code is dropped
        // without a message.
        if (response.getResponseCode() == 0) {
            premiumBillingManager.activity.runOnUiThread(new SetupFinishedTask(premiumBillingManager));
        }
    }

    public void onPurchasesUpdated(BillingResult response, List list) {
        PremiumBillingManager premiumBillingManager = this.host;
        Objects.requireNonNull(premiumBillingManager);
        int i = response.getResponseCode();
        // 0 means OK and 1 means the user canceled; every other code gets the generic error
        // message. An OK result with a null or empty purchase list does nothing.
        if (i == 0) {
            if (list != null && !list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    premiumBillingManager.handlePurchase((Purchase) it.next());
                }
            }
        } else if (i == 1) {
            premiumBillingManager.showMessage(premiumBillingManager.activity.getResources().getString(R.string.subscribe_text_canceled));
        } else {
            premiumBillingManager.showMessage(premiumBillingManager.activity.getResources().getString(R.string.text_error));
        }
    }

    public void onSkuDetailsResponse(BillingResult response, List list) {
        PremiumBillingManager premiumBillingManager = this.host;
        Objects.requireNonNull(premiumBillingManager);
        // A non-OK code or an empty details list closes the bottom sheet and shows the error text.
        // Otherwise the whole list goes to ProductDetailsTask.
        if (response.getResponseCode() != 0 || list.isEmpty()) {
            premiumBillingManager.bottomSheet.dismiss();
            premiumBillingManager.showMessage(premiumBillingManager.activity.getResources().getString(R.string.text_error));
            return;
        }
        premiumBillingManager.activity.runOnUiThread(new ProductDetailsTask(premiumBillingManager, list));
    }
}
