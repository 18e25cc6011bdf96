/*
 * Applies a color picked in a color picker to one kind of text in the Quran view. The one-element
 * arrays are mutable holders shared with the code that builds the dialog. colorValue holds the
 * current pick and prefKeys[0] names the text kind. The arabic, latin and translation arrays hold
 * the color kept for each kind. Each pick made by the user is pushed to the activity's ayat
 * adapter, written to the preferences editor (nothing here applies or commits it), copied into the
 * matching holder and shown on the preview text.
 */
package app.quran.ui;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.ActivityQuran;

import java.util.Objects;

import com.skydoves.colorpickerview.listeners.ColorListener;

public final class ColorPickListener implements ColorListener {

    public final ActivityQuran activity;
    public final int[] colorValue;
    public final String[] prefKeys;
    public final SharedPreferences.Editor editor;
    public final int[] arabicColor, latinColor, translationColor;
    public final MaterialTextView previewView;

    public ColorPickListener(ActivityQuran quranActivity, int[] arr, String[] strArr, SharedPreferences.Editor edit, int[] arr2, int[] arr3, int[] arr4, MaterialTextView textView) {
        this.activity = quranActivity;
        this.colorValue = arr;
        this.prefKeys = strArr;
        this.editor = edit;
        this.arabicColor = arr2;
        this.latinColor = arr3;
        this.translationColor = arr4;
        this.previewView = textView;
    }

    @Override
    public final void onColorSelected(int i, boolean z) {
        ActivityQuran quranActivity = this.activity;
        int[] iArr = this.colorValue;
        String[] strArr = this.prefKeys;
        SharedPreferences.Editor editor = this.editor;
        int[] iArr2 = this.arabicColor;
        int[] iArr3 = this.latinColor;
        int[] iArr4 = this.translationColor;
        TextView textView = this.previewView;
        Objects.requireNonNull(quranActivity);
        // z is the listener's from-user flag, so colors set by code rather than by a touch are
        // ignored.
        if (z) {
            iArr[0] = i;
            quranActivity.ayatAdapter.setTextColor(strArr[0], iArr[0]);
            editor.putInt(strArr[0], iArr[0]);
            String str = strArr[0];
            Objects.requireNonNull(str);
            // A key other than the three listed still updates the adapter, editor and preview, but
            // no per-kind holder.
            switch (str) {
                case "arabic":
                    iArr2[0] = iArr[0];
                    break;

                case "latin":
                    iArr3[0] = iArr[0];
                    break;

                case "translation":
                    iArr4[0] = iArr[0];

            }
            textView.setTextColor(iArr[0]);
        }
    }
}
