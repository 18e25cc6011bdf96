/*
 * Handles clicks on the About screen, where the integer action code given at construction decides
 * what one click does. Codes 0 to 11 do one of these things: start the billing connection, open
 * the privacy or terms page in ActivityAboutMenu, open a store or social link taken from string
 * resources, or share the app. Any other code opens the store's subscription page. Every branch
 * acts on the stored activity and returns at once.
 */
package app.quran.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renlanex.alquran_lite.ActivityAbout;
import com.renlanex.alquran_lite.ActivityAboutMenu;
import com.renlanex.alquran_lite.R;

public final class ActivityAboutClickListener implements View.OnClickListener {
  /**
   * The code is fixed at construction, and ViewBinder makes a new listener for each button, so
   * each button keeps its own code.
   */
  public final int action;
  public final ActivityAbout activity;

  public ActivityAboutClickListener(ActivityAbout activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0: {
        // The billing manager is created on the first click and kept on the activity, so later
        // clicks reuse it and only call startConnection again.
        if (activity.adView == null) activity.adView = new PremiumBillingManager(activity);
        activity.adView.startConnection();
        return;
      }
      case 1: {
        Bundle bundle = new Bundle();
        // file_name and title go as extras to ActivityAboutMenu, and case 2 uses the same keys
        // with the terms values.
        bundle.putString("file_name", "zz_privacy_policy");
        bundle.putString("title", activity.getString(R.string.text_menu_app_privacy_policy));
        activity.startActivity(new Intent(activity, ActivityAboutMenu.class).putExtras(bundle));
        return;
      }
      case 2: {
        Bundle bundle = new Bundle();
        bundle.putString("file_name", "zz_terms_of_use");
        bundle.putString("title", activity.getString(R.string.text_menu_app_terms_of_use));
        activity.startActivity(new Intent(activity, ActivityAboutMenu.class).putExtras(bundle));
        return;
      }
      case 3: {
        // Opens the store URL in whatever app handles ACTION_VIEW for it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
          .setData(Uri.parse(activity.getString(R.string.app_url_playstore))));
        return;
      }
      case 4: {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text is the share message, a space, the app name, the platform line
        // separator, then the store URL, so the link sits on its own line.
        intent.putExtra(Intent.EXTRA_TEXT,
          activity.getString(R.string.text_message_share_app) + " "
            + activity.getResources().getString(R.string.app_name) + System.getProperty("line.separator")
            + activity.getString(R.string.app_url_playstore));
        intent.setType("text/plain");
        // A null chooser title lets the system use its default heading.
        activity.startActivity(Intent.createChooser(intent, null));
        return;
      }
      case 5: {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(activity.getString(R.string.renlanex_url_web))));
        return;
      }
      case 6: {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(activity.getString(R.string.renlanex_url_facebook))));
        return;
      }
      case 7: {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(activity.getString(R.string.renlanex_url_instagram))));
        return;
      }
      case 8: {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(activity.getString(R.string.renlanex_url_youtube))));
        return;
      }
      case 9: {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(activity.getString(R.string.renlanex_url_twitter))));
        return;
      }
      case 10: {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(activity.getString(R.string.renlanex_url_pinterest))));
        return;
      }
      case 11: {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(activity.getString(R.string.renlanex_url_web))));
        return;
      }
      // Reached for any code outside 0 to 11, including negative values.
      default: {
        // Open the Play Store subscription management page
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
          .setData(Uri.parse("http://play.google.com/store/account/subscriptions")));
        return;
      }
    }
  }

}
