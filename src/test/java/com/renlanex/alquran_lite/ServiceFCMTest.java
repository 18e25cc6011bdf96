/*
 * Robolectric tests for ServiceFCM that follow a received message to the notification it posts,
 * and from there through ActivitySplash and ActivityMain to ActivityQuran. receive puts key-value
 * pairs into a Bundle, hands it as a RemoteMessage to a newly created service, and returns
 * notification id 1 from the shadow NotificationManager. open builds the activity an intent names
 * and returns the next activity that one starts, so nesting calls walks the launch path step by
 * step. The data keys target, surah and ayat decide whether the reader is reached and at which
 * ayat.
 */
package com.renlanex.alquran_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages are built as the messaging server's Bundle: gcm.n.* for the notification, plain keys for data. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFCMTest {

    private static Notification receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // The arguments alternate key and value, so their number must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        ServiceFCM service = Robolectric.buildService(ServiceFCM.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is where the tests expect the service to post; getNotification gives
        // null when nothing was posted under that id.
        return shadowOf(manager).getNotification(1);
    }

    /** Builds the activity the intent names and returns the next one it starts. */
    private static Intent open(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name and checked to be an Activity, so Robolectric can build it
        // with the intent and its extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return shadowOf(Robolectric.buildActivity(type, intent).setup().get()).getNextStartedActivity();
    }

    @Test
    public void notificationWithDataOpensReaderAtThatAyat() throws Exception {
        // gcm.n.e set to "1" marks the bundle as a notification message; the plain keys after the
        // gcm.n.* ones are its data.
        Notification notification = receive("gcm.n.e", "1", "gcm.n.title", "Ayat al-Kursi",
                "gcm.n.body", "Read it tonight", "target", "activity_quran", "surah", "2", "ayat", "255");
        assertEquals("Ayat al-Kursi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it tonight", notification.extras.getString(Notification.EXTRA_TEXT));
        // The body is expected both as the normal text and as the expanded big text.
        assertEquals("Read it tonight", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.app_firebase_notification_channel), notification.getChannelId());
        assertEquals(app.getString(R.string.text_btn_open), notification.actions[0].title.toString());
        // The Open action fires the same PendingIntent that tapping the notification fires.
        assertEquals(notification.contentIntent, notification.actions[0].actionIntent);

        // getSavedIntent gives the Intent inside the PendingIntent without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), tap.getComponent().getClassName());
        Intent main = open(tap);
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        Intent reader = open(main);
        assertEquals(ActivityQuran.class.getName(), reader.getComponent().getClassName());
        // Surah 2 and ayat 255 from the message data arrive at the reader as int extras.
        assertEquals(2, reader.getIntExtra("surah_number", 0));
        assertEquals(255, reader.getIntExtra("ayat_number", 0));

        ActivityQuran quran = Robolectric.buildActivity(ActivityQuran.class, reader).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager rows = (LinearLayoutManager) quran.ayatRecyclerView.getLayoutManager();
        // Ayat 255 is the first visible row at zero-based position 254, so once the looper runs
        // the reader has scrolled to the requested ayat.
        assertEquals(254, rows.findFirstVisibleItemPosition());
    }

    @Test
    public void dataOnlyMessageShowsNothingAndNotificationWithoutDataOpensMain() throws Exception {
        // Data alone, without gcm.n.e, posts no notification.
        assertNull(receive("target", "activity_quran", "surah", "2", "ayat", "255"));

        Notification notification = receive("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "A new version");
        Intent main = open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        // Without data keys, main starts nothing further.
        assertNull(open(main));
    }

    @Test
    public void dataValueThatIsNoNumberIsLeftOut() throws Exception {
        Notification notification = receive("gcm.n.e", "1", "gcm.n.title", "Ya-Sin", "gcm.n.body", "Read it",
                "target", "activity_quran", "surah", "36", "ayat", "12th");
        Intent reader = open(open(shadowOf(notification.contentIntent).getSavedIntent()));
        assertEquals(36, reader.getIntExtra("surah_number", 0));
        // An ayat value that is not a number still arrives, as 0: the default of -1 is not
        // returned, while the surah comes through as 36.
        assertEquals(0, reader.getIntExtra("ayat_number", -1));

        notification = receive("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "Read it",
                "target", "activity_quran", "surah", "", "ayat", "5");
        // An empty surah value makes main open nothing at all. A bad surah drops the whole target,
        // while a bad ayat only turns the ayat into 0.
        assertNull(open(open(shadowOf(notification.contentIntent).getSavedIntent())));
    }
}
