/*
 * Tests PremiumBillingManager with the BillingClient available to the tests, where the static
 * setTestPurchase sets the purchase the purchase query reports. Premium status is read and written
 * directly in the sp_premium_status preferences under is_premium. The tests cover the offer sheet
 * for a free user, the manage sheet for a premium user, the purchase query on resume, the error
 * text when connecting fails, and PurchaseVerifier.
 */
package app.quran.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.renlanex.alquran_lite.ActivityAbout;
import com.renlanex.alquran_lite.ActivityMain;
import com.renlanex.alquran_lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import security.PurchaseVerifier;

@RunWith(RobolectricTestRunner.class)
public class PremiumBillingManagerTest {

    @After
    public void clearStore() {
        // The test purchase is static, so it is reset after each test to keep one test's purchase
        // out of the next.
        BillingClient.setTestPurchase(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean premium(Activity activity) {
        return activity.getSharedPreferences("sp_premium_status", 0).getBoolean("is_premium", false);
    }

    private static void setPremium(Activity activity) {
        activity.getSharedPreferences("sp_premium_status", 0).edit().putBoolean("is_premium", true).commit();
    }

    /** A finger tap on a row, which RecyclerItemClickListener turns into an item click. */
    private static void tap(View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // The row's parent is the RecyclerView, and the row's coordinates are already in its
        // space.
        View list = (View) row.getParent();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void freeUserPicksOfferFromMenuSheetAndPurchaseEndsCancelled() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_toolbar_fragment_surah_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_main_subscribe).performClick();
        idle();

        PremiumBillingManager manager = activity.billingManager;
        assertTrue(manager.bottomSheet.isShowing());
        RecyclerView offers = manager.bottomSheet.findViewById(R.id.view_subscribe_rv);
        // The sheet lists four offers; position 3 is the yearly offer at $7.99.
        assertEquals(4, offers.getAdapter().getItemCount());
        View year = offers.getChildAt(3);
        assertEquals("Year", ((TextView) year.findViewById(R.id.item_premium_duration_name)).getText().toString());
        assertEquals("$7.99", ((TextView) year.findViewById(R.id.item_premium_price)).getText().toString());
        View buy = manager.bottomSheet.findViewById(R.id.view_subscribe_btn_subscribe);
        // Until a row is picked, the buy button stays disabled.
        assertFalse(buy.isEnabled());

        // Idling after the tap runs the selection listener, which checks the row's radio button.
        tap(year);
        idle();
        assertTrue(((RadioButton) offers.getChildAt(3).findViewById(R.id.item_premium_radio_button)).isChecked());
        // With this client the purchase flow ends cancelled, so the canceled toast shows and
        // premium stays false.
        buy.performClick();
        idle();
        assertEquals(activity.getString(R.string.subscribe_text_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(premium(activity));

        // The close button dismisses the sheet through ActionClickListener.
        manager.bottomSheet.findViewById(R.id.view_subscribe_btn_close).performClick();
        assertFalse(manager.bottomSheet.isShowing());
    }

    @Test
    public void premiumUserSeesActiveSubscriptionAndManageOpensStorePage() {
        // ActivityAbout keeps its manager in the field named `adView`. Setting premium before the
        // click makes the manager show the manage sheet instead of offers.
        ActivityAbout activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        setPremium(activity);
        activity.findViewById(R.id.about_tv_delete_ads).performClick();
        idle();

        PremiumBillingManager manager = activity.adView;
        assertTrue(manager.bottomSheet.isShowing());
        // The premium sheet has no offer list, only the manage-subscriptions button.
        assertNull(manager.bottomSheet.findViewById(R.id.view_subscribe_rv));
        manager.bottomSheet.findViewById(R.id.view_subscribe_btn_manage_subscriptions).performClick();
        assertFalse(manager.bottomSheet.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
    }

    @Test
    public void everyMainResumeQueriesPurchasesAndHandlesEach() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain activity = controller.get();
        // With no test purchase the query returns an empty list, which clears the premium flag.
        setPremium(activity);
        controller.pause().resume();
        idle();
        assertFalse(premium(activity));

        setPremium(activity);
        // A purchase whose state is 4 also leaves premium false.
        BillingClient.setTestPurchase(new Purchase("{\"productId\":\"premium_one_month\",\"purchaseState\":4}", "c2ln"));
        controller.pause().resume();
        idle();
        assertFalse(premium(activity));

        setPremium(activity);
        int toasts = ShadowToast.shownToastCount();
        // A state-0 purchase with this signature leaves premium false and adds exactly one toast,
        // the invalid-subscription text.
        BillingClient.setTestPurchase(new Purchase("{\"productId\":\"premium_one_month\",\"purchaseState\":0}", "c2ln"));
        controller.pause().resume();
        idle();
        assertFalse(premium(activity));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.subscribe_text_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedConnectionShowsTheCodesText() {
        ActivityAbout activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        String error = activity.getString(R.string.text_error);
        // Code 2 adds the no-internet line, code 3 adds the Google Play login line, and code 6
        // adds nothing beyond the error text.
        assertEquals(error + "\n" + activity.getString(R.string.text_no_internet), connectFailing(activity, 2));
        assertEquals(error + "\n" + activity.getString(R.string.subscribe_text_error_login_google_play), connectFailing(activity, 3));
        assertEquals(error, connectFailing(activity, 6));
    }

    /**
     * The client reports the given code synchronously from startConnection. The null bottomSheet
     * afterwards shows that a failed connection creates no sheet.
     */
    private static String connectFailing(Activity activity, int code) {
        PremiumBillingManager manager = new PremiumBillingManager(activity);
        manager.billingClient = new BillingClient(manager.purchaseUpdateListener) {
            @Override
            public void startConnection(BillingClientStateListener listener) {
                listener.onBillingSetupFinished(new BillingResult(code));
            }
        };
        manager.startConnection();
        assertNull(manager.bottomSheet);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void verifierAcceptsOnlyDataSignedWithTheKey() throws Exception {
        // A fresh 2048-bit RSA pair signs the JSON with SHA1withRSA, the algorithm the verifier
        // uses.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String json = "{\"productId\":\"premium_one_month\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT output can contain line breaks, which the verifier's decoder accepts.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(PurchaseVerifier.verifyPurchase(key, json, signature));
        // Changing "one" to "six" changes the signed bytes, so the same signature no longer
        // verifies.
        assertFalse(PurchaseVerifier.verifyPurchase(key, json.replace("one", "six"), signature));
        String license = RuntimeEnvironment.getApplication().getString(R.string.app_billing_license);
        // The key in the app_billing_license resource did not sign this data, so verification
        // fails.
        assertFalse(PurchaseVerifier.verifyPurchase(license, json, signature));
    }
}
