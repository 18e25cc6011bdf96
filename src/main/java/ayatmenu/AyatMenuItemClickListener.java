/*
 * Acts on a choice from one ayat row's popup menu. Marking toggles the adapter's single saved
 * marker: picking the row that is already marked clears the marker, and picking any other row
 * moves the marker there, named by the surah title or the juz number depending on the adapter's
 * mode. Sharing builds plain text from the row's three texts and hands it to the system chooser.
 * Bookmarking appends this ayat to the JSON list in bookmark.txt.
 */
package ayatmenu;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.renlanex.alquran_lite.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.quran.ui.AyatAdapter;

/**
 * Handles the ayat popup of one row: mark or unmark, share, bookmark. position is the 0-based row.
 */
public final class AyatMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final AyatAdapter adapter;
    public final int position;
    public final AyatAdapter.AyatViewHolder holder;

    public AyatMenuItemClickListener(AyatAdapter adapter, int position, AyatAdapter.AyatViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_ayat_mark) {
            // The marker matches only when both the surah and the row agree. markedAyatNumber is
            // compared with the 0-based position, so it holds a row index, not a 1-based ayat.
            if (adapter.surahNumber == adapter.markedSurahNumber && position == adapter.markedAyatNumber) {
                // Name "null" and number 0 are what the tabs' shortcuts treat as unset.
                adapter.saveMarker("null", 0, -1);
            } else if (adapter.mode.equals("juz")) {
                // The juz tab shows this name and opens the juz numbered surahNumber at this row.
                adapter.saveMarker(adapter.activity.getString(R.string.text_juz) + " " + adapter.surahNumber,
                        adapter.surahNumber, position);
            } else {
                // In surah mode the marker is named by the adapter's title.
                adapter.saveMarker(adapter.title, adapter.surahNumber, position);
            }
            // Rebinds every row, so both the previously marked row and the new one redraw.
            adapter.notifyDataSetChanged();
            return true;
        } else if (id == R.id.menu_ayat_share) {
            // Example: title "Al-Fatihah" at row 0 gives "Al-Fatihah " + text_ayat + " 1",
            // followed by the Arabic, Latin and translation texts, each after a blank line.
            String text = adapter.title + " " + adapter.activity.getString(R.string.text_ayat) + " " + (position + 1)
                    + "\n\n" + adapter.arabicTexts.get(position)
                    + "\n\n" + adapter.latinTexts.get(position)
                    + "\n\n" + adapter.translationTexts.get(position);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            adapter.activity.startActivity(Intent.createChooser(intent, adapter.activity.getString(R.string.quran_text_share_ayat)));
            return true;
        } else if (id == R.id.menu_ayat_bookmark) {
            saveBookmark();
            return true;
        }
        // Returning false leaves item ids this menu does not own to other handlers.
        return false;
    }

    /**
     * Adds {"surah_number","ayat_number"} (ayat 1-based) to the one-line JSON in bookmark.txt that
     * BookmarkFragment reads; a missing or unreadable file starts a new list.
     */
    public final void saveBookmark() {
        File file = new File(adapter.activity.getFilesDir(), "bookmark.txt");
        String bookmark = "";
        try {
            // createNewFile makes an empty file on first use so the Scanner can open it; when the
            // file already exists it returns false and changes nothing.
            file.createNewFile();
            Scanner scanner = new Scanner(file);
            // Only the last line is kept, and the file is written as a single line. An empty file
            // leaves bookmark empty; that fails to parse below, so a new list is started.
            while (scanner.hasNextLine()) {
                bookmark = scanner.nextLine();
            }
            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONObject bookmarkJSON;
            try {
                bookmarkJSON = new JSONObject(bookmark);
                // Asking for the array here sends a valid object that has no "bookmark" array down
                // the same reset path as unreadable text.
                bookmarkJSON.getJSONArray("bookmark");
            } catch (JSONException e) {
                bookmarkJSON = new JSONObject().put("bookmark", new JSONArray());
            }
            JSONObject data = new JSONObject();
            data.put("surah_number", adapter.surahNumber);
            data.put("ayat_number", position + 1);
            bookmarkJSON.getJSONArray("bookmark").put(data);
            // FileWriter truncates the file, so the whole document is rewritten with the new entry
            // at the end. Nothing checks for an existing entry, so bookmarking the same ayat twice
            // stores two entries.
            FileWriter writer = new FileWriter(file);
            writer.write(bookmarkJSON.toString());
            writer.close();
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.quran_text_ayat_bookmarked), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
