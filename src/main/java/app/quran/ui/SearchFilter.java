/*
 * Filters a SurahListAdapter's surah list by a case-insensitive substring of the surah name.
 * performFiltering rebuilds the adapter's five parallel lists from its dataHolder, keeping only
 * matching rows, and copies the matching numbers and names into the SurahListFragment. An empty
 * query restores the full lists and clears the fragment's copies. publishResults then only tells
 * the adapter to redraw, because the adapter's lists are already replaced by then.
 */
package app.quran.ui;

import android.widget.Filter;
import android.widget.Toast;

import com.renlanex.alquran_lite.R;

import java.util.ArrayList;

public class SearchFilter extends Filter {

  public final SurahListAdapter adapter;
  public final SurahListFragment state;

  public SearchFilter(SurahListAdapter adapter, SurahListFragment state) {
    super();
    this.adapter = adapter;
    this.state = state;
  }

  @Override
  public FilterResults performFiltering(CharSequence charSequence) {
    // Lowercasing here and on each name below makes the match case-insensitive, and the adapter
    // also keeps the lowered query.
    charSequence = charSequence.toString().toLowerCase();
    this.adapter.searchQuery = charSequence.toString();

    // When search string still has content
    if (charSequence.length() != 0) {
      // Get original entire data from dataHolder
      this.adapter.surahNumbers = (ArrayList<Integer>) this.adapter.dataHolder.surahNumbers;
      // Resetting to the full lists first makes each search start from all surahs, not from the
      // previous result.
      this.adapter.surahNames = (ArrayList<String>) this.adapter.dataHolder.surahNames;
      this.adapter.arabicNames = (ArrayList<String>) this.adapter.dataHolder.arabicNames;
      this.adapter.translationNames = (ArrayList<String>) this.adapter.dataHolder.translationNames;
      this.adapter.ayatCounts = (ArrayList<String>) this.adapter.dataHolder.ayatCounts;

      // Pefare filtered list
      ArrayList<Integer> filteredList_1 = new ArrayList<>();
      ArrayList<String> filteredList_2 = new ArrayList<>();
      ArrayList<String> filteredList_3 = new ArrayList<>();
      ArrayList<String> filteredList_4 = new ArrayList<>();
      ArrayList<String> filteredList_5 = new ArrayList<>();

      // Data from original list based on search string
      for (int i = 0; i < this.adapter.getItemCount(); i++) {
        // The loop bound is read from the adapter after that reset, and each row's values come
        // from dataHolder at the same index.
        int number = ((ArrayList<Integer>) this.adapter.dataHolder.surahNumbers).get(i);
        // Only the name from getSurahName is matched, while the Arabic and translated names are
        // carried along but never searched.
        String name = this.adapter.dataHolder.getSurahName(i);
        String arabicName = ((ArrayList<String>) this.adapter.dataHolder.arabicNames).get(i);
        String translateName = ((ArrayList<String>) this.adapter.dataHolder.translationNames).get(i);
        String ayatCount = ((ArrayList<String>) this.adapter.dataHolder.ayatCounts).get(i);

        // Store filtered data based on search string into filtered lists
        if (name.toLowerCase().contains(charSequence.toString())) {
          // All five lists grow together, which keeps them aligned by index. For example, the
          // query "al" keeps every row whose name contains "al" in any case.
          filteredList_1.add(number);
          filteredList_2.add(name);
          filteredList_3.add(arabicName);
          filteredList_4.add(translateName);
          filteredList_5.add(ayatCount);
        }
      }

      // Assign filtered data to new lists
      this.adapter.surahNumbers = filteredList_1;
      this.adapter.surahNames = filteredList_2;
      this.adapter.arabicNames = filteredList_3;
      this.adapter.translationNames = filteredList_4;
      this.adapter.ayatCounts = filteredList_5;

      // Backup the data into the state
      this.state.surahNumbers = filteredList_1;
      // The fragment keeps only the numbers and names of the current result.
      this.state.surahNames = filteredList_2;
    } else {
      this.adapter.surahNumbers = (ArrayList<Integer>) this.adapter.dataHolder.surahNumbers;
      this.adapter.surahNames = (ArrayList<String>) this.adapter.dataHolder.surahNames;
      this.adapter.arabicNames = (ArrayList<String>) this.adapter.dataHolder.arabicNames;
      this.adapter.translationNames = (ArrayList<String>) this.adapter.dataHolder.translationNames;
      this.adapter.ayatCounts = (ArrayList<String>) this.adapter.dataHolder.ayatCounts;

      // Reset backup list
      this.state.surahNumbers.clear();
      // clear() empties the fragment's lists in place, and since the adapter now points at the
      // dataHolder lists, its rows are unaffected.
      this.state.surahNames.clear();
    }

    // Assign filtered lists to filterResults object
    FilterResults filterResults = new FilterResults();
    // values holds the names list, but publishResults never reads it.
    filterResults.values = this.adapter.surahNames;

    // Show a toast based on the result
    if (this.adapter.surahNames.size() == 0) {
      // This toast also shows when an empty query meets empty full data.
      Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.text_not_found), Toast.LENGTH_SHORT).show();
    }

    return filterResults;
  }

  @Override
  public void publishResults(CharSequence charSequence, FilterResults filterResults) {
    // called after performFiltering(CharSequence charSequence)

    this.adapter.notifyDataSetChanged();
  }
}
