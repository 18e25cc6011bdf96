/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification that opens ActivitySplash, carrying the message's target, surah and ayat as string
 * extras. Messages with only a data payload produce nothing. On Android O and later the channel
 * named by the string resource is created or updated before each notification is posted.
 */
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

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class ServiceFCM extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Do Nothing
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if(message.getNotification() != null){
            String title = message.getNotification().getTitle();
            String content = message.getNotification().getBody();
            // These defaults are used when the message has no data. When data is present, each
            // missing key reads as null, and ActivitySplash leaves null extras out.
            String target = "activity_main";
            String surahNumber = "0";
            String ayahNumber = "0";
            if(message.getData().size() > 0){
                Map<String, String> data = message.getData();
                target = data.get("target");
                surahNumber = data.get("surah");
                ayahNumber = data.get("ayat");
            }
            Intent notificationIntent;
            notificationIntent = new Intent(this, ActivitySplash.class);
            // CLEAR_TASK together with the new-task flag that PendingIntent.getActivity adds
            // clears the app's existing task, so a tap always starts again from the splash.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("target", target);
            bundle.putString("surah", surahNumber);
            bundle.putString("ayat", ayahNumber);
            notificationIntent.putExtras(bundle);
            PendingIntent pendingIntent;
            pendingIntent = PendingIntent.getActivity(
                    this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, this.getResources().getString(R.string.app_firebase_notification_channel));
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(content);
            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            notificationStyle.bigText(content);
            notificationBuilder.setStyle(notificationStyle);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(notificationSound, AudioManager.STREAM_NOTIFICATION);
            // Priority, sound and visibility on the builder apply before Android O; from O the
            // channel's importance and sound apply instead.
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            notificationBuilder.setContentIntent(pendingIntent);
            String open = this.getString(R.string.text_btn_open);
            // The "open" action uses the same PendingIntent as a tap on the notification body.
            notificationBuilder.addAction(new NotificationCompat.Action(0, open, pendingIntent));

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            int important = NotificationManager.IMPORTANCE_HIGH;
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
                // Creating a channel whose id already exists only updates details such as its
                // name, so the sound and importance set the first time stay in force.
                notificationChannel.setImportance(important);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = notificationBuilder.build();
            // The fixed id 1 makes each new message replace the previous notification instead of
            // adding another.
            notificationManager.notify(1, notification);
        }
    }
}
