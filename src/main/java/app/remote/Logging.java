/*
 * Gives the remote package one shared logger that writes errors to the Android log under the tag
 * "Remote".
 */
package app.remote;

import android.util.Log;

public final class Logging {
    public static final Logger logger = new Logger("Remote");

    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void error(String message, Throwable throwable) {
            Log.e(tag, message, throwable);
        }
    }
}
