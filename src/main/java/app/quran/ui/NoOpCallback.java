package app.quran.ui;

import callback.Status;
import callback.StatusCallback;

/**
 * Ignores every status. A single shared instance serves any caller that needs a non-null callback.
 */
public final class NoOpCallback implements StatusCallback {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void onStatus(Status status) {
    }
}
