/*
 * Runs the app headless in a 400x800 dp screen and reports what a user would see. start splits the
 * start.args property into launch extras and steps. After the launch and after each step it calls
 * follow, which drains started intents into the screens stack of ActivityControllers, pops
 * finished activities and returns the one in front. find and click work on the root views of shown
 * windows and search the topmost window first. print and the fallback screenshot cover only the
 * front activity's window and the windows above it.
 */
package com.renlanex.alquran_lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (start.sh): launches ActivitySplash as the launcher does, under Robolectric (the
 * host here), with string extras key=value as a notification gives them, follows the activities it
 * starts, runs the steps given (click=view id or text, type=search text, back), then prints the
 * visible text of the screen in front and, where native graphics run, writes it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top of the deque is the front activity; the entries below it have been paused and
     * stopped.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Number of toasts already printed, so that each follow reports only a newer one.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ActivitySplash.class);
        List<String> steps = new ArrayList<>();
        // Args are separated by '|'. For "surah=2|click=search|back", surah=2 becomes a string
        // extra and the other two become steps in that order. An unset property yields one blank
        // arg, which is skipped.
        for (String arg : System.getProperty("start.args", "").split("\\|")) {
            String[] pair = arg.trim().split("=", 2);
            // Only click and type are step keys, so every other key=value goes into the intent.
            // The split stops at two parts, so a value may itself contain '='.
            if (pair.length == 2 && !pair[0].matches("click|type")) {
                launch.putExtra(pair[0], pair[1]);
            } else if (!arg.isBlank()) {
                steps.add(arg.trim());
            }
        }
        screens.push(Robolectric.buildActivity(ActivitySplash.class, launch).setup());
        Activity front = follow();
        for (String step : steps) {
            System.out.println("> " + step);
            // For "back", indexOf returns -1 and value is the whole step, which that branch does
            // not use.
            String value = step.substring(step.indexOf('=') + 1);
            if (step.equals("back")) {
                front.onBackPressed();
            } else if (step.startsWith("type=")) {
                // Sets the text of the topmost shown SearchView without submitting it.
                find(SearchView.class, null).setQuery(value, false);
            } else if (!clickMenuItem(front, value)) {
                click(find(View.class, value));
            }
            front = follow();
        }
        print(front);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            String png = System.getProperty("start.png", "target/screen.png");
            Bitmap screen;
            try {
                screen = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
            } catch (Exception | LinkageError e) {
                // Robolectric's own screenshot fails on some window stacks: draw the windows here.
                List<View> roots = windows();
                // Keeps the front activity's decor view and the windows above it, such as dialogs
                // and sheets. If the decor view is not found, indexOf gives -1 and every shown
                // window is kept.
                roots = roots.subList(Math.max(0, roots.indexOf(front.getWindow().getDecorView())), roots.size());
                // The bitmap takes the size of the lowest kept window. Later windows are drawn
                // over earlier ones at their screen offsets.
                screen = Bitmap.createBitmap(roots.get(0).getWidth(), roots.get(0).getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screen);
                for (View root : roots) {
                    int[] at = new int[2];
                    root.getLocationOnScreen(at);
                    canvas.save();
                    canvas.translate(at[0], at[1]);
                    root.draw(canvas);
                    canvas.restore();
                }
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png);
        }
    }

    /**
     * Runs what is queued, builds each activity that was started on top of the one before, then
     * closes the finished ones on top and resumes the one below.
     */
    private Activity follow() throws Exception {
        settle();
        Intent next;
        // Each started intent is taken once. An intent without a component, such as a VIEW or a
        // chooser, is only printed, with the wrapped intent's action and text when it has one.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("Started outside the app: " + next.getAction() + " " + next.getData()
                        + (inner != null ? " " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT) : ""));
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> below = screens.peek();
            // An activity that is already finishing when it starts the next one is destroyed
            // instead of being kept below it.
            if (below.get().isFinishing()) {
                screens.pop().pause().stop().destroy();
            } else {
                below.pause().stop();
            }
            // setup brings the new activity to resumed, and settle lets it start another, which
            // the next loop pass picks up.
            screens.push(Robolectric.buildActivity(type, next).setup());
            settle();
        }
        // After a back step, finished activities are destroyed from the top and the one beneath is
        // restarted and resumed. The bottom entry is never popped, so a front activity always
        // exists.
        while (screens.size() > 1 && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            screens.peek().restart().resume();
            settle();
        }
        // shownToastCount is cumulative, so only a rise since the last check means a new toast.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        return screens.peek().get();
    }

    /** Lets the main looper and the app's background threads (ads) finish. */
    private static void settle() throws InterruptedException {
        // Each round advances 100 ms of fake time, then sleeps 60 ms of real time so background
        // threads can post their results; the next round runs those posts. The final idle runs
        // whatever was posted last.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> windows() {
        // Reads WindowManagerGlobal's private mViews list, the root views of all added windows,
        // into a copy so that removing hidden windows does not change that list.
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        roots.removeIf(root -> !root.isShown());
        return roots;
    }

    /** The topmost shown view of that type whose id name or text is the given one (any when null). */
    private <T extends View> T find(Class<T> type, String name) {
        List<View> roots = windows();
        // Searches from the last window to the first, so a dialog is searched before the activity
        // under it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            T view = find(roots.get(i), type, name);
            if (view != null) {
                return view;
            }
        }
        // Failing here makes a misspelled step stop the run instead of silently doing nothing.
        throw new IllegalArgumentException("Nothing shown is named " + name);
    }

    private <T extends View> T find(View view, Class<T> type, String name) {
        // A view matches if it is shown and of the type, and either name is null, name is its id
        // entry name, or it is a TextView whose text equals name ignoring case. The search is
        // depth-first, checking a parent before its children.
        if (view.isShown() && type.isInstance(view) && (name == null || name.equals(idName(view))
                || view instanceof TextView && name.equalsIgnoreCase(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String idName(View view) {
        // Ids at or below 0xffffff, such as those from View.generateViewId, are not resource ids,
        // and ids from other packages such as the framework's are left out, so both get no name.
        return view.getId() > 0xffffff && app.getResources().getResourcePackageName(view.getId()).equals(app.getPackageName())
                ? app.getResources().getResourceEntryName(view.getId()) : null;
    }

    /** An item of the front screen's toolbar menu, as a tap on it would choose it. */
    private boolean clickMenuItem(Activity front, String name) {
        // getIdentifier returns 0 when no id has that name.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Toolbar toolbar = front.findViewById(R.id.toolbar);
        if (id == 0 || toolbar == null || toolbar.getMenu().findItem(id) == null) {
            return false;
        }
        // performIdentifierAction runs the item through the menu's own callbacks, as a tap on it
        // would.
        toolbar.getMenu().performIdentifierAction(id, 0);
        return true;
    }

    /** A tap: list rows go to their list, plain rows of a RecyclerView get a touch, others a click. */
    private static void click(View view) {
        // Walks from the view up through its parents, and the first one that fits a case decides.
        // If none fits, nothing happens.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // A row inside an AdapterView, such as a dialog list, is clicked through its list
                // so that the list's item-click listener runs.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            } else if (v.isClickable()) {
                v.performClick();
                return;
            } else if (parent instanceof RecyclerView) {
                // getX and getY are relative to the parent, so this is the row's centre in the
                // RecyclerView's own coordinates, which its touch handling expects.
                float x = v.getX() + v.getWidth() / 2f;
                float y = v.getY() + v.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                ((View) parent).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                ((View) parent).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
    }

    private void print(Activity front) {
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        List<View> roots = windows();
        // Uses the same window range as the fallback screenshot: the front activity's window and
        // everything above it.
        for (View root : roots.subList(Math.max(0, roots.indexOf(front.getWindow().getDecorView())), roots.size())) {
            System.out.println("[" + root.getClass().getSimpleName() + "]");
            printText(root);
        }
    }

    private static void printText(View view) {
        // Buttons and edit fields extend TextView, so their text is printed too, depth-first in
        // view order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printText(((ViewGroup) view).getChildAt(i));
        }
    }
}
