/*
 * Binds HistoryModel entries to row_history_item rows. Tapping a row starts MainActivity and loads
 * the entry's URL into the WebView of the page that MainActivity.customViewPager has selected,
 * looked up in the static HelpFragments.list. Both must already be populated. The delete control
 * removes the matching HISTORY rows and the entry from the list shared with History, then notifies
 * the adapter.
 */
package com.welvetor.appmaster.history;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvetor.appmaster.MainActivity;
import com.welvetor.appmaster.R;
import com.welvetor.appmaster.mainactivity.HelpFragments;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * The same instance History holds, so removals here change History's list too.
     */
    List<HistoryModel> list;
    Context context;

    public HistoryAdapter(List<HistoryModel> list, Context context) {

        this.context = context;
        this.list = list;
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_item, parent, false);

        return new HistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HistoryAdapter.ViewHolder holder, final int position) {

        // Captured at bind time, so the listeners act on this entry even after other removals
        // shift positions.
        final HistoryModel historyModel = list.get(position);
        holder.name.setText(list.get(position).getName());
        holder.url.setText(list.get(position).getUrl());
        // Opened once per bind through a new helper; the delete listener below reuses this handle.
        final SQLiteDatabase sqLiteDatabase = new HistoryHelper(context).getWritableDatabase();
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity does not block, so the loadUrl call below runs immediately on the
                // fragment at the pager's current index.
                context.startActivity(new Intent(context, MainActivity.class));
                HelpFragments.list.get(MainActivity.customViewPager.getCurrentItem()).getWebView().loadUrl(historyModel.url);
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every HISTORY row whose RANDOM equals this item's value. RANDOM must be
                // unique per row for one click to remove exactly one entry. A row already removed
                // has no position, so a second quick tap on it does nothing.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // The value is bound as a query argument, not concatenated into the SQL.
                sqLiteDatabase.delete("HISTORY", "RANDOM = ?", new String[]{historyModel.random});
                Log.d("Editable", "append: " + historyModel.random);
                // Removes by the holder's current adapter position, not the bind-time position.
                // Example: after deleting item 0 of A, B, C, B's holder was bound at 1 but now
                // reports 0.
                list.remove(index);
                notifyItemRemoved(index);
                // Requests a rebind of the rows from index onward so they show their shifted
                // positions.
                notifyItemRangeChanged(index, list.size());
            }
        });

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Caches the row's child views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name, url;
        LinearLayout layout;
        LinearLayout deleteLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.history_image);
            name = itemView.findViewById(R.id.historyname);
            url = itemView.findViewById(R.id.historyurl);
            layout = itemView.findViewById(R.id.history_layout);
            deleteLayout = itemView.findViewById(R.id.historydelete);

        }
    }
}
