package com.renlanex.alquran_lite;

import a7.j_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.s_2;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.quran.ui.AppUpdateNotifier;
import app.quran.ui.BillingSetupListener;
import app.quran.ui.BillingUpdateListener;
import app.quran.ui.ExitDialogClickListener;
import app.quran.ui.MenuActionClickListener;
import app.quran.ui.NoOpCallback;
import app.quran.ui.PremiumBillingManager;
import app.quran.ui.ShareSheetClickListener;
import app.quran.ui.SurahListFragment;

import app.remote.fl;
import app.remote.hd0;
import app.remote.o40;
import app.remote.qn;
import app.remote.qo;
import app.remote.rn;
import app.remote.sx0;
import app.remote.ta0;
import app.remote.wo;
import app.remote.zw;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import g.h_2;

import java.util.Objects;
import java.util.concurrent.Executors;

import l3.m_2;

import r6.i_2;

import s6.d1_2;

import z1.q_2;

/**
 * Main screen with SURAH, JUZ and BOOKMARK tabs. It also runs the update check, sets up ads for
 * non-premium users, refreshes billing on each resume and forwards "activity_quran" launch extras
 * to the reader.
 */
public class ActivityMain extends h_2 {

    public static final int START_TAB = 0;

    /**
     * Each title's index is its page position, and the adapter's page count is this array's
     * length, so the tab label lambda never indexes out of range.
     */
    public final String[] tabTitles = new String[]{
            "SURAH",
            "JUZ",
            "BOOKMARK"
    };
    public ViewPager2 viewPager;

