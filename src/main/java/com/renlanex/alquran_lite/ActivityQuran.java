/*
 * Shows the ayat of one surah, or of the range of surahs and ayat that make up one juz, in a
 * scrolling list, and lets the reader change which texts are shown, their font sizes and their
 * colours. onCreate reads a "key" extra to choose the mode, loads each surah's JSON from a raw
 * resource through loadSurah, and fills parallel text lists that an AyatAdapter displays. The
 * three toolbar menu items each open a bottom sheet whose listener objects share one-element
 * arrays and one SharedPreferences editor, so they can change values while the sheet is open and
 * restore them on cancel. The ad manager is built in onCreate and driven through onResume, onPause
 * and onDestroy.
 */
package com.renlanex.alquran_lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import app.quran.ui.ColorPickListener;
import app.quran.ui.DialogClickListener;
import app.quran.ui.DisplayPrefsListener;
import ui.FontColorSpinnerListener;
import ui.FontSizeSliderListener;
import ui.FontSizeSpinnerListener;
import app.quran.ui.ActionClickListener;
import app.quran.ui.AyatAdapter;
import app.quran.ui.PreviousPageRunnable;
import app.quran.ui.QuranCancelListener;
import app.quran.ui.SettingsApplyListener;
import app.quran.ui.SettingsCancelListener;
import app.quran.ui.SheetChoiceListener;
import app.quran.ui.SwitchToggleListener;

