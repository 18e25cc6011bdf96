/*
 * Shows a list of name entries, each held as a string map, as rows of the item_asmaulhusna layout.
 * The holder looks up its four text views once, when a row view is inflated. onBindViewHolder then
 * fills them from the map at the row's position, using the keys number, latin, translation and
 * arabic. The context argument is not kept.
 */
package app.quran.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AsmaulHusnaAdapter extends RecyclerView.Adapter {

    /**
     * The list is used as given, so changes to it need a notify call before they show.
     */
    public ArrayList<HashMap<String, String>> items;

    public AsmaulHusnaAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AsmaulHusnaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asmaulhusna, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AsmaulHusnaViewHolder viewHolder = (AsmaulHusnaViewHolder) holder;
        // Concatenation turns a missing "number" key into the text "null. ", while entry 7 reads
        // "7. ".
        viewHolder.numberView.setText(items.get(position).get("number") + ". ");
        viewHolder.nameView.setText(items.get(position).get("latin"));
        viewHolder.translationView.setText(items.get(position).get("translation"));
        viewHolder.arabicView.setText(items.get(position).get("arabic"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AsmaulHusnaViewHolder extends RecyclerView.ViewHolder {

        public final MaterialTextView numberView;
        public final MaterialTextView nameView;
        public final MaterialTextView arabicView;
        public final MaterialTextView translationView;

        public AsmaulHusnaViewHolder(View itemView) {
            super(itemView);
            this.numberView = itemView.findViewById(R.id.item_number);
            this.nameView = itemView.findViewById(R.id.item_name);
            this.arabicView = itemView.findViewById(R.id.item_arabic);
            this.translationView = itemView.findViewById(R.id.item_translation);
        }
    }
}
