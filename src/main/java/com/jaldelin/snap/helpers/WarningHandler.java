package com.jaldelin.snap.helpers;

import android.support.annotation.NonNull;

import com.jaldelin.snap.adapters.WarningAdapter;

/**
 * Implemented by the screen that owns the warnings, so a child mode fragment can show them: it
 * gets the rows from the data holder, hands back its display adapter and reports its flight mode.
 */
public interface WarningHandler {

    @NonNull
    WarningAdapter.DataHolder getDataHolder();

    void setDisplayAdapter(@NonNull WarningAdapter displayAdapter);

    void setFlightMode(int flightMode);
}
