/*
 * Ads SDK initialization callback that ignores the status it receives. Callers pass the shared
 * INSTANCE when nothing should react.
 */
package app.quran.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpCallback implements OnInitializationCompleteListener {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
