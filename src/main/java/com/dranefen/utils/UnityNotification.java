/*
 * Schedules local notifications for a Unity game through AlarmManager and posts them when the
 * alarm fires. SetNotification packs the title, text, icons and feature flags into a broadcast
 * intent aimed back at this receiver and registers it under the caller's id. When the alarm fires,
 * onReceive rebuilds the notification from those extras and posts it under the same id, but only
 * while the static visibility flag is false. CancelNotification uses the same id to drop both the
 * pending alarm and any notification already shown.
 */
package com.dranefen.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityNotification extends BroadcastReceiver {

    /**
     * Shared by every call in the process. While it is true, alarms still fire but onReceive posts
     * nothing.
     */
    private static boolean activityVisible = false;

    public static void SetActivityVisible(boolean t){
	activityVisible = t;
    }

    /**
     * For sound, vibrate and lights only the value 1 enables the feature. scheduleMode 2 is exact
     * even in idle, 1 is exact, anything else is inexact. The delay is added to wall-clock time.
     */
    public static void SetNotification(int id, long delayMillis, String title, String message, String ticker, int sound, int vibrate, int lights, String lIcon, String sIcon, int color, int scheduleMode) {

	Activity activity = UnityPlayer.currentActivity;

	AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	// The intent targets this class, so the alarm is delivered to onReceive below.
	Intent notificationIntent = new Intent(activity, UnityNotification.class);
	notificationIntent.putExtra("ticker", ticker);
	notificationIntent.putExtra("title", title);
	notificationIntent.putExtra("message", message);
	notificationIntent.putExtra("id", id);

	notificationIntent.putExtra("color", color);

	if (sound == 1) {
	    notificationIntent.putExtra("sound", true);
	} else {
	    notificationIntent.putExtra("sound", false);
	}
	if (vibrate == 1) {
	    notificationIntent.putExtra("vibrate", true);
	} else {
	    notificationIntent.putExtra("vibrate", false);
	}
	if (lights == 1) {
	    notificationIntent.putExtra("lights", true);
	} else {
	    notificationIntent.putExtra("lights", false);
	}
	notificationIntent.putExtra("l_icon", lIcon);
	notificationIntent.putExtra("s_icon", sIcon);

	// Stored so onReceive can build a tap intent that reopens the same activity class later, when
	// UnityPlayer.currentActivity may not be available.
	notificationIntent.putExtra("activity", activity.getClass().getName());

	if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
	    if (scheduleMode == 2) {
		// The id is the PendingIntent request code, so scheduling again with the same id replaces
		// the earlier alarm. FLAG_UPDATE_CURRENT swaps in the new extras.
		alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	    } else if (scheduleMode == 1) {
		alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	    } else {
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	    }

	} else {
		// Below API 23 every scheduleMode falls back to the plain set call.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

    }


    public static void CancelNotification(Context context, int id) {

	// The alarm is looked up through the current Unity activity, while the shown notification is
	// cancelled through the context that was passed in.
	Activity activity = UnityPlayer.currentActivity;
	AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	// No extras are set because extras do not count when matching PendingIntents. Only the target
	// class and the request code id have to match the scheduled one.
	Intent intent = new Intent(activity, UnityNotification.class);
	PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, 0);

	if (pendingIntent != null) {
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}

	// Also removes a notification that has already been posted under this id, not just the future
	// alarm.
	NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	nMgr.cancel(id);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	String ticker = intent.getStringExtra("ticker");
	String title = intent.getStringExtra("title");
	String message = intent.getStringExtra("message");
	String sIcon = intent.getStringExtra("s_icon");
	String lIcon = intent.getStringExtra("l_icon");
	int color = intent.getIntExtra("color", 0);
	String unityClassName = intent.getStringExtra("activity");
	Boolean sound = intent.getBooleanExtra("sound", false);
	Boolean vibrate = intent.getBooleanExtra("vibrate", false);
	Boolean lights = intent.getBooleanExtra("lights", false);
	int id = intent.getIntExtra("id", 0);
	int icon;

	Resources res = context.getResources();	

	// Without the stored activity name, nothing is posted and only a warning is logged.
	if (unityClassName == null) {
	    Log.w("OrpheusStory", "unityClass is NULL!!!");
	} else {

	    Class unityClass = null;
	    try {
		unityClass = Class.forName(unityClassName);
	    } catch (ClassNotFoundException e) {
		e.printStackTrace();
	    }
	    try {
		Intent notificationIntent = new Intent(context, unityClass);

		// The tap intent uses request code 0, so all notifications share one content PendingIntent
		// for the activity.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
			0, notificationIntent,
			0);


		Notification.Builder builder = new Notification.Builder(context);

		builder.setContentIntent(contentIntent)
		    .setWhen(System.currentTimeMillis())
		    .setAutoCancel(true)
		    .setContentTitle(title)
		    .setContentText(message);
		    if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setColor(color);
		    }

		    if (ticker != null && ticker.length() > 0) {
			builder.setTicker(ticker);
		    }
		    if (sIcon != null && sIcon.length() > 0) {
			 // getIdentifier looks the icon name up among this package's drawables at display
			 // time. An unknown name yields 0.
			 icon = res.getIdentifier(sIcon, "drawable", context.getPackageName());
			 builder.setSmallIcon(icon);
		    } 
		    if (lIcon != null && lIcon.length() > 0) {
			 icon = res.getIdentifier(lIcon, "drawable", context.getPackageName());
			 Bitmap icon_big = BitmapFactory.decodeResource(res, icon);
			 builder.setLargeIcon(icon_big);
		    }

		    if (sound) {
			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			builder.setSound(alarmSound);
		    }

		    if (vibrate){
			// The first value is a 1000 ms delay, followed by 1000 ms of vibration.
			long[] vibration_pattern = {1000, 1000};
			builder.setVibrate(vibration_pattern);
		    }

		    if (lights){
			// The light blinks cyan, 3000 ms on and 3000 ms off.
			builder.setLights(Color.CYAN, 3000, 3000);
		    }

		// The notification is built anyway, but it is posted only when SetActivityVisible last
		// stored false.
		if (activityVisible == false) {
		    nm.notify(id, builder.build());
		}

	    } catch (Exception ex) {
		Log.w("OrpheusStory", ex.getMessage());
	    }
	}

    }
}
