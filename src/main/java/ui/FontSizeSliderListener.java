/*
 * Handles user moves of the font-size slider using one-slot arrays shared with the spinner
 * listeners. `fontKey[0]` names the text kind being edited, `sizeValue[0]` holds the last size,
 * and the per-kind arrays keep each kind's value, so switching kinds and back shows the same
 * number. After each move the shared `title[0]` is rebuilt and shown in the indicator.
 */
package ui;

import android.content.SharedPreferences;

import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.ActivityQuran;
import com.renlanex.alquran_lite.R;

/**
 * Applies a size picked by the user to the text kind in fontKey[0] at once and stages it on the
 * editor; the save button applies the editor. Moves made in code (fromUser false) are ignored.
 */
public final class FontSizeSliderListener implements Slider.OnChangeListener {
    public final ActivityQuran activity;
    public final int[] sizeValue;
    public final String[] fontKey;
    public final SharedPreferences.Editor editor;
    public final int[] arabicSize, latinSize, translationSize;
    public final String[] title;
    public final MaterialTextView indicatorView;

    public FontSizeSliderListener(ActivityQuran activity, int[] sizeValue, String[] fontKey, SharedPreferences.Editor editor,
                                  int[] arabicSize, int[] latinSize, int[] translationSize, String[] title,
                                  MaterialTextView indicatorView) {
        this.activity = activity;
        this.sizeValue = sizeValue;
        this.fontKey = fontKey;
        this.editor = editor;
        this.arabicSize = arabicSize;
        this.latinSize = latinSize;
        this.translationSize = translationSize;
        this.title = title;
        this.indicatorView = indicatorView;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        if (fromUser) {
            // The cast truncates toward zero, so a value of 18.7 becomes 18.
            sizeValue[0] = (int) value;
            // A key other than the three known ones updates no per-kind array, but it is still
            // applied to the adapter and staged on the editor under that key.
            switch (fontKey[0]) {
                case "arabic":
                    arabicSize[0] = sizeValue[0];
                    break;
                case "latin":
                    latinSize[0] = sizeValue[0];
                    break;
                case "translation":
                    translationSize[0] = sizeValue[0];
                    break;
            }
            activity.ayatAdapter.setTextSize(fontKey[0], sizeValue[0]);
            editor.putInt(fontKey[0], sizeValue[0]);
            // With a size of 20, the indicator reads the font-size label followed by ": 20"; the
            // text is also kept in `title[0]` for the other listeners to share.
            title[0] = activity.getString(R.string.quran_text_font_size) + ": " + sizeValue[0];
            indicatorView.setText(title[0]);
        }
    }
}
