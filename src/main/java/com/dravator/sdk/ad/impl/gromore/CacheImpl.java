/*
 * Starts ad preloading for the mediation SDK, driven by the server-supplied auth client config in
 * CommonData. start walks a chain of guards (config present, ads and preloading not switched off,
 * a Gromore config with a non-empty preloading unit list) and returns silently at the first one
 * that fails. It then sorts the configured unit ids into lists by ad type, wraps the
 * rewarded-video ids in one preload request, and passes the request list to the SDK's mediation
 * manager.
 */
package com.dravator.sdk.ad.impl.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.dravator.app.graphql.gen.types.GCAdConfig;
import com.dravator.app.graphql.gen.types.GCAdType;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.app.graphql.gen.types.GCGromoreAdConfig;
import com.dravator.app.graphql.gen.types.GCPreloadingAdUnitInfo;
import com.dravator.common.data.CommonData;

import java.util.ArrayList;
import java.util.List;

public class CacheImpl {
    /**
     * The activity is passed only to the SDK preload call; the config is read fresh from
     * CommonData on each call.
     */
    public void start(Activity activity) {
        GCAuthClientConfig authClientConfig = CommonData.get().getAuthClientConfig();
        if (authClientConfig == null) {
            return;
        }
        GCAdConfig adConfig = authClientConfig.getAdConfig();
        if (adConfig == null) {
            return;
        }
        // A null flag counts as enabled, so only an explicit false stops; with adEnabled null and
        // preloadEnabled null the method carries on.
        if (adConfig.getAdEnabled() != null && adConfig.getAdEnabled() == false) {
            return;
        }
        if (adConfig.getPreloadEnabled() != null && adConfig.getPreloadEnabled() == false) {
            return;
        }
        GCGromoreAdConfig gromoreConfig = authClientConfig.getGromoreConfig();
        if (gromoreConfig == null) {
            return;
        }
        List<GCPreloadingAdUnitInfo> preloadingAdUnitInfoList = gromoreConfig.getPreloadingAdUnits();
        if (preloadingAdUnitInfoList == null || preloadingAdUnitInfoList.size() == 0) {
            return;
        }

        List<IMediationPreloadRequestInfo> mediationAdLoadInfoList = new ArrayList<>();

        // Unlike the flags above, a null here means off, so rewarded preloading must be switched
        // on explicitly.
        boolean rewardedPreloadEnabled = adConfig.getRewardedPreloadEnabled() == null ? false : adConfig.getRewardedPreloadEnabled();

        List<String> rewardedAdUnitIdList = new ArrayList<>();
        List<String> feedAdUnitIdList = new ArrayList<>();
        List<String> interstitialAdUnitIdList = new ArrayList<>();
        List<String> fullScreenVideoAdUnitIdList = new ArrayList<>();

        // Units with any other ad type match no branch and are skipped; duplicate ids are kept, in
        // input order.
        for (GCPreloadingAdUnitInfo preloadingAdUnitInfo: preloadingAdUnitInfoList) {
            if (preloadingAdUnitInfo.getAdType() == GCAdType.REWARDED_VIDEO) {
                rewardedAdUnitIdList.add(preloadingAdUnitInfo.getAdUnitId());
            } else if (preloadingAdUnitInfo.getAdType() == GCAdType.NATIVE) {
                feedAdUnitIdList.add(preloadingAdUnitInfo.getAdUnitId());
            } else if  (preloadingAdUnitInfo.getAdType() == GCAdType.INTERSTITIAL) {
                interstitialAdUnitIdList.add(preloadingAdUnitInfo.getAdUnitId());
            } else if (preloadingAdUnitInfo.getAdType() == GCAdType.FULL_SCREEN_VIDEO) {
                fullScreenVideoAdUnitIdList.add(preloadingAdUnitInfo.getAdUnitId());
            }
        }

        // When this is false the list stays empty, yet the preload call below still runs with it.
        if (rewardedPreloadEnabled) {
            MediationPreloadRequestInfo mediationPreloadRequestInfo = new MediationPreloadRequestInfo(
                    // 广告类型
                    7,
                    // 广告位参数
                    new AdSlot.Builder()
                            .setOrientation(1)
                            .build(),
                    rewardedAdUnitIdList
            );
            mediationAdLoadInfoList.add(mediationPreloadRequestInfo);
        }
        // 广告预加载功能执行
        TTAdSdk.getMediationManager().preload(activity, mediationAdLoadInfoList, 2, 2);
    }
}
