package app.remote;

import android.os.IInterface;

/**
 * Holds the remote interface once it is bound; null while there is none.
 */
public class RemoteSession {
    public IInterface remote;
}
