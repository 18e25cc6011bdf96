/*
 * Renders a surah or juz as rows of item_ayat, taking each verse's Arabic, Latin and translation
 * text from three parallel lists. Display settings are adapter-wide fields: which texts show,
 * their sizes and their colors. Each new view holder loads them from preference files, and
 * setTextSize and setTextColor change them before a full rebind. Every bind also reloads the saved
 * marker for the adapter's mode and highlights the matching row, and saveMarker writes that marker
 * back. Each row's options view opens a popup through MenuClickListener, which reads the marker
 * fields this adapter last loaded.
 */
package app.quran.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.R;

import java.util.List;

public class AyatAdapter extends RecyclerView.Adapter {

    public boolean showArabic;
    public boolean showLatin;
    public boolean showTranslation;
    public SharedPreferences prefs;
    /**
     * Read by onBindViewHolder and by MenuClickListener to decide whether a row is the marked one.
     * markedAyatNumber holds a 0-based position.
     */
    public int markedSurahNumber;
    public int markedAyatNumber;
    public int arabicTextSize;
    public int latinTextSize;
    public int translationTextSize;
    public int arabicColor;
    public int latinColor;
    public int translationColor;
    public final Activity activity;
    /**
     * "juz" or "surah" selects which marker preference file is read; any other value reads none.
     */
    public final String mode;
    public final String title;
    public final int surahNumber;
    public final List<String> arabicTexts;
    public final List<String> latinTexts;
    public final List<String> translationTexts;
    public final List<String> subtitles;

