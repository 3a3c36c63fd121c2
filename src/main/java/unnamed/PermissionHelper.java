/*
 * Finds which configured permissions are not yet granted and, when any are missing, adds a
 * Requester fragment that launches the system request when it is created. The fragment splits the
 * answer into granted and denied, removes itself, then reports to the callback. When nothing is
 * missing, the callback is answered at once with every configured permission.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravator.common.data.CommonData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for the permissions the common client config lists. Those already granted are not asked
 * again; the answer comes through a fragment added for the request.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        List<String> wanted = CommonData.get().getCommonClientConfig().getPermissions();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Nothing needs asking, so every configured permission is reported as granted, with
            // all set to true.
            callback.onGranted(new ArrayList<>(wanted), true);
            return;
        }
        Requester requester = new Requester();
        requester.permissions = missing;
        requester.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state; the request itself starts in the fragment's onCreate.
        activity.getSupportFragmentManager().beginTransaction().add(requester, "permissions").commitAllowingStateLoss();
    }

    public static class Requester extends Fragment {
        ArrayList<String> permissions;
        PermissionCallback callback;
        /**
         * The launcher is registered while the fragment is being constructed, because
         * registerForActivityResult must be called before the fragment is created.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fields set by requestPermissions do not survive recreation, so a fragment restored
            // by the system has nothing to ask and removes itself.
            if (permissions == null) { // recreated by the system: the request is gone
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions.toArray(new String[0]));
        }

        private void onResult(Map<String, Boolean> result) {
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            for (Map.Entry<String, Boolean> e : result.entrySet()) {
                (Boolean.TRUE.equals(e.getValue()) ? granted : denied).add(e.getKey());
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
                return;
            }
            // never becomes true as soon as any denied permission no longer shows a rationale, as
            // Android reports after a refusal marked "don't ask again". For example, two denials
            // where one has no rationale give never = true.
            boolean never = false;
            for (String permission : denied) {
                never |= !shouldShowRequestPermissionRationale(permission);
            }
            callback.onDenied(denied, never);
        }
    }
}
