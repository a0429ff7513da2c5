package com.jaldelin.snap.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.snap.R;

public class AppUtils {

    public static final boolean SHOULD_SHOW_DEVELOPER_OPTION = false;

    public static String getVersionNumber() {
        // Changing this changes the marketing name below.
        return "1.6.1";
    }

    public static int getVersionCode() {
        return 79;
    }

    /**
     * Full version name looks like 1.6.1
     * Marketing version name looks like 1.6, basically remove patch number
     */
    public static String getMarketingVersionName(){

        String marketingVersion = "";

        String versionString = AppUtils.getVersionNumber();

        // make changes only if version string has a . and at least three parts
        if (!versionString.contains(".")) {
            marketingVersion = versionString;
        } else {
            String versionStringArray[] = versionString.split("\\.");
            if (versionStringArray.length < 3) {
                marketingVersion = versionString;
            } else {
                marketingVersion = versionStringArray[0] + "." + versionStringArray[1];
            }
        }
        return marketingVersion;
    }

    public static String getAppDisplayVersion(@NonNull final Context context){
        // Formats the marketing name and version code, for example "1.6" and 79.
        return context.getString(R.string.app_version_string, getMarketingVersionName(), getVersionCode());
    }
}
