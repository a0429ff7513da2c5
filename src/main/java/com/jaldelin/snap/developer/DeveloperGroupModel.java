/*
 * Pairs a group title with the ordered models for one developer panel section.
 */
package com.jaldelin.snap.developer;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for the entire group.
 */
public class DeveloperGroupModel {

    public final String groupTitle;
    public final List<BaseDeveloperModel> models = new ArrayList<>();

    public DeveloperGroupModel(String groupTitle, List<BaseDeveloperModel> models) {
        this.groupTitle = groupTitle;
        // Copies the given entries into this group's own list, so adding to or removing from the
        // caller's list afterwards doesn't change the group.
        this.models.addAll(models);
    }
}
