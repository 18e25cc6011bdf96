/*
 * Shows the saved bookmarks as a list in which each row holds a surah name and an ayat number, and
 * a tap on a row starts the Quran reader at that ayat. Both number lists are the fragment's own
 * objects, so any change the fragment makes to them shows here once the adapter is notified.
 * getItemCount reads only surahNumbers, so ayatNumbers must be at least as long. Each row's
 * options button gets a MenuClickListener built from this adapter, the holder and the row's
 * position.
 */
package app.quran.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.ActivityQuran;
import com.renlanex.alquran_lite.AdManager;
import com.renlanex.alquran_lite.R;

import java.util.ArrayList;

import app.remote.JuzData;

/**
 * One row per bookmark. surahNumbers and ayatNumbers are the fragment's own lists, read at the
 * same position; a tap on a row opens the reader at that ayat.
 */
public class BookmarkAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final BookmarkFragment fragment;
    public final ArrayList<Integer> surahNumbers;
    public final ArrayList<Integer> ayatNumbers;
    /**
     * Each adapter builds its own JuzData, which is used only to look up surah names.
     */
    public final JuzData dataHolder;

    public BookmarkAdapter(Context context, BookmarkFragment fragment, ArrayList<Integer> surahNumbers,
                           ArrayList<Integer> ayatNumbers, AdManager adManager) {
        this.context = context;
        this.fragment = fragment;
        this.surahNumbers = surahNumbers;
        this.ayatNumbers = ayatNumbers;
        dataHolder = new JuzData();
    }

    public static class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public final MaterialTextView surahView;
        public final MaterialTextView ayatView;
        public final MaterialTextView optionsView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            surahView = itemView.findViewById(R.id.item_bookmark_surah);
            ayatView = itemView.findViewById(R.id.item_bookmark_ayat);
            optionsView = itemView.findViewById(R.id.item_bookmark_options);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params from the XML apply.
        return new BookmarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BookmarkViewHolder holder = (BookmarkViewHolder) viewHolder;
        // Both values come from the same index. A surah number outside 1 to 114 makes getSurahName
        // throw an IndexOutOfBoundsException on the next line.
        final int surahNumber = surahNumbers.get(position);
        final int ayatNumber = ayatNumbers.get(position);
        // getSurahName takes a 0-based index, so surah 1 reads index 0.
        final String surahName = dataHolder.getSurahName(surahNumber - 1);
        holder.surahView.setText(surahName);
        holder.ayatView.setText(context.getString(R.string.text_ayat) + " " + ayatNumber);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap uses the final locals captured at bind time, so it opens this row's ayat
                // even if the lists change later.
                openQuranAt(surahName, surahNumber, ayatNumber);
            }
        });
        // A new listener is made on each bind, so it holds the position at bind time.
        holder.optionsView.setOnClickListener(new MenuClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return surahNumbers.size();
    }

    /**
     * Same extras as SurahListFragment.openQuranAt, so the reader scrolls to that ayat.
     */
    public final void openQuranAt(String surahName, int surahNumber, int ayatNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "surah");
        bundle.putString("surah_name", surahName);
        bundle.putInt("surah_number", surahNumber);
        bundle.putInt("ayat_number", ayatNumber);
        Intent intent = new Intent(context, ActivityQuran.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing reader in the task
        // before this intent reaches it, so repeated taps do not stack readers.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
