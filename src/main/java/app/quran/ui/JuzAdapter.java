/*
 * Shows one row per juz, taking its data from a freshly built JuzData whose parallel lists are
 * indexed by row position. Each bound row gets a title made of the juz text plus its number. Its
 * description names the start surah and ayat and the end surah and ayat.
 */
package app.quran.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.R;

import java.util.ArrayList;

import app.remote.JuzData;

public class JuzAdapter extends RecyclerView.Adapter<JuzAdapter.JuzViewHolder> {

  public final Context context;
  public final ArrayList<String> surahNames;
  public final ArrayList<Integer> juzNumbers;
  /**
   * Surah IDs are 1-based and become indexes into surahNames when a row is bound.
   */
  public final ArrayList<Integer> surahStartIDs;
  public final ArrayList<Integer> ayatStartIDs;
  public final ArrayList<Integer> surahEndIDs;
  public final ArrayList<Integer> ayatEndIDs;

  public JuzAdapter(Context context) {
    this.context = context;
    JuzData dataHolder = new JuzData();
    // These casts need JuzData's lists to be ArrayList instances, and any other List type fails
    // here with ClassCastException.
    this.surahNames = (ArrayList<String>) dataHolder.surahNames;
    this.juzNumbers = (ArrayList<Integer>) dataHolder.juzNumbers;
    this.surahStartIDs = (ArrayList<Integer>) dataHolder.juzStartSurahs;
    this.ayatStartIDs = (ArrayList<Integer>) dataHolder.juzStartAyats;
    this.surahEndIDs = (ArrayList<Integer>) dataHolder.juzEndSurahs;
    this.ayatEndIDs = (ArrayList<Integer>) dataHolder.juzEndAyats;
  }

  public static class JuzViewHolder extends RecyclerView.ViewHolder {
    public final MaterialTextView nameView;
    public final MaterialTextView descView;

    public JuzViewHolder(View view) {
      super(view);
      nameView = view.findViewById(R.id.item_juz_name);
      descView = view.findViewById(R.id.item_juz_desc);
    }
  }

  @Override
  public JuzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_juz, parent, false);
    return new JuzViewHolder(view);
  }

  @Override
  public void onBindViewHolder(JuzViewHolder holder, final int position) {
    String name = context.getResources().getString(R.string.text_juz) + " " +
      juzNumbers.get(position);

    // For example, a row with start surah 2, ayat 142 and end surah 2, ayat 252 reads both names
    // from surahNames.get(1). With the resource texts filled in, that gives "name ayat 142 - name
    // ayat 252".
    String desc = surahNames.get(surahStartIDs.get(position)-1) + " " +
      context.getResources().getString(R.string.text_ayat) + " " +
      ayatStartIDs.get(position) + " - " +
      surahNames.get(surahEndIDs.get(position)-1) + " " +
      context.getResources().getString(R.string.text_ayat) +
      " " + ayatEndIDs.get(position);

    holder.nameView.setText(name);
    holder.descView.setText(desc);
  }

  @Override
  public int getItemCount() {
    // The row count follows juzNumbers, so every other list must be at least as long.
    return juzNumbers.size();
  }
}
