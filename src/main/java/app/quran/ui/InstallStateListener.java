package app.quran.ui;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final AppUpdateNotifier notifier;

    public InstallStateListener(AppUpdateNotifier appUpdateNotifier) {
        this.notifier = appUpdateNotifier;
    }

    @Override
    public final void onStateUpdate(final InstallState state) {
        AppUpdateNotifier notifier = this.notifier;
        // The listener type passes an InstallState, so this cast cannot fail,
        // and every status except the one below is ignored.
        InstallState installState = (InstallState) state;
        Objects.requireNonNull(notifier);
        // 11: update downloaded
        if (installState.installStatus() == 11) {
            notifier.showUpdateSnackbar();
        }
    }
}
