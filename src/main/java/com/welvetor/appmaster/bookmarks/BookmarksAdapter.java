/*
 * Shows each bookmark in a RecyclerView row with its name and address. Tapping a row brings
 * MainActivity forward and loads that address into whichever tab the pager currently shows.
 * Tapping the row's delete area removes the bookmark from the BOOKMARKS table by its random key,
 * then from the list, then tells the RecyclerView which rows moved.
 */
package com.welvetor.appmaster.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvetor.appmaster.MainActivity;
import com.welvetor.appmaster.R;
import com.welvetor.appmaster.mainactivity.HelpFragments;

import java.util.List;

/**
 * Binds bookmark rows. The list is the one Bookmarks owns, so removals here also change that
 * activity's list.
 */
public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.ViewHolder> {

    List<BookmarksModel> list;
    Context context;

    public BookmarksAdapter(List<BookmarksModel> list, Context context) {

        this.context = context;
        this.list = list;
    }

    @Override
    public BookmarksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bookmarks_item, parent, false);

        return new BookmarksAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BookmarksAdapter.ViewHolder holder, int position) {

        // The model is captured final, so both click handlers below act on the bookmark that was
        // bound at this position.
        final BookmarksModel bookmarksModel = list.get(position);
        holder.name.setText(bookmarksModel.getName());
        holder.url.setText(bookmarksModel.getUrl());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address goes into the static tab list right after the activity is started,
                // so HelpFragments.list must already hold a tab at the pager's current item.
                context.startActivity(new Intent(context, MainActivity.class));
                HelpFragments.list.get(MainActivity.customViewPager.getCurrentItem()).getWebView().loadUrl(bookmarksModel.url);
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bind position,
                // because earlier deletions shift the rows. NO_POSITION means the row is being
                // removed or is not laid out, so the tap is ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                SQLiteDatabase sqLiteDatabase = new BookmarksHelper(context).getWritableDatabase();
                // Rows are matched on the RANDOM column, not on name or address.
                sqLiteDatabase.delete("BOOKMARKS", "RANDOM = ?", new String[]{bookmarksModel.random});
                // The table row goes first, then the list entry at the same index, so the list and
                // the table stay in step.
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinding every row from index to the end refreshes the holders that moved up
                // one place.
                notifyItemRangeChanged(index, list.size());
            }
        });

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, url;
        LinearLayout layout;
        LinearLayout deleteLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.bookmarkname);
            url = itemView.findViewById(R.id.bookmarkurl);
            layout = itemView.findViewById(R.id.bookmark_layout);
            deleteLayout = itemView.findViewById(R.id.bookmarkdelete);

        }
    }
}
