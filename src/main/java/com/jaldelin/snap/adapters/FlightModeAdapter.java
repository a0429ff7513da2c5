/*
 * Shows flight modes in a RecyclerView, each cell an icon and label sized to a sixth of a given
 * display width. Callers set the width with setDisplayWidth before cells are created and hand over
 * view models with setViewModels; binding copies each model's name, image and click listener into
 * its cell, and getSelectedModel reports the first model flagged as selected.
 */
package com.jaldelin.snap.adapters;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.viewmodels.FlightModeViewModel;

import java.util.ArrayList;
import java.util.List;

public class FlightModeAdapter extends RecyclerView.Adapter<FlightModeAdapter.FlightModeViewHolder> {

    private static final int NUMBER_OF_ITEMS_DISPLAYED_ON_SCREEN = 6;
    /**
     * The adapter's own list; setViewModels refills it rather than keeping the caller's list.
     */
    private List<FlightModeViewModel> flightModeViewModels = new ArrayList<>();
    /**
     * Zero until setDisplayWidth runs; holders read it only when they are created.
     */
    private int itemWidth;

    public void setViewModels(List<FlightModeViewModel> viewModels) {
        flightModeViewModels.clear();
        // A null list leaves the adapter empty.
        if (viewModels != null) flightModeViewModels.addAll(viewModels);
        notifyDataSetChanged();
    }

    public void setDisplayWidth(int displayWidth) {
        // Integer division: a 1080-pixel width gives 180 per item; holders already created keep
        // the width they were built with.
        itemWidth = displayWidth / NUMBER_OF_ITEMS_DISPLAYED_ON_SCREEN;
    }

    @Nullable
    public FlightModeViewModel getSelectedModel() {
        // Scans in list order, so when several models are selected the earliest wins; null when
        // none is selected.
        for (FlightModeViewModel model : flightModeViewModels) {
            if (model.isSelected()) return model;
        }
        return null;
    }

    @Override
    public FlightModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flight_mode_layout, parent, false);
        return new FlightModeViewHolder(view, itemWidth);
    }

    @Override
    public void onBindViewHolder(FlightModeViewHolder holder, int position) {
        FlightModeViewModel viewModel = getItem(position);
        holder.modeString.setText(viewModel.getModeName());
        holder.modeIcon.setImageResource(viewModel.getModeImage());
        // Rebinding replaces the listener, so a recycled cell reacts only for its current model.
        holder.modeContainer.setOnClickListener(viewModel.getOnClickListener());
    }

    private FlightModeViewModel getItem(int position) {
        return flightModeViewModels.get(position);
    }

    @Override
    public int getItemCount() {
        return flightModeViewModels.size();
    }

    static class FlightModeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.flight_mode_icon) ImageView modeIcon;
        @BindView(R.id.flight_mode_textview) TextView modeString;
        @BindView(R.id.flight_mode_container) LinearLayout modeContainer;

        FlightModeViewHolder(View itemView, int width) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast needs the container's params to be RecyclerView.LayoutParams, which holds
            // when it is the item's root inflated against the RecyclerView parent.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) modeContainer.getLayoutParams();
            params.width = width;
            modeContainer.setLayoutParams(params);
            modeString.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }
}
