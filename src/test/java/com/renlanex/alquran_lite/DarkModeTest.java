package com.renlanex.alquran_lite;

import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES;
import static androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode;
import static androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The About screen's dark-mode switch, and ActivitySplash applying the stored choice. */
@RunWith(RobolectricTestRunner.class)
public class DarkModeTest {

    /**
     * AppCompat keeps live screens in a static list that Robolectric does not reset; forget those of
     * other tests, or a night-mode change here recreates them (and their onCreate runs again).
     */
    @Before
    @After
    public void resetNightMode() {
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static ActivityAbout start() {
        return Robolectric.buildActivity(ActivityAbout.class).setup().get();
    }

    /** The switch stores the choice and restarts the screen in that mode; back starts a fresh main. */
    @Test
    public void darkModeSwitchRestartsInModeAndBackReturnsToFreshMain() {
        ActivityAbout unchanged = start();
        unchanged.onBackPressed();
        assertNull(shadowOf(unchanged).getNextStartedActivity());

        ActivityAbout about = start();
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_dark_mode_layout).getVisibility());
        about.findViewById(R.id.about_switch_dark_mode).performClick();
        assertTrue(prefs("sp_theme").getBoolean("is_dark", false));
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode());
        Intent restart = shadowOf(about).getNextStartedActivity();
        assertEquals(ActivityAbout.class.getName(), restart.getComponent().getClassName());

        ActivityAbout restarted = Robolectric.buildActivity(ActivityAbout.class, restart).setup().get();
        assertTrue(restarted.getResources().getConfiguration().isNightModeActive());
        restarted.onBackPressed();
        Intent main = shadowOf(restarted).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertFalse(prefs("sp_config").getBoolean("is_change", true));
    }

    /**
     * Splash applies a stored dark choice; About shows it on, and switching off gives light mode. About is
     * checked as created: Robolectric shares the app's Resources with screens, so night mode leaks into it.
     */
    @Test
    public void storedDarkModeAppliesAtStartAndSwitchTurnsItOff() {
        prefs("sp_theme").edit().putBoolean("is_dark", true).commit();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode());

        setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM);
        RuntimeEnvironment.setQualifiers("notnight");
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).create().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_dark_mode_layout).getVisibility());
        CompoundButton dark = about.findViewById(R.id.about_switch_dark_mode);
        assertTrue(dark.isChecked());
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode());
        dark.performClick();
        assertFalse(prefs("sp_theme").getBoolean("is_dark", true));
        assertEquals(MODE_NIGHT_NO, getDefaultNightMode());
    }

    @Test
    @Config(qualifiers = "night")
    public void systemDarkHidesSwitchAndSplashFollowsSystem() {
        prefs("sp_theme").edit().putBoolean("is_dark", true).commit();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals(MODE_NIGHT_FOLLOW_SYSTEM, getDefaultNightMode());
        assertEquals(View.GONE, start().findViewById(R.id.about_dark_mode_layout).getVisibility());
    }
}
