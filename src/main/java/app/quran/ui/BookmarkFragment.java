/*
 * Shows the saved bookmarks as a list of surah and ayat number pairs. onViewCreated builds the
 * RecyclerView and a BookmarkAdapter, handing it the fragment's two number lists. Every onResume
 * then calls loadBookmarks, which clears those same lists, refills them in place from a JSON file
 * in the app's private files directory, and notifies the adapter. The empty-state view is shown
 * whenever the file yields no bookmarks or cannot be parsed.
 */
package app.quran.ui;

import android.content.Context;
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
import com.renlanex.alquran_lite.AdManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkFragment extends Fragment {

    public MaterialTextView emptyView;
    public BookmarkAdapter adapter;
    /**
     * Parallel lists: index i of each gives the surah and ayat of one bookmark, so they are always
     * added to together.
     */
    public ArrayList<Integer> surahNumbers, ayatNumbers;
    public Context context;
    /**
     * Taken from ActivityMain's adManager in onAttach and only passed on to the adapter.
     */
    public AdManager mainState;

    @Override
    public void onDetach() {
        // loadBookmarks reads context, so it may only run while the fragment is attached; onResume
        // meets this.
        context = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes bookmarks added or removed on other screens appear when
        // the user returns.
        loadBookmarks();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must be ActivityMain, or this cast throws ClassCastException.
        mainState = ((ActivityMain) requireActivity()).adManager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The lists and adapter must exist before onResume, because loadBookmarks clears the lists
        // and notifies the adapter.
        surahNumbers = new ArrayList<>();
        ayatNumbers = new ArrayList<>();
        emptyView = view.findViewById(com.renlanex.alquran_lite.R.id.main_bookmark_no_item);
        adapter = new BookmarkAdapter(context, this, surahNumbers, ayatNumbers, mainState);
        RecyclerView recyclerView = view.findViewById(com.renlanex.alquran_lite.R.id.main_recycler_view_bookmark);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.renlanex.alquran_lite.R.menu.menu_toolbar_fragment_bookmark, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.renlanex.alquran_lite.R.layout.fragment_bookmark, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == com.renlanex.alquran_lite.R.id.menu_toolbar_fragment_bookmark_more) {
            ((ActivityMain) requireActivity()).showMenuSheet();
        }
        // Returning false leaves the item unconsumed, so other handlers still see it.
        return false;
    }

    /**
     * Expects the last line of the file to hold JSON such as
     * {"bookmark":[{"surah_number":2,"ayat_number":255}]}, which yields surahNumbers [2] and
     * ayatNumbers [255].
     */
    public void loadBookmarks() {
        surahNumbers.clear();
        ayatNumbers.clear();
        String bookmark = "";
        try {
            File file = new File(context.getFilesDir(), "bookmark.txt");
            // Creates an empty file on first run so the Scanner does not fail on a missing file.
            file.createNewFile();
            Scanner scanner = new Scanner(file);
            // Each line overwrites bookmark, so only the last line of the file is parsed.
            while (scanner.hasNextLine()) {
                bookmark = scanner.nextLine();
            }
            scanner.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            // An empty file leaves bookmark empty, which JSONObject rejects with JSONException. A
            // missing "bookmark" key or a missing number has the same result. Entries read before
            // the failing one stay in the lists, even though the empty view is shown.
            JSONObject bookmarkJSON = new JSONObject(bookmark);
            JSONArray bookmarkArray = bookmarkJSON.getJSONArray("bookmark");
            if (bookmarkArray.length() > 0) {
                for (int i = 0; i < bookmarkArray.length(); i++) {
                    JSONObject data = bookmarkArray.getJSONObject(i);
                    int surahNumber = data.getInt("surah_number");
                    int ayatNumber = data.getInt("ayat_number");
                    surahNumbers.add(surahNumber);
                    ayatNumbers.add(ayatNumber);
                }
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
        }
        // Runs on every path, so the list always matches the cleared or refilled lists.
        adapter.notifyDataSetChanged();
    }

}
