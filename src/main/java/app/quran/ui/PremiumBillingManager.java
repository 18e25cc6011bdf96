package app.quran.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.renlanex.alquran_lite.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

import security.PurchaseVerifier;

/**
 * Runs the Play Billing flow for one activity: connects, shows a bottom sheet for the current
 * premium state and keeps the result in the "sp_premium_status" preferences.
 */
public class PremiumBillingManager {

    public BottomSheetDialog bottomSheet;
    public BillingClient billingClient;
    /**
     * Passed to the client when it is created, so it receives every purchase update for this
     * manager.
     */
    public final BillingUpdateListener purchaseUpdateListener = new BillingUpdateListener(this, 0);
    /**
     * Receives the outcome of acknowledging a purchase in handlePurchase.
     */
    public final BillingUpdateListener acknowledgeListener = new BillingUpdateListener(this, 1);
    public Activity activity;

    public PremiumBillingManager(final Activity activity) {
        this.activity = activity;
    }

    /**
     * apply() writes asynchronously, but a read right after through the same preferences already
     * sees the new values. Mode 0 keeps the file private to the app.
     */
    public final void savePremiumStatus(boolean isPremium, String sku) {
        SharedPreferences premiumPrefs = activity.getSharedPreferences("sp_premium_status", 0);
        SharedPreferences.Editor premiumEditor = premiumPrefs.edit();
        premiumEditor.putBoolean("is_premium", isPremium);
        premiumEditor.putString("sku", sku);
        premiumEditor.apply();
    }

    /**
     * The client is created once and reused, but every call starts a new connection attempt and
     * reopens the sheet on success.
     */
    public void startConnection() {
        if (billingClient == null) {
            Activity context = activity;
            BillingUpdateListener listener = purchaseUpdateListener;
            // The activity and listener are checked before the client is created, so a bad
            // argument fails here and not inside the client.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            billingClient = new BillingClientImpl(null, true, context, listener);
        }
        billingClient.b(new z1.b_2() {
            @Override
            public void a(z1.d_2 billingResult) {
                int responseCode = billingResult.a;
                if (responseCode == 0) {
                    if (bottomSheet == null) {
                        bottomSheet = new BottomSheetDialog(activity);
                    }
                    // The loading layout is shown first. It is later replaced by the
                    // active-subscription view or by the result of the product query.
                    bottomSheet.setContentView(activity.getLayoutInflater().inflate(R.layout.view_loading_dialog, null));
                    BottomSheetDialog dialog = bottomSheet;
                    dialog.u = true;
                    dialog.show();
                    // The stored flag defaults to false, so a fresh install goes straight to the
                    // product query.
                    if (activity.getSharedPreferences("sp_premium_status", 0).getBoolean("is_premium", false)) {
                        View view = activity.getLayoutInflater().inflate(R.layout.view_subscribe_active, null);
                        Button manageButton = (MaterialButton) view.findViewById(R.id.view_subscribe_btn_manage_subscriptions);
                        Button renewButton = (MaterialButton) view.findViewById(R.id.view_subscribe_btn_renew);
                        Button cancelButton = (MaterialButton) view.findViewById(R.id.view_subscribe_btn_cancel);
                        bottomSheet.setContentView(view);
                        manageButton.setOnClickListener(new SubscribeButtonListener(this, 0));
                        renewButton.setOnClickListener(new SubscribeButtonListener(this, 1));
                        cancelButton.setOnClickListener(new SubscribeButtonListener(this, 2));
                    } else {
                        querySubscriptionDetails(PremiumBillingManager.this);
                    }
                } else {
                    StringBuilder builder;
                    Resources resources;
                    int messageId;
                    // Code 2 adds the no-internet text and code 3 adds the Google Play login text.
                    // Any other non-zero code shows only the generic error.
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
                    // For example, this gives "<text_error>\n<text_no_internet>" for code 2.
                    String message = builder.append(resources.getString(messageId)).toString();
                    showToast(PremiumBillingManager.this, message);
                }
            }

            @Override
            public void b() {

            }
        });
    }

