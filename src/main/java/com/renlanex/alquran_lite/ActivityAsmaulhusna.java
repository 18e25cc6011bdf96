/*
 * Lists the names from the bundled raw JSON resource "zz_asmaul_husna" in a vertical RecyclerView
 * with dividers. onCreate reads the resource, turns each entry of its "data" array into a map of
 * four display fields and hands the list to AsmaulHusnaAdapter. If the read fails, an error
 * Snackbar is shown instead. Ads start for non-premium users and follow resume, pause and destroy,
 * and onResume refreshes the toolbar premium badge.
 */
package com.renlanex.alquran_lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.quran.ui.AsmaulHusnaAdapter;

public class ActivityAsmaulhusna extends AppCompatActivity {
    public com.renlanex.alquran_lite.AdManager adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asmaulhusna);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        // Holds one map per entry, in array order, keyed by number, arabic, latin and translation.
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        String json = null;
        // Resolved by name at runtime; getIdentifier returns 0 if the app has no raw resource with
        // this name.
        @SuppressLint("DiscouragedApi") int resource = getResources().getIdentifier("zz_asmaul_husna", "raw", getPackageName());

        try {
            InputStream is = getResources().openRawResource(resource);
            // The buffer is sized from available() and filled by reading until end of stream, then
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            while (is.read(buffer) != -1) ;
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // json is null only when reading threw an IOException.
        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // Expected shape: an object whose "data" array holds entries with "number",
                // "name", "transliteration" and a nested "en" object carrying "meaning".
                JSONArray getData = jsonObj.getJSONArray("data");

                for (int i = 0; i < getData.length(); i++) {
                    JSONObject obj = getData.getJSONObject(i);
                    JSONObject objEn = obj.getJSONObject("en");
                    HashMap<String, String> map = new HashMap<>();
                    // getString also returns a numeric JSON value as text, so a number stored as 1
                    // becomes "1". For example, an entry's "transliteration" is stored under
                    // "latin", and its en.meaning goes under "translation".
                    map.put("number", obj.getString("number"));
                    map.put("arabic", obj.getString("name"));
                    map.put("latin", obj.getString("transliteration"));
                    map.put("translation", objEn.getString("meaning"));

                    data.add(map);
                }

                // The list is set up inside the try, so a JSONException from any entry leaves the
                // RecyclerView without an adapter and drops the entries already parsed.
                LinearLayoutManager l_layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                AsmaulHusnaAdapter adapter = new AsmaulHusnaAdapter(this, data);
                RecyclerView rv = findViewById(R.id.asmaulhusna_rv);
                rv.setLayoutManager(l_layout);
                // The dividers follow the layout manager's vertical orientation.
                rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), l_layout.getOrientation()));
                rv.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Shown only when the resource could not be read; a JSON parse failure just prints a
            // stack trace and shows no message.
            CoordinatorLayout layout = findViewById(R.id.coordinator_layout);
            String noData = getString(R.string.text_error);
            Snackbar.make(layout, noData, Snackbar.LENGTH_SHORT).show();
        }

        //Create AdManager instance
        adManager = new com.renlanex.alquran_lite.AdManager(this);

        // Ads are set up only when the stored premium flag is false or missing. The manager is
        // created in every case because onResume, onPause and onDestroy call it.
        SharedPreferences premiumPrefs = getSharedPreferences("sp_premium_status", Context.MODE_PRIVATE);
        if (!premiumPrefs.getBoolean("is_premium", false)) {
            adManager.init();
            adManager.loadAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
