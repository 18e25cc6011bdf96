/*
 * Listens for dialog clicks in one of two roles, chosen by the constructor. One moves the ayat
 * list to the item that was tapped. The other starts a premium purchase flow from the ad manager's
 * activity.
 */
package app.quran.ui;

import android.content.DialogInterface;

import com.renlanex.alquran_lite.ActivityQuran;
import com.renlanex.alquran_lite.AdManager;

import ayat.ScrollToAyatTask;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(ActivityQuran activity) {
        this.kind = 0;
        this.target = activity;
    }

    public DialogClickListener(AdManager adManager) {
        this.kind = 1;
        this.target = adManager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ActivityQuran activityQuran = (ActivityQuran) this.target;
                // i is the index of the tapped item, used as the adapter position.
                // ScrollToAyatTask is posted 100 ms later, after the list has had time to lay out
                // that position.
                activityQuran.ayatRecyclerView.scrollToPosition(i);
                activityQuran.ayatRecyclerView.postDelayed(new ScrollToAyatTask(activityQuran, i), 100L);
                dialogInterface.dismiss();
                return;
            default:
                // Each tap builds a fresh billing manager and opens a new connection.
                new PremiumBillingManager(((AdManager) this.target).activity).startConnection();
                return;
        }
    }
}
