/*
 * Stand-in for Tencent's MMKV (not the real library): the real one's native library can't load
 * under Robolectric. It keeps the members this app calls, and stores each instance's values in a
 * properties file under the root directory, written on every change, so values survive a restart.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("MMKV: can't read " + file, e);
            }
        }
    }

    /**
     * The context is ignored in this stub, unlike MMKV, whose initialize uses it to load its
     * native library.
     */
    public static String initialize(Context context, String dir) {
        new File(dir).mkdirs();
        rootDir = dir;
        return dir;
    }

    public static MMKV mmkvWithID(String id) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        File file = new File(rootDir, id);
        synchronized (instances) {
            MMKV kv = instances.get(file.getPath());
            if (kv == null) {
                kv = new MMKV(file);
                instances.put(file.getPath(), kv);
            }
            return kv;
        }
    }

    public boolean encode(String key, String value) {
        return put(key, value == null ? null : "s" + value);
    }

    public boolean encode(String key, int value) {
        return put(key, "i" + value);
    }

    public boolean encode(String key, long value) {
        return put(key, "l" + value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, "b" + value);
    }

    public String decodeString(String key, String def) {
        String v = get(key, 's');
        return v == null ? def : v;
    }

    public int decodeInt(String key, int def) {
        String v = get(key, 'i');
        return v == null ? def : Integer.parseInt(v);
    }

    public long decodeLong(String key, long def) {
        String v = get(key, 'l');
        return v == null ? def : Long.parseLong(v);
    }

    public boolean decodeBool(String key, boolean def) {
        String v = get(key, 'b');
        return v == null ? def : Boolean.parseBoolean(v);
    }

    public boolean getBoolean(String key, boolean def) {
        return decodeBool(key, def);
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    private synchronized String get(String key, char type) {
        String v = values.getProperty(key);
        // Each value carries its type's letter, so reading a key with another type's decode gives
        // the default in this stub, unlike MMKV, which stores no type with a value.
        return v != null && v.charAt(0) == type ? v.substring(1) : null;
    }

    private synchronized boolean put(String key, String typed) {
        if (typed == null) values.remove(key);
        else values.setProperty(key, typed);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
