/*
 * Handles the Play in-app update info. If an update has already been downloaded, the notifier's
 * snackbar offers it. If an update is available and the flexible type is allowed, the flexible
 * flow starts from the notifier's activity. Any other state does nothing.
 */
package app.quran.ui;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Receives the Play Store's update info: a downloaded update shows the notifier's snackbar, and an
 * available one starts a flexible update.
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    /**
     * The request code that the notifier's activity gets back when the flexible update flow
     * returns.
     */
    public static final int UPDATE_REQUEST_CODE = 1001;
    public final AppUpdateNotifier notifier;

    public UpdateInfoListener(AppUpdateNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        // Checked first, so an update that has already downloaded never starts a second flow.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            notifier.showUpdateSnackbar();
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                notifier.updateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, notifier.activity, UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
