/*
 * Fragment that shows the surah list, with a toolbar search and a shortcut to the last marked
 * ayat. The list and its adapter are built in onViewCreated. A saved query is restored in onCreate
 * and reapplied when the options menu is created. Each query change runs a SearchFilter over the
 * adapter on the main thread. onResume reads the marker from SharedPreferences, and openQuranAt
 * starts ActivityQuran at a given surah and ayat.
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
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.ActivityMain;
import com.renlanex.alquran_lite.ActivityQuran;
import com.renlanex.alquran_lite.R;

import java.util.ArrayList;
import java.util.Objects;

import app.remote.JuzData;

public class SurahListFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. onResume and onViewCreated both need it to be
     * non-null.
     */
    public Context context;
    public ArrayList<String> surahNames;
    public ArrayList<Integer> surahNumbers;
    public SearchView searchView;
    /**
     * Current search text. It is restored from saved state, replaced on each text change, and
     * saved only when non-empty.
     */
    public String searchQuery;
    public static final int DEFAULT_CODE = 0;
    public SurahListAdapter surahAdapter;
    /**
     * Set in onViewCreated, and onResume finds the marker view through it.
     */
    public View rootView;
    public JuzData helper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);

        // Only a non-empty query was ever saved, so a cleared search comes back as null.
        if (savedInstanceState != null)
            searchQuery = savedInstanceState.getString("search_query");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_surah, container, false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_toolbar_fragment_surah, menu);

        MenuItem item = menu.findItem(R.id.menu_toolbar_fragment_surah_search);
        searchView = (SearchView) item.getActionView();
        // Restores a search after recreation. It reopens the field with the old text, then filters
        // directly, because expandSearch attaches its query listener only after setQuery has run.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            expandSearch(searchQuery, item);

            SurahListAdapter adapter = this.surahAdapter;
            // onViewCreated must have built the adapter before the menu is created, or
            // requireNonNull throws here.
            Objects.requireNonNull(adapter);
            SearchFilter searchFilter = new SearchFilter(adapter, this);
            // Both steps run here on the main thread: performFiltering swaps the adapter's lists,
            // which the list reads while it lays out, so they must not change on a worker thread.
            searchFilter.publishResults(searchQuery, searchFilter.performFiltering(searchQuery));
            // Takes focus away from the restored search field while keeping its text.
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        // Tapping search reopens it with the last query. The more item asks the hosting
        // ActivityMain to show its menu sheet, and the cast fails under any other host activity.
        if (id == R.id.menu_toolbar_fragment_surah_search) {
            expandSearch(searchQuery, menuItem);
        } else if (id == R.id.menu_toolbar_fragment_surah_more) {
            ((ActivityMain) requireActivity()).showMenuSheet();
        }
        // false reports the selection as not consumed, so default menu handling still runs.
        return false;
    }

    public final void expandSearch(String searchQuery, MenuItem item) {
        // Expands the collapsed action view so that the search field appears.
        item.expandActionView();
        searchView = (SearchView) item.getActionView();
        // Opening the field rather than leaving it as an icon lets the user type straight away.
        searchView.setIconified(false);
        searchView.setQueryHint(getString(R.string.text_search_surah));
        // true submits the query as well as setting it. The listener below is attached only after
        // this call, so it does not see this text.
        searchView.setQuery(searchQuery, true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps SearchView's own submit behavior, since filtering already
                // happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Remember the query and filter the surah list
                SurahListFragment.this.searchQuery = newText;
                // Each change builds a fresh filter over the same adapter. An empty string is
                // passed on unchanged and is also kept as the query.
                // Both steps run on the main thread, as above.
                SearchFilter searchFilter = new SearchFilter(surahAdapter, SurahListFragment.this);
                searchFilter.publishResults(newText, searchFilter.performFiltering(newText));
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // Skips null and empty queries, so a cleared search leaves nothing in the bundle.
        if (searchQuery != null && !searchQuery.isEmpty())
            savedInstanceState.putString("search_query", searchQuery);
    }

    @Override
    public void onResume() {
        super.onResume();

        MaterialTextView markedAyatTextView = rootView.findViewById(R.id.main_surah_tv_marked_ayat);
        // The private "sp_marker" file holds the marked surah name, surah number and ayat number.
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("sp_marker", Context.MODE_PRIVATE);
        // The string "null" and the number 0 are the defaults that mean no marker is stored.
        String surahName = sharedPreferences.getString("marked_surah_name", "null");
        int surahNumber = sharedPreferences.getInt("marked_surah_number", 0);
        int ayatNumber = sharedPreferences.getInt("marked_ayat_number", 0);

        // If any of the three parts is missing, the shortcut is hidden. Example: name "Yasin",
        // surah 36, ayat 12 shows the label followed by ", (Yasin: 12)".
        if (surahNumber == 0 || ayatNumber == 0 || surahName.equals("null")) {
            markedAyatTextView.setVisibility(View.GONE);
        } else {
            String textMarkedAyat = getString(R.string.main_text_marked_ayat) + ", (" + surahName + ": " + ayatNumber + ")";
            markedAyatTextView.setText(textMarkedAyat);
            // A new listener is set on each resume with the values just read, so a changed marker
            // is picked up.
            markedAyatTextView.setOnClickListener(
                    new SurahAyatClickListener(this, surahName, surahNumber, ayatNumber)
            );
            markedAyatTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Kept in a field for onResume, which needs the marker view.
        this.rootView = view;

        helper = new JuzData();

        // Both lists start empty here.
        surahNumbers = new ArrayList<>();
        surahNames = new ArrayList<>();
        // The adapter is created with the context from onAttach and attached to the list below.
        surahAdapter = new SurahListAdapter(context);

        RecyclerView surahRecyclerView = rootView.findViewById(R.id.main_recycler_view_surah);
        surahRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        surahRecyclerView.setAdapter(surahAdapter);
        // Passes touches on list rows to a SurahItemClickListener that holds this fragment.
        RecyclerItemClickListener surahItemClickListener = new RecyclerItemClickListener(
                context,
                surahRecyclerView,
                new SurahItemClickListener(this));
        surahRecyclerView.addOnItemTouchListener(surahItemClickListener);
    }

    /////// METHODS ///////

    public final void openQuranAt(String surahName, int surahNumber, int ayatNumber) {
        // The extras carry "key" set to "surah", plus the surah name, surah number and ayat number
        // for ActivityQuran.
        Bundle bundle = new Bundle();
        bundle.putString("key", "surah");
        bundle.putString("surah_name", surahName);
        bundle.putInt("surah_number", surahNumber);
        bundle.putInt("ayat_number", ayatNumber);

        Intent intent = new Intent(context, ActivityQuran.class);
        // If an ActivityQuran is already in the task, the activities above it are finished rather
        // than a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
