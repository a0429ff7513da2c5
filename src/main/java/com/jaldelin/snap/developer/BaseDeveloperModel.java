/*
 * Holds the title shown above a developer option row; subclasses add their type-specific fields.
 */
package com.jaldelin.snap.developer;

import android.support.annotation.NonNull;

public class BaseDeveloperModel {

    public final String title;

    public BaseDeveloperModel(@NonNull String title) {
        this.title = title;
    }
}
