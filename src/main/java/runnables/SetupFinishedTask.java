package runnables;

import app.quran.ui.PremiumBillingManager;
import com.renlanex.alquran_lite.R;

/**
 * Runs on the UI thread once a purchase is acknowledged: closes the subscription sheet, if one is
 * open, and tells the user that premium is active.
 */
public final class SetupFinishedTask implements Runnable {
    public final PremiumBillingManager manager;

    public SetupFinishedTask(PremiumBillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The sheet is null when the purchase was found by the query on resume.
        if (manager.bottomSheet != null) {
            manager.bottomSheet.dismiss();
        }
        manager.showMessage(manager.activity.getResources().getString(R.string.subscribe_text_active));
    }
}
