/*
 * Checked-change listener for the switches that show or hide Arabic, Latin and translation text in
 * the ayat list. Each instance holds two switches and an editor. Kind 0 drives Arabic, kind 1
 * Latin, and other kinds translation. On each change it decides which of the two held switches may
 * be toggled. It then sets the matching show flag on the ayat adapter, redraws the list, and
 * stages the flag under "arabic", "latin" or "translation". Nothing here applies or commits the
 * editor.
 */
package app.quran.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renlanex.alquran_lite.ActivityQuran;

import java.util.Objects;

public final class SwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ActivityQuran activity;
    /**
     * firstSwitch and secondSwitch are the two switches whose enabled state this listener manages.
     */
    public final SwitchMaterial firstSwitch;
    public final SwitchMaterial secondSwitch;
    public final SharedPreferences.Editor editor;

    public SwitchToggleListener(ActivityQuran activityQuran, SwitchMaterial switchMaterial, SwitchMaterial switchMaterial2, SharedPreferences.Editor editor, int i) {
        this.kind = i;
        this.activity = activityQuran;
        this.firstSwitch = switchMaterial;
        this.secondSwitch = switchMaterial2;
        this.editor = editor;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.kind) {
            case 0:
                ActivityQuran activityQuran = this.activity;
                SwitchMaterial switchMaterial = this.firstSwitch;
                SwitchMaterial switchMaterial2 = this.secondSwitch;
                SharedPreferences.Editor editor = this.editor;
                int i = ActivityQuran.DEFAULT_INDEX;
                Objects.requireNonNull(activityQuran);
                // Decides enablement from the new state and the two held switches. If this switch
                // turns off while firstSwitch is off, secondSwitch is disabled. If it turns off
                // while firstSwitch is on and secondSwitch is off, firstSwitch is disabled. In
                // every other case both are enabled. Example: checked false, firstSwitch on,
                // secondSwitch off. The outer test passes and the inner one fails, so firstSwitch
                // is disabled and cannot be turned off.
                if (checked || switchMaterial.isChecked()) {
                    if (checked || switchMaterial2.isChecked()) {
                        switchMaterial.setEnabled(true);
                        switchMaterial2.setEnabled(true);
                    } else {
                        switchMaterial.setEnabled(false);
                    }
                } else {
                    switchMaterial2.setEnabled(false);
                }
                AyatAdapter ayatAdapter = activityQuran.ayatAdapter;
                // The adapter flag takes the new state no matter which switches were disabled
                // above.
                ayatAdapter.showArabic = checked;
                ayatAdapter.notifyDataSetChanged();
                // Staged only. The value reaches storage when some caller applies this editor.
                editor.putBoolean("arabic", checked);
                return;
            case 1:
                ActivityQuran activityQuran2 = this.activity;
                SwitchMaterial switchMaterial3 = this.firstSwitch;
                SwitchMaterial switchMaterial4 = this.secondSwitch;
                SharedPreferences.Editor editor2 = this.editor;
                int i2 = ActivityQuran.DEFAULT_INDEX;
                Objects.requireNonNull(activityQuran2);
                // Same enablement rule as kind 0, for the Latin flag.
                if (checked || switchMaterial3.isChecked()) {
                    if (checked || switchMaterial4.isChecked()) {
                        switchMaterial3.setEnabled(true);
                        switchMaterial4.setEnabled(true);
                    } else {
                        switchMaterial3.setEnabled(false);
                    }
                } else {
                    switchMaterial4.setEnabled(false);
                }
                AyatAdapter ayatAdapter2 = activityQuran2.ayatAdapter;
                ayatAdapter2.showLatin = checked;
                ayatAdapter2.notifyDataSetChanged();
                // Staged without apply, like the Arabic flag.
                editor2.putBoolean("latin", checked);
                return;
            default:
                ActivityQuran activityQuran3 = this.activity;
                SwitchMaterial switchMaterial5 = this.firstSwitch;
                SwitchMaterial switchMaterial6 = this.secondSwitch;
                SharedPreferences.Editor editor3 = this.editor;
                int i3 = ActivityQuran.DEFAULT_INDEX;
                Objects.requireNonNull(activityQuran3);
                // Same rule again. Here the two switches are enabled in the reverse order, which
                // does not change the result.
                if (checked || switchMaterial5.isChecked()) {
                    if (checked || switchMaterial6.isChecked()) {
                        switchMaterial6.setEnabled(true);
                        switchMaterial5.setEnabled(true);
                    } else {
                        switchMaterial5.setEnabled(false);
                    }
                } else {
                    switchMaterial6.setEnabled(false);
                }
                AyatAdapter ayatAdapter3 = activityQuran3.ayatAdapter;
                ayatAdapter3.showTranslation = checked;
                ayatAdapter3.notifyDataSetChanged();
                // Staged without apply, like the other two flags.
                editor3.putBoolean("translation", checked);
                return;
        }
    }
}
