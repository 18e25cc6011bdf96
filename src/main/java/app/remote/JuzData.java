/*
 * Holds fixed reference data for the Quran. Parallel lists describe the 114 surahs, and five more
 * lists give each juz's number and its first and last surah and ayat. The constructor fills the
 * numeric lists from two constant tables, so each instance starts with its own full set, and
 * callers read sibling lists at the same index. The lists are public and mutable, so a caller that
 * edits one list must keep its siblings aligned.
 */
package app.remote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 114 surahs (number, Latin and Arabic name, English meaning, ayat count) and the first and
 * last ayat of each of the 30 juz.
 */
public class JuzData {
    /**
     * The constructor fills this with 1 through 114, one value per entry of AYAT_COUNTS, so index
     * i holds surah i + 1.
     */
    public List<Integer> surahNumbers = new ArrayList<>();
    /**
     * Latin names with surah 1 at index 0. Copying Arrays.asList into an ArrayList makes the list
     * resizable, which the fixed-size asList view is not.
     */
    public List<String> surahNames = new ArrayList<>(Arrays.asList(
            "Al-Fatihah", "Al-Baqarah", "Ali 'Imran", "An-Nisa", "Al-Ma'idah", "Al-An'am", "Al-A'raf",
            "Al-Anfal", "At-Tawbah", "Yunus", "Hud", "Yusuf", "Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl",
            "Al-Isra", "Al-Kahf", "Maryam", "Taha", "Al-Anbiya", "Al-Hajj", "Al-Mu'minun", "An-Nur",
            "Al-Furqan", "Ash-Shu'ara", "An-Naml", "Al-Qasas", "Al-'Ankabut", "Ar-Rum", "Luqman",
            "As-Sajdah", "Al-Ahzab", "Saba", "Fatir", "Ya-Sin", "As-Saffat", "Sad", "Az-Zumar", "Ghafir",
            "Fussilat", "Ash-Shuraa", "Az-Zukhruf", "Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf", "Muhammad",
            "Al-Fath", "Al-Hujurat", "Qaf", "Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar", "Ar-Rahman",
            "Al-Waqi'ah", "Al-Hadid", "Al-Mujadila", "Al-Hashr", "Al-Mumtahanah", "As-Saf", "Al-Jumu'ah",
            "Al-Munafiqun", "At-Taghabun", "At-Talaq", "At-Tahrim", "Al-Mulk", "Al-Qalam", "Al-Haqqah",
            "Al-Ma'arij", "Nuh", "Al-Jinn", "Al-Muzzammil", "Al-Muddaththir", "Al-Qiyamah", "Al-Insan",
            "Al-Mursalat", "An-Naba", "An-Nazi'at", "'Abasa", "At-Takwir", "Al-Infitar", "Al-Mutaffifin",
            "Al-Inshiqaq", "Al-Buruj", "At-Tariq", "Al-A'la", "Al-Ghashiyah", "Al-Fajr", "Al-Balad",
            "Ash-Shams", "Al-Layl", "Ad-Duhaa", "Ash-Sharh", "At-Tin", "Al-'Alaq", "Al-Qadr", "Al-Bayyinah",
            "Az-Zalzalah", "Al-'Adiyat", "Al-Qari'ah", "At-Takathur", "Al-'Asr", "Al-Humazah", "Al-Fil",
            "Quraysh", "Al-Ma'un", "Al-Kawthar", "Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas",
            "Al-Falaq", "An-Nas"));
    /**
     * Arabic names, at the same indexes as surahNames.
     */
    public List<String> arabicNames = new ArrayList<>(Arrays.asList(
            "الفاتحة", "البقرة", "آل عمران", "النساء", "المائدة", "الأنعام", "الأعراف", "الأنفال", "التوبة",
            "يونس", "هود", "يوسف", "الرعد", "إبراهيم", "الحجر", "النحل", "الإسراء", "الكهف", "مريم", "طه",
            "الأنبياء", "الحج", "المؤمنون", "النور", "الفرقان", "الشعراء", "النمل", "القصص", "العنكبوت",
            "الروم", "لقمان", "السجدة", "الأحزاب", "سبإ", "فاطر", "يس", "الصافات", "ص", "الزمر", "غافر",
            "فصلت", "الشورى", "الزخرف", "الدخان", "الجاثية", "الأحقاف", "محمد", "الفتح", "الحجرات", "ق",
            "الذاريات", "الطور", "النجم", "القمر", "الرحمن", "الواقعة", "الحديد", "المجادلة", "الحشر",
            "الممتحنة", "الصف", "الجمعة", "المنافقون", "التغابن", "الطلاق", "التحريم", "الملك", "القلم",
            "الحاقة", "المعارج", "نوح", "الجن", "المزمل", "المدثر", "القيامة", "الإنسان", "المرسلات",
            "النبإ", "النازعات", "عبس", "التكوير", "الإنفطار", "المطففين", "الإنشقاق", "البروج", "الطارق",
            "الأعلى", "الغاشية", "الفجر", "البلد", "الشمس", "الليل", "الضحى", "الشرح", "التين", "العلق",
            "القدر", "البينة", "الزلزلة", "العاديات", "القارعة", "التكاثر", "العصر", "الهمزة", "الفيل",
            "قريش", "الماعون", "الكوثر", "الكافرون", "النصر", "المسد", "الإخلاص", "الفلق", "الناس"));
    /**
     * English meanings, at the same indexes as surahNames; the escaped quotes keep the letter
     * names quoted in the text.
     */
    public List<String> translationNames = new ArrayList<>(Arrays.asList(
            "The Opening", "The Cow", "Family of Imran", "The Women", "The Table Spread", "The Cattle",
            "The Heights", "The Spoils of War", "The Repentance", "Jonah", "Hud", "Joseph", "The Thunder",
            "Abraham", "The Rocky Tract", "The Bee", "The Night Journey", "The Cave", "Mary", "Ta-Ha",
            "The Prophets", "The Pilgrimage", "The Believers", "The Light", "The Criterion", "The Poets",
            "The Ant", "The Stories", "The Spider", "The Romans", "Luqman", "The Prostration",
            "The Combined Forces", "Sheba", "Originator", "Ya Sin", "Those Who Set the Ranks",
            "The Letter \"Saad\"", "The Troops", "The Forgiver", "Explained in Detail", "The Consultation",
            "The Ornaments of Gold", "The Smoke", "The Crouching", "The Wind-Curved Sandhills", "Muhammad",
            "The Victory", "The Rooms", "The Letter \"Qaf\"", "The Winnowing Winds", "The Mount", "The Star",
            "The Moon", "The Beneficent", "The Inevitable", "The Iron", "The Pleading Woman", "The Exile",
            "She That Is to Be Examined", "The Ranks", "The Congregation, Friday", "The Hypocrites",
            "The Mutual Disillusion", "The Divorce", "The Prohibition", "The Sovereignty", "The Pen",
            "The Reality", "The Ascending Stairways", "Noah", "The Jinn", "The Enshrouded One",
            "The Cloaked One", "The Resurrection", "The Man", "The Emissaries", "The Tidings",
            "Those Who Drag Forth", "He Frowned", "The Overthrowing", "The Cleaving", "The Defrauding",
            "The Sundering", "The Mansions of the Stars", "The Nightcomer", "The Most High",
            "The Overwhelming", "The Dawn", "The City", "The Sun", "The Night", "The Morning Hours",
            "The Relief", "The Fig", "The Clot", "The Power", "The Clear Proof", "The Earthquake",
            "The Courser", "The Calamity", "The Rivalry in World Increase", "The Declining Day",
            "The Traducer", "The Elephant", "Quraysh", "The Small Kindnesses", "The Abundance",
            "The Disbelievers", "The Divine Support", "The Palm Fiber", "The Sincerity", "The Daybreak",
            "Mankind"));
    /**
     * Ayat counts are stored as strings; SurahListAdapter joins them straight into its row text.
     */
    public List<String> ayatCounts = new ArrayList<>();
    /**
     * The juz lists are parallel: index i describes juz i + 1, taken from row i of JUZ_BOUNDS.
     */
    public List<Integer> juzNumbers = new ArrayList<>();
    public List<Integer> juzStartSurahs = new ArrayList<>();
    public List<Integer> juzStartAyats = new ArrayList<>();
    public List<Integer> juzEndSurahs = new ArrayList<>();
    public List<Integer> juzEndAyats = new ArrayList<>();

