/*
 * Groups the three config blocks of an authenticated client (ad switches, mediation preload units
 * and allowed device ids), each reached by its getter and each possibly null.
 */
package com.dravator.app.graphql.gen.types;

/** Per-client configuration the server hands out after authentication. */
public class GCAuthClientConfig {
    private GCAdConfig adConfig;
    private GCGromoreAdConfig gromoreConfig;
    private GCAuthConfig authConfig;

    public GCAdConfig getAdConfig() {
        return adConfig;
    }

    public GCGromoreAdConfig getGromoreConfig() {
        return gromoreConfig;
    }

    public GCAuthConfig getAuthConfig() {
        return authConfig;
    }
}
