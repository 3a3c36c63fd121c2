package unnamed;

import com.dravator.common.data.CommonData;

/** Stores the OAID that OAIDHelper read, where CommonData.getOaid finds it; none keeps the stored one. */
public class OaidCallback {
    public void onIdsValid(String oaid) {
        CommonData.get().setUmengOaid(oaid);
    }
}
