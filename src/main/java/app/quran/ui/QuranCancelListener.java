/*
 * Restores the ayat adapter's text styling when a settings dialog is cancelled. The three
 * one-element arrays hold the values for the arabic, latin and translation text. They are read at
 * cancel time, so whatever was last written into them is what gets restored. Mode 0 restores text
 * sizes, and any other mode restores text colors.
 */
package app.quran.ui;

import android.content.DialogInterface;

import com.renlanex.alquran_lite.ActivityQuran;

public final class QuranCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final ActivityQuran activity;
    public final int[] arabicRef;
    public final int[] latinRef;
    public final int[] translationRef;

    public QuranCancelListener(ActivityQuran quranActivity, int[] arr, int[] arr2, int[] arr3, int i) {
        this.mode = i;
        this.activity = quranActivity;
        this.arabicRef = arr;
        this.latinRef = arr2;
        this.translationRef = arr3;

    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                ActivityQuran quranActivity = this.activity;
                int[] iArr = this.arabicRef;
                int[] iArr2 = this.latinRef;
                int[] iArr3 = this.translationRef;
                quranActivity.ayatAdapter.setTextSize("arabic", iArr[0]);
                quranActivity.ayatAdapter.setTextSize("latin", iArr2[0]);
                quranActivity.ayatAdapter.setTextSize("translation", iArr3[0]);
                // One redraw after all three values are set, so the rows update together.
                quranActivity.ayatAdapter.notifyDataSetChanged();
                return;

            default:
                quranActivity = this.activity;
                iArr = this.arabicRef;
                iArr2 = this.latinRef;
                iArr3 = this.translationRef;
                quranActivity.ayatAdapter.setTextColor("arabic", iArr[0]);
                quranActivity.ayatAdapter.setTextColor("latin", iArr2[0]);
                quranActivity.ayatAdapter.setTextColor("translation", iArr3[0]);
                quranActivity.ayatAdapter.notifyDataSetChanged();
        }
    }
}
