/*
 * Handles a click in one of three ways, chosen by the constructor that built it: show a dialog,
 * finish installing a downloaded app update, or close the billing bottom sheet. Each constructor
 * sets kind and target together, and onClick casts target back to the type that its kind implies.
 */
package app.quran.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renlanex.alquran_lite.ActivityQuran;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only the constructors set this: 0 for a dialog, 1 for an update notifier, 2 for a billing
     * manager. onClick handles 2 in its default branch.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(AlertDialog dialog) {
        this.kind = 0;
        this.target = dialog;
    }

    public ActionClickListener(AppUpdateNotifier appUpdateNotifier) {
        this.kind = 1;
        this.target = appUpdateNotifier;
    }

    public ActionClickListener(PremiumBillingManager premiumBillingManager) {
        this.kind = 2;
        this.target = premiumBillingManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AlertDialog dialog = (AlertDialog) this.target;
                int i = ActivityQuran.DEFAULT_INDEX;
                dialog.show();
                return;
            case 1:
                ((AppUpdateNotifier) this.target).updateManager.completeUpdate();
                return;
            default:
                ((PremiumBillingManager) this.target).bottomSheet.dismiss();
                return;
        }
    }
}
