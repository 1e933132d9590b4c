/*
 * Base for the app's Robolectric tests. Each test gets its own local HTTP server on a free port,
 * with Global.resourceIP pointed at it so the app's interception and loads reach it. Static state
 * the app keeps between activities is reset before each test. settle lets background MassLoader
 * threads and their main-looper callbacks finish before assertions and before the server stops.
 */
package com.bratevio.gamexddgcsg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.bratevio.gamexddgcsg.channelSdk.ChannelSdk;
import com.bratevio.gamexddgcsg.managers.VersionManager;
import com.bratevio.gamexddgcsg.managers.ViewManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** Runs the game against stubs/cdn served on 127.0.0.1; a file can be replaced, or made to fail with null. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    static final Path CDN = Paths.get("stubs/cdn/android_cdn2");
    /**
     * Overrides keyed by file name; a key mapped to null makes the server answer 404.
     */
    final Map<String, byte[]> served = new HashMap<>();
    HttpServer server;
    ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building resourceIP.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android_cdn2/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/android_cdn2/".length());
            Path file = CDN.resolve(name);
            // An override wins even when its value is null, so a file on disk can still be made to
            // fail.
            byte[] body = served.containsKey(name) ? served.get(name) : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 tells HttpServer there is no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (body != null) os.write(body);
            }
        });
        server.start();
        Global.resourceIP = "http://127.0.0.1:" + server.getAddress().getPort() + "/android_cdn2/";
        // the program's singletons outlive a test
        VersionManager.versionMap = null;
        ViewManager.useWalkView = false;
        clearStatic(ViewManager.class, "viewManager");
        clearStatic(ChannelSdk.class, "instance");
    }

    @After
    public void stopServer() throws Exception {
        settle();
        server.stop(0);
    }

    /**
     * Sets a static field, private or not, to null by reflection.
     */
    static void clearStatic(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    void serve(String name, String content) {
        served.put(name, content == null ? null : content.getBytes());
    }

    MainActivity startGame() throws Exception {
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper until no MassLoader load is under way. */
    static void settle() throws InterruptedException {
        // Allows up to ten seconds of wall time; a load still running after that fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!loading()) {
                // Checking twice after idling catches a callback that started a new load while the
                // looper ran.
                shadowOf(Looper.getMainLooper()).idle();
                if (!loading()) return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("loads still under way");
            Thread.sleep(10);
        }
    }

    static boolean loading() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("MassLoader") && thread.isAlive()) return true;
        }
        return false;
    }

    static WebView webview() {
        return ViewManager.getInstance().webview;
    }

    static String lastScript() {
        return shadowOf(webview()).getLastEvaluatedJavascript();
    }
}
