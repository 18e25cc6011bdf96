/*
 * Handles the remove choice from a bookmark row's menu and ignores every other item. The new file
 * is built from the adapter's lists, not from the file on disk, so exactly what was on screen,
 * minus the chosen row, remains.
 */
package bookmarkmenu;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.renlanex.alquran_lite.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.quran.ui.BookmarkAdapter;

/**
 * The bookmark row's popup menu. Removing rewrites bookmark.txt from the adapter's lists without
 * the row at position, as the one-line JSON that BookmarkFragment reads, then reloads the list.
 */
public final class BookmarkMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final BookmarkAdapter adapter;
    public final int position;

    public BookmarkMenuItemClickListener(BookmarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.menu_bookmark_remove) {
            return false;
        }
        try {
            JSONArray bookmarkArray = new JSONArray();
            for (int i = 0; i < adapter.surahNumbers.size(); i++) {
                // Skips one entry by index, so if two bookmarks are identical only the chosen row
                // goes. For example, with three entries and position 1, entries 0 and 2 are kept.
                if (i != position) {
                    JSONObject data = new JSONObject();
                    data.put("surah_number", adapter.surahNumbers.get(i));
                    data.put("ayat_number", adapter.ayatNumbers.get(i));
                    bookmarkArray.put(data);
                }
            }
            JSONObject bookmarkJSON = new JSONObject();
            bookmarkJSON.put("bookmark", bookmarkArray);
            // FileWriter replaces the file's previous contents.
            FileWriter writer = new FileWriter(new File(adapter.context.getFilesDir(), "bookmark.txt"));
            writer.write(bookmarkJSON.toString());
            writer.close();
        } catch (JSONException | IOException ex) {
            ex.printStackTrace();
        }
        // The reload runs even after a failed write, so the list always refreshes from the
        // fragment's own read.
        adapter.fragment.loadBookmarks();
        return true;
    }
}
