/*
 * Covers AppActivity's bridge methods, one area per test: Facebook and daily-tip events, Umeng
 * reporting and exit, clipboard, share, community and store intents, locale and stored config. It
 * also covers the HTTP GET helper, network status and the screen setup. Device state is set
 * through Robolectric shadows, and HTTP answers come from a local HttpServer started by serve.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.mobshift.android.core.MobShift;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.libcpp.ShadowAppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.net.InetSocketAddress;
import java.util.Map;

/**
 * Events, daily tips and AppActivity's other calls to the device.
 */
public class AppCallsTest extends GameTest {

    @Test
    public void facebookEvents() {
        AppActivity app = start().get();
        AppEventsLogger.LOGGED.clear();
        AppActivity.facebookEvent("a");
        // The parameters are logged as x then y, although the JSON lists y first.
        AppActivity.facebookEvent("b", "{\"y\":2,\"x\":\"v\"}");
        // Text that is not JSON drops the event, so no c appears in the expected list.
        AppActivity.facebookEvent("c", "not json");
        idle();
        // An empty parameter string logs the bare event name.
        app.LoggerEvents("d", "");
        assertEquals("[a, b x=v y=2, d]", AppEventsLogger.LOGGED.toString());
    }

    @Test
    public void dailyTipTapLogsClick() {
        start();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("dailytips"));
        assertFalse(AppEventsLogger.LOGGED.contains("tips type=click"));
        // A message with only a title in its data, so the body text is null.
        Robolectric.setupService(MyFirebaseMessage.class).onMessageReceived(new RemoteMessage(Map.of("title", "T")));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The tap intent is taken from the posted notification's PendingIntent, and that intent
        // launches AppActivity below.
        Intent tap = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(AppActivity.class, tap).create();
        assertTrue(AppEventsLogger.LOGGED.contains("tips type=click"));
    }

    @Test
    public void umengAndExit() {
        ActivityController<AppActivity> c = start();
        c.pause();
        // Umeng sees init, then resume and pause, in lifecycle order.
        assertEquals("[init, onResume, onPause]", UMGameAgent.REPORTED.toString());
        MobShift.getGiftAdListener().onNewNumChange(3);
        assertEquals(3, AppActivity.getGiftCount());
        AppActivity.exitApp();
        idle(); // System.exit waits 500 ms on the paused clock
        assertTrue(c.get().isFinishing());
        // Exiting also resets the gift count to -1.
        assertEquals(-1, AppActivity.getGiftCount());
        AppActivity.callCppExit();
        assertTrue(ShadowAppActivity.calls.contains("cppExit()"));
    }

    @Test
    public void clipShareCommunityAndMarket() {
        AppActivity app = start().get();
        AppActivity.copyToClip("hi");
        idle();
        assertEquals("hi", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        AppActivity.shareToFriends("T", "C", "U");
        // shareToFriends starts a chooser, and the ACTION_SEND intent travels in its EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the URL, a space and a newline, then the content.
        assertEquals("U \nC", send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("com.xz.snooker", AppActivity.getCommunity());
        assertEquals(1, AppActivity.isShowCommunity());
        AppActivity.goCommunity();
        assertEquals("https://community.example/8-ball-star", shadowOf(app).getNextStartedActivity().getDataString());

        AppActivity.jumpMarket();
        // With no store app that can handle the link, jumpMarket starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.xz.snooker"))
                .setPackage("com.android.vending");
        // Once the store package resolves the details link, jumpMarket opens it in that package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store,
                ShadowResolveInfo.newResolveInfo("Store", "com.android.vending", "Store"));
        AppActivity.jumpMarket();
        // filterEquals compares action, data, type, package, component and categories, not extras.
        assertTrue(store.filterEquals(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void versionLocaleAndConfig() {
        AppActivity app = start().get();
        assertEquals("1", AppActivity.getVersionCode());
        assertEquals("fr", AppActivity.getLanguage());
        assertEquals("CA", AppActivity.getCounty());
        for (String v : new String[]{"v", "", null}) {
            AppActivity.setConfig(app, "k", v);
            // An empty or null value stored by setConfig reads back as the default "d"; only "v"
            // comes back as written.
            assertEquals("v".equals(v) ? v : "d", AppActivity.getConfig(app, "k", "d"));
        }
    }

    private static HttpServer serve(int port, String body, int[] status) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", x -> {
            // The status is read from the shared array on each request, so a test can change it
            // between calls. The bodies here are ASCII, so length() equals the byte count written.
            x.sendResponseHeaders(status[0], body.length());
            x.getResponseBody().write(body.getBytes());
            x.close();
        });
        s.start();
        return s;
    }

    @Test
    public void httpGet() throws Exception {
        int[] status = {200};
        // Port 0 asks the system for a free port, which is read back through getAddress.
        HttpServer s = serve(0, "a\nb\n", status);
        String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        try {
            // GET joins the body's lines without their newlines, so "a\nb\n" becomes "ab".
            assertEquals("ab", AppActivity.GET(url));
            status[0] = 404;
            // A non-200 status gives an empty string.
            assertEquals("", AppActivity.GET(url));
        } finally {
            s.stop(0);
        }
        // With the server stopped the connection fails, which also gives an empty string.
        assertEquals("", AppActivity.GET(url));
    }

    @Test
    public void networkStatus() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo active = cm.getActiveNetworkInfo();
        int[] status = {200};
        // src/test/hosts points status.example, the app's probe, at 127.0.0.1
        HttpServer s = serve(80, "", status);
        try {
            start();
            // With an active network and a 200 from the probe, the status is 1.
            assertEquals(1, AppActivity.getNetworkStatus());
            shadowOf(cm).setActiveNetworkInfo(null);
            // No active network gives -1 at once, without waiting for the probe.
            assertEquals(-1, AppActivity.getNetworkStatus());
            shadowOf(cm).setActiveNetworkInfo(active);

            status[0] = 500;
            ActivityController<AppActivity> c = start();
            // Polls for up to about 5 s (100 × 50 ms) until the new activity's probe sees the 500.
            for (int i = 0; i < 100 && AppActivity.getNetworkStatus() != -1; i++) {
                Thread.sleep(50); // the probe runs on the app's own thread
            }
            assertEquals(-1, AppActivity.getNetworkStatus());
            c.destroy(); // ends its probe thread
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void realMetricsAndImmersiveMode() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setWidth(700);
        display.setRealWidth(800);
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        try {
            AppActivity app = start().get();
            // getRealMetrics reports the real width of 800, not the 700 app width.
            assertEquals(800, AppActivity.getRealMetrics(app).widthPixels);
            // qemu.hw.mainkeys=1 marks hardware keys, so no immersive flags are set.
            assertEquals(0, gameView(app).getSystemUiVisibility());

            ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
            app = start().get();
            int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            View v = gameView(app);
            assertEquals(flags, v.getSystemUiVisibility() & flags);
            // Clears the flags, so the focus change below must set them again.
            v.setSystemUiVisibility(0);
            app.onWindowFocusChanged(true);
            assertEquals(flags, v.getSystemUiVisibility() & flags);
        } finally {
            ShadowSystemProperties.reset();
        }
    }

    private static View gameView(Activity a) {
        // The first child of the content frame is taken as the game view.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }
}
