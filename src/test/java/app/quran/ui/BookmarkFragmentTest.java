/*
 * Drives ActivityMain's bookmark tab through the bookmark.txt file in the app's files directory.
 * Each test writes the file, launches the activity, selects tab 2 and then checks the rows, the
 * empty view, the reader intent, or removal through a row's popup menu. Launching and tab
 * selection reuse the static helpers in MainScreenTest.
 */
package app.quran.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanex.alquran_lite.ActivityMain;
import com.renlanex.alquran_lite.R;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BookmarkFragmentTest {
    /**
     * Two bookmarks, surah 2 ayat 255 and surah 36 ayat 12, shown as Al-Baqarah and Ya-Sin.
     */
    private static final String TWO = "{\"bookmark\":[{\"surah_number\":2,\"ayat_number\":255},{\"surah_number\":36,\"ayat_number\":12}]}";
    private final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bookmark.txt");
    private ActivityController<ActivityMain> controller;
    private RecyclerView list;
    private View emptyView;

    private void write(String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /**
     * setup() takes the activity through resume, so the file has to be written before this is
     * called for the first load to see it.
     */
    private ActivityMain startOnBookmarkTab() {
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain activity = controller.get();
        MainScreenTest.selectTab(activity, 2);
        list = activity.findViewById(R.id.main_recycler_view_bookmark);
        emptyView = activity.findViewById(R.id.main_bookmark_no_item);
        return activity;
    }

    private String rowText(int position, int id) {
        // findViewByPosition returns only rows that are laid out, so positions are limited to the
        // visible rows.
        return MainScreenTest.text(list.getLayoutManager().findViewByPosition(position), id);
    }

    @Test
    public void listsSavedBookmarksAndTapOpensReaderAtThatAyat() throws Exception {
        write(TWO);
        ActivityMain activity = startOnBookmarkTab();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals("Al-Baqarah Ayat 255", rowText(0, R.id.item_bookmark_surah) + " " + rowText(0, R.id.item_bookmark_ayat));

        // Row 1 is the Ya-Sin bookmark, so the reader should open at surah 36, ayat 12.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MainScreenTest.assertReader(intent, "surah", "surah_number", 36, 12);
        assertEquals("Ya-Sin", intent.getStringExtra("surah_name"));
    }

    @Test
    public void rereadsFileOnResumeAndShowsEmptyViewForNoneEmptyOrMalformed() throws Exception {
        startOnBookmarkTab();
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        // The empty text, an empty array, invalid JSON and a missing "bookmark" key must each
        // leave zero rows and show the empty view.
        String[] contents = {TWO, "", "{\"bookmark\":[]}", "not json", "{\"other\":[]}"};
        for (String text : contents) {
            write(text);
            // Pausing and resuming makes the fragment read the file again; idling the looper then
            // runs the work it posted.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // `==` compares references, which is true only for the TWO constant itself; every
            // other entry expects no rows.
            int rows = text == TWO ? 2 : 0;
            assertEquals(text, rows, list.getAdapter().getItemCount());
            assertEquals(text, rows > 0 ? View.GONE : View.VISIBLE, emptyView.getVisibility());
        }
    }

    @Test
    public void rowMenuRemovesBookmarkFromFileAndList() throws Exception {
        write(TWO);
        startOnBookmarkTab();
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_bookmark_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup menu lives in its own window outside the activity's views, so the test reads
        // WindowManagerGlobal's private window list by reflection and takes the window added last.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = findList(windows.get(windows.size() - 1));
        assertEquals("Remove bookmark", ((android.view.MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        // Clicks entry 0, "Remove bookmark", with no item view.
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The file is rewritten in the same compact JSON form, keeping only the entry that was not
        // removed.
        assertEquals("{\"bookmark\":[{\"surah_number\":36,\"ayat_number\":12}]}",
                new String(Files.readAllBytes(file.toPath())));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ya-Sin", rowText(0, R.id.item_bookmark_surah));
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the loop condition makes a leaf view skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
