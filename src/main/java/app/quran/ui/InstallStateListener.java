package app.quran.ui;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

import stateupdate.StateUpdateListener;

public final class InstallStateListener implements StateUpdateListener {
    public final AppUpdateNotifier notifier;

    public InstallStateListener(AppUpdateNotifier appUpdateNotifier) {
        this.notifier = appUpdateNotifier;
    }

    @Override
    public final void onStateUpdate(final Object state) {
        AppUpdateNotifier notifier = this.notifier;
        // The state arrives as Object. Anything other than an InstallState throws on this cast,
        // and every status except the one below is ignored.
        InstallState installState = (InstallState) state;
        Objects.requireNonNull(notifier);
        // 11: update downloaded
        if (installState.installStatus() == 11) {
            notifier.showUpdateSnackbar();
        }
    }
}
