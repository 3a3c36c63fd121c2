package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
import com.dravator.common.data.CommonData;
import com.wxfg.pfdwj.R;

/**
 * The coins dialog's exec button: a rewarded video that pays COINS_PER_VIDEO coins, after which the
 * dialog's progress towards the skin's price is shown anew.
 */
public class ExecClickListener implements View.OnClickListener {
    /** The coins one watched video pays; the dialog counts the videos still needed in these. */
    public static final int COINS_PER_VIDEO = 260;

    private final Context context;
    private final View layout;
    private final GCGameSkinOfSkinV1 skin;

    public ExecClickListener(Context context, View layout, GCGameSkinOfSkinV1 skin) {
        this.context = context;
        this.layout = layout;
        this.skin = skin;
    }

    @Override
    public void onClick(View v) {
        InterstitialAdHolder.show((FragmentActivity) context, "GAME_SKIN_ADD_COIN", 0, (InterstitialAdHolder.Callback) () -> {
            InterstitialAd ad = InterstitialAdHolder.interstitialAd;
            if (ad == null || !ad.rewarded) {
                ToastUtil.show("观看完整视频才能获取奖励");
                return;
            }
            int coins = AppConfigManager.getCoin() + COINS_PER_VIDEO;
            CommonData.get().putInt("coin", coins);
            int cost = skin.getPrice();
            int percent = coins >= cost ? 100 : (int) (coins * 100d / cost);
            ((ProgressBar) layout.findViewById(R.id._ProgressBar)).setProgress(percent);
            ((TextView) layout.findViewById(R.id.tv_progress)).setText(percent + "%");
            TextView tips = layout.findViewById(R.id.tv_content_tip);
            tips.setText(String.valueOf(Math.round((cost - coins) / (double) COINS_PER_VIDEO)));
            if (coins >= cost) tips.setVisibility(View.INVISIBLE);
        });
    }
}
