/*
 * Drives the address bar through Robolectric: typing and pressing Enter, the close icon, the back
 * key, the Home button and the history arrows. Each test checks the loaded address, the bar's text
 * and focus, and which icons and controls are shown.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressBarTest extends BrowserTest {

    @Test
    public void enterLoadsTypedWordsAsSearchAndAddressesAsTyped() {
        editAddress(start());

        // A phrase with a space and an ampersand is sent as a search: in the q parameter the
        // spaces become %20 and & becomes %26, and the bar shows the whole search address.
        typeAndEnter("fish & chips");
        WebView webView = currentTab().getWebView();
        assertEquals("https://www.google.com/search?q=fish%20%26%20chips", webView.getUrl());
        assertEquals("https://www.google.com/search?q=fish%20%26%20chips", MainActivity.search.getText().toString());
        // the engine starts the page: editing is over, and the bar shows the lock without the close icon
        shadowOf(webView).getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
        assertFalse(MainActivity.search.hasFocus());
        assertEquals(R.drawable.ic_lock_blue, leftIcon());
        assertNull(MainActivity.search.getCompoundDrawables()[2]);

        // A single word is searched for too.
        typeAndEnter("news");
        assertEquals("https://www.google.com/search?q=news", currentTab().getWebView().getUrl());

        typeAndEnter("example.com/page");
        assertEquals("http://example.com/page", currentTab().getWebView().getUrl());
        assertEquals("http://example.com/page", MainActivity.search.getText().toString());

        // An address that already has a scheme is loaded unchanged.
        typeAndEnter("https://example.org");
        assertEquals("https://example.org", currentTab().getWebView().getUrl());
    }

    @Test
    public void closeIconClearsThenLeavesEditing() {
        MainActivity activity = start();
        View tabMenuHolder = activity.findViewById(R.id.tab_menu_holder);

        editAddress(activity);
        // While editing, Home and the tab menu are hidden and the right icon is the close icon.
        MainActivity.search.setText("abc");
        assertEquals(View.GONE, MainActivity.homeButton.getVisibility());
        assertEquals(View.GONE, tabMenuHolder.getVisibility());
        assertEquals(R.drawable.ic_close, shadowOf(MainActivity.search.getCompoundDrawables()[2]).getCreatedFromResId());

        // With text present, the first tap on close only clears it; the field keeps focus.
        tapCloseIcon();
        assertEquals("", MainActivity.search.getText().toString());
        assertTrue(MainActivity.search.hasFocus());

        // A second tap on the now empty field ends editing: focus leaves, Home and the tab menu
        // come back, and the left icon returns to the search engine's icon.
        tapCloseIcon();
        assertFalse(MainActivity.search.hasFocus());
        assertEquals(View.VISIBLE, MainActivity.homeButton.getVisibility());
        assertEquals(View.VISIBLE, tabMenuHolder.getVisibility());
        assertEquals(R.drawable.googleicon, leftIcon());
    }

    @Test
    public void backLeavesEditing() {
        editAddress(start());

        // Only a key-down is sent; leaving editing does not wait for a key-up.
        MainActivity.search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertFalse(MainActivity.search.hasFocus());
        assertEquals(View.VISIBLE, MainActivity.homeButton.getVisibility());
    }

    @Test
    public void homeButtonReturnsToBlankPage() {
        start();
        // After a page finishes loading, the left icon is the lock.
        load("https://example.com/");
        assertEquals(R.drawable.ic_lock_blue, leftIcon());

        // Home loads about:blank in the current tab and clears the bar's text.
        MainActivity.homeButton.performClick();

        assertEquals("about:blank", currentTab().getWebView().getUrl());
        assertEquals("", MainActivity.search.getText().toString());
        assertEquals(R.drawable.googleicon, leftIcon());
    }

    @Test
    public void backKeyAndMenuArrowsWalkTheTabHistory() {
        MainActivity activity = start();
        load("https://a.example/");
        WebView webView = load("https://b.example/");

        // Back moves one step back in the tab's history, read through getOriginalUrl.
        activity.onBackPressed();
        assertEquals("https://a.example/", webView.getOriginalUrl());

        // The menu's forward and back entries walk the same history; a fresh menu dialog is opened
        // for each one.
        openMenu().findViewById(R.id.forward).performClick();
        assertEquals("https://b.example/", webView.getOriginalUrl());

        openMenu().findViewById(R.id.back).performClick();
        assertEquals("https://a.example/", webView.getOriginalUrl());
    }
}
