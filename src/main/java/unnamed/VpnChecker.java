/*
 * Static helpers with a private constructor: one checks whether the active network runs over a
 * VPN, the other writes the SDK config JSON into CommonData under a fixed key.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.dravator.common.data.CommonData;

public final class VpnChecker {
    private VpnChecker() {
    }

    /**
     * Looks up the active network, then its capabilities. No active network, no capabilities, or
     * any exception during the lookup all give false.
     */
    public static boolean isVpnActive() {
        try {
            ConnectivityManager cm = (ConnectivityManager) CommonData.get().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            return false;
        }
    }

    /** Stores the merged SDK config where CommonData.updateSdkConfig reads the local one. */
    public static void saveSdkConfig(String json) {
        CommonData.get().putString("w_sdk_config_json", json);
    }
}
