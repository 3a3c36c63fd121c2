// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not the real one: only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** What a load asks for: the unit (code id) and how the ad is laid out. */
public final class AdSlot {
    private String codeId;
    private int orientation;
    private String userId;
    private int width;
    private int height;

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
