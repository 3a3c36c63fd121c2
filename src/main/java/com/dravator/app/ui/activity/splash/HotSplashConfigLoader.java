/*
 * Requests the server's action config for the hot-start splash slot when subscribed. It builds a
 * request map with name splash_hot and action type PAGE_ENTER, logs it as JSON, encrypts it, and
 * emits one parsed LoadResult. SplashActivity.loadHotAd runs it on the io scheduler and reads the
 * result on the main thread.
 */
package com.dravator.app.ui.activity.splash;

import com.dravator.app.graphql.gen.types.GCActionConfigInfo;
import com.dravator.app.graphql.gen.types.GCActionType;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdLogger;
import unnamed.ConfigLoader;
import unnamed.GsonHolder;
import unnamed.LoadResult;
import unnamed.MapBuilder;
import unnamed.ParamEncryptor;

public final class HotSplashConfigLoader implements FlowableOnSubscribe<LoadResult<GCActionConfigInfo>> {
    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<GCActionConfigInfo>> emitter) {
        HashMap<String, Object> map = MapBuilder.of("name", "splash_hot");
        map.put("action_type", GCActionType.PAGE_ENTER.name());
        AdLogger.log("SplashActivity", "p:" + GsonHolder.getInstance().gson.toJson(map));
        final Map<String, String> encrypt = ParamEncryptor.getInstance().encrypt(map);
        // The encryptor's output map supplies the payload under data and its key under key, and
        // parseResult takes them as two separate arguments.
        emitter.onNext(ConfigLoader.getInstance().parseResult(encrypt.get("data"), encrypt.get("key")));
    }
}