    /**
     * The text lists are kept, not copied. arabicTexts decides the item count, so latinTexts,
     * translationTexts and, in juz mode, subTitles must be at least as long.
     */
    public AyatAdapter(Activity activity, String mode, List<String> subTitles, int surahNumber, String title,
                       List<String> arabicTexts, List<String> latinTexts, List<String> translationTexts) {
        this.activity = activity;
        this.mode = mode;
        this.title = title;
        this.surahNumber = surahNumber;
        this.arabicTexts = arabicTexts;
        this.latinTexts = latinTexts;
        this.translationTexts = translationTexts;
        this.subtitles = subTitles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AyatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ayat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AyatViewHolder holder = (AyatViewHolder) viewHolder;
        // Sizes are applied in sp. Every style property is set on each bind, since a recycled
        // holder still carries what the previous row gave it.
        holder.arabicView.setTextSize(TypedValue.COMPLEX_UNIT_SP, arabicTextSize);
        holder.latinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, latinTextSize);
        holder.translationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, translationTextSize);
        holder.arabicView.setTextColor(arabicColor);
        holder.latinView.setTextColor(latinColor);
        holder.translationView.setTextColor(translationColor);
        // Rows are numbered from 1, so position 0 shows "1.".
        holder.numberView.setText(position + 1 + ".");
        holder.arabicView.setText(arabicTexts.get(position));
        holder.latinView.setText(latinTexts.get(position));
        holder.translationView.setText(translationTexts.get(position));

        // Visibility is set in both branches so a recycled row never keeps a view hidden or shown
        // by an earlier setting.
        if (this.showArabic) {
            holder.arabicView.setVisibility(View.VISIBLE);
        } else {
            holder.arabicView.setVisibility(View.GONE);
        }

        if (this.showLatin) {
            holder.latinView.setVisibility(View.VISIBLE);
        } else {
            holder.latinView.setVisibility(View.GONE);
        }

        if (this.showTranslation) {
            holder.translationView.setVisibility(View.VISIBLE);
        } else {
            holder.translationView.setVisibility(View.GONE);
        }

        if (mode.equals("juz")) {
            prefs = activity.getSharedPreferences("sp_marker_juz", 0);
            markedSurahNumber = prefs.getInt("marked_surah_number", 0);
            // The file stores a 1-based verse number, so subtracting 1 yields a position. A stored
            // 5 marks position 4, and the default 0 gives -1, which matches no row.
            markedAyatNumber = prefs.getInt("marked_ayat_number", 0) - 1;
            holder.descView.setText("(" + subtitles.get(position) + ")");
            holder.descView.setVisibility(View.VISIBLE);
            // Juz rows also show a subtitle. Only the right padding changes, to 16 pixels, and the
            // other sides keep their values.
            holder.numberView.setPadding(holder.numberView.getPaddingLeft(), holder.numberView.getPaddingTop(), 16, holder.numberView.getPaddingBottom());
        } else if (mode.equals("surah")) {
            prefs = activity.getSharedPreferences("sp_marker", 0);
            markedSurahNumber = prefs.getInt("marked_surah_number", 0);
            markedAyatNumber = prefs.getInt("marked_ayat_number", 0) - 1;
        }

        // A row is marked only when both the surah and the position match what was just read. With
        // any other mode the fields keep their last values, initially 0.
        if (surahNumber == markedSurahNumber && position == markedAyatNumber) {
            holder.numberView.setBackgroundResource(R.drawable.my_bg_ayat_marker);
            holder.numberView.setTypeface(Typeface.DEFAULT_BOLD);
            // This bold styling must be undone in the else branch, or a recycled holder would show
            // an unmarked row in bold.
            holder.numberView.setTypeface(holder.numberView.getTypeface(), Typeface.BOLD);

        } else {
            holder.numberView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            holder.numberView.setTypeface(Typeface.DEFAULT);
            holder.numberView.setTypeface(holder.numberView.getTypeface(), Typeface.NORMAL);
        }

        // The listener captures this bind's position and holder, and it is replaced on every bind.
        holder.optionsView.setOnClickListener(new MenuClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return arabicTexts.size();
    }

    /**
     * Unknown keys change nothing, but notifyDataSetChanged() still runs.
     */
    public void setTextSize(final String what, final int size) {
        switch (what) {
            case "arabic":
                arabicTextSize = size;
                break;
            case "latin":
                latinTextSize = size;
                break;
            case "translation":
                translationTextSize = size;
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the same keys as setTextSize, with the color as an ARGB int. The whole list is rebound
     * even when nothing changed.
     */
    public void setTextColor(final String what, final int color) {
        switch (what) {
            case "arabic":
                arabicColor = color;
                break;
            case "latin":
                latinColor = color;
                break;
            case "translation":
                translationColor = color;
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Writes to the marker file of the current mode; for any other mode it uses whatever prefs
     * last held. markedAyatNum is a 0-based position and is stored plus 1, the inverse of the read
     * in onBindViewHolder, so position 4 is saved as 5.
     */
    public final void saveMarker(String surahNameTitle, int surahNumberTitle, int markedAyatNum) {
        if (mode.equals("juz")) {
            prefs = activity.getSharedPreferences("sp_marker_juz", 0);
        } else if (mode.equals("surah")) {
            prefs = activity.getSharedPreferences("sp_marker", 0);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("marked_surah_name", surahNameTitle);
        editor.putInt("marked_surah_number", surahNumberTitle);
        editor.putInt("marked_ayat_number", markedAyatNum + 1);
        editor.apply();

        // A title of the literal "null" still saves the values but shows no toast.
        if (!surahNameTitle.equals("null")) {
            Toast.makeText(activity, surahNameTitle + " " + activity.getString(R.string.text_ayat) +
                    " " + (markedAyatNum + 1) + " " + activity.getString(R.string.text_marked), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not static, because its constructor reaches the activity and writes the adapter's display
     * fields.
     */
    public class AyatViewHolder extends RecyclerView.ViewHolder {

        public final MaterialTextView numberView;
        public final MaterialTextView descView;
        public final MaterialTextView arabicView;
        public final MaterialTextView latinView;
        public final MaterialTextView translationView;
        public final MaterialTextView optionsView;

        public AyatViewHolder(View itemView) {
            super(itemView);
            this.numberView = itemView.findViewById(R.id.item_ayat_number);
            this.descView = itemView.findViewById(R.id.item_ayat_desc);
            this.arabicView = itemView.findViewById(R.id.item_ayat_arabic);
            this.latinView = itemView.findViewById(R.id.item_ayat_latin);
            this.translationView = itemView.findViewById(R.id.item_ayat_translation);
            this.optionsView = itemView.findViewById(R.id.item_ayat_options);

            // Each new holder reloads these settings into the adapter-wide fields. Once another
            // holder is created, stored values replace anything set earlier through setTextSize or
            // setTextColor. Missing keys default to showing all three texts.
            SharedPreferences readingModePref = activity.getSharedPreferences("sp_reading_mode", 0);
            showArabic = readingModePref.getBoolean("arabic", true);
            showLatin = readingModePref.getBoolean("latin", true);
            showTranslation = readingModePref.getBoolean("translation", true);

            SharedPreferences fontSizePref = activity.getSharedPreferences("sp_font_size", 0);
            // The defaults, in sp, are 32 for Arabic and 14 for Latin and translation.
            arabicTextSize = fontSizePref.getInt("arabic", 32);
            latinTextSize = fontSizePref.getInt("latin", 14);
            translationTextSize = fontSizePref.getInt("translation", 14);

            SharedPreferences fontColoPref = activity.getSharedPreferences("sp_font_color", 0);
            arabicColor = fontColoPref.getInt("arabic", activity.getResources().getColor(R.color.textColor));
            latinColor = fontColoPref.getInt("latin", activity.getResources().getColor(R.color.primaryColorVariant));
            translationColor = fontColoPref.getInt("translation", activity.getResources().getColor(R.color.textColor));
        }

    }

}
