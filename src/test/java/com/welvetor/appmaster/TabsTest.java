/*
 * Robolectric checks of tab handling: the overview that showTab opens, adding tabs, tapping or
 * swiping in the overview, each way to close tabs, a tab created with an address, and a private
 * tab that writes no history. State is read from the static HelpFragments.list and MainActivity
 * fields. Gestures are sent by touch straight to the static customViewPager.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welvetor.appmaster.history.HistoryHelper;
import com.welvetor.appmaster.mainactivity.HelpFragments;
import com.welvetor.appmaster.mainactivity.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends BrowserTest {

    @Test
    public void overviewNewTabAndTapBackToFullScreen() {
        MainActivity activity = start();
        WebFragment first = currentTab();
        load("https://first.example/");

        // Opening the overview shows the tab layout and hides the address bar.
        MainActivity.showTab.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.search.getVisibility());

        // Adding a tab from the overview leaves it: the new blank tab becomes current at index 1
        // and the address bar shows again.
        activity.findViewById(R.id.addTab).performClick();
        idle();
        assertEquals(2, HelpFragments.list.size());
        assertEquals("2", MainActivity.tabCount.getText().toString());
        assertEquals(1, MainActivity.customViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, MainActivity.search.getVisibility());
        assertEquals("about:blank", currentTab().getWebView().getUrl());

        // a tab opened from the first one goes between the two
        MainActivity.customViewPager.setCurrentItem(0, false);
        WebFragment last = HelpFragments.list.get(1);
        MainActivity.showTab.performClick();
        // The new tab is inserted right after the current tab at 0, so the old index 1 moves to 2
        // and the new tab becomes current at 1.
        activity.findViewById(R.id.addTab).performClick();
        idle();
        assertEquals(3, HelpFragments.list.size());
        assertSame(first, HelpFragments.list.get(0));
        assertSame(last, HelpFragments.list.get(2));
        assertEquals(1, MainActivity.customViewPager.getCurrentItem());
        // Each tab view must be a direct child of the pager, with left edges rising by index, so
        // the layout order matches the list order.
        for (int i = 0; i < 3; i++) {
            assertSame(MainActivity.customViewPager, HelpFragments.list.get(i).getView().getParent());
            assertTrue(i == 0 || HelpFragments.list.get(i).getView().getLeft() > HelpFragments.list.get(i - 1).getView().getLeft());
        }
        assertEquals("https://first.example/", first.getWebView().getUrl());

        MainActivity.showTab.performClick();
        // A short tap at (150, 200), 50 ms from down to up, on the overview returns to full
        // screen.
        touch(MotionEvent.ACTION_DOWN, 150, 200, 0);
        touch(MotionEvent.ACTION_UP, 150, 200, 50);
        idle();
        assertEquals(View.VISIBLE, MainActivity.search.getVisibility());
    }

    @Test
    public void overviewSwipeMovesBetweenTabs() {
        MainActivity activity = start();
        activity.findViewById(R.id.addTab).performClick();
        MainActivity.customViewPager.setCurrentItem(0, false);

        // In full screen the swipe leaves the pager on tab 0; the same swipe in the overview moves
        // it to tab 1.
        swipeLeft();
        assertEquals(0, MainActivity.customViewPager.getCurrentItem());

        MainActivity.showTab.performClick();
        swipeLeft();
        assertEquals(1, MainActivity.customViewPager.getCurrentItem());
    }

    private static void swipeLeft() {
        // Five moves of 50 pixels, 10 ms apart, drag from x = 280 to 30, then a second of looper
        // time lets the pager settle.
        touch(MotionEvent.ACTION_DOWN, 280, 200, 0);
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, 280 - 50 * i, 200, 10 * i);
        }
        touch(MotionEvent.ACTION_UP, 30, 200, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tabsCloseByXBySwipeAndByTheTabMenu() {
        MainActivity activity = start();
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.addTab).performClick();
        }
        idle();
        assertEquals("4", MainActivity.tabCount.getText().toString());

        // the X, tapped in the overview, closes the tab and leaves the overview open
        MainActivity.showTab.performClick();
        WebFragment closing = currentTab();
        View close = closing.getView().findViewById(R.id.close);
        assertEquals(android.R.drawable.ic_menu_close_clear_cancel, shadowOf(((ImageView) close).getDrawable()).getCreatedFromResId());
        // Finds the X's centre in pager coordinates: start at half its size, subtract the pager's
        // scroll, then add each ancestor's offset up to the pager. For example, an X at left 10 in
        // a page at left 300, with the pager scrolled by 300, gives x = width/2 + 10.
        float x = close.getWidth() / 2f - MainActivity.customViewPager.getScrollX();
        float y = close.getHeight() / 2f;
        for (View v = close; v != MainActivity.customViewPager; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        touch(MotionEvent.ACTION_UP, x, y, 50);
        idle();
        // The X removes only its own tab, updates the count and leaves the overview open with the
        // address bar hidden.
        assertEquals(3, HelpFragments.list.size());
        assertEquals("3", MainActivity.tabCount.getText().toString());
        assertTrue(!HelpFragments.list.contains(closing));
        assertEquals(View.INVISIBLE, MainActivity.search.getVisibility());

        closing = currentTab();
        // Dragging the current tab up from y = 200 to 0 within 60 ms closes it.
        touch(MotionEvent.ACTION_DOWN, 150, 200, 0);
        touch(MotionEvent.ACTION_MOVE, 150, 100, 20);
        touch(MotionEvent.ACTION_MOVE, 150, 0, 40);
        touch(MotionEvent.ACTION_UP, 150, 0, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, HelpFragments.list.size());
        assertEquals("2", MainActivity.tabCount.getText().toString());
        assertTrue(!HelpFragments.list.contains(closing));

        Dialog menu = openMenu();
        // The menu's close_tab removes the current tab.
        menu.findViewById(R.id.close_tab).performClick();
        assertEquals(1, HelpFragments.list.size());
        assertEquals("1", MainActivity.tabCount.getText().toString());

        activity.findViewById(R.id.addTab).performClick();
        MainActivity.showTab.performClick();
        WebFragment old = currentTab();
        // Close all leaves a single new tab, not the old one, and returns to full screen.
        openMenu().findViewById(R.id.close_all_tabs).performClick();
        idle();
        assertEquals(1, HelpFragments.list.size());
        assertTrue(!HelpFragments.list.contains(old));
        assertEquals("1", MainActivity.tabCount.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.search.getVisibility());
    }

    @Test
    public void closingTheLastTabLeavesAFreshOne() {
        start();
        WebFragment only = currentTab();

        // Closing the only tab replaces it with a fresh blank tab, so the count stays at 1.
        only.getView().findViewById(R.id.close).performClick();
        idle();

        assertEquals(1, HelpFragments.list.size());
        assertTrue(currentTab() != only);
        assertEquals("1", MainActivity.tabCount.getText().toString());
        assertEquals("about:blank", currentTab().getWebView().getUrl());
    }

    @Test
    public void tabGivenAnAddressOpensIt() {
        start();
        WebFragment given = new WebFragment();
        Bundle arguments = new Bundle();
        // A tab created with a "data" argument loads that address once it is shown.
        arguments.putString("data", "https://example.com/given");
        given.setArguments(arguments);
        // The tab is added straight to the static list, so the adapter must be told before the
        // pager can show index 1.
        HelpFragments.list.add(given);
        MainActivity.viewPagerAdapter.notifyDataSetChanged();
        MainActivity.customViewPager.setCurrentItem(1, false);
        idle();
        assertEquals("https://example.com/given", given.getWebView().getUrl());
    }

    @Test
    public void privateTabWritesNoHistory() {
        MainActivity activity = start();
        // A tab added by the private button writes no row; returning to the first tab and loading
        // there writes one.
        activity.findViewById(R.id.addPrivateTab).performClick();
        idle();
        assertEquals(2, HelpFragments.list.size());

        load("https://private.example/");
        assertEquals(0, DatabaseUtils.queryNumEntries(new HistoryHelper(activity).getReadableDatabase(), "HISTORY"));

        MainActivity.customViewPager.setCurrentItem(0, false);
        load("https://public.example/");
        assertEquals(1, DatabaseUtils.queryNumEntries(new HistoryHelper(activity).getReadableDatabase(), "HISTORY"));
    }

    private static void touch(int action, float x, float y, long time) {
        long down = SystemClock.uptimeMillis();
        // Each event's time is its down time plus the given offset, so the gap between offsets
        // sets the gesture's speed.
        MainActivity.customViewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, y, 0));
    }
}
