/*
 * Checks the game's local notifications under Robolectric. Starting the game schedules three
 * alarms and stores 3 as the highest alarm id in the "SHARE_PREFERENCE_NOTIFICATION" preferences.
 * A config served as notification.txt then replaces those alarms with one, and the broadcast
 * receiver turns that alarm's intent into a notification that opens MainActivity. The second test
 * pins NotifyTool.getMilsTime's next-time rules for daily, weekly and monthly reminders, and its
 * -1 result for malformed input.
 */
package com.bratevio.gamexddgcsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bratevio.gamexddgcsg.channelSdk.NotifyBroadcastReceiver;
import com.bratevio.gamexddgcsg.channelSdk.NotifyTool;
import com.bratevio.gamexddgcsg.channelSdk.TaiWanNotifi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

public class NotificationTest extends GameTest {

    @Test
    public void alarmsAreSetReplacedAndPostTheirNotification() throws Exception {
        MainActivity main = startGame();
        // Robolectric never fires alarms, so the shadow is used to read what the app handed to
        // AlarmManager.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertEquals(3, main.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", 0).getInt("GDSGCSG_MAX_ALARM_ID", 0));

        // One entry with remindType "0" and time "8:30". Per the second test, type "0" is a daily
        // reminder at that hour.
        serve("notification.txt", "@endInstruct{\"content\":[{\"title\":\"T\",\"subtile\":\"S\",\"body\":\"B\","
                + "\"remindType\":\"0\",\"data\":\"0\",\"time\":\"8:30\"}]}");
        TaiWanNotifi.getInstance().AskConfig();
        settle();
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        // The count falls from three to one, so the answer to AskConfig replaced the startup
        // alarms rather than adding to them.
        assertEquals(1, left.size());

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // An intent with another action posts nothing, so the receiver only reacts to its own
        // alarm intents.
        new NotifyBroadcastReceiver().onReceive(main, new Intent("other.action"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // This feeds the receiver the intent saved in the alarm's PendingIntent, as a firing alarm
        // would deliver it. The title "T" and body "B" then come from the served config.
        new NotifyBroadcastReceiver().onReceive(main, shadowOf(left.get(0).operation).getSavedIntent());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("T", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("B", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Wraps a time in a Calendar in the default zone, so date fields of getMilsTime results can be
     * compared.
     */
    static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void nextTimeFollowsTheDailyWeeklyAndMonthlyRules() {
        long now = System.currentTimeMillis();
        // Type "0" at 0:00 has already passed today, so the next time is tomorrow's midnight. For
        // example, a call at 10:00 on the 5th gives 00:00 on the 6th.
        Calendar daily = at(NotifyTool.getMilsTime("0", "0", "0:0"));
        assertTrue(daily.getTimeInMillis() > now);
        assertEquals(at(now + 24 * 3600 * 1000L).get(Calendar.DATE), daily.get(Calendar.DATE));
        assertEquals(0, daily.get(Calendar.HOUR_OF_DAY));

        // Data "0" lands on a Sunday at 9:15; days is the whole days from now until then, checked
        // to be under a week.
        Calendar weekly = at(NotifyTool.getMilsTime("1", "0", "9:15"));
        long days = (weekly.getTimeInMillis() - now) / (24 * 3600 * 1000L);
        assertEquals(Calendar.SUNDAY, weekly.get(Calendar.DAY_OF_WEEK));
        assertTrue(days >= -1 && days < 7);
        assertEquals(15, weekly.get(Calendar.MINUTE));
        String today = String.valueOf(at(now).get(Calendar.DAY_OF_WEEK));
        // With today's DAY_OF_WEEK number and 0:00, which has passed, the result goes more than
        // six days ahead instead of to today.
        assertTrue(NotifyTool.getMilsTime("1", today, "0:0") > now + 6 * 24 * 3600 * 1000L);

        Calendar monthly = at(NotifyTool.getMilsTime("2", "1", "0:0"));
        // Day 1 at 0:00 of this month is past, so the next time falls in the next month. The % 12
        // wraps December (11) to January (0).
        assertEquals((at(now).get(Calendar.MONTH) + 1) % 12, monthly.get(Calendar.MONTH));
        assertEquals(1, monthly.get(Calendar.DATE));
        // Empty monthly data gives -1, as does a time with no colon on the next line.
        assertEquals(-1, NotifyTool.getMilsTime("2", "", "10:00"));
        assertEquals(-1, NotifyTool.getMilsTime("0", "0", "10"));
    }
}
