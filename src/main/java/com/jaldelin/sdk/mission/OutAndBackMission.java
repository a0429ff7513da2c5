/*
 * Marks a mission as out-and-back; all state comes from Mission.
 */
package com.jaldelin.sdk.mission;

public class OutAndBackMission extends Mission {
    /**
     * @see Mission
     */
    public OutAndBackMission() {
        super();
    }
}
