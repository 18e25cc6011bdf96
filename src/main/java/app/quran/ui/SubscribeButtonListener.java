package app.quran.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The buttons of the active-subscription sheet: kind 0 opens the store's subscriptions page, kind 1
 * shows the offers again to renew, and any other kind closes the sheet.
 */
public final class SubscribeButtonListener implements View.OnClickListener {
    public final PremiumBillingManager manager;
    public final int kind;

    public SubscribeButtonListener(PremiumBillingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                manager.bottomSheet.dismiss();
                manager.activity.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/account/subscriptions")));
                return;
            case 1:
                PremiumBillingManager.querySubscriptionDetails(manager);
                return;
            default:
                manager.bottomSheet.dismiss();
        }
    }
}
