/*
 * Reads every row of the BOOKMARKS table through BookmarksHelper into a list of BookmarksModel, in
 * the order the cursor returns them, and hands that list to BookmarksAdapter for a vertical
 * RecyclerView. The database is opened and closed inside onCreate, so the screen shows a snapshot
 * taken when it was created. A hint view is shown only when the query yields no rows. The back
 * control closes the screen.
 */
package com.welvetor.appmaster.bookmarks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvetor.appmaster.R;

import java.util.ArrayList;
import java.util.List;

public class Bookmarks extends AppCompatActivity {

      LinearLayout backLinearLayout;

      List<BookmarksModel> list;
      BookmarksAdapter bookmarksAdapter;

      /**
       * Scratch reference: each loop pass assigns a new instance, so every list entry is a
       * separate object.
       */
      BookmarksModel bookmarksModel;
      RecyclerView recyclerView;
      TextView textHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);

        backLinearLayout = findViewById(R.id.back);
        textHint = findViewById(R.id.hint);

        recyclerView = findViewById(R.id.BookmarksRecyclerView);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Bookmarks.this);
        recyclerView.setLayoutManager(layoutManager);


        list = new ArrayList<>();
        BookmarksHelper bookmarksHelper = new BookmarksHelper(this);
        SQLiteDatabase sqLiteDatabase = bookmarksHelper.getReadableDatabase();

        // The column order here fixes the indexes 0, 1 and 2 read below; reordering it means
        // changing those getString calls too.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT NAME, URL, RANDOM FROM BOOKMARKS", new String[]{});

        // On a fresh cursor, moveToNext lands on the first row and returns false only when there
        // are none. The do-while then reads that row before advancing; a plain while loop would
        // skip it.
        if (cursor != null && cursor.moveToNext()) {
            textHint.setVisibility(View.GONE);
            do {

                bookmarksModel = new BookmarksModel();

                bookmarksModel.setName(cursor.getString(0));

                bookmarksModel.setUrl(cursor.getString(1));

                bookmarksModel.setRandom(cursor.getString(2));

                list.add(bookmarksModel);

            } while (cursor.moveToNext());

        } else {
            textHint.setVisibility(View.VISIBLE);
        }
        // The adapter gets only the in-memory list, so the cursor and database can be closed
        // before it is built.
        cursor.close();
        sqLiteDatabase.close();


        // specify an adapter


        recyclerView.setLayoutManager(new LinearLayoutManager(Bookmarks.this));
        // The adapter keeps this same list instance.
        bookmarksAdapter = new BookmarksAdapter(list, Bookmarks.this);
        recyclerView.setAdapter(bookmarksAdapter);

        backLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
