// Stand-in for Umeng's game analytics: it keeps what it is told in REPORTED, as "init", "onResume"
// and "onPause".
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {

    public static final List<String> REPORTED = new ArrayList<>();

    public static void init(Context context) {
        REPORTED.add("init");
    }

    public static void onResume(Context context) {
        REPORTED.add("onResume");
    }

    public static void onPause(Context context) {
        REPORTED.add("onPause");
    }
}
