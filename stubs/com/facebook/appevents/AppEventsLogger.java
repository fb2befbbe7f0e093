// Stand-in for the Facebook SDK's app events: each event is kept in LOGGED as its name followed by
// its parameters, " key=value" in key order.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AppEventsLogger {

    public static final List<String> LOGGED = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        LOGGED.add(eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder event = new StringBuilder(eventName);
        // A null parameters Bundle throws here; the Facebook SDK takes null as no parameters.
        for (String key : new TreeSet<>(parameters.keySet())) {
            event.append(' ').append(key).append('=').append(parameters.get(key));
        }
        LOGGED.add(event.toString());
    }
}
