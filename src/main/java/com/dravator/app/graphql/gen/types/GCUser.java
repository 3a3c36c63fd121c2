/*
 * Holds the signed-in user's id and nickname, as the server returns them.
 */
package com.dravator.app.graphql.gen.types;

/** The signed-in user. */
public class GCUser {
    private String id;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