    /**
     * Ayat per surah, in surah order. Its length of 114 sets how many entries surahNumbers and
     * ayatCounts get; for example, entry 0 is 7 and entry 1 is 286.
     */
    private static final int[] AYAT_COUNTS = {
            7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98, 135, 112,
            78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85, 54, 53, 89, 59,
            37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52,
            52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21,
            11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6};

    /**
     * Each row is {start surah, start ayat, end surah, end ayat}, and both ends are inclusive. For
     * example, row 0 is {1, 1, 2, 141}, so juz 1 runs from 1:1 through 2:141, and row 1 starts at
     * 2:142, the next ayat.
     */
    private static final int[][] JUZ_BOUNDS = {
            {1, 1, 2, 141}, {2, 142, 2, 252}, {2, 253, 3, 92}, {3, 93, 4, 23}, {4, 24, 4, 147},
            {4, 148, 5, 81}, {5, 82, 6, 110}, {6, 111, 7, 87}, {7, 88, 8, 40}, {8, 41, 9, 92},
            {9, 93, 11, 5}, {11, 6, 12, 52}, {12, 53, 14, 52}, {15, 1, 16, 128}, {17, 1, 18, 74},
            {18, 75, 20, 135}, {21, 1, 22, 78}, {23, 1, 25, 20}, {25, 21, 27, 55}, {27, 56, 29, 45},
            {29, 46, 33, 30}, {33, 31, 36, 27}, {36, 28, 39, 31}, {39, 32, 41, 46}, {41, 47, 45, 37},
            {46, 1, 51, 30}, {51, 31, 57, 29}, {58, 1, 66, 12}, {67, 1, 77, 50}, {78, 1, 114, 6}};

    /**
     * Both loops append to the lists, which start empty for each instance, so a new JuzData ends
     * up with 114 surah entries and 30 juz entries.
     */
    public JuzData() {
        for (int i = 0; i < AYAT_COUNTS.length; i++) {
            surahNumbers.add(i + 1);
            ayatCounts.add(String.valueOf(AYAT_COUNTS[i]));
        }
        for (int i = 0; i < JUZ_BOUNDS.length; i++) {
            juzNumbers.add(i + 1);
            // The column order here must match the row layout of JUZ_BOUNDS.
            juzStartSurahs.add(JUZ_BOUNDS[i][0]);
            juzStartAyats.add(JUZ_BOUNDS[i][1]);
            juzEndSurahs.add(JUZ_BOUNDS[i][2]);
            juzEndAyats.add(JUZ_BOUNDS[i][3]);
        }
    }

    /**
     * Takes a 0-based index, so surah n is getSurahName(n - 1). While the list holds its 114
     * names, an index outside 0 to 113 throws from List.get.
     */
    public String getSurahName(int index) {
        return surahNames.get(index);
    }
}
