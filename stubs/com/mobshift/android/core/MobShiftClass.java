// Stand-in for MobShift's items. RateItem: rating is on unless the store's "rate" is "no"; the
// rate click is remembered in the store and opens the app's store page. UpdatemessageItem and
// GiftItem: what a run delivers; clicking opens their page.
package com.mobshift.android.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class MobShiftClass {

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(MobShift.CONFIG_STORE, Context.MODE_PRIVATE);
    }

    private static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public class RateItem {

        public boolean hasRate() {
            return !"no".equals(store(MobShift.getContext()).getString("rate", "yes"));
        }

        public boolean hasClickRate(Context context) {
            return store(context).getBoolean("rate_clicked", false);
        }

        public void clickRateButton(Context context) {
            store(context).edit().putBoolean("rate_clicked", true).apply();
            open(context, "market://details?id=" + context.getPackageName());
        }

        public void showRate(Context context) {
            store(context).edit().putInt("rate_shown", store(context).getInt("rate_shown", 0) + 1).apply();
        }
    }

    public class UpdatemessageItem {

        private final String updateType;
        private final String title;
        private final String desc;
        private final String url;

        public UpdatemessageItem(String updateType, String title, String desc, String url) {
            this.updateType = updateType;
            this.title = title;
            this.desc = desc;
            this.url = url;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public void clickUpdateButton(Context context) {
            open(context, url);
        }

        public void showUpdateMessage(Context context) {
            store(context).edit().putString("update_shown", title).apply();
        }
    }

    public class GiftItem {

        private final String name;
        private final String iconPath;
        private final String url;

        public GiftItem(String name, String iconPath, String url) {
            this.name = name;
            this.iconPath = iconPath;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        /** The icon's file once MobShift has loaded it. */
        public String getIconPath() {
            return iconPath;
        }

        public void clickGift(Context context) {
            open(context, url);
        }
    }
}
