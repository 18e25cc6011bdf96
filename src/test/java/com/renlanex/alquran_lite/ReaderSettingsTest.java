/*
 * Robolectric tests for the reader's three settings sheets in ActivityQuran: reading mode, font
 * size and font colour. Each sheet is opened through its toolbar menu item and taken as the latest
 * dialog, and then its controls are tapped or touched. The effect is read back from the first ayat
 * row, from the adapter's fields, or from the preference files sp_reading_mode, sp_font_size and
 * sp_font_color. All three sheets are checked the same way: a change shows at once, the cancel
 * button or dismissing restores what was shown, and save stores the value so that a reader opened
 * later starts with it.
 */
package com.renlanex.alquran_lite;

import static com.renlanex.alquran_lite.ActivityQuranTest.openSurah;
import static com.renlanex.alquran_lite.ActivityQuranTest.row;
import static com.renlanex.alquran_lite.ActivityQuranTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

    /**
     * After the menu click, the sheet is taken to be the newest dialog shown; the cast fails if
     * the newest dialog is of another kind.
     */
    private static BottomSheetDialog sheet(ActivityQuran activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        settle();
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(BottomSheetDialog sheet, int id) {
        sheet.findViewById(id).performClick();
        settle();
    }

    /**
     * Row 0 is the first ayat of the opened surah. Its views show what the reader currently
     * displays.
     */
    private static View part(ActivityQuran activity, int id) {
        return row(activity, 0).findViewById(id);
    }

    @Test
    public void switchLockKeepsOnePartShown() {
        ActivityQuran activity = openSurah(36, 0);
        BottomSheetDialog sheet = sheet(activity, R.id.menu_toolbar_quran_reading_mode);
        View arabic = sheet.findViewById(R.id.dialog_setting_reading_mode_switch_arabic);
        View latin = sheet.findViewById(R.id.dialog_setting_reading_mode_switch_latin);
        View translation = sheet.findViewById(R.id.dialog_setting_reading_mode_switch_translation);
        // With Latin off, two parts are still shown, so the other two switches stay enabled.
        tap(sheet, R.id.dialog_setting_reading_mode_switch_latin);
        assertTrue(arabic.isEnabled() && translation.isEnabled());
        assertEquals(View.GONE, part(activity, R.id.item_ayat_latin).getVisibility());
        // With translation off as well, Arabic is the only part left, so its switch is disabled
        // and it cannot be turned off. Turning Latin back on enables it again.
        tap(sheet, R.id.dialog_setting_reading_mode_switch_translation);
        assertFalse(arabic.isEnabled());
        assertTrue(latin.isEnabled() && translation.isEnabled());
        tap(sheet, R.id.dialog_setting_reading_mode_switch_latin);
        assertTrue(arabic.isEnabled());

        // The lock is also set from the stored values when the sheet opens. With Arabic and Latin
        // stored off, the translation switch starts disabled, and turning Arabic on enables it.
        activity.getSharedPreferences("sp_reading_mode", 0).edit().putBoolean("arabic", false).putBoolean("latin", false).commit();
        sheet = sheet(activity, R.id.menu_toolbar_quran_reading_mode);
        assertFalse(sheet.findViewById(R.id.dialog_setting_reading_mode_switch_translation).isEnabled());
        tap(sheet, R.id.dialog_setting_reading_mode_switch_arabic);
        assertTrue(sheet.findViewById(R.id.dialog_setting_reading_mode_switch_translation).isEnabled());
    }

    @Test
    public void readingModeCancelRestoresAndSaveKeepsForTheNextOpen() {
        ActivityQuran activity = openSurah(36, 0);
        SharedPreferences prefs = activity.getSharedPreferences("sp_reading_mode", 0);
        BottomSheetDialog sheet = sheet(activity, R.id.menu_toolbar_quran_reading_mode);
        tap(sheet, R.id.dialog_setting_reading_mode_switch_latin);
        // The cancel button closes the sheet and brings back the Latin text that the tap had
        // hidden.
        tap(sheet, R.id.dialog_setting_reading_mode_btn_cancel);
        assertFalse(sheet.isShowing());
        assertEquals(View.VISIBLE, part(activity, R.id.item_ayat_latin).getVisibility());
        sheet = sheet(activity, R.id.menu_toolbar_quran_reading_mode);
        tap(sheet, R.id.dialog_setting_reading_mode_switch_latin);
        // Dismissing with cancel() restores the same way, and neither path writes the latin key.
        sheet.cancel();
        settle();
        assertEquals(View.VISIBLE, part(activity, R.id.item_ayat_latin).getVisibility());
        assertFalse(prefs.contains("latin"));

        sheet = sheet(activity, R.id.menu_toolbar_quran_reading_mode);
        tap(sheet, R.id.dialog_setting_reading_mode_switch_latin);
        // Counts rows attached to the list from this point on. A positive count after save shows
        // that the rows were attached again to apply the setting.
        final int[] rebound = {0};
        activity.ayatRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                rebound[0]++;
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        tap(sheet, R.id.dialog_setting_reading_mode_btn_save);
        assertTrue(rebound[0] > 0);
        // Save stores latin as false, and a reader opened afterwards hides Latin in its first row.
        assertFalse(prefs.getBoolean("latin", true));
        ActivityQuran next = openSurah(36, 0);
        assertEquals(View.GONE, part(next, R.id.item_ayat_latin).getVisibility());
    }

    /** A user's tap at the right end of the view, halfway down. */
    private static void touchRight(BottomSheetDialog sheet, int id) {
        // Sends a down and an up 50 ms apart at the view's last pixel column, halfway down. On the
        // font size slider the tests expect this to give 64; on the colour picker it picks
        // whatever colour lies at that point.
        View view = sheet.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // x is the width minus one because x equal to the width would lie just outside the view.
        float x = view.getWidth() - 1, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The sheet of menuItem with the text kind at position chosen in its spinner. */
    private static BottomSheetDialog sheet(ActivityQuran activity, int menuItem, int spinner, int position) {
        BottomSheetDialog sheet = sheet(activity, menuItem);
        ((Spinner) sheet.findViewById(spinner)).setSelection(position);
        settle();
        return sheet;
    }

    @Test
    public void fontSizeSliderAppliesToTheChosenKindCancelRestoresSaveKeeps() {
        ActivityQuran activity = openSurah(36, 0);
        // Spinner position 1 selects Latin, as the checks on latinTextSize show.
        int menu = R.id.menu_toolbar_quran_font_size, spinner = R.id.dialog_settings_font_size_spinner;
        BottomSheetDialog sheet = sheet(activity, menu, spinner, 1);
        TextView indicator = sheet.findViewById(R.id.dialog_settings_font_size_size);
        // Before any touch, the indicator shows 14 for Latin.
        assertEquals("Font size: 14", indicator.getText().toString());
        touchRight(sheet, R.id.dialog_settings_font_size_slider);
        assertEquals("Font size: 64", indicator.getText().toString());
        // Only the chosen kind changes: Latin goes to 64 while Arabic stays at 32.
        assertEquals(64, activity.ayatAdapter.latinTextSize);
        assertEquals(32, activity.ayatAdapter.arabicTextSize);
        // The cancel button puts the Latin size back to 14, and cancel() below does the same.
        tap(sheet, R.id.dialog_settings_font_size_btn_cancel);
        assertEquals(14, activity.ayatAdapter.latinTextSize);
        sheet = sheet(activity, menu, spinner, 1);
        touchRight(sheet, R.id.dialog_settings_font_size_slider);
        sheet.cancel();
        settle();
        assertEquals(14, activity.ayatAdapter.latinTextSize);

        sheet = sheet(activity, menu, spinner, 1);
        touchRight(sheet, R.id.dialog_settings_font_size_slider);
        tap(sheet, R.id.dialog_settings_font_size_btn_save);
        // Save stores 64 under latin. A new reader then sets its Latin text to 64 sp, which is
        // compared in pixels via applyDimension with a small tolerance for float rounding.
        assertEquals(64, activity.getSharedPreferences("sp_font_size", 0).getInt("latin", 0));
        TextView latin = (TextView) part(openSurah(36, 0), R.id.item_ayat_latin);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 64, latin.getResources().getDisplayMetrics()),
                latin.getTextSize(), 0.01);
    }

    @Test
    public void fontColourPickAppliesToTheChosenKindCancelRestoresSaveKeeps() {
        ActivityQuran activity = openSurah(36, 0);
        int menu = R.id.menu_toolbar_quran_font_color, spinner = R.id.dialog_setting_font_color_spinner_option;
        // Spinner position 2 selects translation, as the checks on translationColor show. The
        // colour shown before any pick is kept so that restoring can be checked.
        int shown = activity.ayatAdapter.translationColor;
        BottomSheetDialog sheet = sheet(activity, menu, spinner, 2);
        touchRight(sheet, R.id.dialog_setting_font_color_picker);
        int picked = ((ColorPickerView) sheet.findViewById(R.id.dialog_setting_font_color_picker)).getColor();
        // The touch must change the colour, or the restore checks below could not tell a restore
        // from no change.
        assertTrue(picked != shown);
        assertEquals(picked, activity.ayatAdapter.translationColor);
        // The sheet's sample text takes the picked colour too.
        assertEquals(picked, ((TextView) sheet.findViewById(R.id.dialog_setting_font_color_color)).getCurrentTextColor());
        sheet.cancel();
        settle();
        assertEquals(shown, activity.ayatAdapter.translationColor);
        sheet = sheet(activity, menu, spinner, 2);
        touchRight(sheet, R.id.dialog_setting_font_color_picker);
        tap(sheet, R.id.dialog_setting_font_color_btn_cancel);
        assertEquals(shown, activity.ayatAdapter.translationColor);

        sheet = sheet(activity, menu, spinner, 2);
        // The same touch on a fresh sheet is expected to pick the same colour, so picked from the
        // first sheet is the value that save should store.
        touchRight(sheet, R.id.dialog_setting_font_color_picker);
        tap(sheet, R.id.dialog_setting_font_color_btn_save);
        assertEquals(picked, activity.getSharedPreferences("sp_font_color", 0).getInt("translation", 0));
        assertEquals(picked, ((TextView) part(openSurah(36, 0), R.id.item_ayat_translation)).getCurrentTextColor());
    }
}
