package com.bratevio.gamexddgcsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import com.bratevio.gamexddgcsg.managers.VersionManager;

import org.junit.Test;

import java.time.Duration;

public class MainActivityTest extends GameTest {

    @Test
    public void firstStartLoadsVersionMapSavesVersionAndLoadsThePage() throws Exception {
        MainActivity main = startGame();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(Global.resourceIP + "cindex.html", shadowOf(webview()).getLastLoadedUrl());
        assertEquals("2", VersionManager.versionMap.getString("game.js"));
        assertEquals("3", Global.nowVersion);
        assertEquals("3", main.getPreferences(0).getString("versionNum", null));

        assertNotNull(main.findViewById(R.id.image));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(main.findViewById(R.id.image));
    }
}
