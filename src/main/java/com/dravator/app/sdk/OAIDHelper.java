package com.dravator.app.sdk;

import android.content.Context;

import unnamed.OaidCallback;

/**
 * Reads the device's OAID. MIUI serves it through its system IdProvider; other systems serve it
 * only to their vendors' SDKs, which this app does not carry, and the callback then gets null.
 */
public class OAIDHelper {
    private final OaidCallback callback;

    public OAIDHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        String oaid = null;
        try {
            Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
            oaid = (String) provider.getMethod("getOAID", Context.class).invoke(provider.getDeclaredConstructor().newInstance(), context);
        } catch (Exception | LinkageError e) {
            // not MIUI
        }
        callback.onIdsValid(oaid);
    }
}
