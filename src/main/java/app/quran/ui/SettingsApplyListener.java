/*
 * Apply button for the sheet that chooses which text parts to show. It closes the sheet and copies
 * three show flags into the ayat adapter. The flags are fixed when the listener is built, so later
 * changes to the sheet's controls reach a click only through a newly built listener.
 */
package app.quran.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renlanex.alquran_lite.ActivityQuran;

import java.util.Objects;

public final class SettingsApplyListener implements View.OnClickListener {
    public final ActivityQuran activity;
    public final BottomSheetDialog sheet;
    public final boolean arabicEnabled;
    public final boolean latinEnabled;
    public final boolean translationEnabled;

    public SettingsApplyListener(ActivityQuran activityQuran, BottomSheetDialog sheet, boolean arabic, boolean latin, boolean translation) {
        this.activity = activityQuran;
        this.sheet = sheet;
        this.arabicEnabled = arabic;
        this.latinEnabled = latin;
        this.translationEnabled = translation;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActivityQuran activityQuran = this.activity;
        BottomSheetDialog dialog = this.sheet;
        boolean arabic = this.arabicEnabled;
        boolean latin = this.latinEnabled;
        boolean translation = this.translationEnabled;
        int i = ActivityQuran.DEFAULT_INDEX;
        Objects.requireNonNull(activityQuran);
        dialog.dismiss();
        // Each flag is followed by its own full refresh, so one click redraws the list three
        // times.
        AyatAdapter ayatAdapter = activityQuran.ayatAdapter;
        ayatAdapter.showArabic = arabic;
        ayatAdapter.notifyDataSetChanged();
        AyatAdapter ayatAdapter2 = activityQuran.ayatAdapter;
        ayatAdapter2.showLatin = latin;
        ayatAdapter2.notifyDataSetChanged();
        AyatAdapter ayatAdapter3 = activityQuran.ayatAdapter;
        ayatAdapter3.showTranslation = translation;
        // After this refresh all three flags hold the values captured at construction.
        ayatAdapter3.notifyDataSetChanged();
    }
}
