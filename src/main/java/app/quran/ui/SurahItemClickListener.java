package app.quran.ui;

import android.view.View;

public class SurahItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
  public final SurahListFragment surahFragment;

  public SurahItemClickListener(SurahListFragment surahListFragment) {
    this.surahFragment = surahListFragment;
  }

  @Override
  public void onItemClick(View view, int position) {
    int surahNumber;
    // With entries present, the row maps through surahNumbers, so row 0 may be any surah. With an
    // empty list, row 0 becomes surah 1 and row 1 surah 2. getSurahName takes a zero-based index,
    // hence surahNumber - 1.
    if (surahFragment.surahNumbers.size() > 0) {
      surahNumber = surahFragment.surahNumbers.get(position);
    } else {
      surahNumber = position + 1; // Fall back to the position when the list is empty.
    }
    surahFragment.openQuranAt(surahFragment.helper.getSurahName(surahNumber - 1), surahNumber, 0);
  }

  @Override
  public void onItemLongClick(View view, int position) {
    // Do nothing
  }
}
