// Stand-in for the game's native library libcocos2dcpp: a Robolectric shadow that takes
// AppActivity's native calls, keeps each one and prints it as "cocos2dcpp: name(arg, ...)".
package org.cocos2dx.libcpp;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    /** Every native call so far, as printed. */
    public static final List<String> calls = new ArrayList<>();

    private static void call(String name, String... args) {
        String line = name + "(" + String.join(", ", args) + ")";
        calls.add(line);
        System.out.println("cocos2dcpp: " + line);
    }

    @Implementation
    protected static void loginsuccess(String id, String name, String photoUrl, String email, String token, String provider) {
        call("loginsuccess", id, name, photoUrl, email, token, provider);
    }

    @Implementation
    protected static void loginfail(String provider) {
        call("loginfail", provider);
    }

    @Implementation
    protected static void showloginui() {
        call("showloginui");
    }

    @Implementation
    protected static void cppExit() {
        call("cppExit");
    }

    @Implementation
    protected static void cocosExit() {
        call("cocosExit");
    }

    @Implementation
    protected void skipLoading() {
        call("skipLoading");
    }

    @Implementation
    protected static void seeOverRewardsVideo() {
        call("seeOverRewardsVideo");
    }
}
