/*
 * Bundles three resource ids, a title string, a string array of steps and another string, into a
 * new HelpSupportStepsData on every call.
 */
package com.jaldelin.snap.factories;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.HelpSupportStepsData;

public class HelpSupportStepsDataFactory {
    public static HelpSupportStepsData getConnectionMoreHelpData() {
        return new HelpSupportStepsData(
                R.string.connection_help_still_cant_connect,
                R.array.connection_more_help_steps,
                R.string.get_more_help_online);
    }
}
