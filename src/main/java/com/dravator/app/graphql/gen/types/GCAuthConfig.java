package com.dravator.app.graphql.gen.types;
import java.util.List;

/** Device ids the server allows. */
public class GCAuthConfig {
    private List<String> allowedIds;

    public List<String> getAllowedIds() {
        return allowedIds;
    }
}
