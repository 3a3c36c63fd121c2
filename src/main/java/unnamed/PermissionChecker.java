/*
 * Tells whether one permission is already granted to the app, checked against the context that
 * CommonData holds.
 */
package unnamed;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dravator.common.data.CommonData;

public final class PermissionChecker {
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(CommonData.get().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
