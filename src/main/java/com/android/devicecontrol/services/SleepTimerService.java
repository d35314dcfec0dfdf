/*
 * Implements a one-shot sleep timer. set schedules an exact elapsed-realtime alarm that starts
 * this IntentService, records the wall-clock fire time in the sys.sleepTimer system property and
 * broadcasts a set event; cancel undoes all three. When the alarm fires, onHandleIntent clears the
 * property and broadcasts the TURN_OFF_TV action. Every broadcast requires receivers to hold the
 * com.android.devicecontrol.PRIVATE permission.
 */
package com.android.devicecontrol.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.SystemProperties;

import com.android.devicecontrol.utils.Log;

public class SleepTimerService extends IntentService {

    private static final String PROP_SLEEP_TIMER_TIMESTAMP = "sys.sleepTimer";

    private static final String TAG = "SleepTimerService";

    private static Intent newIntent(Context context) {
        return new Intent(context, SleepTimerService.class);
    }

    private static void setServiceAlarm(Context context, long delay) {
        // The same request code 0 and the same explicit intent make every call resolve to one
        // PendingIntent, so a new alarm replaces an earlier one.
        PendingIntent pi = PendingIntent.getService(context, 0, newIntent(context), 0);
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // A positive delay schedules the alarm. Zero or a negative delay cancels both the alarm
        // and the PendingIntent, which is what makes isServiceAlarmOn report false afterwards.
        if (delay > 0) {
            // ELAPSED_REALTIME does not wake a sleeping device, so the alarm is delivered at the
            // first wake after the deadline.
            mgr.setExact(AlarmManager.ELAPSED_REALTIME,
                         SystemClock.elapsedRealtime() + delay,
                         pi);
        } else {
            mgr.cancel(pi);
            pi.cancel();
        }
    }

    private static boolean isServiceAlarmOn(Context context) {
        // With FLAG_NO_CREATE, getService returns null instead of creating the PendingIntent, so
        // this only tests whether one still exists.
        return PendingIntent.getService(context, 0, newIntent(context),
                PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void set(Context context, long delay) {
        cancel(context);
        setServiceAlarm(context, delay);

        // The property holds wall-clock time while the alarm uses elapsed time. For example, a
        // delay of 60000 stores the current time in milliseconds plus one minute.
        long alarmTime = System.currentTimeMillis() + delay;
        SystemProperties.set(PROP_SLEEP_TIMER_TIMESTAMP, String.valueOf(alarmTime));
        context.sendBroadcast(new Intent("com.android.devicecontrol.action.SLEEP_TIMER_SET"),
                "com.android.devicecontrol.PRIVATE");

        Log.v(TAG, "Sleep timer set to " + alarmTime);
    }

    public static void cancel(Context context) {
        if (isServiceAlarmOn(context)) {
            Log.v(TAG, "Cancelling sleep timer");
            setServiceAlarm(context, 0);
            SystemProperties.set(PROP_SLEEP_TIMER_TIMESTAMP, null);
            context.sendBroadcast(new Intent("com.android.devicecontrol.action.SLEEP_TIMER_CANCELED"),
                    "com.android.devicecontrol.PRIVATE");
        }
    }

    public SleepTimerService() {
        super("SleepTimerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v(TAG, "Sending the device to sleep");
        SystemProperties.set(PROP_SLEEP_TIMER_TIMESTAMP, null);
        sendBroadcast(new Intent("com.android.devicecontrol.action.TURN_OFF_TV"),
                "com.android.devicecontrol.PRIVATE");
    }

}
