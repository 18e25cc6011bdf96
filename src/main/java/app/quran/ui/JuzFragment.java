/*
 * Lists the juz of the Quran and opens ActivityQuran at a chosen one. onViewCreated fills the
 * RecyclerView with a JuzAdapter and routes row taps through RecyclerItemClickListener to
 * JuzItemClickListener. Both that listener and the marked-ayat line call openQuran, which looks up
 * the juz by list position in a JuzData holder and sends its bounds as intent extras. onResume
 * reads the juz marker from the sp_marker_juz preferences and shows the tappable line only when
 * all three stored values are set.
 */
package app.quran.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.ActivityMain;
import com.renlanex.alquran_lite.ActivityQuran;

import java.util.ArrayList;

import app.remote.JuzData;

public class JuzFragment extends Fragment {

    public Context context;
    /**
     * Kept so onResume can find the marker view; onResume runs after onViewCreated, so it is set
     * by then.
     */
    public View rootView;
    public JuzData dataHolder;
    public static final int defaultPosition = 0;

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        MaterialTextView markedJuzView = rootView.findViewById(com.renlanex.alquran_lite.R.id.main_juz_tv_marked_ayat);
        // context is set in onAttach and cleared in onDetach, so this only works while attached.
        SharedPreferences spMarker = context.getSharedPreferences("sp_marker_juz", Context.MODE_PRIVATE);
        String markedSurahName = spMarker.getString("marked_surah_name", "null");
        int markedSurahNumber = spMarker.getInt("marked_surah_number", 0);
        int markedAyatNumber = spMarker.getInt("marked_ayat_number", 0);
        // The defaults 0, 0 and "null" mean a value was never saved, and any one of them hides the
        // line. For a stored name "Al-Baqarah" and ayat 7, the text becomes the marked-ayat string
        // followed by ", (Al-Baqarah: 7)".
        if (markedSurahNumber == 0 || markedAyatNumber == 0 || markedSurahName.equals("null")) {
            markedJuzView.setVisibility(View.GONE);
        } else {
            String text = getString(com.renlanex.alquran_lite.R.string.main_text_marked_ayat) + ", (" + markedSurahName + ": " + markedAyatNumber + ")";
            markedJuzView.setText(text);
            // A new listener is attached on each resume so it carries the marker values just read.
            markedJuzView.setOnClickListener(new JuzMarkClickListener(this, markedSurahNumber, markedAyatNumber));
            markedJuzView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Created here so openQuran has data before any tap can reach it.
        dataHolder = new JuzData();
        rootView = view;
        final JuzAdapter adapter = new JuzAdapter(context);
        final RecyclerView juzRecyclerView = view.findViewById(com.renlanex.alquran_lite.R.id.main_recycler_view_juz);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        final DividerItemDecoration itemDecor = new DividerItemDecoration(juzRecyclerView.getContext(), layoutManager.getOrientation());
        juzRecyclerView.setLayoutManager(layoutManager);
        juzRecyclerView.addItemDecoration(itemDecor);
        juzRecyclerView.setAdapter(adapter);
        // Taps on rows reach JuzItemClickListener, which calls back into openQuran.
        RecyclerItemClickListener rItemClickListener = new RecyclerItemClickListener(context, juzRecyclerView, new JuzItemClickListener(this));
        juzRecyclerView.addOnItemTouchListener(rItemClickListener);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(com.renlanex.alquran_lite.R.menu.menu_toolbar_fragment_juz, menu);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(com.renlanex.alquran_lite.R.layout.fragment_juz, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == com.renlanex.alquran_lite.R.id.menu_toolbar_fragment_juz_more) {
            ((ActivityMain) requireActivity()).showMenuSheet();
        }
        return false;
    }

    /**
     * position indexes all five JuzData lists and must be below their size, or get throws
     * IndexOutOfBoundsException. ayatPosition is sent as "ayat_number"; row taps pass 0.
     */
    public final void openQuran(int position, int ayatPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "juz");
        // Raw ArrayList casts with Integer unboxing; this relies on the JuzData fields being
        // ArrayLists of Integer.
        bundle.putInt("juz_number", (Integer) ((ArrayList) dataHolder.juzNumbers).get(position));
        bundle.putInt("ayat_number", ayatPosition);
        bundle.putInt("juz_start_surah", (Integer) ((ArrayList) dataHolder.juzStartSurahs).get(position));
        bundle.putInt("juz_end_surah", (Integer) ((ArrayList) dataHolder.juzEndSurahs).get(position));
        bundle.putInt("juz_start_ayat", (Integer) ((ArrayList) dataHolder.juzStartAyats).get(position));
        bundle.putInt("juz_end_ayat", (Integer) ((ArrayList) dataHolder.juzEndAyats).get(position));
        Intent intent = new Intent(context, ActivityQuran.class);
        // If an ActivityQuran is already in the task, the activities above it are cleared instead
        // of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
