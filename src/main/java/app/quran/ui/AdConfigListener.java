/*
 * Completion handler for a Firestore document read that holds ad unit IDs, one field per ad
 * format. It is built with the values stored locally when the read started and with the editor for
 * those SharedPreferences. On success it stages only the fields whose remote value differs, then
 * applies the editor once. On a failed task nothing is staged or applied, so the stored IDs stay
 * as they were.
 */
package app.quran.ui;

import android.content.SharedPreferences;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Objects;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AdConfigListener implements OnCompleteListener<DocumentSnapshot> {
    /**
     * Local value of the "app" field at the time the read started. This field and the seven below
     * it are used only for comparison with the matching remote fields.
     */
    public final String previousApp;
    /**
     * The caller owns this editor. Anything else already staged on it is written as well when
     * apply runs below.
     */
    public final SharedPreferences.Editor editor;
    public final String previousBanner;
    public final String previousBannerDialog;
    public final String previousInterstitial;
    public final String previousRewarded;
    public final String previousRewardedInterstitial;
    public final String previousNative;
    public final String previousOpenApp;

    public AdConfigListener(String previousApp, SharedPreferences.Editor editor, String previousBanner, String previousBannerDialog, String previousInterstitial, String previousRewarded, String previousRewardedInterstitial, String previousNative, String previousOpenApp) {
        this.previousApp = previousApp;
        this.editor = editor;
        this.previousBanner = previousBanner;
        this.previousBannerDialog = previousBannerDialog;
        this.previousInterstitial = previousInterstitial;
        this.previousRewarded = previousRewarded;
        this.previousRewardedInterstitial = previousRewardedInterstitial;
        this.previousNative = previousNative;
        this.previousOpenApp = previousOpenApp;
    }

    @Override
    public final void onComplete(Task<DocumentSnapshot> task) {
        String oldApp = this.previousApp;
        SharedPreferences.Editor editor = this.editor;
        String oldBanner = this.previousBanner;
        String oldBannerDialog = this.previousBannerDialog;
        String oldInterstitial = this.previousInterstitial;
        String oldRewarded = this.previousRewarded;
        String oldRewardedInterstitial = this.previousRewardedInterstitial;
        String oldNative = this.previousNative;
        String oldOpenApp = this.previousOpenApp;
        // A failed read ends here without retrying and without touching the editor.
        if (task.isSuccessful()) {
            DocumentSnapshot snapshot = (DocumentSnapshot) task.getResult();
            // getString returns null for a field the document lacks, so any of these eight values
            // may be null.
            String app = snapshot.getString("app");
            String banner = snapshot.getString("banner");
            String bannerDialog = snapshot.getString("banner_dialog");
            String interstitial = snapshot.getString("interstitial");
            String rewarded = snapshot.getString("rewarded");
            String rewardedInterstitial = snapshot.getString("rewarded_interstitial");
            String nativeAd = snapshot.getString("native");
            String openApp = snapshot.getString("openapp");
            // Objects.equals treats two nulls as equal and never throws. Example: stored banner
            // "a" and remote "a" are skipped, while remote "b" is staged. If a field is gone
            // remotely but present locally, null is put, and SharedPreferences treats that as
            // removing the key.
            if (!Objects.equals(app, oldApp)) {
                editor.putString("app", app);
            }
            if (!Objects.equals(banner, oldBanner)) {
                editor.putString("banner", banner);
            }
            if (!Objects.equals(bannerDialog, oldBannerDialog)) {
                editor.putString("banner_dialog", bannerDialog);
            }
            if (!Objects.equals(interstitial, oldInterstitial)) {
                editor.putString("interstitial", interstitial);
            }
            if (!Objects.equals(rewarded, oldRewarded)) {
                editor.putString("rewarded", rewarded);
            }
            if (!Objects.equals(rewardedInterstitial, oldRewardedInterstitial)) {
                editor.putString("rewarded_interstitial", rewardedInterstitial);
            }
            if (!Objects.equals(nativeAd, oldNative)) {
                editor.putString("native", nativeAd);
            }
            if (!Objects.equals(openApp, oldOpenApp)) {
                editor.putString("openapp", openApp);
            }
            // Runs even when no field changed. apply writes in the background and reports no
            // failure to this code.
            editor.apply();
        }
    }
}
