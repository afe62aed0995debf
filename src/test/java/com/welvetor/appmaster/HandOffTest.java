/*
 * Each test plays the engine's part by calling the tab's WebViewClient or WebChromeClient
 * directly. Started intents, toasts and download requests are then read back from Robolectric's
 * shadows. Phone and store links must start other apps while web links load in place, and a VIEW
 * intent must open its address both at launch and when it arrives later. Download links must queue
 * a DownloadManager request with the page's headers, a file input must open a picker whose result
 * returns to the page, and fullscreen video must go onto the window in landscape.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Links, downloads, uploads and video that the page hands to other apps or to the window. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HandOffTest.EngineFileChooserParams.class)
public class HandOffTest extends BrowserTest {

    /** The browser engine's reading of the picker's result, which Robolectric lacks. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class EngineFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // An OK result that carries data yields one address; anything else yields null, which
            // the cancelled half of fileChooserHandsThePickedFileOrNothingBack relies on.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    public void linksGoToTheDialerTheStoreOrLoadInPlace() {
        MainActivity activity = start();
        WebView webView = load("https://example.com/");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A tel: link is consumed and passed to the dialer with its number, not loaded in the tab.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:12345"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());

        // A web link is also reported as handled, but it is loaded into this same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
        assertEquals("https://example.com/next", webView.getUrl());

        // A mailto: link is consumed without starting any app and without changing the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:someone@example.com"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://example.com/next", webView.getUrl());
    }

    @Test
    public void storeLinksOpenTheStoreAppElseItsWebPage() {
        MainActivity activity = start();
        WebView webView = load("https://example.com/");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A market: link opens with its address unchanged, and a Play Store web link is rewritten
        // to the same market: address.
        client.shouldOverrideUrlLoading(webView, "market://details?id=org.example.app");
        assertEquals("market://details?id=org.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=org.example.app");
        assertEquals("market://details?id=org.example.app", shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checking on and nothing to take market:, the link is not consumed and the
        // tab loads the store's web page instead.
        assertFalse(client.shouldOverrideUrlLoading(webView, "market://details?id=org.example.app"));
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app", webView.getUrl());
        // The Play Store web link is then sent out with its https address unchanged instead of the
        // market: form.
        client.shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=org.example.app");
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void viewIntentOpensTheAddressAtStartAndWhileRunning() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/shared"));
        // The activity is started with a VIEW intent for an address.
        controller = Robolectric.buildActivity(MainActivity.class, view).setup();
        // Time is advanced rather than just idled, so work posted with a delay of up to 300 ms
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("https://example.com/shared", currentTab().getWebView().getUrl());

        // A second VIEW intent arrives through onNewIntent between pause and resume, and replaces
        // the page in the current tab.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/later"))).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("http://example.org/later", currentTab().getWebView().getUrl());

        // a later return to the browser leaves the page that the user moved on to
        load("https://example.net/moved");
        // Resuming alone must not reload the last intent's address over the page loaded since.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("https://example.net/moved", currentTab().getWebView().getUrl());
    }

    @Test
    public void downloadLinkQueuesADownload() {
        MainActivity activity = start();
        WebView webView = load("https://example.com/");
        // A cookie is set for the page so the request can be checked to carry it.
        CookieManager.getInstance().setCookie("https://example.com/", "session=abc");

        // The arguments are the address, user agent, content disposition, MIME type and length, in
        // the order the download listener receives them.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/files/report.pdf",
                "TestAgent", "attachment; filename=report.pdf", "application/pdf", 1024);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The file name, report.pdf, becomes both the request's title and the name of the file in
        // the public Downloads folder.
        assertEquals("report.pdf", request.getTitle().toString());
        // The request carries the user agent and the cookie set above, under the header names
        // User-Agent and cookie exactly as written.
        assertTrue(request.getRequestHeaders().contains(new Pair<>("User-Agent", "TestAgent")));
        assertTrue(request.getRequestHeaders().contains(new Pair<>("cookie", "session=abc")));
        assertEquals(Uri.fromFile(new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf")),
                request.getDestination());
        // A toast tells the user that the download has started.
        assertEquals("Downloading..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserHandsThePickedFileOrNothingBack() {
        MainActivity activity = start();
        WebView webView = currentTab().getWebView();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Every value the page would receive is collected, so the number of answers and their
        // order can be checked.
        final List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        };

        // Returning true means the browser takes charge of the chooser and will answer the
        // callback itself.
        assertTrue(chrome.onShowFileChooser(webView, callback, new PickImage()));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://files/1");
        // The picker's result is fed back to the activity as if the user had picked this file, and
        // the callback receives that single address.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);

        // The same callback serves a second chooser, which the user cancels; it receives null
        // rather than an empty array.
        chrome.onShowFileChooser(webView, callback, new PickImage());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void fullscreenVideoCoversTheWindowInLandscape() {
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(currentTab().getWebView()).getWebChromeClient();
        // A plain View is handed over as the video view.
        View video = new View(activity);
        // A one-element array lets the anonymous callback record the call, because captured locals
        // must be effectively final.
        final boolean[] hidden = {false};

        // Showing the view attaches it to the window's decor view and turns the screen to
        // landscape.
        chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Hiding detaches it, returns to portrait and calls the callback given when the view was
        // shown.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(hidden[0]);
    }

    /** The page's file input: any image. */
    private static class PickImage extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for a single existing file.
         */
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            // The input gives neither a title nor a file name hint.
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            // An openable content request for any image, matching getAcceptTypes.
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
    }
}
