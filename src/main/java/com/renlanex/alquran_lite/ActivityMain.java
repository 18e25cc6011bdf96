/*
 * Runs the app's main screen. It puts three tabs (surah list, juz, bookmarks) in a ViewPager2 that
 * is linked to a TabLayout. onCreate starts the Google Play app-update check, creates the ad
 * manager, and loads ads only when the premium preference is false. It then builds the pager and
 * may forward an incoming request to ActivityQuran. onResume refreshes the premium badge and
 * connects billing, while onPause and onDestroy pause and release the ad, billing and update
 * objects. Back first closes the surah list's search view, then steps back through the tabs, and
 * finally shows an exit dialog that can hold the banner ad.
 */
package com.renlanex.alquran_lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.quran.ui.AppUpdateNotifier;
import app.quran.ui.BillingSetupListener;
import app.quran.ui.BillingUpdateListener;
import app.quran.ui.BookmarkFragment;
import app.quran.ui.ExitDialogClickListener;
import app.quran.ui.JuzFragment;
import app.quran.ui.MenuActionClickListener;
import app.quran.ui.NoOpCallback;
import app.quran.ui.PremiumBillingManager;
import app.quran.ui.ShareSheetClickListener;
import app.quran.ui.SurahListFragment;
import app.quran.ui.UpdateInfoListener;

import app.remote.JuzData;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textview.MaterialTextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.Objects;
import java.util.concurrent.Executors;

public class ActivityMain extends AppCompatActivity {

    public static final int START_TAB = 0;

    /**
     * The order must match createFragment: index 0 is the surah list, 1 is juz and 2 is bookmarks.
     * The array length also sets the adapter's page count.
     */
    public final String[] tabTitles = new String[]{
            "SURAH",
            "JUZ",
            "BOOKMARK"
    };
    public ViewPager2 viewPager;

