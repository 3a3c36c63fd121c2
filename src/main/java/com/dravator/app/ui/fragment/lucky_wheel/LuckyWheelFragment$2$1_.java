package com.dravator.app.ui.fragment.lucky_wheel;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.HashMap;

import unnamed.BaseAd;
import unnamed.EventReporter;
import unnamed.InterstitialAdHolder;
import unnamed.MapUtil;

public final class LuckyWheelFragment$2$1_ implements FlowableOnSubscribe<Object> {

    @Override
    public final void subscribe(@NonNull FlowableEmitter<Object> flowableEmitter) {
        // The report carries the ad type and target along with the current holder ad.
        HashMap map = MapUtil.mapOf("ad_type", "INTERSTITIAL_FULL", "target", "GAME_SKIN_ADD_LUCKY_WHEEL");
        BaseAd ad = InterstitialAdHolder.interstitialAd;
        EventReporter.report(map, ad);
        // Completes without emitting, so subscribing only triggers the report and the consumer is
        // never called.
        flowableEmitter.onComplete();
    }
}
