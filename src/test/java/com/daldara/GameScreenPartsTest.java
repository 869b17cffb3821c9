/*
 * Robolectric tests for parts of the game screen beyond the SDK calls: immersive full-screen flags
 * and orientation answers from the accelerometer. They also cover local notifications, scheduled
 * with AlarmManager, posted by NotificationReceiver and cancelled by key.
 */
package com.daldara;

import static com.daldara.GameTests.answers;
import static com.daldara.GameTests.game;
import static com.daldara.GameTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

import com.bririrex.sdk.BririrexActivity;

@RunWith(RobolectricTestRunner.class)
public class GameScreenPartsTest {

    @Test
    public void gameScreenHidesTheNavigationBarInImmersiveFullScreen() {
        DaldaraActivity activity = game().get();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Masking with the three flags checks that all of them are set while ignoring any other
        // visibility bits.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }

    @Test
    public void turningIntoASideBandAnswersItsOrientationOnceTheSdkIsReady() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ActivityController<DaldaraActivity> game = Robolectric.buildActivity(DaldaraActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        // The accelerometer is added before the activity is created, so it exists when the screen
        // subscribes.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        game.create().start().resume();
        SensorManager sensors = game.get().getSystemService(SensorManager.class);
        // Gravity along +x reads as 270 degrees, along -x as 90.
        float[][] turns = {{9.8f, 0, 0}, {-9.8f, 0, 0}, {-9.8f, 0, 0}, {9.8f, 0, 0}};
        for (int i = 0; i < turns.length; i++) {
            // The first reading arrives before idle() lets the queued SDK init report run; the
            // rest arrive after it.
            if (i == 1) {
                idle();
            }
            // Each reading gets its own timestamp, the loop index.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(turns[i]).setTimestamp(i).build());
        }
        // Four readings, one a repeat of the one before it, yield only two answers: orientation 4,
        // then 3.
        assertEquals(2, answers("onOrientationResult").size());
        assertEquals("{\"code\":0,\"orientation\":4}", answers("onOrientationResult").get(0).toString());
        assertEquals(3, answers("onOrientationResult").get(1).getInt("orientation"));
    }

    @Test
    public void notificationsAreScheduledPostedAndCancelled() {
        DaldaraActivity activity = game().get();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        long now = System.currentTimeMillis();
        // Three registrations under two keys: re-registering gift replaces its first alarm. Only
        // two alarms remain, and gift fires after 120 seconds with the newer text.
        BririrexActivity.registerNotification("daily", "体力已满", "快回来吧", 60, true);
        BririrexActivity.registerNotification("gift", "礼包", "礼包已发放", 3600, false);
        BririrexActivity.registerNotification("gift", "礼包", "礼包到了", 120, false);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The order of the scheduled list is not relied on; the daily alarm is the one with a
        // repeat interval.
        ShadowAlarmManager.ScheduledAlarm daily = scheduled.get(0).interval > 0 ? scheduled.get(0) : scheduled.get(1);
        ShadowAlarmManager.ScheduledAlarm gift = scheduled.get(0) == daily ? scheduled.get(1) : scheduled.get(0);
        // A repeating registration recurs every 24 hours: 24 * 3600 * 1000 = 86,400,000 ms.
        assertEquals(24 * 3600 * 1000L, daily.interval);
        // A one-second window after the 60 s delay allows for the time the test itself takes.
        assertTrue(daily.triggerAtTime - now >= 60000 && daily.triggerAtTime - now < 61000);
        assertEquals(0, gift.interval);
        assertTrue(gift.triggerAtTime - now >= 120000 && gift.triggerAtTime - now < 121000);

        // Firing delivers the broadcast to NotificationReceiver, and idle() runs it on the main
        // looper before the posted list is read.
        alarms.fireAlarm(gift);
        idle();
        List<Notification> posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("礼包", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("礼包到了", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Cancelling by key removes only gift and leaves the daily alarm; the call after it clears
        // everything.
        BririrexActivity.unRegisterNotification("gift");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(daily.interval, alarms.getScheduledAlarms().get(0).interval);
        BririrexActivity.unRegisterNotificationAll();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
