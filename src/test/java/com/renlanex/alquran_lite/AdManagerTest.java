/*
 * Checks the ads that ActivityMain's AdManager shows and stores. A free user gets a house banner
 * whose body opens the ad destination and whose remove button, after confirmation, shows the
 * subscription sheet; a premium user gets no banner. fetchAdConfig copies the ads map from a local
 * JSON file, named by a system property, into the ads preferences. startMain builds the activity
 * to resumed and idles the main looper so the work it posts has run.
 */
package com.renlanex.alquran_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static ActivityMain startMain() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void clearSetting() {
        // Clearing the property after each test keeps the temporary file from feeding config to
        // later tests.
        System.clearProperty("firestore.local.json");
    }

    @Test
    public void houseAdOpensDestinationAndRemoveAdsStartsBillingOnlyForFreeUsers() {
        ActivityMain activity = startMain();
        // The container's first child is the banner, and the house ad must be its only child.
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(1, banner.getChildCount());

        banner.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.my_ad_url_destination), opened.getDataString());

        banner.findViewById(R.id.house_ad_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.view_subscribe_rv));

        // Premium is written to the application's preferences before a new activity starts, so
        // that start sees the user as premium.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_premium_status", Context.MODE_PRIVATE)
                .edit().putBoolean("is_premium", true).commit();
        ActivityMain premium = startMain();
        assertEquals(0, ((ViewGroup) premium.findViewById(R.id.ad_view_container)).getChildCount());
        assertNull(premium.adManager.adView);
    }

    @Test
    public void configDocumentUpdatesStoredIdsAndMissingDocumentKeepsThem() throws Exception {
        ActivityMain activity = startMain();
        // Old ids are seeded so the fetch can be seen replacing the stored set: banner changes,
        // interstitial appears and native is dropped.
        SharedPreferences prefs = activity.getSharedPreferences(AdManager.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString("banner", "old-banner").putString("native", "old-native").commit();
        File json = File.createTempFile("firestore", ".json");
        json.deleteOnExit();
        try (FileWriter writer = new FileWriter(json)) {
            // The ads map sits at config/ads; the extra top-level "other" entry sits beside it
            // without being expected in the preferences.
            writer.write("{\"config\":{\"ads\":{\"banner\":\"new-banner\",\"interstitial\":\"new-interstitial\"}},\"other\":{}}");
        }
        System.setProperty("firestore.local.json", json.getPath());

        activity.adManager.fetchAdConfig();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new-banner", prefs.getString("banner", null));
        assertEquals("new-interstitial", prefs.getString("interstitial", null));
        assertFalse(prefs.contains("native"));

        try (FileWriter writer = new FileWriter(json)) {
            // With no ads entry under config, a second fetch must leave the ids stored by the
            // first one unchanged.
            writer.write("{\"config\":{}}");
        }
        activity.adManager.fetchAdConfig();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new-banner", prefs.getString("banner", null));
    }
}
