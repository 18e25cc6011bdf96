/*
 * Checks that RemoteInvoker runs its callback only after the session holds a remote. It also
 * checks that a RemoteException thrown by the callback is not rethrown but logged at error level,
 * under the Logging tag, with the exception attached.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteInvokerTest {

    @Test
    public void callsOnlyWithRemoteAndLogsRemoteFailureInsteadOfThrowing() {
        RemoteSession session = new RemoteSession();
        // A one-element array lets the lambda count its calls, because a lambda can only capture
        // effectively final locals.
        int[] calls = {0};
        RemoteInvoker invoker = new RemoteInvoker(session, () -> calls[0]++);
        invoker.invokeRemote();
        assertEquals(0, calls[0]);

        // Once the session has a remote, the same invoker must reach the callback.
        session.remote = Binder::new;
        invoker.invokeRemote();
        assertEquals(1, calls[0]);

        RemoteException failure = new RemoteException("process died");
        // If invokeRemote rethrew the failure, this test would end with that exception instead of
        // reaching the log checks.
        new RemoteInvoker(session, () -> {
            throw failure;
        }).invokeRemote();
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag(Logging.logger.tag).get(0);
        assertEquals(Log.ERROR, logged.type);
        assertEquals("#007 Could not call remote method.", logged.msg);
        assertSame(failure, logged.throwable);
    }
}
