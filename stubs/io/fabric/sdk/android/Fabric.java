/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric, a replacement written for this project.
 * There is no crash-reporting service here: with() keeps the kits it is given and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext(), Collections.unmodifiableList(Arrays.asList(kits)));
        }
        return singleton;
    }
}
