/*
 * Shows an indefinite Snackbar once an app update has finished downloading. Its action button
 * installs the update through updateManager, via ActionClickListener. The constructor builds the
 * InstallStateListener that calls showUpdateSnackbar. updateManager must be assigned before that
 * button is tapped.
 */
package app.quran.ui;

import android.app.Activity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.renlanex.alquran_lite.R;

import com.google.android.play.core.appupdate.AppUpdateManager;

public class AppUpdateNotifier {
    public final Activity activity;
    /**
     * Not assigned in this class.
     */
    public AppUpdateManager updateManager;
    public final InstallStateListener installListener;

    public AppUpdateNotifier(final Activity activity) {
        this.installListener = new InstallStateListener(this);
        this.activity = activity;
    }

    public final void showUpdateSnackbar() {
        // The activity's layout must contain this view. Snackbar.make throws when it has no view
        // to attach to.
        final CoordinatorLayout coordinatorLayout = activity.findViewById(R.id.coordinator_layout);
        final String message = activity.getResources().getString(R.string.text_app_update_downloaded);
        // The Snackbar stays up until its action is tapped or it is dismissed.
        final int duration = Snackbar.LENGTH_INDEFINITE;
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, message, duration);
        final String actionText = activity.getResources().getString(R.string.text_btn_activate);
        final ActionClickListener actionListener = new ActionClickListener(this);

        snackbar.setAction(actionText, actionListener);
        snackbar.show();
    }
}
