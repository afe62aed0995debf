/*
 * Base for the Robolectric browser tests. It installs a WebView shadow that completes about:blank
 * loads, clears the static tab list before each test, and tears down any started activity
 * afterwards. Its helpers act as the user or the engine would: load a page, type into the address
 * bar, tap its close icon, open the menu and read the icons. They reach the browser through
 * MainActivity's static fields, so they only work once MainActivity is set up.
 */
package com.welvetor.appmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvetor.appmaster.mainactivity.HelpFragments;
import com.welvetor.appmaster.mainactivity.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts MainActivity as the launcher does; the tabs live in static fields, so each test begins
 * with none.
 */
@Config(shadows = BrowserTest.BlankPageEngine.class)
public abstract class BrowserTest {

    /** A real engine starts and finishes about:blank, which each new tab and Home load, at once. */
    @Implements(WebView.class)
    public static class BlankPageEngine extends ShadowWebView {
        @RealObject
        WebView engineView;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The shadow still records the address, so getUrl reports it as usual.
            super.loadUrl(url);
            if (url.equals("about:blank")) {
                // The page callbacks are posted rather than called at once, so they run when the
                // test idles the main looper, after loadUrl has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only about:blank is completed here; other pages are finished by load.
                        getWebViewClient().onPageStarted(engineView, "about:blank", null);
                        getWebViewClient().onPageFinished(engineView, "about:blank");
                    }
                });
            }
        }
    }

    protected ActivityController<MainActivity> controller;

    @Before
    public void noTabs() {
        // The tab list and its count are static and outlive each activity, so both are reset
        // together to keep them equal.
        HelpFragments.list.clear();
        HelpFragments.listCount = 0;
    }

    @After
    public void stop() {
        if (controller != null) {
            // Walking the lifecycle through to destroy ends the activity before the next test
            // starts.
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work the activity posted while starting, including the about:blank callbacks of a
        // tab it opened.
        idle();
        // the storage permission request
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static WebFragment currentTab() {
        // The current tab is the list entry at the pager's current item.
        return HelpFragments.list.get(MainActivity.customViewPager.getCurrentItem());
    }

    /** Plays the browser engine's part: the current tab loads the page and finishes it. */
    protected static WebView load(String url) {
        WebView webView = currentTab().getWebView();
        webView.loadUrl(url);
        // Pushing the address into the shadow's history lets later back and forward steps move
        // between loaded pages.
        shadowOf(webView).pushEntryToHistory(url);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The engine's callbacks are reported in order: started, then finished.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        return webView;
    }

    protected static void typeAndEnter(String text) {
        MainActivity.search.setText(text);
        // Only a key-down is sent for Enter.
        MainActivity.search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Focuses the address bar; Robolectric's activity reports the focus only when told. */
    protected static void editAddress(MainActivity activity) {
        MainActivity.search.requestFocus();
        shadowOf(activity).setCurrentFocus(MainActivity.search);
    }

    protected static void tapCloseIcon() {
        long now = SystemClock.uptimeMillis();
        // One pixel in from the right padding lies inside the right-icon zone as CustomEdittext
        // measures it, for any icon at least one pixel wide; y is arbitrary because only x is
        // checked.
        float x = MainActivity.search.getWidth() - MainActivity.search.getPaddingRight() - 1;
        MainActivity.search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Down and up share one timestamp; CustomEdittext acts on the up.
        MainActivity.search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The menu dialog that the menu button opens. */
    protected static Dialog openMenu() {
        MainActivity.menu.performClick();
        // The latest dialog is the one the click just showed.
        return ShadowDialog.getLatestDialog();
    }

    protected static int leftIcon() {
        // Returns the resource id the left icon was created from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(MainActivity.search.getCompoundDrawables()[0]).getCreatedFromResId();
    }
}
