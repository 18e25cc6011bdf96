package app.quran.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.renlanex.alquran_lite.R;

import actions.SnackbarActionClickListener;
import appupdate.UpdateManager;

/**
 * When an update has finished downloading, shows an indefinite snackbar whose action completes the
 * update.
 */
public class AppUpdateNotifier {
    public final Activity activity;
    public UpdateManager updateManager;
    public final InstallStateListener installListener;

    public AppUpdateNotifier(final Activity activity) {
        this.installListener = new InstallStateListener(this);
        this.activity = activity;
    }

    public final void showUpdateSnackbar() {
        final CoordinatorLayout coordinatorLayout = activity.findViewById(R.id.coordinator_layout);
        final String message = activity.getResources().getString(R.string.text_app_update_downloaded);
        // The snackbar stays until the action is tapped or it is dismissed, so the pending update
        // stays visible.
        final int duration = Snackbar.LENGTH_INDEFINITE;
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, message, duration);
        final String actionText = activity.getResources().getString(R.string.text_btn_activate);
        final ActionClickListener actionListener = new ActionClickListener(this);

        // The action button is set up by hand on the snackbar's first child, which is cast to
        // SnackbarContentLayout.
        final TextView snackbarView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();
        // Empty action text hides the button and clears its listener, leaving a snackbar with no
        // action.
        if (!TextUtils.isEmpty(actionText)) {
            snackbar.hasAction = true;
            snackbarView.setVisibility(View.VISIBLE);
            snackbarView.setText(actionText);
            snackbarView.setOnClickListener(new SnackbarActionClickListener(snackbar, actionListener));
        } else {
            snackbarView.setVisibility(View.GONE);
            snackbarView.setOnClickListener(null);
            snackbar.hasAction = false;
        }
        snackbar.show();
    }
}
