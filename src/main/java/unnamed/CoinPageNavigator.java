package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.wxfg.pfdwj.R;

/** Brings the user to where coins are earned: the lucky-wheel tab of the main screen's bottom menu. */
public final class CoinPageNavigator {
    private CoinPageNavigator() {
    }

    /** Selects the tab as a tap on it would; outside the main screen there is no such tab and nothing happens. */
    public static void open(FragmentActivity activity) {
        View tab = activity == null ? null : activity.findViewById(R.id._RelativeLayoutActivite);
        if (tab != null) tab.performClick();
    }
}
