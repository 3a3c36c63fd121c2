package unnamed;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store: MMKV first, SharedPreferences as the backup. Writes go to both;
 * reads take MMKV's value and fall back to SharedPreferences when MMKV lacks the key.
 */
public class KeyValueStore {
    public MMKV mmkv;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public long getLong(String key) {
        return mmkv.decodeLong(key, sharedPreferences.getLong(key, 0L));
    }

    public void putLong(String key, long value) {
        mmkv.encode(key, value);
        editor.putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return mmkv.decodeString(key, sharedPreferences.getString(key, def));
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        if (value == null) {
            mmkv.removeValueForKey(key);
            editor.remove(key).apply();
            return;
        }
        mmkv.encode(key, value);
        editor.putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return mmkv.decodeInt(key, sharedPreferences.getInt(key, def));
    }

    public void putInt(String key, int value) {
        mmkv.encode(key, value);
        editor.putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
        editor.putBoolean(key, value).apply();
    }
}