    /**
     * Does nothing when the client was never created. Otherwise it tears down the client and logs
     * any error instead of throwing it.
     */
    public void endConnection() {
        BillingClient billingClient = this.billingClient;
        if (billingClient != null) {
            BillingClientImpl client = (BillingClientImpl) billingClient;
            try {
                client.d.k();
                if (client.g != null) {
                    z1.i_2 connection = client.g;
                    synchronized (connection.o) {
                        connection.q = null;
                        connection.p = true;
                    }
                }
                if (client.g != null && client.f != null) {
                    b5.a_2.e("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.g);
                    client.g = null;
                }
                client.f = null;
                ExecutorService executor = client.t;
                if (executor != null) {
                    executor.shutdownNow();
                    client.t = null;
                }
            } catch (Exception e) {
                String error = String.valueOf(e);
                // The 48 is the length of the fixed prefix below, trailing space included, so the
                // builder never has to grow.
                int capacity = error.length() + 48;
                b5.a_2.f("BillingClient",
                        new StringBuilder(capacity).append("There was an exception while ending connection: ").append(error)
                        .toString());
            } finally {
                // the client counts as closed from here on
                client.a = 3;
            }
        }
    }

    /**
     * A pending purchase or a purchase that fails the signature check clears the premium flag. A
     * verified purchase sets the flag and, if needed, is acknowledged.
     */
    public final void handlePurchase(Purchase purchase) {
        // a purchaseState of 4 is a pending purchase, anything else is purchased
        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
            String originalJson = purchase.a;
            String signature = purchase.b;
            boolean signatureValid = false;
            try {
                signatureValid = PurchaseVerifier.verifyPurchase(activity.getResources().getString(R.string.app_billing_license), originalJson, signature);
            } catch (IOException e) {
                // an unverifiable signature counts as invalid
            }
            if (signatureValid) {
                // returns the product ID
                ArrayList<String> items = new ArrayList<>();
                // The "productIds" array wins over a single "productId". If neither key is
                // present, or the array is empty, items.get(0) below throws
                // IndexOutOfBoundsException.
                if (purchase.c.has("productIds")) {
                    JSONArray productIds = purchase.c.optJSONArray("productIds");
                    if (productIds != null) {
                        for (int index = 0; index < productIds.length(); index++) {
                            items.add(productIds.optString(index));
                        }
                    }
                } else if (purchase.c.has("productId")) {
                    items.add(purchase.c.optString("productId"));
                }
                // save the status of the subscription to the SharedPreferences
                savePremiumStatus(true, items.get(0));

                // A missing "acknowledged" key defaults to true, so no acknowledgement is sent.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    JSONObject purchaseJson = purchase.c;
                    // "token" is tried before "purchaseToken". If both are absent the result is an
                    // empty string, which the isEmpty branch below reports to the listener.
                    String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    final z1.a_2 params = new z1.a_2();
                    params.a = purchaseToken;
                    BillingClient billingClient = this.billingClient;
                    BillingUpdateListener listener = this.acknowledgeListener;
                    BillingClientImpl client = (BillingClientImpl) billingClient;
                    z1.d_2 result;
                    // In each early branch the listener gets a result at once, without a request.
                    if (!client.a()) {
                        result = z1.j_2.l;
                    } else if (TextUtils.isEmpty(params.a)) {
                        b5.a_2.f("BillingClient", "Please provide a valid purchase token.");
                        result = z1.j_2.i;
                    } else if (!client.m) {
                        result = z1.j_2.b;
                    } else {
                        // A non-null return leaves the listener to be called later. On null the
                        // code falls through, and the listener gets client.e() now.
                        if (client.f(new z1.n_2(client, params, listener), 30000L, new z1.g_2(listener), client.c()) != null) {
                            return;
                        }
                        result = client.e();
                    }
                    listener.a(result);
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
     * Asks for details of the four subscription products as type "subs". The result goes to a
     * BillingUpdateListener of kind 2.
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
        BillingClientImpl client = (BillingClientImpl) billingClient;
        z1.d_2 result;
        if (!client.a()) {
            result = z1.j_2.l;
        } else if (TextUtils.isEmpty("subs")) {
            b5.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = z1.j_2.f;
        } else {
            ArrayList<z1.l_2> skuItems = new ArrayList<>();
            for (String sku : skus) {
                // An empty product ID throws before any request is made.
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                skuItems.add(new z1.l_2(sku));
            }
            if (client.f(new z1.p_2(client, "subs", skuItems, listener), 30000L, new z1.g_2(listener, null), client.c()) != null) {
                return;
            }
            result = client.e();
        }
        // This runs only when no request was queued.
        listener.c(result, null);
    }

    public static void showToast(final PremiumBillingManager manager, final String message) {
        Toast.makeText(manager.activity, message, Toast.LENGTH_SHORT).show();
    }
}
