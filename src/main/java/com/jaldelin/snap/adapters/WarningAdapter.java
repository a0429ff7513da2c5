/*
 * Displays warnings in a RecyclerView, reading them on demand from a DataHolder the owner
 * supplies. Each row is a WarningView built in code; a full bind sets its model, while a bind
 * carrying payloads only updates the existing model, allowing partial refreshes. Until a
 * DataHolder is set, the list is empty.
 */
package com.jaldelin.snap.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jaldelin.snap.models.WarningModel;
import com.jaldelin.snap.widgets.WarningView;

import java.util.List;

public class WarningAdapter extends RecyclerView.Adapter<WarningAdapter.WarningViewHolder> {

    private static final String TAG = "WarningAdapter";
    
    private Context context;
    private DataHolder dataHolder;

    public WarningAdapter(@NonNull Context context) {
        // Rows are built with the application context rather than the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public WarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WarningViewHolder(new WarningView(context));
    }

    @Override
    public void onBindViewHolder(WarningViewHolder holder, int position) {
        if (dataHolder == null) {
            return;
        }
        holder.warningView.setModel(dataHolder.getItemAtPos(position));
    }

    @Override
    public void onBindViewHolder(WarningViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payloads the base class falls back to the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (dataHolder == null) {
            return;
        }
        // Payload contents are not inspected; any payload triggers updateModel.
        holder.warningView.updateModel(dataHolder.getItemAtPos(position));
    }

    @Override
    public int getItemCount() {
        return dataHolder == null ? 0 : dataHolder.getItemCount();
    }

    static class WarningViewHolder extends RecyclerView.ViewHolder {
        private WarningView warningView;
        public WarningViewHolder(@NonNull WarningView itemView) {
            super(itemView);
            this.warningView = itemView;
        }
    }

    public void setDataHolder(@NonNull DataHolder dataHolder) {
        // No change notification is sent here, so the caller triggers any refresh.
        this.dataHolder = dataHolder;
    }

    public interface DataHolder {
        WarningModel getItemAtPos(int position);
        int getItemCount();
    }

}
