/*
 * Drives the notification helpers as the game engine would, under Robolectric, and prints what
 * comes out. It schedules two notifications while the activity is hidden. It then fires every
 * scheduled alarm by hand and runs the main looper so they get posted. It lists the posted
 * notifications, cancels the first and lists them again. Finally it prints the device ID, the date
 * pattern and the user country.
 */
package com.dranefen.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Plays the Unity engine's part (and that of Android's alarm service) under Robolectric:
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SetNotification takes no Context, so the activity is placed in this static field
        // beforehand.
        UnityPlayer.currentActivity = activity;
        // Posting happens only while the activity is hidden, as UnityNotificationTest checks.
        UnityNotification.SetActivityVisible(false);
        UnityNotification.SetNotification(1, 60_000, "Daily reward", "Your reward is waiting", "Reward!", 1, 1, 0, "notify_icon_small", "notify_icon_small", Color.YELLOW, 2);
        UnityNotification.SetNotification(2, 3_600_000, "Energy refilled", "Come back and play", "", 0, 0, 1, "", "notify_icon_small", Color.BLUE, 0);

        // Sending each alarm's PendingIntent does what the alarm service would do when it is due,
        // so the 60000 and 3600000 ms delays are never waited for.
        for (ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            alarm.operation.send();
        }
        // Runs the broadcasts that the sends queued, so the notifications are posted before they
        // are listed.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        print("posted", notifications);
        UnityNotification.CancelNotification(activity, 1);
        print("after cancelling 1", notifications);

        System.out.println("device id: " + DeviceUniqueID.getDeviceUUID(activity));
        System.out.println("date pattern: " + DateFormatPattern.getDateFormatPattern());
        System.out.println("country: " + DateFormatPattern.getUserCountry(activity));
    }

    private static void print(String what, NotificationManager notifications) {
        System.out.println(what + ":");
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            Notification n = posted.getNotification();
            // Title and text are read from the notification extras, and the small icon is printed
            // as its drawable resource ID in hex.
            System.out.println("  " + posted.getId() + ": " + n.extras.get("android.title") + " / " + n.extras.get("android.text")
                + ", small icon 0x" + Integer.toHexString(n.getSmallIcon().getResId()));
        }
    }
}
