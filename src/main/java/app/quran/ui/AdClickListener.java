package app.quran.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.renlanex.alquran_lite.AdManager;
import com.renlanex.alquran_lite.R;

import dialogs.AlertDialogBuilder;

/**
 * Kinds 0 and 1 both open the ad destination URL from resources. Any other kind asks the user
 * about a subscription.
 */
public final class AdClickListener implements View.OnClickListener {
    public final int kind;
    public final AdManager owner;

    public AdClickListener(AdManager adManager, int i) {
        this.kind = i;
        this.owner = adManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdManager adManager = this.owner;
                // If no installed app can handle this ACTION_VIEW URI, startActivity throws.
                adManager.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(adManager.activity.getResources().getString(R.string.my_ad_url_destination))));
                return;
            case 1:
                AdManager adManager2 = this.owner;
                adManager2.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(adManager2.activity.getResources().getString(R.string.my_ad_url_destination))));
                return;
            default:
                AdManager adManager3 = this.owner;
                AlertDialogBuilder builder = new AlertDialogBuilder(adManager3.activity);
                String title = adManager3.activity.getResources().getString(R.string.subscribe_delete_ads_title);
                builder.params.mTitle = title;
                String message = adManager3.activity.getResources().getString(R.string.subscribe_delete_ads_message);
                AlertController.AlertParams params = builder.params;
                params.mMessage = message;
                // With cancel off, back and outside taps do nothing, so the dialog ends only
                // through one of its two buttons.
                params.mCancelable = false;
                String cancelText = adManager3.activity.getResources().getString(R.string.text_btn_cancel);
                DismissDialogListener dismissDialogListener = DismissDialogListener.INSTANCE;
                AlertController.AlertParams params2 = builder.params;
                params2.mNegativeButtonText = cancelText;
                // Cancel only dismisses. Subscribe goes to DialogClickListener, which starts the
                // billing connection.
                params2.mNegativeButtonListener = dismissDialogListener;
                String subscribeText = adManager3.activity.getResources().getString(R.string.text_btn_subscribe);
                DialogClickListener dialogClickListener = new DialogClickListener(adManager3);
                AlertController.AlertParams params3 = builder.params;
                params3.mPositiveButtonText = subscribeText;
                params3.mPositiveButtonListener = dialogClickListener;
                builder.create().show();
                return;
        }
    }
}
