/*
 * On a tap of JuzFragment's marker line, calls openQuran with the stored surah number minus one as
 * the list position and the stored ayat number as the ayat.
 */
package app.quran.ui;

import android.view.View;

public final class JuzMarkClickListener implements View.OnClickListener {
    public final JuzFragment juzFragment;
    public final int surahNumber;
    public final int ayatNumber;

    public JuzMarkClickListener(JuzFragment juzFragment, int i, int i2) {
        this.juzFragment = juzFragment;
        this.surahNumber = i;
        this.ayatNumber = i2;
    }

    @Override
    public final void onClick(View view) {
        juzFragment.openQuran(surahNumber - 1, ayatNumber);
    }
}
