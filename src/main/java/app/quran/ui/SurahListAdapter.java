/*
 * Binds surah list rows from a JuzData holder the adapter creates itself. Five parallel lists give
 * each row's number, Latin name, Arabic name, translated name and ayat count. When searchQuery is
 * not empty, each case-insensitive occurrence of it in the Latin name is drawn colored, bold and
 * underlined. The row count comes from surahNames, so the other four lists must be at least as
 * long or binding throws.
 */
package app.quran.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.remote.JuzData;
import androidx.core.content.ContextCompat;

public class SurahListAdapter extends RecyclerView.Adapter {

  public final Context context;
  public final JuzData dataHolder;
  public ArrayList<Integer> surahNumbers;
  public ArrayList<String> surahNames;
  public ArrayList<String> arabicNames;
  public ArrayList<String> translationNames;
  public ArrayList<String> ayatCounts;
  /**
   * Empty means no highlighting. It is read only while binding, so a row shows a new query only
   * after it is bound again.
   */
  public String searchQuery = "";

  public SurahListAdapter(Context context) {
    this.context = context;
    dataHolder = new JuzData();
    // Raw ArrayList casts on the JuzData fields; a field of another list type would throw
    // ClassCastException here.
    surahNumbers = (ArrayList) dataHolder.surahNumbers;
    surahNames = (ArrayList) dataHolder.surahNames;
    arabicNames = (ArrayList) dataHolder.arabicNames;
    translationNames = (ArrayList) dataHolder.translationNames;
    ayatCounts = (ArrayList) dataHolder.ayatCounts;
  }

  public static class SurahViewHolder extends RecyclerView.ViewHolder {
    public final MaterialTextView numberView;
    public final MaterialTextView latinView;
    public final MaterialTextView translationView;
    public final MaterialTextView arabicView;

    public SurahViewHolder(View itemView) {
      // ViewHolder instantiation.
      super(itemView);
      numberView = itemView.findViewById(R.id.item_surah_number);
      latinView = itemView.findViewById(R.id.item_surah_name);
      translationView = itemView.findViewById(R.id.item_surah_translation);
      arabicView = itemView.findViewById(R.id.item_surah_arabic);
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // Bind each item on RecyclerView.
    SurahViewHolder surahViewHolder = (SurahViewHolder) holder;
    String number = surahNumbers.get(position) + ". ";
    String latin = surahNames.get(position);
    String arabic = arabicNames.get(position);
    // For number 1, translated name "The Opening", count "7" and text_ayat "Ayat", the rows read
    // "1. " and "The Opening (7 Ayat)".
    String translation = translationNames.get(position) + " (" + ayatCounts.get(position) + " " + context.getResources().getString(R.string.text_ayat) + ")";
    surahViewHolder.numberView.setText(number);
    surahViewHolder.latinView.setText(latin);
    surahViewHolder.arabicView.setText(arabic);
    surahViewHolder.translationView.setText(translation);
    // The plain name is always set first, so a recycled row never keeps spans from an earlier
    // query.
    if (searchQuery.length() > 0) {
      SpannableStringBuilder latinBuilder = new SpannableStringBuilder(latin);
      // Pattern.quote makes the query literal, so "a.b" matches only "a.b". A query of "al" in
      // "Al-Fatihah" matches range 0 to 2 and highlights "Al".
      Pattern pattern = Pattern.compile(Pattern.quote(searchQuery), Pattern.CASE_INSENSITIVE);
      Matcher match = pattern.matcher(latin);
      while (match.find()) {
        // New span objects are made for each match, because setting the same span instance again
        // moves it rather than adding a second range.
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondaryColor));
        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
        latinBuilder.setSpan(fcs, match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        latinBuilder.setSpan(bss, match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        latinBuilder.setSpan(new UnderlineSpan(), match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      surahViewHolder.latinView.setText(latinBuilder);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Create new RecyclerView item view via inflating related layout resource.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_surah, parent, false);
    // onBindViewHolder casts every holder to SurahViewHolder, which holds only because this is the
    // one type created.
    return new SurahViewHolder(v);
  }

  @Override
  public int getItemCount() {
    // RecyclerView item count.
    return surahNames.size();
  }
}
