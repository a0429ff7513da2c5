package com.jaldelin.snap.developer.logs;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelin.snap.events.SnapEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists log files by name. A click on a row posts a ViewLogEvent with the log's path, which
 * ViewLogsActivity handles.
 */
public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.LogViewHolder> {

    private static final int ROW_PADDING_DP = 16;
    private static final int ROW_TEXT_SIZE_SP = 16;

    private List<LogModel> logModels = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list. A null argument just empties the list.
     */
    public void setLogModels(List<LogModel> models) {
        logModels.clear();
        if (models != null) logModels.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a single TextView built here; the list has no item layout of its own.
        TextView textView = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_PADDING_DP,
                parent.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ROW_TEXT_SIZE_SP);
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LogViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(LogViewHolder holder, int position) {
        final LogModel logModel = logModels.get(position);
        holder.nameTextView.setText(logModel.name);
        // Replaces whatever listener a recycled holder had before.
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnapEventBus.getInstance().post(new ViewLogEvent(logModel.path));
            }
        });
    }

    @Override
    public int getItemCount() {
        return logModels.size();
    }

    static class LogViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;

        LogViewHolder(TextView itemView) {
            super(itemView);
            this.nameTextView = itemView;
        }
    }
}
