/*
 * Checks bookmarks end to end. The menu's bookmark entry saves the loaded page to the BOOKMARKS
 * table. The Bookmarks screen lists the stored rows, opens one in the browser's current tab, and
 * deletes one from both its list and the table, or shows a hint when there are none.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvetor.appmaster.bookmarks.Bookmarks;
import com.welvetor.appmaster.bookmarks.BookmarksHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends BrowserTest {

    @Test
    public void bookmarkButtonStoresTheLoadedPageOnly() {
        MainActivity activity = start();
        load("https://example.com/");

        // Bookmarking shows a toast and stores the address of the loaded page.
        openMenu().findViewById(R.id.bookmark).performClick();

        assertEquals("Bookmarked!", ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = new BookmarksHelper(activity).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT URL FROM BOOKMARKS", null);
        cursor.moveToFirst();
        assertEquals("https://example.com/", cursor.getString(0));

        // After Home the tab shows about:blank, and bookmarking it adds no row, so the count stays
        // at one.
        MainActivity.homeButton.performClick();
        openMenu().findViewById(R.id.bookmark).performClick();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "BOOKMARKS"));
    }

    @Test
    public void bookmarksScreenListsOpensAndDeletes() {
        MainActivity browser = start();
        // Two rows, each with its own random key, are written straight to the table before the
        // Bookmarks screen is built.
        SQLiteDatabase db = new BookmarksHelper(browser).getWritableDatabase();
        new BookmarksHelper(browser).insertData("First", "https://first.example/", "r1", db);
        new BookmarksHelper(browser).insertData("Second", "https://second.example/", "r2", db);

        Bookmarks bookmarks = Robolectric.buildActivity(Bookmarks.class).setup().get();
        // Runs the main-thread work queued while the screen started, before its rows are
        // inspected.
        idle();
        RecyclerView recycler = bookmarks.findViewById(R.id.BookmarksRecyclerView);
        assertEquals(View.GONE, bookmarks.findViewById(R.id.hint).getVisibility());
        assertEquals(2, recycler.getChildCount());
        assertEquals("First", ((TextView) recycler.getChildAt(0).findViewById(R.id.bookmarkname)).getText().toString());
        assertEquals("https://second.example/", ((TextView) recycler.getChildAt(1).findViewById(R.id.bookmarkurl)).getText().toString());

        // Tapping the second row starts MainActivity and loads its address into the current tab of
        // the browser started above, which the static tab list still holds.
        recycler.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(bookmarks).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://second.example/", currentTab().getWebView().getUrl());

        // Deleting the first row removes it from the adapter and, matched by its random key, from
        // the table, leaving only Second.
        recycler.getChildAt(0).findViewById(R.id.bookmarkdelete).performClick();
        idle();
        assertEquals(1, recycler.getAdapter().getItemCount());
        Cursor cursor = db.rawQuery("SELECT NAME FROM BOOKMARKS", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Second", cursor.getString(0));
    }

    @Test
    public void bookmarksScreenShowsTheHintWhenEmpty() {
        // Robolectric gives each test a fresh database, so with no rows stored the hint stays
        // visible.
        Bookmarks bookmarks = Robolectric.buildActivity(Bookmarks.class).setup().get();

        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.hint).getVisibility());
    }
}
