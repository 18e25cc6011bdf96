package com.renlanex.alquran_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private ActivityAboutMenu startScreen() {
        Intent intent = new Intent().putExtra("file_name", "zz_terms_of_use").putExtra("title", "Terms");
        ActivityAboutMenu activity = Robolectric.buildActivity(ActivityAboutMenu.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void clearSetting() {
        System.clearProperty("firestore.local.json");
    }

    @Test
    public void houseAdReplacesUnfilledBannerAndOpensDestination() {
        ActivityAboutMenu activity = startScreen();
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(1, banner.getChildCount());

        banner.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.my_ad_url_destination), opened.getDataString());

        banner.findViewById(R.id.house_ad_remove).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showAdWithoutLoadedAdCallsBackAtOnce() {
        ActivityAboutMenu activity = startScreen();
        AdManager adManager = activity.adManager;
        adManager.loadInterstitialAd();
        adManager.loadRewardedAd();
        shadowOf(Looper.getMainLooper()).idle();
        int[] calls = {0};
        adManager.adCallback = () -> calls[0]++;
        adManager.showAd();
        assertEquals(1, calls[0]);
    }

    @Test
    public void configDocumentUpdatesStoredIdsAndMissingDocumentKeepsThem() throws Exception {
        ActivityAboutMenu activity = startScreen();
        SharedPreferences prefs = activity.getSharedPreferences(AdManager.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString("banner", "old-banner").putString("native", "old-native").commit();
        File json = File.createTempFile("firestore", ".json");
        json.deleteOnExit();
        try (FileWriter writer = new FileWriter(json)) {
            writer.write("{\"config\":{\"ads\":{\"banner\":\"new-banner\",\"interstitial\":\"new-interstitial\"}},\"other\":{}}");
        }
        System.setProperty("firestore.local.json", json.getPath());

        activity.adManager.fetchAdConfig();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new-banner", prefs.getString("banner", null));
        assertEquals("new-interstitial", prefs.getString("interstitial", null));
        assertFalse(prefs.contains("native"));

        try (FileWriter writer = new FileWriter(json)) {
            writer.write("{\"config\":{}}");
        }
        activity.adManager.fetchAdConfig();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new-banner", prefs.getString("banner", null));
    }
}
