/*
 * Option button in a bottom sheet whose choice is already staged on a SharedPreferences editor. A
 * click closes the sheet and writes the staged changes. It then shows an ad through the activity's
 * AdManager, with a PrefsRefreshCallback that redraws the ayat list. All three kinds run the same
 * steps and differ only in the callback kind they pass.
 */
package app.quran.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renlanex.alquran_lite.ActivityQuran;
import com.renlanex.alquran_lite.AdManager;

import java.util.Objects;

public final class SheetChoiceListener implements View.OnClickListener {
    public final int kind;
    public final BottomSheetDialog sheet;
    public final ActivityQuran activity;
    /**
     * The caller stages values on this editor before the click, and this listener only applies
     * them.
     */
    public final SharedPreferences.Editor editor;

    public SheetChoiceListener(ActivityQuran activityQuran,
                               BottomSheetDialog sheet, SharedPreferences.Editor editor, int i) {
        this.kind = i;
        this.activity = activityQuran;
        this.sheet = sheet;
        this.editor = editor;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                ActivityQuran activityQuran = this.activity;
                BottomSheetDialog dialog = this.sheet;
                SharedPreferences.Editor editor = this.editor;
                int i = ActivityQuran.DEFAULT_INDEX;
                Objects.requireNonNull(activityQuran);
                dialog.dismiss();
                // apply runs before the ad is shown, so the choice is saved even if onDone is
                // never called.
                editor.apply();
                AdManager adManager = activityQuran.premiumManager;
                // The callback must be set before showAd so AdManager has it when it calls onDone,
                // and it replaces any earlier callback. Kind 0 passes callback kind 1, kind 1
                // passes 2, and other kinds pass 0. Every callback kind refreshes the same way, so
                // the result does not differ.
                adManager.adCallback = new PrefsRefreshCallback(activityQuran, 1);
                adManager.showAd();
                return;
            case 1:
                ActivityQuran activityQuran2 = this.activity;
                BottomSheetDialog dialog2 = this.sheet;
                SharedPreferences.Editor editor2 = this.editor;
                int i2 = ActivityQuran.DEFAULT_INDEX;
                Objects.requireNonNull(activityQuran2);
                dialog2.dismiss();
                editor2.apply();
                AdManager adManager2 = activityQuran2.premiumManager;
                adManager2.adCallback = new PrefsRefreshCallback(activityQuran2, 2);
                adManager2.showAd();
                return;
            default:
                ActivityQuran activityQuran3 = this.activity;
                BottomSheetDialog dialog3 = this.sheet;
                SharedPreferences.Editor editor3 = this.editor;
                int i3 = ActivityQuran.DEFAULT_INDEX;
                Objects.requireNonNull(activityQuran3);
                dialog3.dismiss();
                editor3.apply();
                AdManager adManager3 = activityQuran3.premiumManager;
                adManager3.adCallback = new PrefsRefreshCallback(activityQuran3, 0);
                adManager3.showAd();
                return;
        }
    }
}
