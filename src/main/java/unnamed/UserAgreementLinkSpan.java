/*
 * A clickable span that opens a web page in H5Activity, titled by title() and addressed by
 * address(config); subclasses override these two to point at other pages. A tap uses the app
 * config that AppConfigManager keeps. When none is kept, the span fetches one on the io scheduler,
 * stores it and opens the page on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dravator.app.graphql.gen.types.GCAppConfig;
import com.dravator.app.ui.activity.h5.H5Activity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 《用户协议》 in the privacy text: opens the agreement's page, whose address is in the server's
 * app config. Before the first config is kept (the first launch) it is fetched on the tap.
 */
public class UserAgreementLinkSpan extends ClickableSpan {
    private final Activity activity;

    public UserAgreementLinkSpan(Activity activity) {
        this.activity = activity;
    }

    protected String title() {
        return "用户协议";
    }

    protected String address(GCAppConfig config) {
        return config.getUserAgreementUrl();
    }

    @Override
    public void onClick(@NonNull View widget) {
        GCAppConfig kept = AppConfigManager.getInstance().getAppConfig();
        if (kept != null) {
            open(kept);
            return;
        }
        Single.fromCallable(MarketPraiseRepository.getInstance()::fetchAppConfig).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed fetch only shows its message in a toast and stores nothing, so the
                    // next tap fetches again.
                    if (result.error != null) {
                        ToastUtil.show(result.error.message);
                        return;
                    }
                    // Storing the fetched config means later taps take the kept branch and open
                    // without fetching.
                    AppConfigManager.getInstance().setAppConfig(result.data);
                    open(result.data);
                });
    }

    /**
     * title and address are overridable, so a subclass's overrides decide which page opens here.
     */
    private void open(GCAppConfig config) {
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra("_TITLE", title());
        intent.putExtra("_URL", address(config));
        activity.startActivity(intent);
    }
}
