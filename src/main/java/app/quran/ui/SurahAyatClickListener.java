/*
 * Captures a surah's name, number and an ayat value when created, and passes all three to
 * SurahListFragment.openQuranAt when its view is tapped.
 */
package app.quran.ui;

import android.view.View;

public final class SurahAyatClickListener implements View.OnClickListener {
  public final SurahListFragment surahFragment;
  public final String surahName;
  public final int surahNumber;
  public final int ayatCount;

  public SurahAyatClickListener(SurahListFragment surahListFragment, String str, int i, int i2) {
    this.surahFragment = surahListFragment;
    this.surahName = str;
    this.surahNumber = i;
    this.ayatCount = i2;
  }

  @Override
  public final void onClick(View view) {
    surahFragment.openQuranAt(surahName, surahNumber, ayatCount);
  }
}
