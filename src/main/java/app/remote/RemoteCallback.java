/*
 * A single action that may fail with a RemoteException from a remote call.
 */
package app.remote;

import android.os.RemoteException;

public interface RemoteCallback {
    void call() throws RemoteException;
}
