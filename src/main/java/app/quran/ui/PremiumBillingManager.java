/*
 * Drives the premium subscription flow with the Play billing client. startConnection builds the
 * client on first use and, once it connects, shows a bottom sheet. When the saved status says
 * premium, the sheet holds an active-subscription panel. Otherwise it holds a loading view while
 * querySubscriptionDetails asks for the four subscription products. handlePurchase checks a
 * purchase's signature, saves the result to the sp_premium_status preferences and acknowledges
 * unacknowledged purchases. startConnection reads that saved status on each successful connection.
 */
package app.quran.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.renlanex.alquran_lite.R;

import java.io.IOException;
import java.util.ArrayList;

import security.PurchaseVerifier;

public class PremiumBillingManager {

    /**
     * Created on the first successful connection and reused on later ones, with its content
     * replaced.
     */
    public BottomSheetDialog bottomSheet;
    public BillingClient billingClient;
    /**
     * The numeric kind tells BillingUpdateListener which role an instance has. 0 is given to the
     * client as its purchase listener, 1 receives acknowledgement results, and 2, made per query
     * in querySubscriptionDetails, receives product details.
     */
    public final BillingUpdateListener purchaseUpdateListener = new BillingUpdateListener(this, 0);
    public final BillingUpdateListener acknowledgeListener = new BillingUpdateListener(this, 1);
    public Activity activity;

    public PremiumBillingManager(final Activity activity) {
        this.activity = activity;
    }

    /**
     * The string "null" stands for no subscription. apply writes to disk in the background, but
     * later reads through SharedPreferences already see the new value.
     */
    public final void savePremiumStatus(boolean isPremium, String sku) {
        SharedPreferences premiumPrefs = activity.getSharedPreferences("sp_premium_status", 0);
        SharedPreferences.Editor premiumEditor = premiumPrefs.edit();
        premiumEditor.putBoolean("is_premium", isPremium);
        premiumEditor.putString("sku", sku);
        premiumEditor.apply();
    }

