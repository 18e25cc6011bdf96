/*
 * Opens ActivityQuran with the extras the app's own screens send, either for one surah or for a
 * juz range taken from JuzData. It then checks the row count, row titles, scroll position,
 * highlight and ayat picker. Every open builds the activity to resumed and then settles the main
 * looper for 100 ms, so the delayed highlight has run before rows are inspected. A row counts as
 * highlighted when its background is an AnimationDrawable.
 */
package com.renlanex.alquran_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.remote.JuzData;

@RunWith(RobolectricTestRunner.class)
public class ActivityQuranTest {

    /** The reader with the extras ActivityMain gives it for a surah. */
    static ActivityQuran openSurah(int surah, int ayat) {
        // Surah and ayat numbers here are 1-based, while getSurahName takes a 0-based index, hence
        // surah - 1.
        return open(new Intent().putExtra("key", "surah").putExtra("surah_name", new JuzData().getSurahName(surah - 1))
                .putExtra("surah_number", surah).putExtra("ayat_number", ayat));
    }

    /** The reader with the extras JuzFragment.openQuran gives it for juz number juz. */
    static ActivityQuran openJuz(int juz, int ayat) {
        JuzData data = new JuzData();
        // The juz lists are 0-based as well: juz 2 reads index 1 of each start and end list.
        return open(new Intent().putExtra("key", "juz").putExtra("juz_number", juz).putExtra("ayat_number", ayat)
                .putExtra("juz_start_surah", data.juzStartSurahs.get(juz - 1))
                .putExtra("juz_start_ayat", data.juzStartAyats.get(juz - 1))
                .putExtra("juz_end_surah", data.juzEndSurahs.get(juz - 1))
                .putExtra("juz_end_ayat", data.juzEndAyats.get(juz - 1)));
    }

    private static ActivityQuran open(Intent intent) {
        ActivityQuran activity = Robolectric.buildActivity(ActivityQuran.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs what is due, including the reader's 100 ms delayed highlight. */
    static void settle() {
        // idleFor advances the looper's fake clock, so anything due within 100 ms runs without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View row(ActivityQuran activity, int position) {
        // findViewByPosition returns null for rows that are not laid out, so callers only ask for
        // positions on screen.
        return activity.layoutManager.findViewByPosition(position);
    }

    private static boolean highlighted(ActivityQuran activity, int position) {
        return row(activity, position).getBackground() instanceof AnimationDrawable;
    }

    @Test
    public void surahOpensAtAyatHighlightedAndPickerScrollsToChoice() {
        // Ayat 12 of surah 36 is adapter position 11, which must be the first visible row after
        // opening.
        ActivityQuran activity = openSurah(36, 12);
        assertEquals("Ya-Sin", activity.toolbarTitle.getText().toString());
        assertEquals(83, activity.ayatAdapter.getItemCount());
        assertEquals("Yaseen", activity.latinTexts.get(0));
        assertEquals(11, activity.layoutManager.findFirstVisibleItemPosition());
        assertEquals("12.", ((TextView) row(activity, 11).findViewById(R.id.item_ayat_number)).getText().toString());
        assertTrue(highlighted(activity, 11));

        activity.toolbarTitle.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        assertEquals(83, list.getCount());
        // The picker lists one entry per ayat, so index 4 is "Ayat 5". Choosing it must close the
        // dialog, scroll to position 4 and highlight that row.
        assertEquals("Ayat 5", list.getItemAtPosition(4));
        list.performItemClick(null, 4, 4);
        settle();
        assertFalse(picker.isShowing());
        assertEquals(4, activity.layoutManager.findFirstVisibleItemPosition());
        assertTrue(highlighted(activity, 4));
    }

    @Test
    public void juzKeepsItsRangeAcrossSurahsWithRowTitles() throws Exception {
        ActivityQuran inside = openJuz(2, 0);
        assertEquals("Al-Quran: Juz 2", inside.toolbarTitle.getText().toString());
        // Index 2 of getCompoundDrawables is the end drawable, which a juz title must not have.
        assertNull(inside.toolbarTitle.getCompoundDrawables()[2]);
        // Juz 2 lies inside surah 2, from ayat 142 to 252: 252 - 142 + 1 = 111 rows.
        assertEquals(111, inside.ayatAdapter.getItemCount());
        assertEquals("Al-Baqarah Ayat 142", inside.ayatTitles.get(0));
        assertEquals("Al-Baqarah Ayat 252", inside.ayatTitles.get(110));
        // The first row's Arabic must be element 141 (0-based) of surah 2's ayat array as
        // loadSurah returns it.
        String ayat142 = new JSONObject(inside.loadSurah(2)).getJSONObject("data").getJSONArray("ayat")
                .getJSONObject(141).getString("arabic");
        assertEquals(ayat142, inside.arabicTexts.get(0));

        // Juz 3 crosses a surah boundary. Al-Baqarah 253–286 gives 34 rows (positions 0–33) and
        // Ali 'Imran 1–92 gives 92 more, 126 in all. ayat_number 35 is the 35th row of the juz, so
        // it opens at position 34, Ali 'Imran Ayat 1.
        ActivityQuran spanning = openJuz(3, 35);
        assertEquals(126, spanning.ayatAdapter.getItemCount());
        assertEquals("Al-Baqarah Ayat 253", spanning.ayatTitles.get(0));
        assertEquals("Al-Baqarah Ayat 286", spanning.ayatTitles.get(33));
        assertEquals("Ali 'Imran Ayat 1", spanning.ayatTitles.get(34));
        assertEquals("Ali 'Imran Ayat 92", spanning.ayatTitles.get(125));
        assertEquals(34, spanning.layoutManager.findFirstVisibleItemPosition());
        assertEquals("(Ali 'Imran Ayat 1)", ((TextView) row(spanning, 34).findViewById(R.id.item_ayat_desc)).getText().toString());
        assertTrue(highlighted(spanning, 34));

        // Juz 30 spans many surahs, so its 564 rows check that the range keeps adding up across
        // many boundaries.
        assertEquals(564, openJuz(30, 0).ayatAdapter.getItemCount());
    }
}
