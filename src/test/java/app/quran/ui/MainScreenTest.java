/*
 * Tests ActivityMain end to end under Robolectric: the tabs, the surah list, search, the juz tab,
 * the marked-ayat shortcuts, the menu sheet, the back and exit dialog, and launch extras. Screens
 * that would open are checked through the shadow's next started intent, mostly with assertReader.
 * The static helpers idle, selectTab, tap, text and assertReader are shared with
 * BookmarkFragmentTest, so changing their behaviour affects both classes.
 */
package app.quran.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renlanex.alquran_lite.ActivityAbout;
import com.renlanex.alquran_lite.ActivityAsmaulhusna;
import com.renlanex.alquran_lite.ActivityMain;
import com.renlanex.alquran_lite.ActivityQuran;
import com.renlanex.alquran_lite.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;
    private RecyclerView list;

    /**
     * A null intent gives a plain launch. setup() runs the lifecycle through resume, and the idle
     * afterwards lets delayed posts run before the views are read.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        idle();
        activity = controller.get();
        list = activity.findViewById(R.id.main_recycler_view_surah);
    }

    static void idle() {
        // Advances the paused main looper's clock by one second, running every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void selectTab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.main_tab_layout)).getTabAt(position).view.performClick();
        idle();
    }

    /** A finger tap on a row, which RecyclerItemClickListener turns into an item click. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // `getX` and `getY` are relative to the list, which is the coordinate space the list's
        // dispatchTouchEvent expects. A down and an up 50 ms apart at the centre read as a tap.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs the toolbar menu action as if the user had chosen that item.
     */
    private void menuItem(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Runs the main looper until done holds. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 10 ms real sleep plus a one-second looper advance. The sleep
        // lets work outside the main looper progress, which idle alone cannot do.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    private void type(String query) {
        // Passing false only changes the text and does not submit, so the result comes from
        // filtering as the user types.
        activity.searchState.searchView.setQuery(query, false);
    }

    /**
     * A missing extra reads as -1, so it fails unless -1 is expected.
     */
    static void assertReader(Intent intent, String key, String numberKey, int number, int ayat) {
        assertEquals(ActivityQuran.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("key"));
        assertEquals(number, intent.getIntExtra(numberKey, -1));
        assertEquals(ayat, intent.getIntExtra("ayat_number", -1));
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void tabsAndSurahListOpenReaderAtTappedSurah() {
        start(null);
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        // The three tab labels, joined with spaces, are upper case.
        assertEquals("SURAH JUZ BOOKMARK", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());
        // One row per surah, 114 in all.
        assertEquals(114, list.getAdapter().getItemCount());
        // Position 1 is Al-Baqarah, surah 2, and ayat 0 opens it at the start.
        tap(list, 1);
        Intent intent = started();
        assertReader(intent, "surah", "surah_number", 2, 0);
        assertEquals("Al-Baqarah", intent.getStringExtra("surah_name"));
    }

    @Test
    public void searchHighlightsMatchAndFilteredRowOpensItsSurah() throws Exception {
        start(null);
        menuItem(R.id.menu_toolbar_fragment_surah_search);
        type("SIN");
        until(() -> list.getChildCount() == 1);
        Spanned name = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.item_surah_name)).getText();
        // The first span marks the match: "Sin" runs from index 3 up to, but not including, 6 in
        // "Ya-Sin".
        Object span = name.getSpans(0, name.length(), Object.class)[0];
        assertEquals("Ya-Sin 3-6", name + " " + name.getSpanStart(span) + "-" + name.getSpanEnd(span));
        tap(list, 0);
        assertReader(started(), "surah", "surah_number", 36, 0);
    }

    @Test
    public void searchIgnoresCaseToastsOnNoMatchAndBackClosesIt() throws Exception {
        start(null);
        menuItem(R.id.menu_toolbar_fragment_surah_search);
        type("aL-b");
        until(() -> text(list.getChildAt(0), R.id.item_surah_name).equals("Al-Baqarah"));
        // The mixed-case "aL-b" matches four surahs, and their numbers are kept in list order.
        assertEquals("[2, 85, 90, 98]", activity.searchState.surahNumbers.toString());
        type("zzz");
        until(() -> list.getChildCount() == 0);
        // No match empties the list and shows the not-found toast.
        assertEquals(activity.getString(R.string.text_not_found), ShadowToast.getTextOfLatestToast());

        // Two back presses are needed before the search view is iconified and the full list of 114
        // surahs returns.
        activity.onBackPressed();
        activity.onBackPressed();
        until(() -> list.getAdapter().getItemCount() == 114 && list.getChildCount() > 0);
        assertTrue(activity.searchState.searchView.isIconified());
        // Only the no-match search showed a toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void juzTabListsThirtyJuzAndOpensReaderInJuzMode() {
        start(null);
        selectTab(activity, 1);
        RecyclerView juz = activity.findViewById(R.id.main_recycler_view_juz);
        assertEquals(30, juz.getAdapter().getItemCount());
        View row = juz.getLayoutManager().findViewByPosition(1);
        // Row 1 is juz 2, which runs from Al-Baqarah ayat 142 to ayat 252.
        assertEquals("Juz 2: Al-Baqarah Ayat 142 - Al-Baqarah Ayat 252",
                text(row, R.id.item_juz_name) + ": " + text(row, R.id.item_juz_desc));
        tap(juz, 1);
        assertReader(started(), "juz", "juz_number", 2, 0);
    }

    @Test
    public void markedAyatShortcutsShowOnlyWhenFullySetAndOpenTheAyat() {
        // The juz shortcut reads the separate sp_marker_juz preferences, which are set before
        // launch.
        prefs("sp_marker_juz").edit().putString("marked_surah_name", "Juz 2")
                .putInt("marked_surah_number", 2).putInt("marked_ayat_number", 5).commit();
        start(null);
        TextView mark = activity.findViewById(R.id.main_surah_tv_marked_ayat);
        // Each pass removes one of the three keys. The last pass removes the absent key "", so
        // only then are all three set, and the shortcut must show only on that pass.
        String[] keys = {"marked_surah_name", "marked_surah_number", "marked_ayat_number", ""};
        for (String missing : keys) {
            prefs("sp_marker").edit().putString(keys[0], "Ya-Sin").putInt(keys[1], 36).putInt(keys[2], 12)
                    .remove(missing).commit();
            // Pausing and resuming makes the activity read the marker preferences again.
            controller.pause().resume();
            assertEquals(missing, missing.isEmpty() ? View.VISIBLE : View.GONE, mark.getVisibility());
        }
        // After the loop all three keys are set, so the shortcut text and click reflect Ya-Sin
        // ayat 12.
        assertEquals("Marked ayat, (Ya-Sin: 12)", mark.getText().toString());
        mark.performClick();
        assertReader(started(), "surah", "surah_number", 36, 12);

        selectTab(activity, 1);
        // On the juz tab, the shortcut uses the juz marker set before launch: juz 2, ayat 5.
        activity.findViewById(R.id.main_juz_tv_marked_ayat).performClick();
        assertReader(started(), "juz", "juz_number", 2, 5);
    }

    @Test
    public void menuSheetItemsOpenTheirScreens() {
        start(null);
        // Clicking an item closes the sheet, so it is reopened on every pass.
        int[] items = {R.id.menu_main_about, R.id.menu_main_share, R.id.menu_main_review,
                R.id.menu_main_asmaulhusna, R.id.menu_main_subscribe};
        Intent[] opened = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            menuItem(R.id.menu_toolbar_fragment_surah_more);
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(items[i]).performClick();
            idle();
            assertFalse(sheet.isShowing());
            opened[i] = started();
        }
        String store = activity.getString(R.string.app_url_playstore);
        assertEquals(ActivityAbout.class.getName(), opened[0].getComponent().getClassName());
        // Share goes through a chooser; the wrapped intent's text ends with the store URL.
        assertTrue(((Intent) opened[1].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        assertEquals(store, opened[2].getDataString());
        assertEquals(ActivityAsmaulhusna.class.getName(), opened[3].getComponent().getClassName());
        // Subscribe opens the billing manager's sheet rather than starting a screen.
        assertTrue(activity.billingManager.bottomSheet.isShowing());
    }

    @Test
    public void backStepsLeftThenExitDialogReviewRecordsAndOpensStore() {
        start(null);
        selectTab(activity, 2);
        // From tab 2, each back press steps one tab left until tab 0; the next press opens the
        // exit dialog.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_exit_app_review_title), text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        // The positive button records the review flag, opens the store page and finishes the
        // activity.
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertTrue(prefs("sp_reviewed").getBoolean("already_reviewed", false));
        assertEquals(activity.getString(R.string.app_url_playstore), started().getDataString());
        assertTrue(activity.isFinishing());

        // Once reviewed, the dialog only asks to exit and No stays.
        start(null);
        // The preferences persist within the test, so this fresh launch sees already_reviewed and
        // shows the plain exit title.
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_exit_app_title), text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        // The neutral button only closes the dialog; the activity keeps running.
        dialog.findViewById(R.id.dialog_btn_neutral).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());
    }

    @Test
    public void readerExtrasOpenTheReaderAtThatAyat() {
        // With target "activity_quran", the main screen forwards straight to the reader at the
        // given surah and ayat.
        start(new Intent().putExtra("target", "activity_quran").putExtra("surah_number", 36).putExtra("ayat_number", 12));
        Intent intent = started();
        assertReader(intent, "surah", "surah_number", 36, 12);
        assertEquals("Ya-Sin", intent.getStringExtra("surah_name"));
    }
}
