/*
 * Apply button for a display settings bottom sheet. It closes the sheet and passes one value each
 * for Arabic, Latin and translation text to the ayat adapter, then redraws the list once. Kind 0
 * treats the values as text sizes, and any other kind treats them as text colors. The values sit
 * in one-element arrays shared with whatever edits them, so each click reads the latest value
 * rather than the one present at construction.
 */
package app.quran.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renlanex.alquran_lite.ActivityQuran;

import java.util.Objects;

public final class DisplayPrefsListener implements View.OnClickListener {
    public final int kind;
    public final ActivityQuran activity;
    public final BottomSheetDialog sheet;
    /**
     * Only index 0 of each array is read, so each array must hold at least one element or the
     * click throws.
     */
    public final int[] arabicValues;
    public final int[] latinValues;
    public final int[] translationValues;

    public DisplayPrefsListener(ActivityQuran activityQuran, BottomSheetDialog sheet,
                                int[] arabicValues, int[] latinValues, int[] translationValues, int i) {
        this.kind = i;
        this.activity = activityQuran;
        this.sheet = sheet;
        this.arabicValues = arabicValues;
        this.latinValues = latinValues;
        this.translationValues = translationValues;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActivityQuran activityQuran = this.activity;
                BottomSheetDialog dialog = this.sheet;
                int[] arabic = this.arabicValues;
                int[] latin = this.latinValues;
                int[] translation = this.translationValues;
                int i = ActivityQuran.DEFAULT_INDEX;
                Objects.requireNonNull(activityQuran);
                // The sheet closes first, and the adapter changes below run whether or not it was
                // showing.
                dialog.dismiss();
                activityQuran.ayatAdapter.setTextSize("arabic", arabic[0]);
                activityQuran.ayatAdapter.setTextSize("latin", latin[0]);
                activityQuran.ayatAdapter.setTextSize("translation", translation[0]);
                // A single refresh after all three setters, so the list redraws once per click.
                activityQuran.ayatAdapter.notifyDataSetChanged();
                return;
            default:
                ActivityQuran activityQuran2 = this.activity;
                BottomSheetDialog dialog2 = this.sheet;
                int[] arabic2 = this.arabicValues;
                int[] latin2 = this.latinValues;
                int[] translation2 = this.translationValues;
                int i2 = ActivityQuran.DEFAULT_INDEX;
                Objects.requireNonNull(activityQuran2);
                dialog2.dismiss();
                activityQuran2.ayatAdapter.setTextColor("arabic", arabic2[0]);
                activityQuran2.ayatAdapter.setTextColor("latin", latin2[0]);
                activityQuran2.ayatAdapter.setTextColor("translation", translation2[0]);
                // Same single refresh as in the size branch, here after the three color setters.
                activityQuran2.ayatAdapter.notifyDataSetChanged();
                return;
        }
    }
}
