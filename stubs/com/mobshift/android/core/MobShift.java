// Stand-in for MobShift, the app's backend SDK. Settings come from the local store CONFIG_STORE
// (shared preferences that a run fills), with the caller's default when absent. getUID is the
// device's ANDROID_ID, "" when it has none. The listeners the app registers are kept, so that a
// run can deliver an update message or a gift list through them.
package com.mobshift.android.core;

import android.content.Context;
import android.provider.Settings;

public class MobShift {

    public static final String CONFIG_STORE = "mobshift_config";

    private static Context context;
    private static MobShiftListener.UpdateMessageListener updateMessageListener;
    private static MobShiftListener.GiftAdListener giftAdListener;

    static Context getContext() {
        return context;
    }

    public static String getUID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getConfig(Context ctx, String key, String defaultValue) {
        context = ctx.getApplicationContext();
        return ctx.getSharedPreferences(CONFIG_STORE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setUpdateMessageListener(MobShiftListener.UpdateMessageListener listener) {
        updateMessageListener = listener;
    }

    public static MobShiftListener.UpdateMessageListener getUpdateMessageListener() {
        return updateMessageListener;
    }

    public static void loadGiftAd(Context ctx, MobShiftListener.GiftAdListener listener) {
        context = ctx.getApplicationContext();
        giftAdListener = listener;
    }

    public static MobShiftListener.GiftAdListener getGiftAdListener() {
        return giftAdListener;
    }
}
