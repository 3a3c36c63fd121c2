package com.dravator.app.graphql.gen.types;

/** A server-side strategy flag of the user, known by its code. */
public class GCUserStrategy {
    private Integer strategyCode;

    public Integer getStrategyCode() {
        return strategyCode;
    }
}
