/*
 * Lists browsing history from the HISTORY table, newest first, in a RecyclerView through
 * HistoryAdapter, and shows a hint when there is nothing to list. The same list instance is shared
 * with the adapter, so any change to it, here or in the adapter's per-row delete, must be followed
 * by an adapter notification. The delete-all control opens a confirmation dialog. Only its YES
 * button clears the table and empties the list in place. The back control closes the screen.
 */
package com.welvetor.appmaster.history;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvetor.appmaster.R;

import java.util.ArrayList;
import java.util.List;

public class History extends AppCompatActivity {

    RecyclerView recyclerViewHistory;
    LinearLayout backLinearLayout;
    LinearLayout deleteAllHistory;

    HistoryAdapter historyAdapter;
    List<HistoryModel> list;
    /**
     * Scratch reference: each loop pass assigns a fresh instance.
     */
    HistoryModel historyModel;
    TextView textHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        recyclerViewHistory = findViewById(R.id.recyclerHistory);
        backLinearLayout = findViewById(R.id.history_back);
        deleteAllHistory = findViewById(R.id.delete_all_history);
        textHint = findViewById(R.id.hint);

        recyclerViewHistory.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(History.this);
        recyclerViewHistory.setLayoutManager(layoutManager);


        list = new ArrayList<>();
        HistoryHelper historyHelper = new HistoryHelper(this);
        SQLiteDatabase sqLiteDatabase = historyHelper.getReadableDatabase();

        // The column order fixes the indexes 0, 1 and 2 read in the loop.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT NAME, URL, RANDOM FROM HISTORY", new String[]{});

        // newest entries first
        if (cursor != null && cursor.moveToLast()) {
            textHint.setVisibility(View.GONE);
            // moveToLast starts at the final row, and moveToPrevious returns false once it passes
            // the first, which ends the loop. Example: cursor rows A, B, C give the list C, B, A.
            do {

                historyModel = new HistoryModel();

                historyModel.setName(cursor.getString(0));

                historyModel.setUrl(cursor.getString(1));

                historyModel.setRandom(cursor.getString(2));

                list.add(historyModel);

            } while (cursor.moveToPrevious());
        } else {
            textHint.setVisibility(View.VISIBLE);
        }
        cursor.close();
        sqLiteDatabase.close();


        // specify an adapter


        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(History.this));
        // The adapter mutates this same list when a single row is deleted.
        historyAdapter = new HistoryAdapter(list, History.this);
        recyclerViewHistory.setAdapter(historyAdapter);

        backLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        deleteAllHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exception from building or showing the dialog is printed and swallowed, so it
                // does not propagate out of the click handler.
                try {
                    deleteAllHistory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Nothing is deleted until the user taps YES, which opens the writable database.
     */
    public void deleteAllHistory() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(History.this);
        alertDialog.setTitle("Confirm Delete All History");
        alertDialog.setMessage("All Browsing History will be Cleared");
        alertDialog.setIcon(R.drawable.ic_history);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A fresh helper opens the database writable just for this delete, and it is
                // closed right after.
                SQLiteDatabase sqLiteDatabase = new HistoryHelper(History.this).getWritableDatabase();
                // A null where clause deletes every row.
                sqLiteDatabase.delete("HISTORY", null, null);
                sqLiteDatabase.close();
                // The size is captured before clearing; after the clear, list.size() would be 0
                // and the removal range would cover nothing. Example: with 5 items this notifies
                // removal of positions 0 to 4.
                int size = list.size();
                if (size > 0) {
                    // Empties the shared list in place, so the adapter's reference stays the one
                    // it reads from.
                    list.subList(0, size).clear();
                    historyAdapter.notifyItemRangeRemoved(0, size);
                }
                // The hint is shown whether or not the list held any items.
                textHint.setVisibility(View.VISIBLE);
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismisses the dialog without touching the database or the list.
                dialogInterface.cancel();
            }
        });
        alertDialog.show();
    }
}
