/*
 * Displays a plain-text document chosen by the caller: the intent extras "file_name" and "title"
 * name a raw resource and the toolbar text. onCreate reads that resource into a UTF-8 string and
 * shows it, then starts ads unless the stored premium flag is set. onResume refreshes the premium
 * badge on the toolbar title.
 */
package com.renlanex.alquran_lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ActivityAboutMenu extends AppCompatActivity {
    public com.renlanex.alquran_lite.AdManager adManager;
    /**
     * Set only from intent extras; both fields stay null when the intent carries no extras.
     */
    public String fileName;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_menu);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        Bundle data = getIntent().getExtras();
        if(data != null){
            this.fileName = data.getString("file_name");
            this.title = data.getString("title");
        }

        MaterialTextView str_title = findViewById(R.id.toolbar_title);
        // A null title leaves the toolbar text empty.
        str_title.setText(title);

        TextView textView = findViewById(R.id.detail_text);

        /** Set Text **/
        String text = null;
        try {
            // The resource is looked up by name at runtime; getIdentifier returns 0 when no raw
            // resource has that name.
            @SuppressLint("DiscouragedApi") int resource = getResources().getIdentifier(this.fileName, "raw", getPackageName());
            InputStream is = getResources().openRawResource(resource);
            // The buffer is sized from available() and filled by reading until the stream reports
            // end of data.
            int size = is.available();
            byte[] buffer = new byte[size];
            while (is.read(buffer) != -1) ;
            is.close();
            // If reading threw, text stays null and the TextView is left empty.
            text = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        textView.setText(text);

        //Create AdManager instance
        adManager = new com.renlanex.alquran_lite.AdManager(this);

        // Ads are set up only when "is_premium" is false or absent. The manager itself was created
        // just above, so the lifecycle calls below always have an instance.
        SharedPreferences premiumPrefs = getSharedPreferences("sp_premium_status", Context.MODE_PRIVATE);
        if (!premiumPrefs.getBoolean("is_premium", false)) {
            adManager.init();
            adManager.loadAds();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Premium is re-read on every resume, so a status change made elsewhere updates the badge
        // when the user returns.
        adManager.resume(); // App open and resume here

        /**S: Toggle premium drawable toolbar_title **/
        MaterialTextView toolbar_title = findViewById(R.id.toolbar_title);
        if (toolbar_title != null) {
            SharedPreferences premiumPrefs = getSharedPreferences("sp_premium_status", Context.MODE_PRIVATE);
            boolean isPremium = premiumPrefs.getBoolean("is_premium",false);
            if (isPremium) {
                toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_ic_premium, 0);
            } else {
                toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        /**E: Toggle premium drawable toolbar_title **/
    }

    @Override
    public void onPause() {
        adManager.pause();  // App pause here
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adManager.destroy(); // App destroy here
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
