package unnamed;

import android.content.Intent;
import android.content.IntentFilter;

import com.dravator.common.data.CommonData;

/** Reads the sticky USB state broadcast: true while a USB host is connected. */
public final class UsbChecker {
    private UsbChecker() {
    }

    public static boolean isUsbEnabled() {
        try {
            Intent state = CommonData.get().getContext().registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
            return state != null && state.getBooleanExtra("connected", false);
        } catch (Exception e) {
            return false;
        }
    }
}
