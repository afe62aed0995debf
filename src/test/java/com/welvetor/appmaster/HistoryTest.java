/*
 * Robolectric checks of the history screen, which lists visited pages newest first, reopens a row
 * in the browser when it is tapped, and deletes rows one at a time or all at once after a
 * confirmation dialog. Each test first drives the browser through some visits with
 * historyAfterVisiting and then opens History on the rows those visits wrote. Each deletion is
 * checked in the adapter, in the laid-out rows and in the HISTORY table. url reads a row's address
 * text.
 */
package com.welvetor.appmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvetor.appmaster.history.History;
import com.welvetor.appmaster.history.HistoryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends BrowserTest {

    @Test
    public void historyScreenListsNewestFirstOpensAndDeletes() {
        // The older page is visited first, so newest-first ordering puts it in row 1.
        History history = historyAfterVisiting("https://older.example/", "https://newer.example/");
        RecyclerView recycler = history.findViewById(R.id.recyclerHistory);
        // The hint stays hidden while rows exist and shows again once the list is empty.
        assertEquals(View.GONE, history.findViewById(R.id.hint).getVisibility());
        // getChildCount counts laid-out row views, not adapter items; both rows fit on screen
        // here.
        assertEquals(2, recycler.getChildCount());
        assertEquals("https://newer.example/", url(recycler, 0));
        assertEquals("https://older.example/", url(recycler, 1));

        // Row 1 is the older page, so the browser must be started and must load that address
        // rather than the newest one.
        recycler.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://older.example/", currentTab().getWebView().getUrl());

        // a second quick tap on the removed row deletes nothing more
        View delete = recycler.getChildAt(0).findViewById(R.id.historydelete);
        delete.performClick();
        delete.performClick();
        // Both taps land before any queued work runs, so the removal has not settled when the
        // second tap arrives.
        idle();
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("https://older.example/", url(recycler, 0));
        // The table is checked as well, so the deletion must reach the database: 2 visits minus 1
        // deleted leaves 1 row.
        assertEquals(1, DatabaseUtils.queryNumEntries(new HistoryHelper(history).getReadableDatabase(), "HISTORY"));
    }

    @Test
    public void deleteAllAsksFirst() {
        History history = historyAfterVisiting("https://one.example/", "https://two.example/");
        RecyclerView recycler = history.findViewById(R.id.recyclerHistory);
        // One database handle serves the counts after both the cancelled and the confirmed delete.
        SQLiteDatabase db = new HistoryHelper(history).getReadableDatabase();

        // Pressing the negative button must leave both the list and the table at 2 rows.
        history.findViewById(R.id.delete_all_history).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "HISTORY"));

        // the list is told of each removed row
        final int[] removed = {0};
        // The observer is registered only after the cancelled attempt, so it counts only the
        // confirmed delete; itemCount is summed, so one range of 2 or two single removals both
        // give 2.
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        history.findViewById(R.id.delete_all_history).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, removed[0]);
        assertEquals(0, recycler.getAdapter().getItemCount());
        // A child count of 0 shows that the row views are gone as well, not only the adapter
        // items.
        assertEquals(0, recycler.getChildCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "HISTORY"));
        assertEquals(View.VISIBLE, history.findViewById(R.id.hint).getVisibility());
    }

    /** Opens the History screen after the browser has visited these pages in order. */
    private History historyAfterVisiting(String... urls) {
        start();
        for (String url : urls) {
            load(url);
        }
        // History is built after the visits, so it opens on rows already written; setup takes it
        // through create, start and resume.
        History history = Robolectric.buildActivity(History.class).setup().get();
        idle();
        return history;
    }

    private static String url(RecyclerView recycler, int row) {
        // row is a child view index, so it is valid only for rows that are laid out.
        return ((TextView) recycler.getChildAt(row).findViewById(R.id.historyurl)).getText().toString();
    }
}
