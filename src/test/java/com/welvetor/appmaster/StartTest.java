/*
 * Robolectric check of a first launch: it opens exactly one tab on about:blank with its home
 * widgets showing, a tab count of "1", an empty address bar and the Google icon. It also expects
 * the user_details counter "id" at 2 and a request for the storage write permission.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.welvetor.appmaster.mainactivity.HelpFragments;
import com.welvetor.appmaster.mainactivity.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends BrowserTest {

    @Test
    public void launcherOpensOneHomeTab() {
        MainActivity activity = start();

        assertEquals(1, HelpFragments.list.size());
        assertEquals("1", MainActivity.tabCount.getText().toString());
        WebFragment tab = HelpFragments.list.get(0);
        assertEquals("about:blank", tab.getWebView().getUrl());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.scroll_widgets).getVisibility());
        assertEquals("", MainActivity.search.getText().toString());
        assertEquals(R.drawable.googleicon, leftIcon());
        // PushAndRatingTest presets this same counter to reach the rating dialog.
        assertEquals(2, activity.getSharedPreferences("user_details", Context.MODE_PRIVATE).getInt("id", 0));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
