package unnamed;

import com.dravator.common.data.CommonData;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/** Emits whether a splash may be preloaded now: the user's ads are on and the splash gates pass. */
public final class AdPreloadSource implements FlowableOnSubscribe<Boolean> {
    /** A store key, the same as CommonData.hashKey's, so reads and writes through either meet. */
    public static String buildKey(String key) {
        return CommonData.hashKey(key);
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<Boolean> emitter) {
        CommonData data = CommonData.get();
        emitter.onNext(!data.hasLimitStrategy() && !data.hasAdStrategy(AdType.SPLASH)
                && AdLoader.getInstance().canShow(AdType.SPLASH));
        emitter.onComplete();
    }
}
