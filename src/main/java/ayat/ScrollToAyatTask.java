package ayat;

import com.renlanex.alquran_lite.ActivityQuran;

/**
 * Second step of the ayat picker: after the list has scrolled, highlights the picked row.
 */
public final class ScrollToAyatTask implements Runnable {
    public final ActivityQuran activity;
    public final int position;

    public ScrollToAyatTask(ActivityQuran activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        activity.highlightAyat(position);
    }
}
