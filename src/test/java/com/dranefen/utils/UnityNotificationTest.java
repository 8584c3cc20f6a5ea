/*
 * Tests scheduling and posting of local notifications under Robolectric, with shadows standing in
 * for the alarm and notification services. Each test sets the activity, marks it hidden and
 * schedules through the static SetNotification. It then either inspects the scheduled alarms or
 * fires them and inspects what was posted. The cases cover the alarm type each schedule mode
 * picks, the fields the posted notification takes from the extras, when nothing is posted, empty
 * ticker and icon names, and cancelling.
 */
package com.dranefen.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.dranefen.Godwars.Manifest;
import com.dranefen.Godwars.resources.R;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UnityNotificationTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and its own
     * alarm and notification shadows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager shown = shadowOf(activity.getSystemService(NotificationManager.class));

    @Before
    public void startGame() {
        UnityPlayer.currentActivity = activity;
        UnityNotification.SetActivityVisible(false);
    }

    /**
     * The delay is id minutes, e.g. id 3 gives 180000 ms. The tenth argument names the small icon
     * drawable, and the last argument is the schedule mode.
     */
    private static void schedule(int id, int mode) {
        UnityNotification.SetNotification(id, id * 60_000L, "Title " + id, "Text", "Tick", 1, 1, 1, "", "notify_icon_small", Color.RED, mode);
    }

    /** What Android's alarm service does when the alarms are due. */
    private void fireAlarms() throws Exception {
        // Fired alarms stay in the shadow's list, so a second call sends the same alarms again,
        // which the visibility test relies on.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduleModesGiveExactWhileIdleExactAndInexactAlarmsAtNowPlusDelay() {
        long before = System.currentTimeMillis();
        schedule(1, 2);
        schedule(2, 1);
        schedule(3, 0);
        long after = System.currentTimeMillis();
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(3, scheduled.size());
        for (int i = 0; i < 3; i++) {
            ScheduledAlarm alarm = scheduled.get(i);
            // Subtracting the expected delay leaves the time of scheduling, e.g. the second
            // alarm's trigger minus 120000 must fall between the two clock readings.
            long delay = alarm.getTriggerAtMs() - (i + 1) * 60_000L;
            assertTrue(before <= delay && delay <= after);
            // Mode 2 (id 1) is the only alarm allowed while idle. Modes 2 and 1 are exact, and
            // mode 0 gets the heuristic, inexact window.
            assertEquals(i == 0, alarm.isAllowWhileIdle());
            assertEquals(i < 2 ? ShadowAlarmManager.WINDOW_EXACT : ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
            // The alarm's PendingIntent carries the notification's data as intent extras, with the
            // title among them.
            assertEquals("Title " + (i + 1), shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
        }
    }

    @Test
    public void aFiredAlarmPostsTheNotificationThatItsExtrasDescribe() throws Exception {
        UnityNotification.SetNotification(7, 1000, "Old", "Old", "", 0, 0, 0, "", "", 0, 1);
        schedule(7, 1); // rescheduling the pending id replaces what it shows
        fireAlarms();
        Notification n = shown.getNotification(7);
        assertEquals("Title 7", shadowOf(n).getContentTitle().toString());
        assertEquals("Text", shadowOf(n).getContentText().toString());
        assertEquals("Tick", n.tickerText.toString());
        assertEquals(Color.RED, n.color);
        assertEquals(R.drawable.notify_icon_small, n.getSmallIcon().getResId());
        // The vibration pattern and the cyan light are not arguments of schedule; the posted
        // notification carries them as fixed values.
        assertArrayEquals(new long[] {1000, 1000}, n.vibrate);
        assertEquals(Color.CYAN, n.ledARGB);
        // The content intent targets the activity's class.
        assertEquals(Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // These two lines check the resources and the manifest the test build provides: the app
        // name string and a C2D_MESSAGE permission declared by this package.
        assertEquals("Notifications", activity.getString(R.string.app_name));
        assertEquals(activity.getPackageName(), activity.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).packageName);
    }

    @Test
    public void nothingIsPostedWhileTheActivityIsVisibleOrWithoutTheActivityExtra() throws Exception {
        // A broadcast without the activity extra posts nothing, even before any alarm exists.
        new UnityNotification().onReceive(activity, new Intent(activity, UnityNotification.class));
        schedule(1, 0);
        // While the activity is visible, firing posts nothing; once it is hidden, the same alarm
        // fires again and posts one notification.
        UnityNotification.SetActivityVisible(true);
        fireAlarms();
        assertEquals(0, shown.size());
        UnityNotification.SetActivityVisible(false);
        fireAlarms();
        assertEquals(1, shown.size());
    }

    @Test
    public void anEmptyTickerAndIconNameAreLeftUnset() throws Exception {
        UnityNotification.SetNotification(4, 1000, "Title", "Text", "", 0, 0, 0, "", "", 0, 0);
        fireAlarms();
        Notification n = shown.getNotification(4);
        // An empty ticker string and an empty icon name leave tickerText and the small icon unset
        // rather than empty.
        assertNull(n.tickerText);
        assertNull(n.getSmallIcon());
    }

    @Test
    public void cancelRemovesTheAlarmAndTheShownNotification() throws Exception {
        // Alarm 1 has fired and is showing, while alarm 2 is still pending; cancelling each
        // removes its alarm and any posted notification.
        schedule(1, 1);
        fireAlarms();
        schedule(2, 1);
        UnityNotification.CancelNotification(activity, 2);
        UnityNotification.CancelNotification(activity, 1);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shown.size());
    }
}
