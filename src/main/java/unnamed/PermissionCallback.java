package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/** The answer to a permission request. */
public interface PermissionCallback {
    void onGranted(@NonNull ArrayList<String> permissions, boolean all);

    void onDenied(@NonNull ArrayList<String> permissions, boolean never);
}