import app.remote.JuzData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQuran extends AppCompatActivity {

    /**
     * Means "no ayat requested": ayat numbers from the caller are one-based, so 0 (also what
     * Bundle.getInt returns for a missing key) skips the scroll and highlight in onCreate.
     */
    public static final int DEFAULT_INDEX = 0;

    public int surahNumber;
    public int juzNumber;
    public String surahName;
    public int ayatNumber;
    /**
     * Looked up with a zero-based index, so surah n is read as getSurahName(n - 1).
     */
    public JuzData surahNames;
    /**
     * The text lists are parallel. In surah mode arabicTexts, latinTexts, translationTexts and
     * ayatLabels each get one entry per ayat and ayatTitles stays empty. In juz mode ayatTitles
     * grows with the three text lists and ayatLabels stays empty. In both modes the size of
     * arabicTexts is the row count, which highlightAyat relies on.
     */
    public List<String> arabicTexts;
    public List<String> latinTexts;
    public List<String> translationTexts;
    public List<String> ayatLabels;
    public List<String> ayatTitles;
    public AyatAdapter ayatAdapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView ayatRecyclerView;
    public MaterialTextView toolbarTitle;
    /**
     * Constructed in onCreate whatever the extras are, so the lifecycle methods below can call it;
     * its init and ad loads only run for non-premium users when extras were passed.
     */
    public com.renlanex.alquran_lite.AdManager premiumManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // Status bar color before Android M
            getWindow().setStatusBarColor(Color.BLACK);
            // Navigation bar color before Android M
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Fails at once here if the toolbar did not become the support action bar, rather than
        // later on a null. The title is blanked because toolbarTitle, a separate view, shows the
        // heading.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        // Initialize Toolbar Title
        this.toolbarTitle = findViewById(R.id.toolbar_title);
        // Initialize Layout Manager to Arrange Items in Vertical Direction
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Initialize Recycler View
        this.ayatRecyclerView = findViewById(R.id.quran_recycler_view_ayat);
        // Initialize Text Data
        this.arabicTexts = new ArrayList<>();
        this.latinTexts = new ArrayList<>();
        this.translationTexts = new ArrayList<>();
        this.ayatLabels = new ArrayList<>();
        this.ayatTitles = new ArrayList<>();
        // Initialize Surah
        this.surahNames = new JuzData();
        // Initialize AdManager
        this.premiumManager = new com.renlanex.alquran_lite.AdManager(this);
        // Check Activity Caller
        Bundle bundle = this.getIntent().getExtras();
        // With no extras nothing is loaded: the list stays without an adapter and the ad setup at
        // the end of this block is skipped.
        if(bundle != null){
            // Get Activity Caller Key
            String key = bundle.getString("key");
            // Check Activity Caller Key
            if(key.equals("surah")){
                // Get Extras
                this.surahName = bundle.getString("surah_name");
                this.surahNumber = bundle.getInt("surah_number");
                this.ayatNumber = bundle.getInt("ayat_number");
                // Set Toolbar
                this.toolbarTitle.setText(this.surahNames.getSurahName(this.surahNumber - 1));
                // Load JSON
                String jsonText = this.loadSurah(this.surahNumber);
                // Check JSON
                if(jsonText != null){
                    // Expects {"data":{"ayat":[{"arabic","latin","translation"},...]}}. A
                    // JSONException ends the loop, but the ayat added before it stay, and the
                    // adapter below is still built from those partial lists.
                    try {
                        // Process JSON
                        JSONObject jsonObject = new JSONObject(jsonText);
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonData.getJSONArray("ayat");
                        // Loop JSON
                        for(int i = 0; i < jsonArray.length(); i++){
                            // Set Object
                            JSONObject ayatObject = jsonArray.getJSONObject(i);
                            // Process Data
                            this.arabicTexts.add(ayatObject.getString("arabic"));
                            this.latinTexts.add(ayatObject.getString("latin"));
                            this.translationTexts.add(ayatObject.getString("translation"));
                            // The label for position i is the ayat text plus i + 1, e.g. i = 2
                            // gives "<text_ayat> 3", so a label's position in the picker matches
                            // its row in the list.
                            this.ayatLabels.add(this.getString(R.string.text_ayat) + " " + (i+1));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Initialize Ayat Divider
                    DividerItemDecoration ayatDivider;
                    // The divider uses the layout manager's own orientation, so it stays in step
                    // if the list direction is changed.
                    ayatDivider = new DividerItemDecoration(this.ayatRecyclerView.getContext(), this.layoutManager.getOrientation());
                    // Initialize Adapter
                    this.ayatAdapter = new AyatAdapter(
                            this,
                            "surah",
                            this.ayatTitles,
                            this.surahNumber,
                            this.surahName,
                            this.arabicTexts,
                            this.latinTexts,
                            this.translationTexts);
                    // Set Adapter
                    this.ayatRecyclerView.setAdapter(this.ayatAdapter);
                    // Set Layout Manager
                    this.ayatRecyclerView.setLayoutManager(this.layoutManager);
                    // Set Item Divider
                    this.ayatRecyclerView.addItemDecoration(ayatDivider);
                    // Initialize Spinner Items
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                            this,
                            android.R.layout.simple_list_item_1,
                            this.ayatLabels);
                    // Initialize Spinner Dialog
                    MaterialAlertDialogBuilder spinnerDialog = new MaterialAlertDialogBuilder(this);
                    // Initialize Spinner: title, items and item click listener
                    spinnerDialog.setTitle(this.surahName);
                    // The picker uses ayatLabels through the ArrayAdapter, so its item positions
                    // match the rows of the ayat list one for one.
                    DialogClickListener itemClickListener = new DialogClickListener(this);
                    spinnerDialog.setAdapter(arrayAdapter, itemClickListener);
                    // Create Spinner Dialog
                    AlertDialog spinner = spinnerDialog.create();
                    // The toolbar title gets a listener holding the created ayat-picker dialog;
                    // the dialog is built once here and reused on every tap.
                    this.toolbarTitle.setOnClickListener(new ActionClickListener(spinner));
                    // Scroll to Ayat
                    if(this.ayatNumber != DEFAULT_INDEX){
                        // Move to Ayat
                        this.ayatRecyclerView.scrollToPosition(this.ayatNumber - 1);
                        // Highlight Ayat
                        this.ayatRecyclerView.postDelayed(new PreviousPageRunnable(this, DEFAULT_INDEX), 100);
                    }
                } else {
                    // Show Error if JSON Null
                    String error = this.getResources().getString(R.string.text_error);
                    // Snackbar.make is given the coordinator layout so that it can attach to it.
                    Snackbar.make((CoordinatorLayout) this.findViewById(R.id.coordinator_layout), error, Snackbar.LENGTH_SHORT).show();
                }
            } else if(key.equals("juz")){
                // Get Extras
                this.juzNumber = bundle.getInt("juz_number");
                // All the range extras are read with getInt, so a missing one reads as 0.
                this.ayatNumber = bundle.getInt("ayat_number");
                int juzStartSurah = bundle.getInt("juz_start_surah");
                int juzEndSurah = bundle.getInt("juz_end_surah");
                int juzStartAyat = bundle.getInt("juz_start_ayat");
                int juzEndAyat = bundle.getInt("juz_end_ayat");
                // Set Toolbar
                String juzToolbarTitle = this.getResources().getString(R.string.text_alquran) +
                        ": " +
                        this.getResources().getString(R.string.text_juz) +
                        " " + this.juzNumber;
                this.toolbarTitle.setText(juzToolbarTitle);
                // There is no surah selection here, so remove the title drawables
                this.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // loop Surah by range
                for (int nSurah = juzStartSurah; nSurah <= juzEndSurah; nSurah++){
                    // Load surah
                    String jsonTextXc = this.loadSurah(nSurah);
                    // Check JSON
                    if(jsonTextXc != null){
                        try {
                            // Process JSON
                            JSONObject jsonObjectXc = new JSONObject(jsonTextXc);
                            JSONObject jsonDataXc = jsonObjectXc.getJSONObject("data");
                            JSONArray jsonArrayXc = jsonDataXc.getJSONArray("ayat");
                            // Loop JSON
                            for(int cAyat = 0; cAyat < jsonArrayXc.length(); cAyat++){
                                // Set Object
                                JSONObject singleAyatObj = jsonArrayXc.getJSONObject(cAyat);

                                // Ayat are one-based (cAyat + 1). In the first surah ayat before
                                // juzStartAyat are dropped, and when that surah is also the last
                                // one, ayat after juzEndAyat are dropped too. Example: start surah
                                // 2 ayat 142 and end surah 2 ayat 252 keep ayat 142 to 252. With
                                // start surah 2 ayat 253 and end surah 3 ayat 92, surah 2 keeps
                                // 253 onward.
                                if (nSurah == juzStartSurah){
                                    // only include ayat within the Juz range
                                    if (cAyat + 1 < juzStartAyat
                                            || (nSurah == juzEndSurah && cAyat + 1 > juzEndAyat)) {
                                        continue;
                                    }
                                    // Each row title names its own surah and ayat, e.g. "<surah
                                    // name> <text_ayat> 142", because one juz list can hold ayat
                                    // from several surahs.
                                    this.ayatTitles.add(
                                            surahNames.getSurahName(nSurah - 1)
                                                    + " "
                                                    + this.getResources().getString(R.string.text_ayat)
                                                    + " " + (cAyat + 1));
                                    this.arabicTexts.add(singleAyatObj.getString("arabic"));
                                    this.latinTexts.add(singleAyatObj.getString("latin"));
                                    this.translationTexts.add(singleAyatObj.getString("translation"));
                                } else if (nSurah == juzEndSurah){
                                    if (cAyat + 1 > juzEndAyat){
                                        continue;
                                    }

                                    this.ayatTitles.add(
                                            surahNames.getSurahName(nSurah - 1)
                                                    + " "
                                                    + this.getResources().getString(R.string.text_ayat)
                                                    + " " + (cAyat + 1));
                                    this.arabicTexts.add(singleAyatObj.getString("arabic"));
                                    this.latinTexts.add(singleAyatObj.getString("latin"));
                                    this.translationTexts.add(singleAyatObj.getString("translation"));
                                } else if (nSurah < juzEndSurah) {
                                    this.ayatTitles.add(
                                            surahNames.getSurahName(nSurah - 1)
                                                    + " "
                                                    + this.getResources().getString(R.string.text_ayat)
                                                    + " " + (cAyat + 1));
                                    this.arabicTexts.add(singleAyatObj.getString("arabic"));
                                    this.latinTexts.add(singleAyatObj.getString("latin"));
                                    this.translationTexts.add(singleAyatObj.getString("translation"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Initialize Ayat Divider
                DividerItemDecoration ayatDivider;
                ayatDivider = new DividerItemDecoration(this.ayatRecyclerView.getContext(), this.layoutManager.getOrientation());
                // Initialize Adapter
                this.ayatAdapter = new AyatAdapter(
                        this,
                        "juz",
                        this.ayatTitles,
                        this.juzNumber,
                        this.surahName,
                        this.arabicTexts,
                        this.latinTexts,
                        this.translationTexts);
                // Set Adapter
                this.ayatRecyclerView.setAdapter(this.ayatAdapter);
                // Set Layout Manager
                this.ayatRecyclerView.setLayoutManager(this.layoutManager);
                // Set Item Divider
                this.ayatRecyclerView.addItemDecoration(ayatDivider);
                // Scroll to Ayat
                if(this.ayatNumber != DEFAULT_INDEX){
                    // Move to Ayat
                    this.ayatRecyclerView.scrollToPosition(this.ayatNumber - 1);
                    // Highlight Ayat
                    this.ayatRecyclerView.postDelayed(new PreviousPageRunnable(this, 1), 100);
                }
            }
            // Set up the ad manager for non-premium users
            SharedPreferences preferences = this.getSharedPreferences("sp_premium_status", Context.MODE_PRIVATE);
            if(!preferences.getBoolean("is_premium", false)){
                // init runs before every load call. All five ad kinds are requested up front in
                // this one pass.
                this.premiumManager.init();
                this.premiumManager.loadBannerAd();
                this.premiumManager.loadInterstitialAd();
                this.premiumManager.loadNativeAd();
                this.premiumManager.loadRewardedAd();
                this.premiumManager.loadAppOpenAd();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater;
        menuInflater = this.getMenuInflater();
        // Returning true makes the inflated menu show; the three item ids handled below come from
        // this menu.
        menuInflater.inflate(R.menu.menu_toolbar_quran, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id  = item.getItemId();
        final Button btnSave;
        final Button btnCancel;
        // The three switches are filled from "sp_reading_mode", where each text kind defaults to
        // shown. Their changes are staged on one shared editor that the switch, save and cancel
        // listeners all receive.
        if(id == R.id.menu_toolbar_quran_reading_mode){
            final View dialogSettings = this.getLayoutInflater().inflate(R.layout.view_settings_display_mode, null);
            SharedPreferences pref = this.getSharedPreferences("sp_reading_mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            boolean arabic = pref.getBoolean("arabic", true);
            boolean latin = pref.getBoolean("latin", true);
            boolean translation = pref.getBoolean("translation", true);
            SwitchMaterial switchArabic = dialogSettings.findViewById(R.id.dialog_setting_reading_mode_switch_arabic);
            SwitchMaterial switchLatin = dialogSettings.findViewById(R.id.dialog_setting_reading_mode_switch_latin);
            SwitchMaterial switchTranslation = dialogSettings.findViewById(R.id.dialog_setting_reading_mode_switch_translation);
            switchArabic.setChecked(arabic);
            switchLatin.setChecked(latin);
            switchTranslation.setChecked(translation);
            // When two texts are off, the switch of the remaining one is disabled, so the sheet
            // cannot open with a way to hide every text.
            if(!arabic && !latin) switchTranslation.setEnabled(false);
            if(!arabic && !translation) switchLatin.setEnabled(false);
            if(!latin && !translation) switchArabic.setEnabled(false);
            BottomSheetDialog modalBottomSheet = new BottomSheetDialog(this);
            modalBottomSheet.setContentView(dialogSettings);
            modalBottomSheet.setDismissWithAnimation(true);
            Objects.requireNonNull(modalBottomSheet.getWindow()).setDimAmount(0.15F);
            modalBottomSheet.show();

            // The cancel and cancel-button listeners receive the values read when the sheet
            // opened, so they have what they need to undo changes made while it was open.
            modalBottomSheet.setOnCancelListener(new SettingsCancelListener(
                    this, arabic, latin, translation));

            // Each switch listener is given the other two switches and an index for its own text
            // kind: 0 Arabic, 1 Latin, 2 translation.
            switchArabic.setOnCheckedChangeListener(new SwitchToggleListener(
                    this, switchLatin, switchTranslation, editor, 0));
            switchLatin.setOnCheckedChangeListener(new SwitchToggleListener(
                    this, switchArabic, switchTranslation, editor, 1));
            switchTranslation.setOnCheckedChangeListener(new SwitchToggleListener(
                    this, switchLatin, switchArabic, editor, 2));
            btnSave = dialogSettings.findViewById(R.id.dialog_setting_reading_mode_btn_save);
            btnCancel = dialogSettings.findViewById(R.id.dialog_setting_reading_mode_btn_cancel);
            // The save listener's last argument is 0 here, 1 for the font-size sheet and 2 for the
            // font-colour sheet, and all three share the listener class.
            btnSave.setOnClickListener(new SheetChoiceListener(this, modalBottomSheet, editor, 0));
            btnCancel.setOnClickListener(new SettingsApplyListener(
                    this, modalBottomSheet, arabic, latin, translation));
        } else if(id == R.id.menu_toolbar_quran_font_size){
            final View dialogSettings = this.getLayoutInflater().inflate(R.layout.view_settings_font_size, null);
            btnSave = dialogSettings.findViewById(R.id.dialog_settings_font_size_btn_save);
            btnCancel = dialogSettings.findViewById(R.id.dialog_settings_font_size_btn_cancel);
            // Arrays of length one act as mutable holders that this method and the listener
            // objects share. FONT_KEY holds the text kind being edited and starts at "arabic",
            // matching the spinner's first item.
            final String[] FONT_KEY = {"arabic"};
            final Slider slider = dialogSettings.findViewById(R.id.dialog_settings_font_size_slider);
            final SharedPreferences preferences = this.getSharedPreferences("sp_font_size", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            // The stored sizes default to 32 for Arabic and 14 for Latin and translation.
            final int[] fontSizeCurrentArabic = {preferences.getInt("arabic", 32)};
            final int[] fontSizeCurrentLatin = {preferences.getInt("latin", 14)};
            final int[] fontSizeCurrentTranslation = {preferences.getInt("translation", 14)};
            // The "Slider" copies track the edits made while the sheet is open; the "Current"
            // values keep the stored sizes for the cancel paths.
            final int[] fontSliderCurrentArabic = {fontSizeCurrentArabic[0]};
            final int[] fontSliderCurrentLatin = {fontSizeCurrentLatin[0]};
            final int[] fontSliderCurrentTranslation = {fontSizeCurrentTranslation[0]};
            MaterialTextView sliderSizeIndicator = dialogSettings.findViewById(R.id.dialog_settings_font_size_size);
            // The indicator starts on the Arabic size because FONT_KEY starts on "arabic", e.g.
            // "<font size text>: 32" when nothing is stored.
            final String[] fontColorTitle = {this.getResources().getString(R.string.quran_text_font_size) + ": " + fontSizeCurrentArabic[0]};
            sliderSizeIndicator.setText(fontColorTitle[0]);
            BottomSheetDialog modalBottomSheet = new BottomSheetDialog(this);
            modalBottomSheet.setContentView(dialogSettings);
            modalBottomSheet.setDismissWithAnimation(true);
            Objects.requireNonNull(modalBottomSheet.getWindow()).setDimAmount(0.15F);
            modalBottomSheet.show();

            // The last argument is 0 for size here and 1 for colour in the colour sheet, so one
            // listener class can restore either one.
            modalBottomSheet.setOnCancelListener(new QuranCancelListener(
                    this, fontSizeCurrentArabic, fontSizeCurrentLatin, fontSizeCurrentTranslation, 0));

            // The order Arabic, Latin, translation fixes which spinner position maps to which text
            // kind for the spinner listener.
            final String[] items_data = {this.getString(R.string.text_arabic), this.getString(R.string.text_latin), this.getString(R.string.text_translation)};
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items_data);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner =dialogSettings.findViewById(R.id.dialog_settings_font_size_spinner);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new FontSizeSpinnerListener(
                    this, fontSizeCurrentArabic, FONT_KEY, slider, fontSliderCurrentArabic, fontColorTitle, sliderSizeIndicator, fontSizeCurrentLatin, fontSliderCurrentLatin, fontSizeCurrentTranslation, fontSliderCurrentTranslation));

            // An empty one-element holder that only the slider listener uses.
            final int[] activeSliderIndicator = new int[1];
            slider.addOnChangeListener(new FontSizeSliderListener(
                    this, activeSliderIndicator, FONT_KEY, editor, fontSliderCurrentArabic, fontSliderCurrentLatin, fontSliderCurrentTranslation, fontColorTitle, sliderSizeIndicator));
            btnSave.setOnClickListener(new SheetChoiceListener(this, modalBottomSheet, editor, 1));
            btnCancel.setOnClickListener(new DisplayPrefsListener(
                    this, modalBottomSheet, fontSizeCurrentArabic, fontSizeCurrentLatin, fontSizeCurrentTranslation, 0));
        } else if(id == R.id.menu_toolbar_quran_font_color){
            final View dialogSettings = this.getLayoutInflater().inflate(R.layout.view_settings_font_color, null);
            btnSave = dialogSettings.findViewById(R.id.dialog_setting_font_color_btn_save);
            btnCancel = dialogSettings.findViewById(R.id.dialog_setting_font_color_btn_cancel);
            final SharedPreferences preferences = this.getSharedPreferences("sp_font_color", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            // The stored colours default to the theme's text colour for Arabic and translation and
            // to primaryColorVariant for Latin.
            final int[] fontColorCurrentArabic = {preferences.getInt("arabic",  this.getResources().getColor(R.color.textColor))};
            final int[] fontColorCurrentLatin = {preferences.getInt("latin",  this.getResources().getColor(R.color.primaryColorVariant))};
            final int[] fontColorCurrentTranslation = {preferences.getInt("translation",  this.getResources().getColor(R.color.textColor))};
            // The "Session" copies track picks made while the sheet is open; the "Current" values
            // go to the cancel paths.
            final int[] fontColorSessionArabic = {fontColorCurrentArabic[0]};
            final int[] fontColorSessionLatin ={fontColorCurrentLatin[0]};
            final int[] fontColorSessionTranslation = {fontColorCurrentTranslation[0]};
            final String[] FONT_KEY = {"arabic"};
            ColorPickerView colorPickerView = dialogSettings.findViewById(R.id.dialog_setting_font_color_picker);
            // The picker and the label start on the Arabic colour, matching FONT_KEY's first
            // value.
            colorPickerView.setInitialColor(fontColorCurrentArabic[0]);
            BrightnessSlideBar brightnessSlideBar = dialogSettings.findViewById(R.id.dialog_setting_font_color_slider);
            colorPickerView.attachBrightnessSlider(brightnessSlideBar);
            final MaterialTextView colorLabelView = dialogSettings.findViewById(R.id.dialog_setting_font_color_color);
            final String fontColorTitle;
            fontColorTitle = this.getString(R.string.quran_text_font_color);
            colorLabelView.setText(fontColorTitle);
            colorLabelView.setTextColor(fontColorCurrentArabic[0]);
            BottomSheetDialog modalBottomSheet = new BottomSheetDialog(this);
            modalBottomSheet.setContentView(dialogSettings);
            modalBottomSheet.setDismissWithAnimation(true);
            Objects.requireNonNull(modalBottomSheet.getWindow()).setDimAmount(0.15F);
            modalBottomSheet.show();

            modalBottomSheet.setOnCancelListener(new QuranCancelListener(
                    this,
                    fontColorCurrentArabic,
                    fontColorCurrentLatin,
                    fontColorCurrentTranslation, 1));

            final String[] items_data;
            items_data = new String[]{ this.getResources().getString(R.string.text_arabic),
                    this.getResources().getString(R.string.text_latin),
                    this.getResources().getString(R.string.text_translation)};
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items_data);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner = dialogSettings.findViewById(R.id.dialog_setting_font_color_spinner_option);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new FontColorSpinnerListener(
                    this, FONT_KEY, colorLabelView, fontColorSessionArabic, colorPickerView, fontColorSessionLatin, fontColorSessionTranslation));
            // A holder that only the colour listener uses.
            final int[] activeColor = new int[1];
            colorPickerView.setColorListener(new ColorPickListener(
                    this, activeColor, FONT_KEY, editor, fontColorSessionArabic, fontColorSessionLatin, fontColorSessionTranslation, colorLabelView));
            btnSave.setOnClickListener(new SheetChoiceListener(this, modalBottomSheet, editor, 2));
            btnCancel.setOnClickListener(new DisplayPrefsListener(
                    this, modalBottomSheet, fontColorCurrentArabic, fontColorCurrentLatin, fontColorCurrentTranslation, 1));
        }
        // The superclass's result is returned for every item, including the three handled above,
        // so it also handles the up button and any item not matched here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ad manager, whichever of the ad setup paths in onCreate ran.
        this.premiumManager.resume();

        // Restore Premium Icon
        ImageView premiumIcon = this.findViewById(R.id.quran_toolbar_premium_icon);
        if (premiumIcon != null) {
            SharedPreferences preferences = this.getSharedPreferences("sp_premium_status", Context.MODE_PRIVATE);
            // Resource 0 leaves the icon empty for non-premium users, so the icon follows a
            // premium flag that may have changed while the activity was paused.
            premiumIcon.setImageResource(preferences.getBoolean("is_premium", false) ? R.drawable.my_ic_premium : 0);
        }
    }

    @Override
    public void onDestroy() {
        // The ad manager is released before the activity's own teardown.
        this.premiumManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.premiumManager.pause();
        super.onPause();
    }

    public final void highlightAyat(int position){
        // A one-shot animation that shows the highlight colour for 300 ms and then switches to
        // transparent; one drawable is built per call and given only to the matching row.
        AnimationDrawable background = new AnimationDrawable();
        background.addFrame(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryLightColor)), 300);
        background.addFrame(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)), 0);
        background.setOneShot(true);
        // findViewByPosition returns null for rows that are not laid out, so only visible rows
        // change. A highlighted row scrolled off keeps its background until it is rebound.
        for(int i = 0; i < this.arabicTexts.size(); i++){
            View item = this.layoutManager.findViewByPosition(i);
            if(item != null){
                try {
                    // Change Color to highlight
                    if (i == position){
                        // Animate Highlight
                        item.setBackground(background);
                        background.start();
                        // The exit fade lets the highlight frame fade out over one second as it
                        // gives way to the transparent frame.
                        background.setExitFadeDuration(1000); // 1s
                    } else {
                        item.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                    }
                } catch (Resources.NotFoundException e){
                    // Do Nothing
                }
            }
        }
    }
    

    /**
     * Reads the raw resource "surah" + n, e.g. 2 gives "surah2", as UTF-8 text. An unknown name
     * makes getIdentifier return 0 and openRawResource throw NotFoundException, so the method
     * returns null; surah mode then shows a snackbar and juz mode skips that surah.
     */
    public final String loadSurah(int surahNumber){
        String surah;
        surah = "surah";
        String fileName = surah + surahNumber;
        int resID = this.getResources().getIdentifier(fileName, "raw", this.getPackageName());
        try {
            InputStream inputStream = this.getResources().openRawResource(resID);
            // The buffer is sized from available() and filled by reading until the stream reports
            // -1.
            byte[] buffer = new byte[inputStream.available()];
            while ((inputStream.read(buffer)) != -1) ;
            inputStream.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
