package com.welvetor.appmaster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvetor.appmaster.mainactivity.HelpFragments;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the launcher does; the tabs live in static fields, so each test begins
 * with none.
 */
public abstract class BrowserTest {

    protected ActivityController<MainActivity> controller;

    @Before
    public void noTabs() {
        HelpFragments.list.clear();
        HelpFragments.listCount = 0;
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int leftIcon() {
        return shadowOf(MainActivity.search.getCompoundDrawables()[0]).getCreatedFromResId();
    }
}
