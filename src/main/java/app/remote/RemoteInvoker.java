/*
 * Runs a stored callback for a session only while that session's remote reference is set, logging
 * any RemoteException instead of passing it on.
 */
package app.remote;

import android.os.RemoteException;

public final class RemoteInvoker extends RemoteTask {
    public final RemoteSession session;
    public final RemoteCallback callback;

    public RemoteInvoker(RemoteSession session, RemoteCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void invokeRemote() {
        // With no remote set, the callback is skipped silently.
        if (this.session.remote != null) {
            try {
                this.callback.call();
            } catch (RemoteException e) {
                // The failure is only logged, so callers of invokeRemote never see it.
                Logging.logger.error("#007 Could not call remote method.", e);
            }
        }
    }
}
