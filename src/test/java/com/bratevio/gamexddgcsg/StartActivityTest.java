/*
 * Checks the splash screen under Robolectric. Setup resets ViewManager.useWalkView to false. Back
 * presses are ignored, and nothing starts until the main looper has idled 2000 ms in all; at that
 * point MainActivity is launched and the splash finishes.
 */
package com.bratevio.gamexddgcsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bratevio.gamexddgcsg.managers.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashIgnoresBackThenStartsTheGameAfterTwoSeconds() {
        // This is set true first so the assertion proves that setup cleared it.
        ViewManager.useWalkView = true;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse("the system WebView is used from API 21", ViewManager.useWalkView);

        start.onBackPressed();
        // 1800 ms is short of the delay. The further 200 ms below reaches exactly 2000 ms, when
        // the delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
