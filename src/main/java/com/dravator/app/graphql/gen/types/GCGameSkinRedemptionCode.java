/*
 * One code entry: a display name, the code text, and its type, which marks it as ordinary or
 * advanced.
 */
package com.dravator.app.graphql.gen.types;

/** A redemption code of a game. */
public class GCGameSkinRedemptionCode {
    private String name;
    private String code;
    private GCGameSkinRedemptionCodeType type;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public GCGameSkinRedemptionCodeType getType() {
        return type;
    }
}
