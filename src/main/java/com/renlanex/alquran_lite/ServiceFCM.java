package com.renlanex.alquran_lite;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import c0.i_2;
import c0.k_2;
import c0.l_2;
import c0.p_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Turns incoming push messages into a notification that opens ActivitySplash with target, surah
 * and ayat as string extras.
 */
public class ServiceFCM extends FirebaseMessagingService {

    @Override
    public void d(String s) {
        // Do Nothing
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only messages with a notification payload are shown; data-only messages are dropped.
        if(message.getNotification() != null){
            String title = message.getNotification().a;
            String content = message.getNotification().b;
            String target = "activity_main";
            String surahNumber = "0";
            String ayahNumber = "0";
            // If any data is present, all three defaults are replaced, and keys missing from the
            // data become null.
            if(message.getData().size() > 0){
                Map<String, String> data = message.getData();
                target = data.get("target");
                surahNumber = data.get("surah");
                ayahNumber = data.get("ayat");
            }
            Intent notificationIntent;
            notificationIntent = new Intent(this, ActivitySplash.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("target", target);
            bundle.putString("surah", surahNumber);
            bundle.putString("ayat", ayahNumber);
            notificationIntent.putExtras(bundle);
            PendingIntent pendingIntent;
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent. The newest extras replace older ones, including for a notification
            // still on screen.
            pendingIntent = PendingIntent.getActivity(
                    this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            l_2 notificationBuilder;
            // This channel id must match the channel created below.
            notificationBuilder = new l_2(this, this.getResources().getString(R.string.app_firebase_notification_channel));
            notificationBuilder.s.icon = R.mipmap.ic_launcher_round;
            notificationBuilder.e(title);
            notificationBuilder.d(content);
            k_2 notificationStyle = new k_2();
            notificationStyle.d(content);
            notificationBuilder.g(notificationStyle);
            notificationBuilder.c(true);
            notificationBuilder.s.sound = notificationSound;
            notificationBuilder.s.audioStreamType = AudioManager.STREAM_NOTIFICATION;
            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(notificationBuilder.s.audioStreamType);
            notificationBuilder.s.audioAttributes = audioAttributesBuilder.build();
            // Priority, sound and stream set on the builder govern versions before O. From O on,
            // the channel's settings apply.
            notificationBuilder.j = Notification.PRIORITY_HIGH;
            notificationBuilder.p = Notification.VISIBILITY_PUBLIC;
            notificationBuilder.g = pendingIntent;
            String open = this.getString(R.string.text_btn_open);
            notificationBuilder.b.add(new i_2(0, open, pendingIntent));

            p_2 notificationManager;
            notificationManager = new p_2(this);
            int important = NotificationManager.IMPORTANCE_HIGH;
            // Android keeps a channel's sound and importance once it is created, so recreating it
            // with the same id does not change them.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                NotificationChannel notificationChannel = new NotificationChannel(
                        this.getResources().getString(R.string.app_firebase_notification_channel),
                        "General",
                        important);
                AudioAttributes audioAttributesXC = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                        .build();
                notificationChannel.setSound(notificationSound, audioAttributesXC);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setImportance(important);
                notificationManager.b_4.createNotificationChannel(notificationChannel);
            }
            Notification notification = notificationBuilder.a();
            Bundle extras = notification.extras;
            // Deliver through the support side channel when the notification asks for it
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                p_2.a_2 notifyTask = new p_2.a_2(this.getPackageName(), 1, null, notification);
                synchronized (p_2.f) {
                    if (p_2.g == null) {
                        p_2.g = new p_2.c_2(this.getApplicationContext());
                    }
                    p_2.g.p.obtainMessage(0, notifyTask).sendToTarget();
                }
                notificationManager.b_4.cancel(null, 1);
            } else {
                // Id 1 with a null tag: each new message replaces the notification still shown.
                notificationManager.b_4.notify(null, 1, notification);
            }
        }
    }
}
