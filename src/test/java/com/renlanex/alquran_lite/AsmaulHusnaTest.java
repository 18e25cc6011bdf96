/*
 * Robolectric test that ActivityAsmaulhusna's list matches the "data" array of the raw JSON
 * resource, entry for entry and in the same order. It reads the file itself and binds a row for
 * every position through the list's adapter. It then compares each row's four text views with the
 * matching entry's fields.
 */
package com.renlanex.alquran_lite;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsmaulHusnaTest {

    @Test
    public void listsTheNinetyNineNamesInFileOrder() throws Exception {
        ActivityAsmaulhusna activity = Robolectric.buildActivity(ActivityAsmaulhusna.class).setup().get();
        JSONArray names;
        // try-with-resources closes the raw stream. The whole file is decoded as UTF-8, so the
        // Arabic names compare equal to the bound text.
        try (InputStream raw = activity.getResources().openRawResource(R.raw.zz_asmaul_husna)) {
            names = new JSONObject(new String(raw.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
        RecyclerView list = activity.findViewById(R.id.asmaulhusna_rv);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(99, names.length());
        assertEquals(99, adapter.getItemCount());
        for (int i = 0; i < names.length(); i++) {
            JSONObject name = names.getJSONObject(i);
            // Rows are created and bound directly rather than scrolled into view. Every position
            // is checked whether or not it would fit on screen, and view type 0 is passed for each
            // row.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            // The number column is expected as the number followed by a dot and a space; for
            // example, 1 gives "1. ".
            assertEquals(name.getInt("number") + ". ", text(row, R.id.item_number));
            assertEquals(name.getString("transliteration"), text(row, R.id.item_name));
            assertEquals(name.getString("name"), text(row, R.id.item_arabic));
            assertEquals(name.getJSONObject("en").getString("meaning"), text(row, R.id.item_translation));
        }
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
