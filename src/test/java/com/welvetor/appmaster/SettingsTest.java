/*
 * Robolectric check that a search engine chosen in Settings carries back into the browser. The
 * browser opens Settings from its menu, is paused and stopped while DuckDuckGo is picked and
 * Settings is left, then restarts. The choice must then set the engine icon and the search URL,
 * survive the home button and a new tab's close icon, and still be checked when Settings opens
 * again.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.welvetor.appmaster.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BrowserTest {

    @Test
    public void chosenEngineIsUsedBackInTheBrowser() {
        MainActivity browser = start();
        load("https://example.com/");
        MainActivity.homeButton.performClick();
        idle();
        openMenu().findViewById(R.id.settings).performClick();
        // The menu's settings item starts Settings, and the captured intent is used to build it.
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());

        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, intent).setup();
        // Google is checked before any choice is made.
        assertTrue(((RadioButton) settings.get().findViewById(R.id.google)).isChecked());
        // The browser goes through pause and stop as if covered by Settings, then restart and
        // resume below, so it must pick up the choice on return.
        controller.pause().stop();
        ((RadioButton) settings.get().findViewById(R.id.duckduckgo)).performClick();
        settings.get().findViewById(R.id.settings_back).performClick();
        assertTrue(settings.get().isFinishing());
        controller.restart().resume();
        idle();

        assertEquals(R.drawable.duckduckgoicon, leftIcon());
        typeAndEnter("red shoes");
        // The query is appended after ?q= with its space encoded as %20.
        assertEquals("https://duckduckgo.com/?q=red%20shoes", currentTab().getWebView().getUrl());

        // the home page, as the engine starts it, keeps the chosen engine's icon
        load("https://example.com/");
        MainActivity.homeButton.performClick();
        idle();
        assertEquals(R.drawable.duckduckgoicon, leftIcon());

        // and so does leaving the address bar of a new tab by its close icon
        browser.findViewById(R.id.addTab).performClick();
        editAddress(browser);
        tapCloseIcon();
        assertEquals(R.drawable.duckduckgoicon, leftIcon());

        // A fresh Settings built with no intent still shows DuckDuckGo checked, so the choice was
        // stored.
        ActivityController<Settings> again = Robolectric.buildActivity(Settings.class).setup();
        assertTrue(((RadioButton) again.get().findViewById(R.id.duckduckgo)).isChecked());
    }
}
