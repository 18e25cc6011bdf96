/*
 * Switches which text kind the font-size sheet edits. It writes `fontKey[0]`, the slot
 * FontSizeSliderListener reads on each user move, before moving the slider. Setting the key first
 * means the next drag is applied to the newly chosen kind. It then rebuilds the shared `title[0]`
 * and shows it in the indicator so the label matches the slider.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.ActivityQuran;
import com.renlanex.alquran_lite.R;

/**
 * Positions 0, 1 and 2 pick arabic, latin and translation. The slider and the indicator move to the
 * size chosen for that kind while the sheet is open (the *Slider arrays).
 */
public final class FontSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ActivityQuran activity;
    public final String[] fontKey;
    public final Slider slider;
    public final String[] title;
    public final MaterialTextView indicatorView;
    public final int[] currentArabic, currentLatin, currentTranslation;
    public final int[] sliderArabic, sliderLatin, sliderTranslation;

    public FontSizeSpinnerListener(ActivityQuran activity, int[] currentArabic, String[] fontKey, Slider slider,
                                   int[] sliderArabic, String[] title, MaterialTextView indicatorView,
                                   int[] currentLatin, int[] sliderLatin, int[] currentTranslation, int[] sliderTranslation) {
        this.activity = activity;
        this.currentArabic = currentArabic;
        this.fontKey = fontKey;
        this.slider = slider;
        this.sliderArabic = sliderArabic;
        this.title = title;
        this.indicatorView = indicatorView;
        this.currentLatin = currentLatin;
        this.sliderLatin = sliderLatin;
        this.currentTranslation = currentTranslation;
        this.sliderTranslation = sliderTranslation;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int size;
        // Any position other than 0 or 1, including one past 2, falls to translation.
        switch (position) {
            case 0:
                fontKey[0] = "arabic";
                size = sliderArabic[0];
                break;
            case 1:
                fontKey[0] = "latin";
                size = sliderLatin[0];
                break;
            default:
                fontKey[0] = "translation";
                size = sliderTranslation[0];
                break;
        }
        // A programmatic move reaches FontSizeSliderListener with fromUser false, so nothing is
        // staged for it.
        slider.setValue(size);
        // Choosing latin with `sliderLatin[0]` at 16 makes the indicator read the font-size label
        // followed by ": 16", the same text the slider listener builds after a drag.
        title[0] = activity.getString(R.string.quran_text_font_size) + ": " + size;
        indicatorView.setText(title[0]);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
