/*
 * Callback that AdManager invokes through onDone. It redraws the ayat list so that display
 * preferences saved beforehand become visible. Every kind runs the same refresh, so the kind a
 * caller passes does not change the behavior.
 */
package app.quran.ui;

import com.renlanex.alquran_lite.ActivityQuran;
import com.renlanex.alquran_lite.AdManager;

public final class PrefsRefreshCallback implements AdManager.AdCallback {
    public final int kind;
    public final ActivityQuran activity;

    public PrefsRefreshCallback(ActivityQuran activityQuran, int i) {
        this.kind = i;
        this.activity = activityQuran;
    }

    @Override
    public final void onDone() {
        switch (this.kind) {
            case 0:
                this.activity.ayatAdapter.notifyDataSetChanged();
                return;
            case 1:
                this.activity.ayatAdapter.notifyDataSetChanged();
                return;
            default:
                this.activity.ayatAdapter.notifyDataSetChanged();
                return;
        }
    }
}
