/*
 * Robolectric tests for the per-ayat options popup in ActivityQuran and for the marker shortcuts
 * it feeds on ActivityMain, reusing ActivityQuranTest's openSurah, openJuz, row and settle
 * helpers. menu opens a row's popup, records the titles offered and clicks one. marked reads the
 * bold style a marked row's number gets. shortcut builds a fresh main screen and follows its
 * marker link to the reader intent. Surah marks and juz marks go to separate preference files,
 * sp_marker and sp_marker_juz, and the tests check that marking in one mode leaves the other file
 * without an ayat number.
 */
package com.renlanex.alquran_lite;

import static com.renlanex.alquran_lite.ActivityQuranTest.openJuz;
import static com.renlanex.alquran_lite.ActivityQuranTest.openSurah;
import static com.renlanex.alquran_lite.ActivityQuranTest.row;
import static com.renlanex.alquran_lite.ActivityQuranTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AyatMenuTest {

    /** Taps the row's options, then the popup entry titled choice; gives the titles offered. */
    private static List<String> menu(ActivityQuran activity, int position, String choice) {
        // The popup is taken as the application's latest popup window, so the options tap is
        // expected to open one. Its content is a ListView whose items are the MenuItems.
        row(activity, position).findViewById(R.id.item_ayat_options).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((MenuItem) list.getItemAtPosition(i)).getTitle().toString());
        }
        // Clicking by the title's index keeps the helper independent of the entries' order. settle
        // runs before returning so the caller sees the choice's effects.
        list.performItemClick(null, titles.indexOf(choice), 0);
        settle();
        return titles;
    }

    private static boolean marked(ActivityQuran activity, int position) {
        TextView number = row(activity, position).findViewById(R.id.item_ayat_number);
        // A marked ayat is recognised only by its number being drawn bold. getStyle is compared as
        // a whole, so bold italic would not count.
        return number.getTypeface().getStyle() == Typeface.BOLD;
    }

    /** The main screen's marker shortcut on tab page; clicks it and gives the reader's intent. */
    private static Intent shortcut(int page, int id, String text) {
        // A new main activity is built on each call, so it reads the marker preferences as they
        // are at that moment.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Page 0 is used for the surah shortcut and page 1 for the juz shortcut. The page is
        // changed without a scroll animation.
        main.viewPager.setCurrentItem(page, false);
        settle();
        TextView view = main.findViewById(id);
        assertEquals(text, view.getText().toString());
        view.performClick();
        Intent next;
        // Started intents are drained in order, and the first one for ActivityQuran is returned,
        // skipping any others. If the queue runs out first, the test fails.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ActivityQuran.class.getName())) {
                return next;
            }
        }
        throw new AssertionError("the reader was not opened");
    }

    @Test
    public void markThenUnmarkInSurahModeFeedsTheSurahTabShortcut() {
        ActivityQuran activity = openSurah(36, 12);
        // Surah mode offers three entries. Row position 11 is ayat 12 because positions count from
        // zero, as the toast shows.
        assertEquals(Arrays.asList("Mark", "Share", "Bookmark"), menu(activity, 11, "Mark"));
        assertEquals("Ya-Sin Ayat 12 marked", ShadowToast.getTextOfLatestToast());
        assertTrue(marked(activity, 11));
        // The next row still offers Mark, so only the tapped row was marked. The juz marker file
        // gains no ayat number.
        assertEquals("Mark", menu(activity, 12, "Share").get(0));
        assertFalse(activity.getSharedPreferences("sp_marker_juz", 0).contains("marked_ayat_number"));

        Intent reader = shortcut(0, R.id.main_surah_tv_marked_ayat, "Marked ayat, (Ya-Sin: 12)");
        assertEquals("surah", reader.getStringExtra("key"));
        assertEquals(36, reader.getIntExtra("surah_number", 0));
        assertEquals(12, reader.getIntExtra("ayat_number", 0));

        // The marked row's menu now offers Unmark first, and choosing it removes the bold number.
        assertEquals("Unmark", menu(activity, 11, "Unmark").get(0));
        assertFalse(marked(activity, 11));
        SharedPreferences marker = activity.getSharedPreferences("sp_marker", 0);
        // Unmarking keeps the keys but stores the surah name as the text "null" and the ayat
        // number as 0. A main screen built afterwards hides the surah shortcut.
        assertEquals("null", marker.getString("marked_surah_name", null));
        assertEquals(0, marker.getInt("marked_ayat_number", -1));
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.main_surah_tv_marked_ayat).getVisibility());
    }

    @Test
    public void juzModeOffersOnlyMarkAndFeedsTheJuzTabShortcut() {
        ActivityQuran activity = openJuz(2, 5);
        // Juz mode offers Mark alone, and marking there writes no ayat number to the surah marker
        // file.
        assertEquals(Collections.singletonList("Mark"), menu(activity, 4, "Mark"));
        assertEquals("Juz 2 Ayat 5 marked", ShadowToast.getTextOfLatestToast());
        assertTrue(marked(activity, 4));
        assertFalse(activity.getSharedPreferences("sp_marker", 0).contains("marked_ayat_number"));

        Intent reader = shortcut(1, R.id.main_juz_tv_marked_ayat, "Marked ayat, (Juz 2: 5)");
        assertEquals("juz", reader.getStringExtra("key"));
        assertEquals(2, reader.getIntExtra("juz_number", 0));
        // Besides the juz number and the ayat's place in it, the shortcut passes a juz start ayat,
        // which the test expects to be 142 for juz 2.
        assertEquals(142, reader.getIntExtra("juz_start_ayat", 0));
        assertEquals(5, reader.getIntExtra("ayat_number", 0));
    }

    @Test
    public void shareSendsTheAyatTextsAndBookmarkAppendsToOneLineJson() throws Exception {
        ActivityQuran activity = openSurah(36, 12);
        menu(activity, 11, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title line followed by the Arabic, Latin and translation of the
        // same row, each separated by a blank line. They are taken from the activity's own lists
        // at index 11.
        assertEquals("Ya-Sin Ayat 12\n\n" + activity.arabicTexts.get(11) + "\n\n" + activity.latinTexts.get(11)
                + "\n\n" + activity.translationTexts.get(11), send.getStringExtra(Intent.EXTRA_TEXT));

        // bookmark.txt in the app's internal files directory, which the bookmark entry writes.
        File file = new File(activity.getFilesDir(), "bookmark.txt");
        menu(activity, 11, "Bookmark");
        assertEquals("Ayat bookmarked", ShadowToast.getTextOfLatestToast());
        menu(activity, 12, "Bookmark");
        // Both bookmarks end up in one JSON object on a single line, in the order they were made,
        // so readAllLines returns exactly one element.
        assertEquals(Collections.singletonList("{\"bookmark\":[{\"surah_number\":36,\"ayat_number\":12},"
                + "{\"surah_number\":36,\"ayat_number\":13}]}"), Files.readAllLines(file.toPath()));
    }
}
