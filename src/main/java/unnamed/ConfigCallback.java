package unnamed;

import com.dravator.common.data.CommonData;

import java.util.HashMap;
import java.util.Map;

/**
 * Installed on ConfigLoader once the user has consented (SplashActivity.initSdk): from then on
 * every request carries the client's identity headers.
 */
public class ConfigCallback {
    public Map<String, String> headers() {
        CommonData data = CommonData.get();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Id", SdkInfo.getInstance().getAppId());
        headers.put("X-Channel-Id", data.getChannelId());
        headers.put("X-Install-Id", data.getInstallId());
        return headers;
    }
}