    /**
     * Read once in onCreate from the "sp_reviewed" preference, and used only to choose which title
     * and message the exit dialog shows.
     */
    public boolean alreadyReviewed;
    /**
     * The single SurahListFragment instance. The adapter returns it for page 0, and onBackPressed
     * reads its searchView and resets its searchQuery.
     */
    public SurahListFragment searchState;
    /**
     * Holds the AppUpdateNotifier; onDestroy takes its updateManager and installListener to
     * unregister the listener.
     */
    public AppUpdateNotifier reviewManager;
    /**
     * Created lazily in the first onResume, so it is null before then, which is why onDestroy
     * checks it.
     */
    public PremiumBillingManager billingManager;
    /**
     * Created in every onCreate, even for premium users, because onResume, onPause and onDestroy
     * call it without a null check.
     */
    public AdManager adManager;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);

        // Only devices below API 23 get black status and navigation bars; newer devices keep the
        // theme's colors.
        if (Build.VERSION.SDK_INT < 23) {
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        setSupportActionBar((MaterialToolbar) findViewById(R.id.toolbar));
        // requireNonNull throws a NullPointerException if no action bar was installed. The title
        // is left empty, and onResume works with a separate toolbar_title view.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        SharedPreferences prefs = getSharedPreferences("sp_reviewed", Context.MODE_PRIVATE);
        alreadyReviewed = prefs.getBoolean("already_reviewed", false);

        searchState = new SurahListFragment();

        // The install listener is registered before the info request is made. UpdateInfoListener
        // gets the result on the main thread through TaskExecutors.MAIN_THREAD.
        AppUpdateNotifier updateNotifier = new AppUpdateNotifier(this);
        reviewManager = updateNotifier;
        updateNotifier.updateManager = AppUpdateManagerFactory.create(this);
        updateNotifier.updateManager.registerListener(updateNotifier.installListener);
        Task<AppUpdateInfo> updateInfoTask = updateNotifier.updateManager.getAppUpdateInfo();
        updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateInfoListener(updateNotifier));

        adManager = new AdManager(this);
        // The premium flag is read only at creation. If it changes later while this activity
        // lives, the ad setup done here stays until onDestroy.
        if (!getSharedPreferences("sp_premium_status", MODE_PRIVATE).getBoolean("is_premium", false)) {
            adManager.init();

            // Mobile Ads initialization
            Activity adActivity = adManager.activity;
            NoOpCallback initListener = NoOpCallback.INSTANCE;
            MobileAds.initialize(adActivity, initListener);

            adManager.loadBannerAd();
            adManager.loadRewardedAd();
            // fetchAdConfig runs once on a newly created single-thread executor, off the main
            // thread.
            Executors.newSingleThreadExecutor().execute(adManager::fetchAdConfig);
        }

        viewPager = findViewById(R.id.main_view_pager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(tabPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.main_tab_layout);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(tabTitles[position]));
        mediator.attach();

        // Opens a surah directly when the extras say so. getInt returns 0 for a missing key, so a
        // missing surah_number skips the launch, while a missing ayat_number is passed on as 0.
        // For example, surah_number 2 with ayat_number 255 reads the name at index 1 and starts
        // ActivityQuran with key "surah".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String target = extras.getString("target");
            if (target != null && "activity_quran".equals(target)) {
                int surah_number = extras.getInt("surah_number");
                int ayat_number = extras.getInt("ayat_number");

                if (surah_number > 0) {
                    JuzData juzData = new JuzData();
                    // Surah numbers are 1-based and JuzData is 0-based: surah 1 reads index 0.
                    String surahName = juzData.getSurahName(surah_number - 1);

                    Bundle bundle = new Bundle();
                    bundle.putString("key", "surah");
                    bundle.putString("surah_name", surahName);
                    bundle.putInt("surah_number", surah_number);
                    bundle.putInt("ayat_number", ayat_number);

                    Intent intent = new Intent(ActivityMain.this, ActivityQuran.class);
                    // CLEAR_TOP clears any activities above an existing ActivityQuran in the task,
                    // so repeated launches do not stack them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null when onResume never ran.
        if (billingManager != null) {
            billingManager.endConnection();
        }
        AppUpdateManager updateManager = reviewManager.updateManager;
        if (updateManager != null) {
            updateManager.unregisterListener(reviewManager.installListener);
        }
        // Called whether or not ads were initialized, because adManager always exists.
        adManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        adManager.resume();

        MaterialTextView toolbarTitle = findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            SharedPreferences prefs2 = getSharedPreferences("sp_premium_status", MODE_PRIVATE);
            // The badge goes in the end (right) drawable slot and is recomputed on every resume,
            // so a premium status saved while the user was away shows up on return.
            if (prefs2.getBoolean("is_premium", false)) {
                toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_ic_premium, 0);
            } else {
                toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // The manager and its client are built once and reused. Each resume connects with a
        // new BillingSetupListener.
        if (billingManager == null) {
            billingManager = new PremiumBillingManager(this);
        }
        PremiumBillingManager manager = billingManager;
        // The client is built only once and reused afterwards. A null activity or a null purchase
        // listener throws IllegalArgumentException before the build.
        if (manager.billingClient == null) {
            Activity billingActivity = manager.activity;
            BillingUpdateListener purchasesListener = manager.purchaseUpdateListener;
            if (billingActivity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (purchasesListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            manager.billingClient = BillingClient.newBuilder(billingActivity).setListener(purchasesListener).enablePendingPurchases().build();
        }
        manager.billingClient.startConnection(new BillingSetupListener(manager));
    }

    @Override
    public void onBackPressed() {
        SearchView searchView = searchState.searchView;
        // While the search view is open, back only closes it. Page stepping and the exit dialog are
        // not reached.
        if (searchView != null && !searchView.isIconified()) {
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
                // The query is cleared along with collapsing the view, so the surah list's search
                // state starts empty next time.
                searchState.searchQuery = "";
            }
        } else {
            // Steps one tab to the left at a time, for example bookmarks to juz to surah; the
            // dialog appears only on tab 0.
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            } else {
                View dialogView = getLayoutInflater().inflate(R.layout.view_my_dialog, null);
                final MaterialTextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
                final MaterialTextView dialogMssg = dialogView.findViewById(R.id.dialog_message);
                if (alreadyReviewed) {
                    dialogTitle.setText(getString(R.string.text_exit_app_title));
                    dialogMssg.setText(getString(R.string.text_exit_app_message));
                } else {
                    dialogTitle.setText(getString(R.string.text_exit_app_review_title));
                    dialogMssg.setText(getString(R.string.text_exit_app_review_message));
                }
                final MaterialButton positiveButton = dialogView.findViewById(R.id.dialog_btn_positive);
                final MaterialButton neutralButton = dialogView.findViewById(R.id.dialog_btn_neutral);
                positiveButton.setText(getString(R.string.text_btn_yes));
                neutralButton.setText(getString(R.string.text_btn_no));
                FrameLayout adContainer = dialogView.findViewById(R.id.dialog_ad_layout);
                // The banner view is moved into the dialog's container, which is emptied first so
                // it holds only that view.
                if (adManager.adView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adManager.adView);
                }

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                // Not cancelable, so only the dialog's own buttons close it; back and outside taps
                // do not.
                builder.setCancelable(false);
                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                neutralButton.setOnClickListener(new ExitDialogClickListener(this, adContainer, alertDialog, 0));
                positiveButton.setOnClickListener(new ExitDialogClickListener(this, adContainer, alertDialog, 1));
                // A view holds one click listener, so this call and the next replace the two
                // above: the neutral button acts with code 2 and the positive button with code 3.
                neutralButton.setOnClickListener(new ExitDialogClickListener(this, adContainer, alertDialog, 2));
                positiveButton.setOnClickListener(new ExitDialogClickListener(this, adContainer, alertDialog, 3));
            }
        }
    }

    /**
     * Shows a bottom sheet with five menu entries. Each click listener gets the sheet so it can
     * dismiss it. The listeners are attached after show(), which is fine because clicks are
     * handled later on the main thread.
     */
    public void showMenuSheet() {
        View view = getLayoutInflater().inflate(R.layout.view_menu_main, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setDismissWithAnimation(true);
        bottomSheetDialog.show();

        // Each entry gets a listener class and an integer code: about gets ShareSheetClickListener
        // 0, share gets MenuActionClickListener 0, review gets ShareSheetClickListener 1,
        // asmaulhusna gets MenuActionClickListener 1, and subscribe gets ShareSheetClickListener
        // 2.
        view.findViewById(R.id.menu_main_about).setOnClickListener(new ShareSheetClickListener(this, bottomSheetDialog, 0));
        view.findViewById(R.id.menu_main_share).setOnClickListener(new MenuActionClickListener(this, bottomSheetDialog, 0));
        view.findViewById(R.id.menu_main_review).setOnClickListener(new ShareSheetClickListener(this, bottomSheetDialog, 1));
        view.findViewById(R.id.menu_main_asmaulhusna).setOnClickListener(new MenuActionClickListener(this, bottomSheetDialog, 1));
        view.findViewById(R.id.menu_main_subscribe).setOnClickListener(new ShareSheetClickListener(this, bottomSheetDialog, 2));
    }

    @Override
    public void onPause() {
        // Ads are paused before the superclass call, mirroring onResume, which resumes them after
        // it.
        adManager.pause();
        super.onPause();
    }

    public final void openPlayStore() {
        // Opens the Play Store URL stored in the app_url_playstore string with an ACTION_VIEW
        // intent.
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_url_playstore))));
    }

    /**
     * An inner (non-static) class, so it reads tabTitles and searchState from the enclosing
     * activity.
     */
    public class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public int getItemCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment createFragment(int position) {
            // Page 0 always returns the same stored fragment, while pages 1 and 2 get a new
            // fragment on each call, and any position other than 0 or 1 yields bookmarks.
            if (position == 0) {
                return searchState;
            }
            return position == 1 ? new JuzFragment() : new BookmarkFragment();
        }
    }
}
