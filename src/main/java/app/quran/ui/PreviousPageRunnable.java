/*
 * Posted to run later against ActivityQuran, it highlights the ayat before the activity's current
 * ayatNumber. The field is read when the runnable runs, not when it was created, and every mode
 * value makes the same call.
 */
package app.quran.ui;

import com.renlanex.alquran_lite.ActivityQuran;

public final class PreviousPageRunnable implements Runnable {
    public final int mode;
    public final ActivityQuran activity;
    public PreviousPageRunnable(ActivityQuran quranActivity, int i) {
        mode = i;
        this.activity = quranActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.highlightAyat(activity.ayatNumber - 1);
                break;

            default:
                activity.highlightAyat(activity.ayatNumber - 1);

        }
    }
}
