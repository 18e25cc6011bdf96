/*
 * Robolectric tests that drive ActivityMain's AppUpdateNotifier through the Play Core in-app
 * update flow, with a FakeAppUpdateManager put into notifier.updateManager after the activity is
 * set up. askForUpdate takes the fake's current update info, hands it to an UpdateInfoListener
 * bound to the notifier, and runs the main looper. Each test then steps the fake through the
 * user's choices and its download states. The tests check what the notifier opens: the flexible
 * confirmation dialog, the install snackbar, or nothing. The first test also checks that
 * destroying the activity unregisters the notifier's install listener.
 */
package com.renlanex.alquran_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.quran.ui.AppUpdateNotifier;
import app.quran.ui.UpdateInfoListener;

/**
 * The Play Store's part is played by the library's FakeAppUpdateManager, put in the place of the
 * manager ActivityMain made (which finds no Play Store here) and wired as ActivityMain.onCreate does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Repeats the update check that the main screen makes at start. Idling the main looper runs
     * the success listener and any UI it posts, so the caller's assertions see the result.
     */
    private static void askForUpdate(FakeAppUpdateManager store, AppUpdateNotifier notifier) {
        store.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(notifier));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the Material snackbar's action button among the activity's views. It is null while no
     * snackbar is shown, and the tests use that to assert that none has appeared.
     */
    private static TextView snackbarAction(ActivityMain main) {
        return main.findViewById(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void flexibleUpdateDownloadsThenSnackbarCompletesItAndDestroyUnregisters() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        AppUpdateNotifier notifier = main.reviewManager;
        // A one-slot array, so the anonymous subclass below can record the listener passed to
        // unregisterListener; a local variable cannot be assigned from inside it.
        InstallStateUpdatedListener[] unregistered = {null};
        // The subclass records the argument and still calls the fake's own method, so the fake's
        // listener list is updated as usual.
        FakeAppUpdateManager store = new FakeAppUpdateManager(main) {
            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
                unregistered[0] = listener;
                super.unregisterListener(listener);
            }
        };
        // The fake replaces the manager after setup. Registering the install listener by hand
        // gives the fake the wiring that onCreate gave the original manager; without it, the
        // fake's install-state changes would never reach the notifier.
        notifier.updateManager = store;
        store.registerListener(notifier.installListener);
        // Version code 28 with only flexible updates allowed; the check below is expected to open
        // the flexible confirmation dialog.
        store.setUpdateAvailable(28, AppUpdateType.FLEXIBLE);
        askForUpdate(store, notifier);
        assertTrue(store.isConfirmationDialogVisible());

        store.userAcceptsUpdate();
        store.downloadStarts();
        // A download that has started but not finished shows no snackbar yet.
        assertNull(snackbarAction(main));
        store.downloadCompletes();
        // downloadCompletes reports the downloaded state to registered listeners. The looper is
        // idled so the snackbar shown in response exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = snackbarAction(main);
        assertEquals(main.getString(R.string.text_btn_activate), action.getText().toString());
        // The activate action is expected to complete the update, which on the fake shows the
        // install splash screen.
        action.performClick();
        assertTrue(store.isInstallSplashScreenVisible());

        // Tearing the activity down must unregister the very listener instance registered above;
        // assertSame checks identity, not equality.
        controller.pause().stop().destroy();
        assertSame(notifier.installListener, unregistered[0]);
    }

    /** No update or an immediate-only one starts nothing; an update downloaded before is offered at start. */
    @Test
    public void updateInfoAtStartChoosesByAvailabilityAndInstallStatus() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        AppUpdateNotifier notifier = main.reviewManager;
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        notifier.updateManager = store;
        // The first check uses the fake's default of no update available. An immediate-only update
        // that follows is also expected to start neither the flexible dialog nor the immediate
        // flow.
        askForUpdate(store, notifier);
        store.setUpdateAvailable(28, AppUpdateType.IMMEDIATE);
        askForUpdate(store, notifier);
        assertFalse(store.isConfirmationDialogVisible() || store.isImmediateFlowVisible());

        store.setUpdateAvailable(28, AppUpdateType.FLEXIBLE);
        askForUpdate(store, notifier);
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // No install listener is registered on this fake, so the finished download shows no
        // snackbar by itself. The next update check sees the downloaded status and offers the
        // activate snackbar.
        assertNull(snackbarAction(main));
        askForUpdate(store, notifier);
        assertEquals(main.getString(R.string.text_btn_activate), snackbarAction(main).getText().toString());
    }
}
