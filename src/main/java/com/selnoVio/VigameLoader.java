/*
 * Static, non-instantiable check of whether the system-level Resources configuration, rather than
 * any activity's own, reports portrait.
 */
package com.selnoVio;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class VigameLoader {

    private VigameLoader() {
    }

    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