    /**
     * Repeat calls reuse the client and only reconnect. The null checks guard the builder, which
     * needs a context and a purchases listener.
     */
    public void startConnection() {
        if (billingClient == null) {
            Activity context = activity;
            BillingUpdateListener listener = purchaseUpdateListener;
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            // enablePendingPurchases must be called before build, or the library refuses to build
            // the client.
            billingClient = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Code 0 is the library's OK. Any other code shows a toast and no sheet.
                if (responseCode == 0) {
                    if (bottomSheet == null) {
                        bottomSheet = new BottomSheetDialog(activity);
                    }
                    // The loading view stays up while the product query runs; only the premium
                    // branch replaces it here.
                    bottomSheet.setContentView(activity.getLayoutInflater().inflate(R.layout.view_loading_dialog, null));
                    BottomSheetDialog dialog = bottomSheet;
                    dialog.setDismissWithAnimation(true);
                    dialog.show();
                    // The choice rests only on the saved flag, not on a fresh query of purchases.
                    if (activity.getSharedPreferences("sp_premium_status", 0).getBoolean("is_premium", false)) {
                        View view = activity.getLayoutInflater().inflate(R.layout.view_subscribe_active, null);
                        Button manageButton = (MaterialButton) view.findViewById(R.id.view_subscribe_btn_manage_subscriptions);
                        Button renewButton = (MaterialButton) view.findViewById(R.id.view_subscribe_btn_renew);
                        Button cancelButton = (MaterialButton) view.findViewById(R.id.view_subscribe_btn_cancel);
                        bottomSheet.setContentView(view);
                        // Kinds 0, 1 and 2 tie the listener to the manage, renew and cancel
                        // buttons.
                        manageButton.setOnClickListener(new SubscribeButtonListener(PremiumBillingManager.this, 0));
                        renewButton.setOnClickListener(new SubscribeButtonListener(PremiumBillingManager.this, 1));
                        cancelButton.setOnClickListener(new SubscribeButtonListener(PremiumBillingManager.this, 2));
                    } else {
                        querySubscriptionDetails(PremiumBillingManager.this);
                    }
                } else {
                    StringBuilder builder;
                    Resources resources;
                    int messageId;
                    // Code 2 adds the no-internet text, and code 3 the Google Play sign-in text,
                    // below the generic error. Every other failure shows the error alone and
                    // returns.
                    if (responseCode == 2) {
                        builder = new StringBuilder();
                        builder.append(activity.getResources().getString(R.string.text_error));
                        builder.append("\n");
                        resources = activity.getResources();
                        messageId = R.string.text_no_internet;
                    } else {
                        if (responseCode != 3) {
                            showToast(PremiumBillingManager.this, activity.getResources().getString(R.string.text_error));
                            return;
                        }
                        builder = new StringBuilder();
                        builder.append(activity.getResources().getString(R.string.text_error));
                        builder.append("\n");
                        resources = activity.getResources();
                        messageId = R.string.subscribe_text_error_login_google_play;
                    }
                    // For code 2 the toast reads the error text, a line break, then the
                    // no-internet text.
                    String message = builder.append(resources.getString(messageId)).toString();
                    showToast(PremiumBillingManager.this, message);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Does nothing when the client was never created. Otherwise it ends the client's connection.
     */
    public void endConnection() {
        BillingClient billingClient = this.billingClient;
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Only a purchase whose signature checks out against the app_billing_license key counts as
     * premium. Anything else saves the non-premium state, and a bad signature also tells the user.
     */
    public final void handlePurchase(Purchase purchase) {
        // a purchaseState of 4 is a pending purchase, anything else is purchased
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String originalJson = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            boolean signatureValid = false;
            try {
                // The key comes from a string resource. verifyPurchase gets the raw JSON and the
                // signature as the purchase holds them.
                signatureValid = PurchaseVerifier.verifyPurchase(activity.getResources().getString(R.string.app_billing_license), originalJson, signature);
            } catch (IOException e) {
                // an unverifiable signature counts as invalid
            }
            if (signatureValid) {
                // returns the product ID
                ArrayList<String> items = purchase.getSkus();
                // The "productIds" array wins over a single "productId". If neither key is
                // present, or the array is empty, items.get(0) below throws
                // IndexOutOfBoundsException.
                // save the status of the subscription to the SharedPreferences
                savePremiumStatus(true, items.get(0));

                // An acknowledgement is sent only for unacknowledged purchases, and its result
                // goes to acknowledgeListener. Acknowledged ones only refresh the saved status.
                if (!purchase.isAcknowledged()) {
                    // "token" is tried before "purchaseToken". If both are absent the result is an
                    // empty string, which the client reports to the listener as an error.
                    String purchaseToken = purchase.getPurchaseToken();
                    final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    BillingClient billingClient = this.billingClient;
                    BillingUpdateListener listener = this.acknowledgeListener;
                    billingClient.acknowledgePurchase(params, listener);
                }
            } else {
                // set the status of premium to null
                savePremiumStatus(false, "null");
                // send notification to user
                showMessage(activity.getResources().getString(R.string.subscribe_text_invalid));
            }
        } else {
            // set the status of premium to null
            savePremiumStatus(false, "null");
        }
    }

    public final void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the four subscription products at once, and the answer arrives on a fresh kind 2
     * listener. billingClient must already exist, so this runs after startConnection, which calls
     * it from its success branch.
     */
    public static void querySubscriptionDetails(PremiumBillingManager manager) {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("premium_one_month");
        skuList.add("premium_three_month");
        skuList.add("premium_six_month");
        skuList.add("premium_twelve_month");
        ArrayList<String> skus = new ArrayList<>(skuList);

        BillingClient billingClient = manager.billingClient;
        BillingUpdateListener listener = new BillingUpdateListener(manager, 2);
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType("subs").build(), listener);
    }

    /**
     * Static twin of showMessage, used from the anonymous listener in startConnection.
     */
    public static void showToast(final PremiumBillingManager manager, final String message) {
        Toast.makeText(manager.activity, message, Toast.LENGTH_SHORT).show();
    }
}
