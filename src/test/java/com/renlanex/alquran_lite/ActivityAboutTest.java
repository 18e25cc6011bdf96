/*
 * Drives ActivityAbout under Robolectric. The first test clicks each link row and checks the VIEW
 * intent and URL it starts, the share chooser's text and the remove-ads sheet. The second opens
 * ActivityAboutMenu with the intent each policy row starts and checks its title and body against a
 * string and a raw resource. The third checks the version labels and the manage-subscription row
 * before and after the premium flag is stored. Each test builds its own activity, run to resumed
 * by setup().
 */
package com.renlanex.alquran_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutTest {

    /** ActivityAbout.onCreate sets the app-wide night mode. */
    @After
    public void resetNightMode() {
        // The default night mode is static, so without this reset later tests in the same JVM
        // would start in whatever mode ActivityAbout chose.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityAbout start() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // click listeners exist before any test clicks.
        return Robolectric.buildActivity(ActivityAbout.class).setup().get();
    }

    @Test
    public void linksStartTheirIntentsAndRemoveAdsOpensSubscription() {
        ActivityAbout about = start();
        // views and urls are parallel arrays: the i-th row must open the i-th string, so the
        // website row and the last row both expect the same web URL.
        int[] views = {R.id.about_tv_review, R.id.about_website, R.id.about_facebook, R.id.about_instagram,
                R.id.about_youtube, R.id.about_twitter, R.id.about_pinterest, R.id.about_tv_renlanex};
        int[] urls = {R.string.app_url_playstore, R.string.renlanex_url_web, R.string.renlanex_url_facebook,
                R.string.renlanex_url_instagram, R.string.renlanex_url_youtube, R.string.renlanex_url_twitter,
                R.string.renlanex_url_pinterest, R.string.renlanex_url_web};
        for (int i = 0; i < views.length; i++) {
            about.findViewById(views[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start and the next loop pass reads a fresh one.
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(about.getString(urls[i]), view.getDataString());
        }
        about.findViewById(R.id.about_tv_share).performClick();
        // The share row starts a chooser, and the SEND intent being tested is the one wrapped in
        // its EXTRA_INTENT.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // endsWith lets any message come before the link, as long as the store link closes the
        // shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(about.getString(R.string.app_url_playstore)));

        about.findViewById(R.id.about_tv_delete_ads).performClick();
        // Idling runs the work the click posted, so the bottom sheet is shown before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.adView.bottomSheet.isShowing());
    }

    @Test
    public void privacyPolicyAndTermsShowTheirRawText() throws IOException {
        ActivityAbout about = start();
        // Each entry holds the row to click, the raw file expected as the body and the string
        // expected as the toolbar title.
        int[][] entries = {
                {R.id.about_tv_privacy_policy, R.raw.zz_privacy_policy, R.string.text_menu_app_privacy_policy},
                {R.id.about_tv_terms_and_condition, R.raw.zz_terms_of_use, R.string.text_menu_app_terms_of_use}};
        for (int[] entry : entries) {
            about.findViewById(entry[0]).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            // Building the menu activity from the captured intent shows what it renders for
            // exactly the extras the about screen put in.
            ActivityAboutMenu menu = Robolectric.buildActivity(ActivityAboutMenu.class, intent).setup().get();
            assertEquals(about.getString(entry[2]), text(menu, R.id.toolbar_title));
            try (InputStream raw = about.getResources().openRawResource(entry[1])) {
                // The body must equal the whole raw file decoded as UTF-8, so any trimming or
                // reformatting by the screen fails the test.
                assertEquals(new String(raw.readAllBytes(), StandardCharsets.UTF_8), text(menu, R.id.detail_text));
            }
        }
    }

    /** Free hides manage subscription; premium, read again on resume, shows it and it opens the store page. */
    @Test
    public void versionAndPremiumStatusWithManageSubscriptionOnlyForPremium() {
        ActivityController<ActivityAbout> controller = Robolectric.buildActivity(ActivityAbout.class).setup();
        ActivityAbout about = controller.get();
        // The expected label is the localized prefix plus ": 2.7", so this assertion changes
        // whenever the app's version name does.
        assertEquals(about.getString(R.string.about_text_app_version) + ": 2.7",
                text(about, R.id.about_tv_app_version));
        assertEquals(about.getString(R.string.about_text_app_version_free), text(about, R.id.about_tv_user_version));
        assertEquals(View.GONE, about.findViewById(R.id.about_tv_manage_subscription).getVisibility());

        // The premium flag is written between pause and resume so only a re-read in the resume
        // path can show it. commit() writes synchronously, so the value is stored before resume
        // runs.
        controller.pause();
        about.getSharedPreferences("sp_premium_status", 0).edit().putBoolean("is_premium", true).commit();
        controller.resume();
        assertEquals(about.getString(R.string.about_text_app_version_premium), text(about, R.id.about_tv_user_version));
        View manage = about.findViewById(R.id.about_tv_manage_subscription);
        assertEquals(View.VISIBLE, manage.getVisibility());
        manage.performClick();
        assertEquals("http://play.google.com/store/account/subscriptions",
                shadowOf(about).getNextStartedActivity().getDataString());
    }
}
