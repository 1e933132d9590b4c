/*
 * Steps, in order: start an external HTTP server, wait until its port accepts connections, and run
 * StartActivity until it launches MainActivity. It then runs MainActivity with the same intent,
 * lets loads finish and reports the outcome. The server process is killed even if a step throws.
 */
package com.bratevio.gamexddgcsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bratevio.gamexddgcsg.channelSdk.NotifyTool;
import com.bratevio.gamexddgcsg.managers.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.Date;

/**
 * The start command's host (README): serves stubs/cdn on 127.0.0.1, runs the app from StartActivity
 * under Robolectric and prints its log and what it did. It asserts nothing; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        // Can be overridden with -DresourceIP; the port is taken from this URL so the server and
        // the app agree.
        Global.resourceIP = System.getProperty("resourceIP", "http://127.0.0.1:8000/android_cdn2/");
        int port = new URL(Global.resourceIP).getPort();
        Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
                "--directory", "stubs/cdn").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // Waits at most about five seconds (100 tries, 50 ms apart). If the port never opens,
            // the run carries on and the loads fail.
            for (int i = 0; i < 100; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(50);
                }
            }
            // Sends the app's log to standard output only while it runs.
            ShadowLog.stream = System.out;
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Advances the main looper two seconds before reading which activity StartActivity
            // started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(start).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            GameTest.settle();
            ShadowLog.stream = null;

            System.out.println("== game view loaded: " + shadowOf(ViewManager.getInstance().webview).getLastLoadedUrl());
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("== update prompt: " + (prompt == null ? "none" : shadowOf(prompt).getMessage()));
            // Each alarm is printed with its trigger time and the notice text stored under
            // NotifyTool.noticeContentKey in its pending intent.
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                System.out.println("== alarm at " + new Date(alarm.triggerAtTime) + ": "
                        + shadowOf(alarm.operation).getSavedIntent().getStringExtra(NotifyTool.noticeContentKey));
            }
        } finally {
            server.destroy();
        }
    }
}