    public boolean alreadyReviewed;
    public SurahListFragment searchState;
    public AppUpdateNotifier reviewManager;
    public PremiumBillingManager billingManager;
    public AdManager adManager;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT < 23) {
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        t((MaterialToolbar) findViewById(R.id.toolbar));
        // requireNonNull throws if no action bar was installed by the call above. The action bar
        // title is blanked because the visible title is the toolbar_title view that onResume
        // decorates.
        Objects.requireNonNull(r()).o("");

        SharedPreferences prefs = getSharedPreferences("sp_reviewed", Context.MODE_PRIVATE);
        alreadyReviewed = prefs.getBoolean("already_reviewed", false);

        searchState = new SurahListFragment();

        AppUpdateNotifier updateNotifier = new AppUpdateNotifier(this);
        reviewManager = updateNotifier;
        // Lazily create the shared update component once per process
        d1_2 updateComponent;
        // Locking on the class means only one d1_2 is created per process, even if two activity
        // instances race here. The application context is preferred so the shared object does not
        // hold this activity.
        synchronized (r6.d_2.class) {
            if (r6.d_2.a == null) {
                Context applicationContext = getApplicationContext();
                i_2 updateModule = new i_2(applicationContext == null ? this : applicationContext, 0);
                r6.d_2.a = new d1_2(updateModule);
            }
            updateComponent = r6.d_2.a;
        }
        updateNotifier.updateManager = (r6.b_2) updateComponent.u.zza_2();
        // The install listener is registered before the update info is requested. onDestroy
        // unregisters it through reviewManager.
        updateNotifier.updateManager.c(updateNotifier.installListener);
        j_2 updateInfoTask = updateNotifier.updateManager.b();
        updateInfoTask.a(a7.d_2.a, new f3.c_2(updateNotifier));

        // adManager is created even for premium users, because onResume, onPause and onDestroy
        // call it unconditionally.
        adManager = new AdManager(this);
        if (!getSharedPreferences("sp_premium_status", MODE_PRIVATE).getBoolean("is_premium", false)) {
            adManager.prepare();

            // Mobile Ads initialization
            Activity adActivity = adManager.activity;
            NoOpCallback initListener = NoOpCallback.INSTANCE;
            rn settingManager = rn.a();
            // There are three states. If d is set, the listener is only queued. If e is set, c()
            // runs. Otherwise this call marks d and queues the listener before initializing.
            synchronized (settingManager.b) {
                if (settingManager.d) {
                    rn.a().a.add(initListener);
                } else if (settingManager.e) {
                    settingManager.c();
                } else {
                    settingManager.d = true;
                    rn.a().a.add(initListener);
                    if (adActivity == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    try {
                        if (hd0.q == null) {
                            hd0.q = new hd0(6);
                        }
                        hd0.q.z(adActivity, null);
                        settingManager.d(adActivity);
                        settingManager.c.X1(new qn(settingManager));
                        settingManager.c.r1(new zw());
                        settingManager.c.b();
                        settingManager.c.c2(null, new s4.b_2<>(null));
                        Objects.requireNonNull(settingManager.f_3);
                        Objects.requireNonNull(settingManager.f_3);
                        wo.a(adActivity);
                        qo<Boolean> initFlag = wo.j3;
                        if (!fl.d.c.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
                            f.j_2.x("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            settingManager.g = new sx0(settingManager);
                            // On this path the queued listener is still notified, through a post
                            // to o40.b rather than synchronously.
                            o40.b.post(new q_2(settingManager, initListener));
                        }
                    } catch (RemoteException e) {
                        f.j_2.B("MobileAdsSettingManager initialization failed", e);
                    }
                }
            }

            adManager.loadBanner();
            adManager.prepareRewardedAd();
            Executors.newSingleThreadExecutor().execute(new m_2(adManager));
        }

        viewPager = findViewById(R.id.main_view_pager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this);
        // The adapter must be set before the mediator attaches, or the check below throws.
        viewPager.setAdapter(tabPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.main_tab_layout);
        com.google.android.material.tabs.c_2 mediator = new com.google.android.material.tabs.c_2(tabLayout, viewPager,
                (tab, position) -> tab.setText(tabTitles[position]));
        if (mediator.e) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        if ((mediator.d = viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.e = true;
        com.google.android.material.tabs.c_2.c_3 pageChangeCallback = new com.google.android.material.tabs.c_2.c_3(tabLayout);
        viewPager.q.a.add(pageChangeCallback);
        com.google.android.material.tabs.c_2.d_2 tabSelectedListener = new com.google.android.material.tabs.c_2.d_2(viewPager, true);
        if (!tabLayout.U.contains(tabSelectedListener)) {
            tabLayout.U.add(tabSelectedListener);
        }
        com.google.android.material.tabs.c_2.a_2 adapterObserver = mediator.new a_2();
        mediator.d.a.registerObserver(adapterObserver);
        // Tabs are populated from the adapter first. The next line then selects the tab for the
        // current page.
        mediator.a();
        tabLayout.k(viewPager.getCurrentItem(), 0, true, true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String target = extras.getString("target");
            if (target != null && "activity_quran".equals(target)) {
                int surah_number = extras.getInt("surah_number");
                int ayat_number = extras.getInt("ayat_number");

                // getInt returns 0 when the key is absent, so a missing surah_number skips the
                // launch. A missing ayat_number is forwarded as 0.
                if (surah_number > 0) {
                    ta0 juzData = new ta0();
                    // Surah numbers are 1-based and ta0 is 0-based: surah 1 reads index 0.
                    String surahName = juzData.a(surah_number - 1);

                    Bundle bundle = new Bundle();
                    bundle.putString("key", "surah");
                    bundle.putString("surah_name", surahName);
                    bundle.putInt("surah_number", surah_number);
                    bundle.putInt("ayat_number", ayat_number);

                    Intent intent = new Intent(ActivityMain.this, ActivityQuran.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // billingManager is first created in onResume, so it can still be null if the activity is
        // destroyed before its first resume.
        if (billingManager != null) {
            billingManager.endConnection();
        }
        r6.b_2 updateManager = reviewManager.updateManager;
        if (updateManager != null) {
            updateManager.d(reviewManager.installListener);
        }
        adManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        adManager.resume();

        MaterialTextView toolbarTitle = findViewById(R.id.toolbar_title);
        // The premium icon is re-evaluated on every resume, so a change to is_premium shows when
        // the user returns to this screen.
        if (toolbarTitle != null) {
            SharedPreferences prefs2 = getSharedPreferences("sp_premium_status", MODE_PRIVATE);
            if (prefs2.getBoolean("is_premium", false)) {
                toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_ic_premium, 0);
            } else {
                toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // The manager and its client are built once and reused. b() runs on every resume with a
        // new BillingSetupListener.
        if (billingManager == null) {
            billingManager = new PremiumBillingManager(this);
        }
        PremiumBillingManager manager = billingManager;
        if (manager.billingClient == null) {
            Activity billingActivity = manager.activity;
            BillingUpdateListener purchasesListener = manager.purchasesListener;
            if (billingActivity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (purchasesListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            manager.billingClient = new com.android.billingclient.api.b_2(null, true, billingActivity, purchasesListener);
        }
        manager.billingClient.b(new BillingSetupListener(manager));
    }

    @Override
    public void onBackPressed() {
        SearchView searchView = searchState.searchView;
        // While a search view exists, back only acts on it. Page stepping and the exit dialog are
        // not reached.
        if (searchView != null) {
            if (!searchView.h0) {
                searchView.setIconified(true);
                searchState.searchQuery = "";
            }
        } else {
            // Back moves one tab to the left. The exit dialog appears only on the first tab.
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            } else {
                View dialogView = getLayoutInflater().inflate(R.layout.view_my_dialog, null);
                final MaterialTextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
                final MaterialTextView dialogMssg = dialogView.findViewById(R.id.dialog_message);
                // alreadyReviewed is read once in onCreate, so a review made later in this session
                // does not change the dialog text.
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
                // The shared adView is moved into the dialog container. A View can have only one
                // parent, so addView throws if adView is still attached elsewhere.
                if (adManager.adView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adManager.adView);
                }

                x5.b_2 builder = new x5.b_2(this);
                builder.a.k = false;
                builder.a.o = dialogView;
                androidx.appcompat.app.b_2 alertDialog = builder.a();
                alertDialog.show();

                neutralButton.setOnClickListener(new ExitDialogClickListener(this, adContainer, alertDialog, 0));
                positiveButton.setOnClickListener(new ExitDialogClickListener(this, adContainer, alertDialog, 1));
                neutralButton.setOnClickListener(new ExitDialogClickListener(this, adContainer, alertDialog, 2));
                positiveButton.setOnClickListener(new ExitDialogClickListener(this, adContainer, alertDialog, 3));
            }
        }
    }

    public void showMenuSheet() {
        View view = getLayoutInflater().inflate(R.layout.view_menu_main, null);
        com.google.android.material.bottomsheet.a_2 bottomSheetDialog = new com.google.android.material.bottomsheet.a_2(this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.u = true;
        bottomSheetDialog.show();

        view.findViewById(R.id.menu_main_about).setOnClickListener(new ShareSheetClickListener(this, bottomSheetDialog, 0));
        view.findViewById(R.id.menu_main_share).setOnClickListener(new MenuActionClickListener(this, bottomSheetDialog, 0));
        view.findViewById(R.id.menu_main_review).setOnClickListener(new ShareSheetClickListener(this, bottomSheetDialog, 1));
        view.findViewById(R.id.menu_main_asmaulhusna).setOnClickListener(new MenuActionClickListener(this, bottomSheetDialog, 1));
        view.findViewById(R.id.menu_main_subscribe).setOnClickListener(new ShareSheetClickListener(this, bottomSheetDialog, 2));
    }

    @Override
    public void onPause() {
        adManager.pause();
        super.onPause();
    }

    public final void openPlayStore() {
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_url_playstore))));
    }

    public class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(s_2 activity) {
            super(activity);
        }

        @Override
        public int c() {
            // The page count always equals tabTitles.length (3).
            return tabTitles.length;
        }
    }
}
