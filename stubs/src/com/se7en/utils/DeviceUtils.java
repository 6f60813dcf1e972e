// Replacement for se7en's DeviceUtils: screen size from the system display metrics; only the members this app calls.
package com.se7en.utils;

import android.content.res.Resources;

public class DeviceUtils {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWdith() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
