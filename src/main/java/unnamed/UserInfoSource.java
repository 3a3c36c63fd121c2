/*
 * Asks the API for a guest token for the channel that CommonData holds and emits ConfigLoader's
 * result, reading the string under getGCUserService.getGuestToken.token.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/** The guest user token of this channel: JSON text holding "user_id". */
public class UserInfoSource implements FlowableOnSubscribe<LoadResult<String>> {
    @Override
    public void subscribe(@NonNull FlowableEmitter<LoadResult<String>> emitter) {
        String channel = com.dravator.common.data.CommonData.get().getChannelId();
        // The channel is passed through ConfigLoader.quote before it is joined into the query
        // text.
        emitter.onNext(ConfigLoader.getInstance().query("query{getGCUserService{getGuestToken(channel: " + ConfigLoader.quote(channel) + "){token}}}",
                String.class, "getGCUserService", "getGuestToken", "token"));
    }
}
