/*
 * Saves the dark-mode switch state and applies the matching night mode app-wide. It then sets a
 * change flag in the activity's config preferences and restarts the activity so the new theme
 * takes effect.
 */
package app.quran.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.renlanex.alquran_lite.ActivityAbout;

import androidx.appcompat.app.AppCompatDelegate;

public final class DarkModeListener implements CompoundButton.OnCheckedChangeListener {
  public final ActivityAbout activity;
  /**
   * Supplied by the caller and used only to write is_dark, separate from the configPrefs editor
   * that writes is_change.
   */
  public final SharedPreferences.Editor editor;

  public DarkModeListener(ActivityAbout activity, SharedPreferences.Editor editor) {
    this.activity = activity;
    this.editor = editor;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      editor.putBoolean("is_dark", true);
      editor.apply();
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    } else {
      editor.putBoolean("is_dark", false);
      editor.apply();
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    activity.prefsEditor = activity.configPrefs.edit();
    activity.prefsEditor.putBoolean("is_change", true);
    activity.prefsEditor.apply();
    // Restart the activity
    Intent restart = activity.getIntent();
    // CLEAR_TOP on the activity's own intent relaunches it in place, and NO_ANIMATION plus the
    // zero transition below hide the restart.
    restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    activity.startActivity(restart);
    activity.overridePendingTransition(0, 0);
  }
}
