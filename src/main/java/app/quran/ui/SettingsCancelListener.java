/*
 * Undoes the visibility toggles of a cancelled dialog by putting back the arabic, latin and
 * translation flags captured when the listener was made.
 */
package app.quran.ui;

import android.content.DialogInterface;

import com.renlanex.alquran_lite.ActivityQuran;

public final class SettingsCancelListener implements DialogInterface.OnCancelListener {

    public final ActivityQuran activity;
    public final boolean showArabic, showLatin, showTranslation;

    public SettingsCancelListener(ActivityQuran quranActivity, boolean z, boolean z2, boolean z3) {
        this.activity = quranActivity;
        this.showArabic = z;
        this.showLatin = z2;
        this.showTranslation = z3;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ActivityQuran quranActivity = this.activity;
        boolean z = this.showArabic;
        boolean z2 = this.showLatin;
        boolean z3 = this.showTranslation;
        // All three flags are written back within this one call, so the redrawn list shows the
        // restored combination.
        quranActivity.ayatAdapter.showArabic = z;
        quranActivity.ayatAdapter.notifyDataSetChanged();
        quranActivity.ayatAdapter.showLatin = z2;
        quranActivity.ayatAdapter.notifyDataSetChanged();
        quranActivity.ayatAdapter.showTranslation = z3;
        quranActivity.ayatAdapter.notifyDataSetChanged();
    }

}
