/*
 * Tests the MobShift-driven features through AppActivity. These are the loading time and probe
 * interval read from MobShift's preferences, and the rate dialog's texts, buttons and remembered
 * click. They also include the update dialog chosen by message type, and the gift count, icon and
 * list. Settings are written straight into MobShift.CONFIG_STORE, and callbacks are invoked
 * directly on MobShift's registered listeners. Each test therefore controls exactly what MobShift
 * reports.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.mobshift.android.core.MobShift;
import com.mobshift.android.core.MobShiftClass;
import com.xz.snooker.R;

import org.cocos2dx.libcpp.ShadowAppActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * MobShift's settings, the rate dialog, update messages and the gift list.
 */
public class MobShiftTest extends GameTest {

    private static void setting(String key, String value) {
        // commit writes synchronously, so the app's next read sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences(MobShift.CONFIG_STORE, 0).edit().putString(key, value).commit();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String opened(AppActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails with a NullPointerException if nothing was started.
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void settingsGiveLoadingTimeAndProbeInterval() {
        start();
        // 7000 is what is returned while no loadingtime setting is stored.
        assertEquals(7000, AppActivity.getLoadingTime());
        setting("loadingtime", "5000");
        assertEquals(5000, AppActivity.getLoadingTime());

        // initTimer parses the interval on the UI thread: a bad "8ball_time" fails the start.
        setting("8ball_time", "soon");
        try {
            start();
            // Reached only if the start did not throw.
            fail("8ball_time was not read");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void rateDialogSpeaksTheDeviceLanguage() {
        // Each row holds the qualifiers, the expected title and the expected OK text. A null row
        // keeps the default locale, and the untranslated Italian falls back to English.
        String[][] cases = {
                {null, "Rate Us", "OK"},
                {"it-rIT", "Rate Us", "OK"},
                {"zh-rCN", "给我们评分", "好的"},
                {"zh-rTW", "給我們評分", "好的"},
                {"de-rAT", "Stimmen Sie für uns ab", "Jetzt"},
        };
        for (String[] c : cases) {
            if (c[0] != null) {
                // Qualifiers stay set for the following rows, and start() builds a new activity
                // with them.
                RuntimeEnvironment.setQualifiers(c[0]);
            }
            start();
            AppActivity.rateGame();
            idle();
            View view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The qualifier is the assertion message, naming the failing case.
            assertEquals(c[0], c[1] + " " + c[2], text(view, R.id.ratedialog_title) + " " + text(view, R.id.ratedialog_btn_ok));
        }
    }

    @Test
    public void rateCloseExitsAndOkIsRemembered() {
        AppActivity activity = start().get();
        AppActivity.rateGame();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ratedialog_btn_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // remove both checks for cppExit() and consumes it, so the later checks see only new
        // calls.
        assertTrue(ShadowAppActivity.calls.remove("cppExit()"));

        AppActivity.rateGame();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ratedialog_btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowAppActivity.calls.contains("cppExit()"));
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.xz.snooker", opened(activity));

        // After the click, quitting skips the dialog and goes on to the exit ad.
        AppActivity.rateGame();
        idle();
        // No new dialog was built; the latest is still the one from the OK round.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowAppActivity.calls.contains("cppExit()"));
        // Each rateGame logs call, then close, click or notshow depending on how that round ended.
        assertEquals("[RateDialog type=call, RateDialog type=close, RateDialog type=call, RateDialog type=click, "
                + "RateDialog type=call, RateDialog type=notshow]", AppEventsLogger.LOGGED.toString());

        // showClickRate still builds and shows a fresh dialog after OK was clicked.
        RateDialog.showClickRate(activity, null);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void update(String type, String title, String desc, String url) {
        // UpdatemessageItem is an inner class, so it needs a MobShiftClass instance to create it.
        MobShift.getUpdateMessageListener().onUpdateMessageLoaded(new MobShiftClass().new UpdatemessageItem(type, title, desc, url));
    }

    @Test
    public void updateMessageShowsByType() {
        AppActivity activity = start().get();
        update("no", "v2", "New tables", "https://u.example/2");
        // Type "no" shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        update("yes", "v2", "New tables", "https://u.example/2");
        View view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("v2 New tables", text(view, R.id.updatemessage_title) + " " + text(view, R.id.updatemessage_desc));
        // Type "yes" keeps the close button, while "force" below hides it.
        assertEquals(View.VISIBLE, view.findViewById(R.id.updatemessage_btn_close).getVisibility());

        update("force", "v3", "Must", "https://u.example/3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.updatemessage_btn_close).getVisibility());
        dialog.findViewById(R.id.updatemessage_btn_ok).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://u.example/3", opened(activity));
        // A forced update keeps its dialog open after OK opens the link.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void giftListShowsIconAndOpensTappedItem() throws Exception {
        AppActivity activity = start().get();
        // -1 until MobShift reports a count.
        assertEquals(-1, AppActivity.getGiftCount());
        MobShift.getGiftAdListener().onNewNumChange(2);
        assertEquals(2, AppActivity.getGiftCount());

        File icon = new File(activity.getCacheDir(), "gift.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // A real 24 by 16 PNG, so the gift view's drawable has a known width.
            Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MobShiftClass m = new MobShiftClass();
        // The items have null icon paths; only the list's own icon is checked.
        MobShift.getGiftAdListener().onListChange("more", icon.getPath(), Arrays.asList(
                m.new GiftItem("Pool", null, "https://g.example/pool"), m.new GiftItem("Darts", null, "https://g.example/darts")));
        // setData loaded the file into the gift view, giving an intrinsic width of 24.
        assertEquals(24, ((ImageView) GiftAd.getGiftView()).getDrawable().getIntrinsicWidth());

        AppActivity.showGift();
        idle();
        // showGift logs ClickGift and opens the list dialog.
        assertEquals("[ClickGift]", AppEventsLogger.LOGGED.toString());
        // Row 1 is the second item, so its link is the one opened.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(Intent.ACTION_VIEW + " https://g.example/darts", opened(activity));
    }
}
