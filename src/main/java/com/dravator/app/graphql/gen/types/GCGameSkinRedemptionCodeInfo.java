package com.dravator.app.graphql.gen.types;
import java.util.List;

/** A game's redemption codes and how to use them. */
public class GCGameSkinRedemptionCodeInfo {
    private List<String> descs;
    private List<GCGameSkinRedemptionCode> datas;

    public List<String> getDescs() {
        return descs;
    }

    public List<GCGameSkinRedemptionCode> getDatas() {
        return datas;
    }
}
