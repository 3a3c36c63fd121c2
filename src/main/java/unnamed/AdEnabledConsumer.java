/*
 * Receives the yes or no from AdPreloadSource and, on yes, starts loading a splash sized to the
 * activity's window. The splash is kept in AdLoader for a later create call.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import io.reactivex.rxjava3.functions.Consumer;

/** Preloads a splash (for the next hot start) when AdPreloadSource allows it. */
public final class AdEnabledConsumer implements Consumer<Boolean> {
    private final Activity activity;

    public AdEnabledConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean enabled) {
        if (!enabled) return;
        View screen = activity.getWindow().getDecorView();
        AdLoader loader = AdLoader.getInstance();
        // The null listener keeps the preload silent until create hands it out with its own
        // caller's listener. When create returns null (no unit, or the SDK is not ready), any
        // earlier preload is dropped.
        loader.preloadedSplash = loader.create(activity, AdUnitIds.instance.getAdUnitId(AdType.SPLASH),
                screen.getWidth(), screen.getHeight(), null);
    }
}
