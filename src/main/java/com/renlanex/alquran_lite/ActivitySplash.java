/*
 * Picks the night-mode setting from the stored theme preference and then forwards to ActivityMain,
 * turning the string extras sent by a notification tap into the int extras ActivityMain reads. It
 * shows nothing itself and finishes right after starting the next activity.
 */
package com.renlanex.alquran_lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class ActivitySplash extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Configuration
        SharedPreferences preferences = this.getSharedPreferences("sp_theme", Context.MODE_PRIVATE);
        int theme;
        if(preferences.getBoolean("is_dark", false)){
            // When dark is chosen and the system is already in night mode, following the system
            // gives the same dark look; otherwise night mode is forced.
            theme = this.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isNightMode = theme != Configuration.UI_MODE_NIGHT_NO && theme == Configuration.UI_MODE_NIGHT_YES;
            // Force night mode only when the system is not already in night mode
            theme = isNightMode ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            theme = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        // Set before super.onCreate so that AppCompat applies the chosen mode as this activity and
        // the ones after it start.
        AppCompatDelegate.setDefaultNightMode(theme);
        super.onCreate(savedInstanceState);

        Intent mainIntent;
        mainIntent = new Intent(this, ActivityMain.class);
        // CLEAR_TOP reuses an existing ActivityMain in the task instead of stacking a second one
        // on top of it.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = this.getIntent().getExtras();

        if(bundle != null){
            String target = bundle.getString("target");
            String surahNumber = bundle.getString("surah");
            String ayahNumber = bundle.getString("ayat");
            Bundle notifBundle = new Bundle();
            if(target != null) notifBundle.putString("target", target);
            try {
                if(surahNumber != null) notifBundle.putInt("surah_number", Integer.parseInt(surahNumber));
                if(ayahNumber != null) notifBundle.putInt("ayat_number", Integer.parseInt(ayahNumber));
            } catch (NumberFormatException e) {
                // A value that is not a number is left out: without a surah ActivityMain opens no
                // reader, and without an ayat the reader starts at the surah's top.
            }
            // Keys are renamed on the way: "surah" becomes "surah_number" and "ayat" becomes
            // "ayat_number".
            mainIntent.putExtras(notifBundle);
        }
        this.startActivity(mainIntent);
        // Finishing removes the splash, so Back from ActivityMain does not return to it.
        this.finish();
    }
}
