/*
 * Posts the toast through MainHandler.handler and uses CommonData's context, so callers need no
 * activity.
 */
package unnamed;

import android.widget.Toast;

import com.dravator.common.data.CommonData;

/** A short toast, from any thread. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(String text) {
        MainHandler.handler.post(() -> Toast.makeText(CommonData.get().getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
