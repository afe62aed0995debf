/*
 * Robolectric checks of a browser page inside a tab: home tiles, the start, progress and finish of
 * a load, which loads are recorded in history, pull to refresh, the offline error dialog, the menu
 * in each state, sharing, printing, exit and the store link. No real page loads, so the tests call
 * the WebView client and chrome client callbacks through Robolectric's shadow, in the order a real
 * load would call them. RecordingPrintManager is installed for the whole class, so a print request
 * is recorded instead of being sent to a print service.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welvetor.appmaster.history.HistoryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageTest.RecordingPrintManager.class)
public class PageTest extends BrowserTest {

    /** Records the job that the app hands to the print service. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static because Robolectric creates the shadow instance while the test reads the name
         * through the class; it is not reset between tests and holds only the last name passed.
         */
        static String lastJobName;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            lastJobName = printJobName;
            return null;
        }
    }

    @Test
    public void tilesLoadTheirAddresses() {
        start();
        View page = currentTab().getView();

        // The assertions compare exact strings: the Google tile's address ends in a slash and the
        // Udacity tile's does not.
        page.findViewById(R.id.top_google).performClick();
        assertEquals("https://www.google.com/", currentTab().getWebView().getUrl());
        page.findViewById(R.id.udacity).performClick();
        assertEquals("https://udacity.com", currentTab().getWebView().getUrl());
        // The address bar shows the address the tile loaded.
        assertEquals("https://udacity.com", MainActivity.search.getText().toString());
    }

    @Test
    public void pageStartProgressAndFinish() {
        MainActivity activity = start();
        View page = currentTab().getView();
        WebView webView = currentTab().getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ProgressBar progress = page.findViewById(R.id.progress);

        // loadUrl only sets the shadow's URL; onPageStarted is then called by hand to run the
        // app's start-of-load handling.
        webView.loadUrl("https://example.com/");
        client.onPageStarted(webView, "https://example.com/", null);
        // While a page loads, the home widgets are hidden, the bar shows the address with the lock
        // icon for https, and the progress bar is visible.
        assertEquals(View.GONE, page.findViewById(R.id.scroll_widgets).getVisibility());
        assertEquals("https://example.com/", MainActivity.search.getText().toString());
        assertEquals(R.drawable.ic_lock_blue, leftIcon());
        assertEquals(View.VISIBLE, progress.getVisibility());

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(60, progress.getProgress());

        // The finish callback reports a different address than the one loaded, and the tab must
        // keep the reported one; the finish also writes the single history row.
        client.onPageFinished(webView, "https://example.com/final");
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals("https://example.com/final", currentTab().getUrl());
        assertEquals(1, DatabaseUtils.queryNumEntries(new HistoryHelper(activity).getReadableDatabase(), "HISTORY"));
        assertTrue(openMenu().findViewById(R.id.refresh) != null);
    }

    @Test
    public void historyKeepsBackgroundTabsAndSkipsShortTitlesAndTheBlankPage() {
        MainActivity activity = start();
        WebView first = currentTab().getWebView();
        // The first tab gets a back-forward entry, then a new tab is made current before the first
        // tab's page finishes, so the row must still be written for a tab in the background.
        first.loadUrl("https://background.example/");
        shadowOf(first).pushEntryToHistory("https://background.example/");
        activity.findViewById(R.id.addTab).performClick();
        idle();
        shadowOf(first).getWebViewClient().onPageFinished(first, "https://background.example/");
        assertEquals(1, DatabaseUtils.queryNumEntries(new HistoryHelper(activity).getReadableDatabase(), "HISTORY"));

        // Neither load adds a row, so the count stays at 1.
        load("ab");
        load("about:blank");
        assertEquals(1, DatabaseUtils.queryNumEntries(new HistoryHelper(activity).getReadableDatabase(), "HISTORY"));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        start();
        WebView webView = load("https://example.com/");
        View swipe = currentTab().getView().findViewById(R.id.swipeContainer);

        // Every event shares the same down time, so together they form one gesture.
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Eight moves, at y = 60, 110, … 410, pull 400 pixels down from the touch at y = 10.
        for (int y = 60; y <= 410; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 450, MotionEvent.ACTION_UP, 100, 410, 0));
        // The refresh animation is given a second of looper time before its end is forced below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The renderer ends the spinner's animation on its view, which Robolectric does not draw.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        ViewGroup swipeGroup = (ViewGroup) swipe;
        // The swipe layout's index 0 may or may not hold the WebView, so the other child is picked
        // as the spinner; onAnimationEnd is protected on View, so it is reached by reflection.
        animationEnd.invoke(swipeGroup.getChildAt(swipeGroup.getChildAt(0) == webView ? 1 : 0));

        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void loadErrorWhileOfflineOffersRetry() {
        MainActivity activity = start();
        WebView webView = load("https://example.com/");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // With a network present, the same host-lookup error shows no dialog.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/");
        assertNull(ShadowDialog.getLatestDialog());

        // Setting no active network makes the device look offline, so the same error now brings up
        // the retry dialog.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet!", shadowOf(dialog).getTitle().toString());
        // The positive button must reload the page exactly once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void eachMenuForItsState() {
        MainActivity activity = start();
        // The menu depends on state: the home page offers rate_us, the tab overview offers
        // close_tab, and a loaded page offers refresh. The second showTab click leaves the
        // overview again, and the home button brings back the home menu.
        assertTrue(openMenu().findViewById(R.id.rate_us) != null);
        MainActivity.showTab.performClick();
        assertTrue(openMenu().findViewById(R.id.close_tab) != null);
        MainActivity.showTab.performClick();
        load("https://example.com/");
        assertTrue(openMenu().findViewById(R.id.refresh) != null);
        MainActivity.homeButton.performClick();
        idle();
        assertTrue(openMenu().findViewById(R.id.rate_us) != null);
    }

    @Test
    public void browserMenuSharesRefreshesPrintsAndExits() {
        MainActivity activity = start();
        WebView webView = load("https://example.com/");

        openMenu().findViewById(R.id.share).performClick();
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the page address as
        // both text and subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.com/", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://example.com/", share.getStringExtra(Intent.EXTRA_SUBJECT));

        openMenu().findViewById(R.id.refresh).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        openMenu().findViewById(R.id.menu_print).performClick();
        // The job name is the app name followed by " Document".
        assertEquals(activity.getString(R.string.app_name) + " Document", RecordingPrintManager.lastJobName);

        openMenu().findViewById(R.id.exit).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Exit starts the home screen and leaves the activity running, not finishing.
        assertFalse(activity.isFinishing());

        MainActivity.homeButton.performClick();
        openMenu().findViewById(R.id.share2).performClick();
        // Sharing from the home page starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        MainActivity activity = start();

        openMenu().findViewById(R.id.rate_us).performClick();
        // First the market: scheme link is started.
        assertEquals("market://details?id=com.welvetor.appmaster", shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities on, Robolectric throws when no activity resolves an intent, so the
        // market link fails and the app must fall back to the web store address.
        shadowOf(activity.getApplication()).checkActivities(true);
        openMenu().findViewById(R.id.rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.welvetor.appmaster", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
