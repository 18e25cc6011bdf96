package app.remote;

/**
 * A step that calls into a remote process.
 */
public abstract class RemoteTask {
    public abstract void invokeRemote();
}
