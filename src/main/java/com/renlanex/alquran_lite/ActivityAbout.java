package com.renlanex.alquran_lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.quran.ui.ActivityAboutClickListener;
import app.quran.ui.DarkModeListener;
import app.quran.ui.PremiumBillingManager;
import app.quran.ui.ViewBinder;

import java.util.Calendar;
import java.util.Objects;

public class ActivityAbout extends AppCompatActivity {
    /**
     * Created in onCreate whatever the premium state, so onResume, onPause and onDestroy always
     * have an instance to call.
     */
    public com.renlanex.alquran_lite.AdManager adManager;
    public PremiumBillingManager adView;
    public SharedPreferences configPrefs;
    /**
     * Copy of "is_change" from "sp_config", taken once in onCreate and not re-read.
     */
    public boolean changed;
    public SharedPreferences.Editor prefsEditor;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onBackPressed() {
        // The flag is cleared before relaunching, so a later back press from this screen does not
        // relaunch again. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
        // ActivityMain rather than stacking a new one. super.onBackPressed still runs afterwards.
        if (changed) {
            prefsEditor = configPrefs.edit();
            prefsEditor.putBoolean("is_change", false);
            prefsEditor.apply();
            Intent intent = new Intent(this, ActivityMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // SWITCH MODE DARK STATUS SAVE (CREATE)
        SharedPreferences prefs = getSharedPreferences("sp_theme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // "is_dark" defaults to false, so a user who never touched the switch gets light mode on a
        // light system.
        boolean checked = prefs.getBoolean("is_dark", false);
        MaterialCardView layout = findViewById(R.id.about_dark_mode_layout);
        SwitchMaterial dark = findViewById(R.id.about_switch_dark_mode);

        // Exactly one branch runs, because the last two cover the light-system cases with the
        // switch off and on. On a dark system the app is forced dark and the switch card is
        // hidden, so the stored choice only matters on a light system.
        if (this.isDarkMode()) {
            //System is in dark mode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            layout.setVisibility(View.GONE);
        } else if (!this.isDarkMode() && !checked) {
            //System is light mode & SwitchMaterial is not checked
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            dark.setChecked(false);
            layout.setVisibility(View.VISIBLE);
        } else if (!this.isDarkMode() && checked) {
            //System is light mode & SwitchMaterial is checked
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            dark.setChecked(true);
            layout.setVisibility(View.VISIBLE);
        }
        // The listener is handed the editor of the "sp_theme" preferences.
        dark.setOnCheckedChangeListener(new DarkModeListener(this, editor));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull fails at once if no action bar exists after setSupportActionBar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        MaterialTextView delete = findViewById(R.id.about_tv_delete_ads);
        // Each bindClickListener call takes an integer code, the view returned by the previous
        // call and the next view id. Its result feeds the following call. The view returned last,
        // about, gets its own listener below with code 11.
        MaterialTextView review = (MaterialTextView) ViewBinder.bindClickListener(this, 0, delete, R.id.about_tv_review);
        MaterialTextView share = (MaterialTextView) ViewBinder.bindClickListener(this, 3, review, R.id.about_tv_share);
        MaterialTextView website = (MaterialTextView) ViewBinder.bindClickListener(this, 4, share, R.id.about_website);
        MaterialTextView fb = (MaterialTextView) ViewBinder.bindClickListener(this, 5, website, R.id.about_facebook);
        MaterialTextView ig = (MaterialTextView) ViewBinder.bindClickListener(this, 6, fb, R.id.about_instagram);
        MaterialTextView yt = (MaterialTextView) ViewBinder.bindClickListener(this, 7, ig, R.id.about_youtube);
        MaterialTextView tw = (MaterialTextView) ViewBinder.bindClickListener(this, 8, yt, R.id.about_twitter);
        MaterialTextView pin = (MaterialTextView) ViewBinder.bindClickListener(this, 9, tw, R.id.about_pinterest);
        MaterialTextView about = (MaterialTextView) ViewBinder.bindClickListener(this, 10, pin, R.id.about_tv_renlanex);

        about.setOnClickListener(new ActivityAboutClickListener(this, 11));

        String year = getString(R.string.copyrights) + " " + Calendar.getInstance().get(Calendar.YEAR);
        MaterialTextView copyright = findViewById(R.id.about_tv_copyright);
        copyright.setText(year);

        // TERMS & PRIVACY
        MaterialTextView privacy = findViewById(R.id.about_tv_privacy_policy);
        // The same chaining for the policy pair: the privacy view goes in, and the returned terms
        // view gets code 2 directly.
        MaterialTextView tc = (MaterialTextView) ViewBinder.bindClickListener(this, 1, privacy, R.id.about_tv_terms_and_condition);

        tc.setOnClickListener(new ActivityAboutClickListener(this, 2));

        // The version is a literal here, not read from package info, so it must be edited by hand
        // when the app version changes.
        String appVersion = getResources().getString(R.string.about_text_app_version) + ": 2.7";
        MaterialTextView app = findViewById(R.id.about_tv_app_version);
        app.setText(appVersion);

        configPrefs = getSharedPreferences("sp_config", Context.MODE_PRIVATE);
        changed = configPrefs.getBoolean("is_change", false);

        //Create AdManager instance
        adManager = new com.renlanex.alquran_lite.AdManager(this);
        // Premium users skip ad setup, but the manager object already exists for the lifecycle
        // calls.
        if (!isPremium()) {
            adManager.init();
            adManager.loadAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge and subscription controls are recomputed on every resume, so a premium change
        // made while this screen was hidden shows on return.
        adManager.resume(); // App open and resume here

        /**S: Toggle premium drawable toolbar_title **/
        MaterialTextView toolbar_title = findViewById(R.id.toolbar_title);
        if (toolbar_title != null) {
            if (this.isPremium()) {
                // The premium icon takes the right-hand slot, and passing 0 for all four slots
                // clears an icon set earlier.
                toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_ic_premium, 0);
            } else {
                toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        /**E: Toggle premium drawable toolbar_title **/

        MaterialTextView about_tv_user_version = findViewById(R.id.about_tv_user_version);
        MaterialButton manageSubscriptionBtn = findViewById(R.id.about_tv_manage_subscription);

        // Premium users get the gold premium label and a visible manage-subscription button wired
        // with code 12. Free users get the free label, and the button is set to GONE.
        if (this.isPremium()) {
            about_tv_user_version.setText(getResources().getString(R.string.about_text_app_version_premium));
            about_tv_user_version.setTextColor(getResources().getColor(R.color.gold));

            manageSubscriptionBtn.setVisibility(View.VISIBLE);
            manageSubscriptionBtn.setOnClickListener(new ActivityAboutClickListener(this, 12));
        } else {
            about_tv_user_version.setText(getResources().getString(R.string.about_text_app_version_free));
            about_tv_user_version.setTextColor(getResources().getColor(R.color.textColor));

            manageSubscriptionBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        adManager.pause();  // App pause here
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ends the billing connection only when a billing manager has been assigned.
        if (adView != null) adView.endConnection();
        adManager.destroy(); // App destroy here
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public final boolean isDarkMode() {
        int currentNightMode = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Any value other than NO or YES, such as UI_MODE_NIGHT_UNDEFINED, falls through to false,
        // so an unknown state counts as light.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                return false; // Night mode is not active, we're using the light theme
            case Configuration.UI_MODE_NIGHT_YES:
                return true; // Night mode is active, we're using dark theme
        }
        return false;
    }

    public final boolean isPremium() {
        // Read fresh on each call with a default of false, so callers see the latest stored value.
        SharedPreferences premiumPrefs = getSharedPreferences("sp_premium_status", Context.MODE_PRIVATE);
        return premiumPrefs.getBoolean("is_premium", false);
    }
}
