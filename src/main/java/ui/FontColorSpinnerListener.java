package ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.ActivityQuran;
import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Positions 0, 1 and 2 pick arabic, latin and translation. The picker and the label take the colour
 * chosen for that kind while the sheet is open (the *Session arrays).
 */
public final class FontColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ActivityQuran activity;
    public final String[] fontKey;
    public final MaterialTextView labelView;
    public final ColorPickerView colorPickerView;
    public final int[] arabicColor, latinColor, translationColor;

    public FontColorSpinnerListener(ActivityQuran activity, String[] fontKey, MaterialTextView labelView, int[] arabicColor,
                                    ColorPickerView colorPickerView, int[] latinColor, int[] translationColor) {
        this.activity = activity;
        this.fontKey = fontKey;
        this.labelView = labelView;
        this.arabicColor = arabicColor;
        this.colorPickerView = colorPickerView;
        this.latinColor = latinColor;
        this.translationColor = translationColor;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int color;
        switch (position) {
            case 0:
                fontKey[0] = "arabic";
                color = arabicColor[0];
                break;
            case 1:
                fontKey[0] = "latin";
                color = latinColor[0];
                break;
            default:
                fontKey[0] = "translation";
                color = translationColor[0];
                break;
        }
        // The picker reports this selection with fromUser false, so ColorPickListener stages
        // nothing for it.
        colorPickerView.setInitialColor(color);
        labelView.setTextColor(color);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
