/*
 * Reads two system settings, treating an absent setting as 0, and holds a debuggable flag for
 * callers to fill in.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class DeviceSettingsChecker {
    /** -1 not computed yet, 1 debuggable, 0 not. */
    public static int debuggableFlag = -1;

    private DeviceSettingsChecker() {
    }

    public static boolean isAdbEnabled(Context context) {
        // Any stored value above 0 counts as enabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) > 0;
    }
}
