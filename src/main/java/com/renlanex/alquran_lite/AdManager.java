/*
 * Owns the ads for one activity: banner views, plus interstitial, rewarded, native and app open
 * ads that load in the background into fields. Unit ids are read from the sp_ads preferences each
 * time an ad is built, and fetchAdConfig refreshes them from Firestore for later loads. Each
 * full-screen ad shows at most once: showAd and resume clear a field right after showing it, so
 * another load is needed before that ad shows again. resume, pause and destroy forward the
 * lifecycle to the banner views.
 */
package com.renlanex.alquran_lite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.firestore.FirebaseFirestore;

import app.quran.ui.AdClickListener;
import app.quran.ui.AdConfigListener;
import app.quran.ui.NoOpCallback;

/**
 * Ads for free users; callers check sp_premium_status before loading. Ad unit ids live in the
 * preferences file sp_ads under the keys AdConfigListener writes. A banner that fails to load
 * shows the house ad (view_house_ad) in its place.
 */
public class AdManager {
    static final String PREFS_NAME = "sp_ads";

    public final Activity activity;
    /** The exit dialog's banner; ActivityMain moves it into the dialog. */
    public AdView adView;
    /** Called once showAd's full-screen ad is gone, or at once when none was loaded. */
    public AdCallback adCallback;

    /**
     * The screen's banner; it stays null when the layout has no ad_view_container.
     */
    private AdView bannerView;
    /**
     * Each full-screen ad field is set by its load callback and cleared once shown, so null means
     * nothing is ready.
     */
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private NativeAd nativeAd;
    private AppOpenAd appOpenAd;

    public interface AdCallback {
        void onDone();
    }

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        MobileAds.initialize(activity, NoOpCallback.INSTANCE);
    }

    /** The screen's banner goes into R.id.ad_view_container, when the layout has one. */
    public void loadBannerAd() {
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        if (container != null) {
            bannerView = newBanner(AdSize.BANNER, unitId("banner"));
            // Removing the old views first means a second call leaves only one banner in the
            // container.
            container.removeAllViews();
            container.addView(bannerView);
        }
        // The dialog banner is built and loaded even when the screen has no container.
        adView = newBanner(AdSize.MEDIUM_RECTANGLE, unitId("banner_dialog"));
    }

    public void loadInterstitialAd() {
        // The load is asynchronous, and only onAdLoaded is handled, so a failed load leaves
        // interstitialAd unchanged.
        InterstitialAd.load(activity, unitId("interstitial"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    public void loadRewardedAd() {
        RewardedAd.load(activity, unitId("rewarded"), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }

    /** No layout has a native ad slot, so the ad is only kept until destroy(). */
    public void loadNativeAd() {
        // The lambda keeps only the latest native ad.
        new AdLoader.Builder(activity, unitId("native"))
                .forNativeAd(ad -> nativeAd = ad)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** A loaded app open ad shows on the screen's next resume(). */
    public void loadAppOpenAd() {
        AppOpenAd.load(activity, unitId("openapp"), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }

    /**
     * Loads only the banners and the app open ad; interstitial, rewarded and native ads each need
     * their own load call.
     */
    public void loadAds() {
        loadBannerAd();
        loadAppOpenAd();
    }

    /** Shows a loaded interstitial, else a loaded rewarded ad; each ad shows once. */
    public void showAd() {
        // Both dismissal and a failure to show call done(), so adCallback runs in either case.
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                done();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                done();
            }
        };
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(callback);
            interstitialAd.show(activity);
            // Cleared right after show(), so a second showAd before a reload falls through to the
            // rewarded ad or straight to done().
            interstitialAd = null;
        } else if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(callback);
            // The reward listener is empty, so earning the reward triggers nothing here.
            rewardedAd.show(activity, reward -> {
            });
            rewardedAd = null;
        } else {
            done();
        }
    }

    public void resume() {
        if (appOpenAd != null) {
            appOpenAd.show(activity);
            // Cleared after showing, so each loaded app open ad shows at most once.
            appOpenAd = null;
        }
        // Both banners get resume and pause forwarded so they follow the activity's lifecycle.
        if (bannerView != null) {
            bannerView.resume();
        }
        if (adView != null) {
            adView.resume();
        }
    }

    public void pause() {
        if (bannerView != null) {
            bannerView.pause();
        }
        if (adView != null) {
            adView.pause();
        }
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // Only the banner views and the native ad are released here; the full-screen ad fields are
        // simply left as they are.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /** Refreshes the stored ad unit ids from the Firestore document config/ads. */
    public void fetchAdConfig() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The stored values and an editor go to AdConfigListener, which writes the ids once the
        // fetch completes; ads built before then keep using the old ids.
        FirebaseFirestore.getInstance().collection("config").document("ads").get().addOnCompleteListener(new AdConfigListener(
                prefs.getString("app", null), prefs.edit(), prefs.getString("banner", null),
                prefs.getString("banner_dialog", null), prefs.getString("interstitial", null),
                prefs.getString("rewarded", null), prefs.getString("rewarded_interstitial", null),
                prefs.getString("native", null), prefs.getString("openapp", null)));
    }

    private String unitId(String key) {
        // The id is read fresh on every call, so an id saved by fetchAdConfig applies to the next
        // ad built.
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    private AdView newBanner(AdSize size, String unitId) {
        final AdView banner = new AdView(activity);
        banner.setAdSize(size);
        banner.setAdUnitId(unitId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On a failed load, the house ad is inflated into the banner itself and replaces
                // its contents, so the slot stays filled.
                View houseAd = activity.getLayoutInflater().inflate(R.layout.view_house_ad, banner, false);
                houseAd.setOnClickListener(new AdClickListener(AdManager.this, 0));
                houseAd.findViewById(R.id.house_ad_remove).setOnClickListener(new AdClickListener(AdManager.this, 2));
                banner.removeAllViews();
                banner.addView(houseAd);
            }
        });
        // Loading starts as soon as the banner is created, before it is attached to any layout.
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    private void done() {
        // When no adCallback is set, done() does nothing.
        if (adCallback != null) {
            adCallback.onDone();
        }
    }
}
