/*
 * A first start with no saved login asks native code for the login screen. The first
 * interstitial's load then adds skipLoading().
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.libcpp.ShadowAppActivity;
import org.junit.Test;

/**
 * The start: AppActivity through create, start and resume, with nothing saved.
 */
public class AppActivityTest extends GameTest {

    @Test
    public void startAsksForLoginScreen() {
        start();
        assertEquals("[showloginui(), skipLoading()]", ShadowAppActivity.calls.toString());
    }
}
