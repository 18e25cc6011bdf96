/*
 * Handles clicks on the app's own ad views for an AdManager. Kinds 0 and 1 open the ad's
 * destination link through a VIEW intent. Any other kind opens a dialog that offers a subscription
 * to remove ads. That dialog's subscribe button starts billing through DialogClickListener.
 */
package app.quran.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renlanex.alquran_lite.AdManager;
import com.renlanex.alquran_lite.R;

public final class AdClickListener implements View.OnClickListener {
    /**
     * The caller picks this value. 0 and 1 both open the ad link, and every other value shows the
     * subscribe dialog.
     */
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
                // Builds an ACTION_VIEW intent from the URL in string resources and starts it from
                // the owner's activity. If no installed app handles the intent, startActivity
                // throws.
                adManager.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(adManager.activity.getResources().getString(R.string.my_ad_url_destination))));
                return;
            case 1:
                AdManager adManager2 = this.owner;
                adManager2.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(adManager2.activity.getResources().getString(R.string.my_ad_url_destination))));
                return;
            default:
                AdManager adManager3 = this.owner;
                AlertDialog.Builder builder = new AlertDialog.Builder(adManager3.activity);
                String title = adManager3.activity.getResources().getString(R.string.subscribe_delete_ads_title);
                builder.setTitle(title);
                String message = adManager3.activity.getResources().getString(R.string.subscribe_delete_ads_message);
                builder.setMessage(message);
                // With cancelable set to false, the back key and taps outside the dialog do not
                // close it. Only the two buttons do.
                builder.setCancelable(false);
                String cancelText = adManager3.activity.getResources().getString(R.string.text_btn_cancel);
                // The shared listener only dismisses the dialog and does nothing else.
                DismissDialogListener dismissDialogListener = DismissDialogListener.INSTANCE;
                builder.setNegativeButton(cancelText, dismissDialogListener);
                String subscribeText = adManager3.activity.getResources().getString(R.string.text_btn_subscribe);
                // The subscribe button hands the AdManager to DialogClickListener, which builds a
                // new billing manager and connects on each tap.
                DialogClickListener dialogClickListener = new DialogClickListener(adManager3);
                builder.setPositiveButton(subscribeText, dialogClickListener);
                builder.create().show();
                return;
        }
    }
}
