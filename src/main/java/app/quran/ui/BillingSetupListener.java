package app.quran.ui;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;

import purchases.PurchasesQueryListener;

/**
 * Callback to get notified on changes in the BillingClient's state and on detection of problems
 * that may affect the BillingClient's usability.
 */
public class BillingSetupListener implements z1.b_2 {

    public final PremiumBillingManager manager;

    public BillingSetupListener(final PremiumBillingManager manager) {
        this.manager = manager;
    }

    /**
     * Only response code 0 is handled. It queries the existing "subs" purchases into a
     * PurchasesQueryListener. Other codes are ignored.
     */
    @Override
    public void a(z1.d_2 billingResult) {
        // check if the response code is OK or not
        if (billingResult.a == 0) {
            BillingClient billingClient = manager.billingClient;
            PurchasesQueryListener listener = new PurchasesQueryListener(this);
            BillingClientImpl client = (BillingClientImpl) billingClient;
            z1.d_2 result;
            // When no request is queued, the listener is called at once with the result and an
            // empty list.
            if (!client.a()) {
                result = z1.j_2.l;
            } else if (TextUtils.isEmpty("subs")) {
                b5.a_2.f("BillingClient", "Please provide a valid SKU type.");
                result = z1.j_2.f;
            } else {
                // A non-null return means the listener will be called later, so nothing more is
                // done here.
                if (client.f(new com.android.billingclient.api.c_2(client, "subs", listener), 30000L, new z1.g_2(listener), client.c())
                        != null) {
                    return;
                }
                result = client.e();
            }
            b5.m_2<Object> emptyList = b5.k_2.p;
            listener.j(result, b5.l_2.r);
        }
    }

    @Override
    public void b() {

    }

}
