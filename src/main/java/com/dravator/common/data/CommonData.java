package com.dravator.common.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.mmkv.MMKV;
import com.dravator.app.graphql.gen.types.GCAuthClientConfig;
import com.dravator.app.graphql.gen.types.GCCommonClientConfig;
import com.dravator.app.graphql.gen.types.GCUserAdInfo;
import com.dravator.app.graphql.gen.types.GCUserStrategy;
import com.dravator.app.graphql.gen.types.GCViewer;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLoadRecord;
import unnamed.AdLogger;
import unnamed.AdPlatform;
import unnamed.AdRecord;
import unnamed.AdType;
import unnamed.Base64Util;
import unnamed.CachedValue;
import unnamed.ConfigLoader;
import unnamed.DateFormats;
import unnamed.DeviceIdProvider;
import unnamed.DeviceSettingsChecker;
import unnamed.ExtraInfoHolder;
import unnamed.GsonHolder;
import unnamed.HashUtils;
import unnamed.KeyNames;
import unnamed.KeyValueStore;
import unnamed.LoadResult;
import unnamed.PermissionChecker;
import unnamed.RootChecker;
import unnamed.SdkInfo;
import unnamed.StringUtils;
import unnamed.UsbChecker;
import unnamed.VpnChecker;

/**
 * Process-wide holder for SDK state: identifiers, auth and client configs, ad records and user
 * strategies. Most values live in the KeyValueStore under hashed keys, so changing a key string or
 * hashKey makes data already on the device unreachable.
 */
public class CommonData {
    public static volatile CommonData instance;
    public GCViewer viewer;
    public String userToken;
    public GCAuthClientConfig authClientConfig;
    public GCCommonClientConfig commonClientConfig;
    public String tempValue;
    public Context context;
    public String installId;
    public KeyValueStore store;
    public String userId;
    public final HashMap<String, Boolean> flags = new HashMap<>();
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<String> uniqueIds;
    public int counter;
    public final HashMap<String, String> cache;
    public Boolean authorizePrivacy;
    public boolean initialized;
    public Thread workerThread;
    public final CopyOnWriteArrayList<AdRecord> adRecords;
    public final Consumer<AdRecord> recordConsumer;
    public final FlowableOnSubscribe<AdRecord> recordSource;
    public FlowableEmitter<AdRecord> emitter;
    public final ArrayList<GCUserStrategy> userStrategies;
    public final ArrayList<AdLoadRecord> adLoadRecords;
    public final ArrayList<GCUserAdInfo> userAdInfos;
    public final String nonce;

    private CommonData() {
        uniqueIds = new CopyOnWriteArrayList<>();
        counter = 0;
        cache = new HashMap<>();
        authorizePrivacy = null;
        initialized = false;
        workerThread = null;
        adRecords = new CopyOnWriteArrayList<>();
        // Runs on an io thread for each emitted record. Going through getAdRecords() first loads
        // persisted history when the in-memory list is empty, so the new record joins that history
        // instead of replacing it on the next save. The whole sorted list is then rewritten under
        // the same hashed "ad_record" key that getAdRecords reads.
        recordConsumer = new Consumer<AdRecord>() {
            @Override
            public void accept(AdRecord adRecord) {
                try {
                    getAdRecords().add(adRecord);
                    Collections.sort(adRecords);
                    String key = HashUtils.hash("ad_record");
                    store.putString(key, GsonHolder.getInstance().gson.toJson(getAdRecords()));
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        };
        // Captures the emitter once the Flowable is subscribed; addAdRecord pushes records through
        // it.
        recordSource = new FlowableOnSubscribe<AdRecord>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<AdRecord> sender) {
                emitter = sender;
            }
        };
        emitter = null;
        userStrategies = new ArrayList<>();
        adLoadRecords = new ArrayList<>();
        userAdInfos = new ArrayList<>();
        // A lowercased hash of a random UUID, so it differs for every instance and every process
        // start.
        nonce = HashUtils.hash(UUID.randomUUID().toString()).toLowerCase();
        try {
            // The subscribe callback runs during subscribe, so emitter is set before the
            // constructor returns; observeOn(io) hands each record to recordConsumer on an io thread.
            if (emitter == null) {
                Flowable.create(recordSource, BackpressureStrategy.DROP).observeOn(Schedulers.io()).subscribe(recordConsumer);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * These accessors all pass the name through hashKey. Reads and writes of the same value must
     * use the same helper to meet.
     */
    public final String getString(String key, String def) {
        return store.getString(hashKey(key), def);
    }

    public final void putString(String key, String value) {
        store.putString(hashKey(key), value);
    }

    public final void putStringByCode(int code, String value) {
        store.putString(hashKey(KeyNames.nameOf(code)), value);
    }

    public final int getInt(String key, int def) {
        return store.getInt(hashKey(key), def);
    }

    public final void putInt(String key, int v) {
        store.putInt(hashKey(key), v);
    }

    /**
     * Prefixes "key:" before hashing, so hashKey("x") and HashUtils.hash("x") are different
     * entries. Both forms are used in this class; for example "ad_record" is hashed without the
     * prefix.
     */
    public static String hashKey(String key) {
        return HashUtils.hash("key:" + key);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Lazily creates the single instance, and the method is synchronized so concurrent first calls
     * build only one. The instance does not call init itself; store and context stay null until
     * init runs, so init must come before any store-backed getter or setter.
     */
    public static synchronized CommonData get() {
        if (instance == null) {
            instance = new CommonData();
        }
        return instance;
    }

    /**
     * A null context only logs and leaves everything unset. The store is created once and reused
     * on later calls. MMKV is rooted under the app cache directory and keyed by package name, with
     * SharedPreferences opened next to it.
     */
    public final void init(Context context) {
        if (context == null) {
            AdLogger.log("COMMON", "context null");
            return;
        }
        this.context = context;
        if (store == null) {
            store = new KeyValueStore();
        }
        KeyValueStore kv = store;
        String rootDir = context.getCacheDir() + "/mmkv";
        MMKV.initialize(context, rootDir);
        AdLogger.log("IKVImpl", "MMKV " + rootDir);
        kv.mmkv = MMKV.mmkvWithID(context.getPackageName());
        kv.editor = (kv.sharedPreferences = context.getSharedPreferences("com.dravator.sdk.data", Context.MODE_PRIVATE)).edit();

        // A stored 0 means unset, so the first-install time is written once and kept across later
        // init calls.
        String key = hashKey("first_install_timestamp");
        if (store.getLong(key) == 0L) {
            store.putLong(key, System.currentTimeMillis());
        }
        installId = getInstallId();
        if (StringUtils.isEmpty(installId)) {
            installId = HashUtils.hash(UUID.randomUUID().toString() + ":" + UUID.randomUUID().toString() + ":" + System.currentTimeMillis());
            putString("install_id", installId);
        }
    }

    /**
     * A null or empty OAID is ignored, so this never clears a stored value. The value is stored in
     * encodeValue form.
     */
    public final void setUmengOaid(String oaid) {
        if (StringUtils.isEmpty(oaid)) return;
        putString("umeng_oaid", encodeValue(oaid));
    }

    /**
     * Order: cached field, then stored value, then a new hash of two random UUIDs and the current
     * time. The new id is persisted, so later calls and restarts return the same id.
     */
    public final String getInstallId() {
        if (!StringUtils.isEmpty(installId)) return installId;
        installId = getString("install_id", null);
        if (StringUtils.isEmpty(installId)) {
            installId = HashUtils.hash(UUID.randomUUID().toString() + ":" + UUID.randomUUID().toString() + ":" + System.currentTimeMillis());
            putString("install_id", installId);
        }
        return installId;
    }

    /**
     * The config is persisted before the null checks, so a null config is stored too, as
     * serialized JSON null. Only a non-empty allowed-id list triggers the pass over uniqueIds.
     * That pass drops duplicates through a HashSet and does not keep their order.
     */
    public final void setAuthClientConfig(GCAuthClientConfig authClientConfig) {
        this.authClientConfig = authClientConfig;
        putString("gc__auth_client_config", encodeValue(GsonHolder.getInstance().gson.toJson(this.authClientConfig)));
        if (this.authClientConfig == null) return;
        if (this.authClientConfig.getAuthConfig() == null) return;
        List<String> allowedIds = this.authClientConfig.getAuthConfig().getAllowedIds();
        if (allowedIds == null) return;
        if (allowedIds.size() > 0) {
            HashSet<String> idSet = new HashSet<>();
            for (int i = 0; i < uniqueIds.size(); i++) {
                idSet.add(uniqueIds.get(i));
            }
            uniqueIds.clear();
            for (String id : idSet) uniqueIds.add(id);
        }
    }

    /**
     * Second-slot IMEI. An installed DeviceIdProvider always wins. Without one, a value is read
     * only below API 29 with READ_PHONE_STATE granted; otherwise the result is null.
     */
    public static String getImei2() {
        DeviceIdProvider provider = ExtraInfoHolder.getInstance().deviceIdProvider;
        if (provider != null) {
            return provider.getImei2();
        }
        String imei = null;
        if (Build.VERSION.SDK_INT < 29 && PermissionChecker.getInstance().isGranted(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) get().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getImei(int) is looked up reflectively with slot index 1. If that fails,
                // getDeviceId() is used, which takes no slot, so the result can equal the
                // first-slot value.
                Method method = telephonyManager.getClass().getMethod("getImei", int.class);
                imei = (String) method.invoke(telephonyManager, 1);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return imei;
    }

    /**
     * First-slot IMEI, with the same rules as getImei2 but slot index 0.
     */
    public static String getImei() {
        DeviceIdProvider provider = ExtraInfoHolder.getInstance().deviceIdProvider;
        if (provider != null) {
            return provider.getImei();
        }
        String imei = null;
        if (Build.VERSION.SDK_INT < 29 && PermissionChecker.getInstance().isGranted(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) get().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Method method = telephonyManager.getClass().getMethod("getImei", int.class);
                imei = (String) method.invoke(telephonyManager, 0);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return imei;
    }

    /**
     * Applies the remote SDK config only when its version is strictly greater than the local one.
     * A missing or unparsable local config counts as version 0. Every error here is swallowed.
     */
    public static void updateSdkConfig() {
        try {
            LoadResult result = ConfigLoader.getInstance().loadSdkConfig();
            Object error = result.error;
            if (error != null) {
                AdLogger.log("COMMON", "exception:" + error.toString());
            } else {
                String data = (String) result.data;
                AdLogger.log("COMMON", "data:" + data);
                int localVersion = 0;
                try {
                    String localJson = get().getString("w_sdk_config_json", null);
                    localVersion = new JSONObject(localJson).getInt("version");
                } catch (Exception ignore) {
                }
                JSONObject remote = new JSONObject(data);
                // Merge rule: remote keys overwrite local ones and local-only keys are kept.
                // Example: local {"version":1,"a":1,"b":2} with remote {"version":2,"a":5} saves
                // {"version":2,"a":5,"b":2}.
                if (remote.getInt("version") > localVersion) {
                    String localJson = get().getString("w_sdk_config_json", null);
                    JSONObject merged = localVersion > 0 ? new JSONObject(localJson) : new JSONObject();
                    Iterator<String> keys = remote.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        merged.put(key, remote.get(key));
                    }
                    VpnChecker.saveSdkConfig(merged.toString());
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * A provider value wins. Otherwise the stored umid is returned as stored, without decodeValue,
     * unlike the other id getters.
     */
    public final String getUmid() {
        DeviceIdProvider provider = ExtraInfoHolder.getInstance().deviceIdProvider;
        if (provider != null) {
            return provider.getUmid();
        }
        return getString("umid", null);
    }

    /**
     * Stored values are in encodeValue form. A missing or empty value gives null without
     * attempting to decode.
     */
    public final String getClientId() {
        String id = getString("client_id", null);
        return StringUtils.isEmpty(id) ? null : decodeValue(id);
    }

    public final String getClientSecret() {
        String secret = getString("client_secret", null);
        return StringUtils.isEmpty(secret) ? null : decodeValue(secret);
    }

    /**
     * The resolved id is written back on every call, so later calls read it from the store rather
     * than from Settings.
     */
    public final String getAndroidId() {
        DeviceIdProvider provider = ExtraInfoHolder.getInstance().deviceIdProvider;
        if (provider != null) {
            return provider.getAndroidId();
        }

        String androidIdKey = hashKey("android_id");
        String androidId = store.getString(androidIdKey, null);
        if (StringUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(get().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        store.putString(androidIdKey, androidId);
        return androidId;
    }

    /**
     * When a provider is set, all three OAID getters return its getOaid(), whatever stored key
     * they would otherwise read.
     */
    public final String getGithubOaid() {
        DeviceIdProvider provider = ExtraInfoHolder.getInstance().deviceIdProvider;
        if (provider != null) {
            return provider.getOaid();
        }

        String oaid = getString("github_oaid", null);
        return StringUtils.isEmpty(oaid) ? null : decodeValue(oaid);
    }

    public final String getOaid() {
        DeviceIdProvider provider = ExtraInfoHolder.getInstance().deviceIdProvider;
        if (provider != null) {
            return provider.getOaid();
        }

        String oaid = getString("umeng_oaid", null);
        return StringUtils.isEmpty(oaid) ? null : decodeValue(oaid);
    }

    public final String getMsaOaid() {
        DeviceIdProvider provider = ExtraInfoHolder.getInstance().deviceIdProvider;
        if (provider != null) {
            return provider.getOaid();
        }

        String oaid = getString("msa_oaid", null);
        return StringUtils.isEmpty(oaid) ? null : decodeValue(oaid);
    }

    public final String getDid() {
        String did = getString("did", null);
        return StringUtils.isEmpty(did) ? null : decodeValue(did);
    }

    public final String getAdvertisingId() {
        DeviceIdProvider provider = ExtraInfoHolder.getInstance().deviceIdProvider;
        if (provider != null) {
            return provider.getAdvertisingId();
        }

        String aid = getString("advertising_id", null);
        return StringUtils.isEmpty(aid) ? null : decodeValue(aid);
    }

    /**
     * Falls back to "DEFAULT". The channel id is part of the user-token key, so a different
     * channel id reads a different stored token.
     */
    public final String getChannelId() {
        String id = getString("channel_id", null);
        return StringUtils.isEmpty(id) ? "DEFAULT" : decodeValue(id);
    }

    public final String getKeyValue(int key) {
        return getString(KeyNames.nameOf(key), null);
    }

    /**
     * Reads the raw key "gc_common_client_config" without hashKey, unlike the auth config. A
     * cached non-null config is returned without rereading the store. A parse failure leaves the
     * field null.
     */
    public final GCCommonClientConfig getCommonClientConfig() {
        if (commonClientConfig != null) return commonClientConfig;
        String ccc = store.getString("gc_common_client_config", null);
        if (StringUtils.isEmpty(ccc)) return null;
        try {
            ccc = decodeValue(ccc);
            commonClientConfig = GsonHolder.getInstance().gson.fromJson(ccc, GCCommonClientConfig.class);
        } catch (Exception ignore) {
        }
        return commonClientConfig;
    }

    /**
     * The stored form is encodeValue applied to Gson JSON, as written by setAuthClientConfig.
     */
    public final GCAuthClientConfig getAuthClientConfig() {
        if (authClientConfig != null) return authClientConfig;
        String acc = getString("gc__auth_client_config", null);
        if (StringUtils.isEmpty(acc)) return null;
        try {
            acc = decodeValue(acc);
            authClientConfig = GsonHolder.getInstance().gson.fromJson(acc, GCAuthClientConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authClientConfig;
    }

    /**
     * A missing "W_SDK" entry counts as disabled.
     */
    public final boolean isWSdkEnabled() {
        Boolean enabled = flags.get("W_SDK");
        if (enabled == null) return false;
        return enabled;
    }

    /**
     * Linear scan that returns the first record whose uniqueId equals ext, or null.
     */
    public final AdRecord findAdRecord(String ext) {
        for (AdRecord rec : getAdRecords()) if (rec.uniqueId.equals(ext)) return rec;
        return null;
    }

    /**
     * The platform is inferred from key length alone: 16 characters gives GDT, 11 gives KUAISHOU
     * and 9 gives PANGLE. Null, empty or any other length gives UNKNOWN; for example a
     * 10-character key is UNKNOWN.
     */
    public static AdPlatform platformOf(String p) {
        if (StringUtils.isEmpty(p)) return AdPlatform.UNKNOWN;
        int len = p.length();
        if (len == 16) return AdPlatform.GDT;
        if (len == 11) return AdPlatform.KUAISHOU;
        if (len == 9) return AdPlatform.PANGLE;
        return AdPlatform.UNKNOWN;
    }

    /**
     * Records go to recordConsumer on an io thread, so they are stored and persisted after this
     * returns, not during the call.
     */
    public final void addAdRecord(AdRecord record) {
        try {
            if (emitter == null) {
                Flowable.create(recordSource, BackpressureStrategy.DROP).observeOn(Schedulers.io()).subscribe(recordConsumer);
            }
            emitter.onNext(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int countRecordsByType(AdType adType) {
        int c = 0;
        try {
            for (AdRecord adRecord : getAdRecords()) {
                if (adType == adRecord.type) c++;
            }
        } catch (Exception ignore) {
        }
        return c;
    }

    /**
     * The time argument must equal the record's time exactly; there is no range match. countByTime
     * follows the same rule.
     */
    public final int countRecordsByTypeAndTime(AdType adType, long time) {
        int c = 0;
        try {
            for (AdRecord adRecord : getAdRecords()) {
                if (adType == adRecord.type && time == adRecord.time) c++;
            }
        } catch (Exception ignore) {
        }
        return c;
    }

    public final int countByTime(long time) {
        int c = 0;
        try {
            for (AdRecord adRecord : getAdRecords()) {
                if (time == adRecord.time) c++;
            }
        } catch (Exception ignore) {
        }
        return c;
    }

    public final int countAllRecords() {
        int c = 0;
        try {
            for (AdRecord adRecord : getAdRecords()) c++;
        } catch (Exception ignore) {
        }
        return c;
    }

    /**
     * With no matching records the sum stays 0 and the zero-count branch returns it, so nothing
     * divides by zero. Example: revenues 2.0 and 4.0 give 3.0.
     */
    public final double getAverageByType(AdType adType) {
        double d = 0;
        try {
            for (AdRecord adRecord : getAdRecords()) {
                if (adType == adRecord.type) d += adRecord.revenue;
            }
        } catch (Exception ignore) {
        }
        try {
            int c = countRecordsByType(adType);
            return c == 0 ? d : d / c;
        } catch (Exception ignore) {
        }
        return 0;
    }

    public final double getAverageRevenue(AdType adType, long time) {
        double d = 0;
        try {
            for (AdRecord adRecord : getAdRecords()) {
                if (adRecord.time == time) {
                    if (adType == adRecord.type) {
                        d += adRecord.revenue;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        try {
            int c = countRecordsByTypeAndTime(adType, time);
            return c == 0 ? d : d / c;
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * Reloads persisted records only when the in-memory list is empty, then sorts on every call,
     * so AdRecord's ordering decides what callers see. A parse failure leaves the list empty.
     */
    public final CopyOnWriteArrayList<AdRecord> getAdRecords() {
        try {
            if (adRecords.size() == 0) {
                String key = HashUtils.hash("ad_record");
                String listString = store.getString(key, null);
                if (!StringUtils.isEmpty(listString)) {
                    try {
                        adRecords.addAll((List<AdRecord>) GsonHolder.getInstance().gson.fromJson(listString, new AdRecordListType().getType()));
                    } catch (Exception ignore) {
                    }
                }
            }
            Collections.sort(adRecords);
        } catch (Exception ignore) {
        }
        return adRecords;
    }

    /**
     * Persists under the same hashed key that the consumer and getAdRecords use.
     */
    public final void saveAdRecords() {
        Collections.sort(adRecords);
        String key = HashUtils.hash("ad_record");
        store.putString(key, GsonHolder.getInstance().gson.toJson(getAdRecords()));
    }

    /**
     * Stores wall-clock millis under keys hashed without the "key:" prefix, one key per AdType
     * name.
     */
    public final void setLatestShowTime(AdType adType) {
        String key = HashUtils.hash("latest_show_ad_" + adType.name());
        store.putLong(key, System.currentTimeMillis());
    }

    public final void setLatestCloseTime(AdType adType) {
        String key = HashUtils.hash("latest_close_ad_" + adType.name());
        store.putLong(key, System.currentTimeMillis());
    }

    /**
     * The storage key includes both app id and channel id, so each combination keeps its own
     * token. A decode failure returns null without caching anything.
     */
    public final String getUserToken() {
        if (userToken != null) return userToken;
        String key = hashKey("user_token_" + SdkInfo.getInstance().getAppId() + "_" + get().getChannelId());
        String stored = store.getString(key, null);
        try {
            userToken = StringUtils.isEmpty(stored) ? null : decodeValue(stored);
            return userToken;
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * null removes the stored token and returns before the user id is touched. An empty string is
     * not stored but still goes on to parsing. The token is read as JSON with a "user_id" field.
     * That id is cached and stored encoded, and a missing field clears the stored user id.
     */
    public final void setUserToken(String token) {
        userToken = token;
        String key = hashKey("user_token_" + SdkInfo.getInstance().getAppId() + "_" + get().getChannelId());
        if (token == null) {
            store.putString(key, null);
            return;
        }
        if (!StringUtils.isEmpty(token)) {
            store.putString(key, encodeValue(token));
            // This timestamp uses a raw key, not hashKey.
            store.putLong("user_token_latest_timestamp", System.currentTimeMillis());
        }
        try {
            JSONObject json = new JSONObject(token);
            String u = null;
            try {
                u = json.getString("user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommonData data = get();
            data.userId = u;
            String userIdKey = hashKey("user_id");
            if (u == null) {
                data.store.putString(userIdKey, null);
            } else if (!StringUtils.isEmpty(u)) {
                data.store.putString(userIdKey, encodeValue(u));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null viewer, user or id anywhere along the chain yields null.
     */
    public final String getViewerId() {
        try {
            return getViewer().getUser().getId();
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Persists the viewer first, then seeds today's per-type counts from its ad info, storing null
     * counts as 0. A null viewer or null ad info stops after persistence and leaves the counts
     * unchanged.
     */
    public final void setViewer(GCViewer viewer) {
        this.viewer = viewer;
        try {
            String key = hashKey("gc_viewer");
            store.putString(key, encodeValue(GsonHolder.getInstance().gson.toJson(viewer)));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        try {
            GCUserAdInfo userAdInfo = this.viewer.getUserAdInfo();
            Integer interstitialFullCount = userAdInfo.getInterstitialFullCount();
            Integer rewardedVideoCount = userAdInfo.getRewardedVideoCount();
            Integer nativeCount = userAdInfo.getNativeCount();
            Integer interstitialCount = userAdInfo.getInterstitialCount();
            Integer fullScreenVideoCount = userAdInfo.getFullScreenVideoCount();
            if (interstitialFullCount == null) interstitialFullCount = 0;
            if (rewardedVideoCount == null) rewardedVideoCount = 0;
            if (nativeCount == null) nativeCount = 0;
            if (interstitialCount == null) interstitialCount = 0;
            if (fullScreenVideoCount == null) fullScreenVideoCount = 0;
            setDailyCount(AdType.REWARDED_VIDEO, DateFormats.dateFormat.format(new Date()), rewardedVideoCount);
            setDailyCount(AdType.FULL_SCREEN_VIDEO, DateFormats.dateFormat.format(new Date()), fullScreenVideoCount);
            setDailyCount(AdType.INTERSTITIAL, DateFormats.dateFormat.format(new Date()), interstitialCount);
            setDailyCount(AdType.INTERSTITIAL_FULL, DateFormats.dateFormat.format(new Date()), interstitialFullCount);
            setDailyCount(AdType.NATIVE, DateFormats.dateFormat.format(new Date()), nativeCount);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * The key combines the type name and the date string. Reads and writes only meet when both
     * format the date with DateFormats.dateFormat, as setViewer does. Example: REWARDED_VIDEO
     * hashes "ad:REWARDED_VIDEO_date:" followed by that date.
     */
    public final void setDailyCount(AdType adType, String date, int count) {
        String key = hashKey("ad:" + adType.name() + "_date:" + date);
        store.putInt(key, count);
    }

    public final int getDailyCount(AdType adType, String date) {
        String key = hashKey("ad:" + adType.name() + "_date:" + date);
        return store.getInt(key, 0);
    }

    public final GCViewer getViewer() {
        if (viewer != null) return viewer;
        String key = hashKey("gc_viewer");
        String viewerString = store.getString(key, null);
        if (StringUtils.isEmpty(viewerString)) return null;
        try {
            viewerString = decodeValue(viewerString);
            viewer = GsonHolder.getInstance().gson.fromJson(viewerString, GCViewer.class);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return viewer;
    }

    /**
     * Resolved once per instance. A missing or undecodable value means false; otherwise
     * Boolean.valueOf applies, which is true only for "true", ignoring case.
     */
    public final boolean isPrivacyAuthorized() {
        if (authorizePrivacy == null) {
            String temp = getString("authorize_privacy", null);
            if (StringUtils.isEmpty(temp)) {
                authorizePrivacy = false;
            } else {
                try {
                    temp = decodeValue(temp);
                    authorizePrivacy = Boolean.valueOf(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                    authorizePrivacy = false;
                }
            }
        }
        try {
            return authorizePrivacy;
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Keyed per day through DateFormats.dayFormat, so each new day starts from 0. This uses
     * dayFormat, not the dateFormat used for daily ad counts.
     */
    public final int getTodayHeartbeat() {
        String key = hashKey("local_Heartbeat" + DateFormats.dayFormat.format(new Date()));
        return store.getInt(key, 0);
    }

    public final void incrementHeartbeat() {
        String key = hashKey("local_Heartbeat" + DateFormats.dayFormat.format(new Date()));
        int i = getTodayHeartbeat();
        store.putInt(key, i + 1);
    }

    /**
     * Reads "user_create_time" from the token JSON as epoch millis. A missing field or token makes
     * Long.valueOf fail, and the method returns null.
     */
    public static String getUserCreateDate() {
        try {
            JSONObject json = new JSONObject(get().getUserToken());
            String key = "user_create_time";
            String str = null;
            try {
                str = json.get(key).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Long createTime = Long.valueOf(str);
            return DateFormats.dateFormat.format(new Date(createTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same key and same 0-means-unset rule as init, so whichever runs first fixes the value.
     */
    public final long getFirstInstallTime() {
        String key = hashKey("first_install_timestamp");
        long l = store.getLong(key);
        if (l == 0) {
            l = System.currentTimeMillis();
            store.putLong(key, l);
        }
        return l;
    }

    /**
     * XORs the first 20 bytes of every 24-byte block with 0x77, then Base64-encodes the result.
     */
    public static String encodeValue(String value) {
        // Null or blank input gives null, which also keeps the loop below off an empty array. XOR
        // with the same mask undoes itself, so decodeValue runs the identical loop.
        if (value == null || value.trim().length() == 0) return null;
        // getBytes here and new String in decodeValue both use the platform default charset; they
        // must stay matched.
        byte[] bt = value.getBytes();
        int len = bt.length;
        int pos = 0;
        // Example for a 30-byte value: bytes 0–19 and 24–29 are XORed, and bytes 20–23 stay as
        // they are.
        do {
            for (int i = 0; i < 20; i++) {
                bt[pos] ^= 0x77;
                if (++pos >= len) break;
            }
            pos += 4;
        } while (pos < len);
        byte[] data = bt;
        byte[] ALPHABET_RAW = Base64Util.ALPHABET;

        int modulus = data.length % 3;
        // Output is 4 characters for every started 3-byte group, padded with '='. Example: 5 bytes
        // give 8 characters, the last one '='.
        byte[] encoded = new byte[data.length % 3 == 0 ? (data.length * 4) / 3 : ((data.length / 3) + 1) * 4];
        int limit = data.length - modulus;
        int index = 0;

        for (int ix = 0; ix < limit; ix += 3) {
            int d = ((data[ix] & 0xFF) << 16) | ((data[ix + 1] & 0xFF) << 8) | (data[ix + 2] & 0xFF);
            encoded[index++] = ALPHABET_RAW[(d >>> 18) & 0x3F];
            encoded[index++] = ALPHABET_RAW[(d >>> 12) & 0x3F];
            encoded[index++] = ALPHABET_RAW[(d >>> 6) & 0x3F];
            encoded[index++] = ALPHABET_RAW[d & 0x3F];
        }
        if (modulus == 1) {
            int d = data[data.length - 1] & 0xFF;
            encoded[index++] = ALPHABET_RAW[(d >>> 2) & 0x3F];
            encoded[index++] = ALPHABET_RAW[(d << 4) & 0x3F];
            encoded[index++] = '=';
            encoded[index++] = '=';
        } else if (modulus == 2) {
            int d = ((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF);
            encoded[index++] = ALPHABET_RAW[(d >>> 10) & 0x3F];
            encoded[index++] = ALPHABET_RAW[(d >>> 4) & 0x3F];
            encoded[index++] = ALPHABET_RAW[(d << 2) & 0x3F];
            encoded[index++] = '=';
        }
        return new String(encoded);
    }

    /**
     * Reverses {@link #encodeValue(String)}: Base64-decodes, then undoes the XOR pattern.
     */
    public static String decodeValue(String value) {
        // Null, blank and any decoding failure all give null. The XOR loop must stay identical to
        // the one in encodeValue.
        if (value == null) return null;
        try {
            if (value.trim().length() != 0) {
                byte[] bt = Base64Util.decode(value);
                int len = bt.length;
                int pos = 0;
                do {
                    for (int i = 0; i < 20; i++) {
                        bt[pos] ^= 0x77;
                        if (++pos >= len) break;
                    }
                    pos += 4;
                } while (pos < len);
                return new String(bt);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    /**
     * True when any user strategy has code 8016.
     */
    public final boolean hasStrategyFlag() {
        try {
            for (GCUserStrategy userStr : userStrategies) {
                if (8016 == userStr.getStrategyCode().intValue()) return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Counts load records by platformOf on their keys. getRateByPlatform below uses ad records
     * instead.
     */
    public final int countRecordsForPlatform(AdPlatform adPlatform) {
        int count = 0;
        for (AdLoadRecord record : getAdLoadRecords()) {
            if (adPlatform == platformOf(record.platformKey)) count++;
        }
        return count;
    }

    /**
     * Returns the share of this platform's ad records with rewarded set, from 0 to 1, or 0 when
     * there are none. Example: 3 rewarded out of 4 gives 0.75.
     */
    public final double getRateByPlatform(AdPlatform adPlatform) {
        int count = 0;
        int rewarded = 0;
        try {
            Iterator<AdRecord> iterator = getAdRecords().iterator();
            while (iterator.hasNext()) {
                AdRecord next = iterator.next();
                if (adPlatform == platformOf(next.platformKey)) {
                    count++;
                    if (next.rewarded) rewarded++;
                }
            }
            if (count > 0) {
                return rewarded * 1f / count * 1f;
            }
        } catch (Exception ignore) {
        }
        return 0f;
    }

    public final int countByPlatformAndTime(AdPlatform adPlatform, long timestamp) {
        int count = 0;
        for (AdLoadRecord record : getAdLoadRecords()) {
            if (adPlatform == platformOf(record.platformKey)) {
                if (timestamp == record.time) count++;
            }
        }
        return count;
    }

    public final int countLoadRecordsByType(AdType type) {
        int count = 0;
        for (AdLoadRecord record : getAdLoadRecords()) {
            if (type == record.type) count++;
        }
        return count;
    }

    public final int countLoadRecordsByTypeAndTime(AdType type, long time) {
        int count = 0;
        for (AdLoadRecord record : getAdLoadRecords()) {
            if (type == record.type && time == record.time) count++;
        }
        return count;
    }

    public final int countRecordsMatching(long time, AdPlatform platform, AdType type) {
        int count = 0;
        for (AdLoadRecord record : getAdLoadRecords()) {
            if (type == record.type && time == record.time) {
                if (platform == platformOf(record.platformKey)) count++;
            }
        }
        return count;
    }

    /**
     * Same ratio, limited to REWARDED_VIDEO records whose time equals the timestamp exactly.
     */
    public final double getRewardedRateAt(long timestamp, AdPlatform platform) {
        int count = 0;
        int rewarded = 0;
        try {
            Iterator<AdRecord> iterator = getAdRecords().iterator();
            while (iterator.hasNext()) {
                AdRecord next = iterator.next();
                if (timestamp == next.time && AdType.REWARDED_VIDEO == next.type) {
                    if (platform == platformOf(next.platformKey)) {
                        count++;
                        if (next.rewarded) rewarded++;
                    }
                }
            }
            if (count > 0) {
                return rewarded * 1f / count * 1f;
            }
        } catch (Exception ignore) {
        }
        return 0f;
    }

    /**
     * Same ratio over all REWARDED_VIDEO records of the platform.
     */
    public final double getRewardedRate(AdPlatform platform) {
        int count = 0;
        int rewarded = 0;
        try {
            Iterator<AdRecord> iterator = getAdRecords().iterator();
            while (iterator.hasNext()) {
                AdRecord next = iterator.next();
                if (AdType.REWARDED_VIDEO == next.type) {
                    if (platform == platformOf(next.platformKey)) {
                        count++;
                        if (next.rewarded) rewarded++;
                    }
                }
            }
            if (count > 0) {
                return rewarded * 1f / count * 1f;
            }
        } catch (Exception ignore) {
        }
        return 0f;
    }

    /**
     * An ArrayList with no synchronization, unlike adRecords. It loads only when empty and parses
     * any non-null stored string.
     */
    public final ArrayList<AdLoadRecord> getAdLoadRecords() {
        if (adLoadRecords.size() == 0) {
            String key = HashUtils.hash("ad_load_info_record");
            String listString = store.getString(key, null);
            if (listString != null) {
                try {
                    adLoadRecords.addAll((List<AdLoadRecord>) GsonHolder.getInstance().gson.fromJson(listString, new AdLoadRecordListType().getType()));
                } catch (Exception ignore) {
                }
            }
        }
        Collections.sort(adLoadRecords);
        return adLoadRecords;
    }

    /**
     * Returns the cached value stored under the key, or null when missing or expired.
     */
    public final String getCachedValue(String key) {
        // The key is used as given, without hashKey.
        String cached = store.getString(key, null);
        CachedValue cachedValue = null;
        try {
            cachedValue = GsonHolder.getInstance().gson.fromJson(cached, CachedValue.class);
            if (StringUtils.isEmpty(cached)) return null;
            if (cachedValue.data == null) return null;
            if (cachedValue.value == null) return null;
            if (cachedValue.timestamp != 0) {
                if (System.currentTimeMillis() > cachedValue.timestamp) {
                    return null;
                }
            } else {
                if (System.currentTimeMillis() - cachedValue.timestamp > 60 * 1000) return null;
            }
            return cachedValue.value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lookup order: cached field, stored encoded id, the token's "user_id", then the viewer's user
     * id. With no stored id and an empty token it returns null without checking the viewer.
     */
    public final String getUserId() {
        if (userId != null) return userId;
        try {
            String key = hashKey("user_id");
            String stored = store.getString(key, null);
            userId = StringUtils.isEmpty(stored) ? null : decodeValue(stored);
            if (userId != null) return userId;

            if (!StringUtils.isEmpty(getUserToken())) {
                JSONObject json = new JSONObject(getUserToken());
                String u = null;
                try {
                    u = json.getString("user_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userId = u;
                if (StringUtils.isEmpty(userId)) {
                    GCViewer viewer = CommonData.get().getViewer();
                    if (viewer != null) return userId = viewer.getUserId();
                }
                return userId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only REWARDED_VIDEO (8011), INTERSTITIAL_FULL (8010) and NATIVE (8008) have codes; other
     * types always give false. A strategy with a null code fails unboxing and is skipped by the
     * inner catch.
     */
    public final boolean hasReviewStrategy(AdType adType) {
        try {
            for (GCUserStrategy userStr : userStrategies) {
                try {
                    int code = userStr.getStrategyCode();
                    if (AdType.REWARDED_VIDEO == adType) {
                        if (8011 == code) return true;
                    } else if (AdType.INTERSTITIAL_FULL == adType) {
                        if (8010 == code) return true;
                    } else if (AdType.NATIVE == adType) {
                        if (8008 == code) return true;
                    }
                } catch (Exception ignore) {
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * True when any user strategy has code 8005.
     */
    public final boolean hasLimitStrategy() {
        try {
            for (GCUserStrategy userStr : userStrategies) {
                if (8005 == userStr.getStrategyCode().intValue()) return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Codes: REWARDED_VIDEO 8022, INTERSTITIAL_FULL 8021, NATIVE 8019. Other types always give
     * false.
     */
    public final boolean hasRewardStrategy(AdType adType) {
        for (GCUserStrategy userStr : userStrategies) {
            try {
                int code = userStr.getStrategyCode();
                if (AdType.REWARDED_VIDEO == adType) {
                    if (8022 == code) return true;
                } else if (AdType.INTERSTITIAL_FULL == adType) {
                    if (8021 == code) return true;
                } else if (AdType.NATIVE == adType) {
                    if (8019 == code) return true;
                }
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * Code 8040 matches every type and is checked before the per-type codes (8044, 8042, 8043,
     * 8041).
     */
    public final boolean hasAdStrategy(AdType adType) {
        for (GCUserStrategy userStr : userStrategies) {
            try {
                int code = userStr.getStrategyCode();
                if (8040 == code) return true;
                if (AdType.REWARDED_VIDEO == adType) {
                    if (8044 == code) return true;
                } else if (AdType.NATIVE == adType) {
                    if (8042 == code) return true;
                } else if (AdType.INTERSTITIAL_FULL == adType) {
                    if (8043 == code) return true;
                } else if (AdType.SPLASH == adType) {
                    if (8041 == code) return true;
                }
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * Values are the strings "true" or "false". Needs init to have set the context.
     */
    public static HashMap<String, String> getEnabledStates() {
        HashMap<String, String> states = new HashMap<>();
        boolean usb = UsbChecker.isUsbEnabled();
        boolean adb = DeviceSettingsChecker.isAdbEnabled(CommonData.get().getContext());
        boolean aa = DeviceSettingsChecker.isAccessibilityEnabled(CommonData.get().getContext());
        states.put("enabled_usb", String.valueOf(usb));
        states.put("enabled_adb", String.valueOf(adb));
        states.put("enabled_root", String.valueOf(RootChecker.isRooted()));
        states.put("enabled_accessibility", String.valueOf(aa));
        states.put("enabled_vpn", String.valueOf(VpnChecker.isVpnActive()));
        return states;
    }

    public final int getRewardVerifyCount() {
        String key = hashKey("rewarded_video_reward_verify_all");
        return store.getInt(key, 0);
    }

    /**
     * These fixed identifiers get false first. Next, both stores' "check_review_ad" flags must be
     * true, each defaulting to true. Then VPN, a debuggable build and USB are checked in that
     * order. Otherwise the viewer decides, and a missing viewer yields false through the catch.
     */
    public final boolean isReviewMode() {
        if ("2CDBBA8E0DFE415F8EC333A6E759E88Ba414c64715367db31260423de01aca20".equals(get().getOaid())) return false;
        if ("55A2B36097CC4074B637A74C8DC0911B56716b4af6252986d27b07c75ee2e26a".equals(get().getOaid())) return false;
        if ("e424130874402197".equals(getAndroidId())) return false;
        try {
            KeyValueStore kv = get().store;
            String key = hashKey("check_review_ad");
            boolean checkreview = kv.mmkv.getBoolean(key, true);
            // The ternary is equivalent to: the MMKV flag && the SharedPreferences flag.
            if (checkreview ? kv.sharedPreferences.getBoolean(key, true) : checkreview) {
                if (VpnChecker.isVpnActive()) {
                    return true;
                }
                Context context = get().getContext();
                try {
                    // Cache whether the app is built as debuggable
                    if (DeviceSettingsChecker.debuggableFlag == -1) {
                        // debuggableFlag: -1 means not yet computed, 1 debuggable, 0 not.
                        DeviceSettingsChecker.debuggableFlag = context.getApplicationInfo() != null
                                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
                    }
                    if (DeviceSettingsChecker.debuggableFlag == 1) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (UsbChecker.isUsbEnabled()) {
                    return true;
                }
                return get().getViewer().isReviewMode();
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * The first entry whose platform name equals GROMORE, ignoring case, decides. SPLASH,
     * FULL_SCREEN_VIDEO and other types give 0, and a null count fails unboxing and also gives 0.
     */
    public final int getGromoreCount(AdType adType) {
        ArrayList<GCUserAdInfo> adInfos = userAdInfos;
        if (adInfos.size() == 0) return 0;
        try {
            for (GCUserAdInfo info : adInfos) {
                if (info.getPlatform().name().equalsIgnoreCase("GROMORE")) {
                    if (adType == AdType.REWARDED_VIDEO) {
                        return info.getRewardedVideoCount();
                    } else if (adType == AdType.INTERSTITIAL_FULL) {
                        return info.getInterstitialFullCount();
                    } else if (adType == AdType.NATIVE) {
                        return info.getNativeCount();
                    } else if (adType == AdType.INTERSTITIAL) {
                        return info.getInterstitialCount();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * True when today's limit for the type is reached: codes REWARDED_VIDEO 8029,
     * INTERSTITIAL_FULL 8031, NATIVE 8030. Other types always give false.
     */
    public final boolean checkAdStrategy(AdType adType) {
        for (GCUserStrategy userStr : userStrategies) {
            try {
                int code = userStr.getStrategyCode();
                if (AdType.REWARDED_VIDEO == adType) {
                    if (8029 == code) return true;
                } else if (AdType.INTERSTITIAL_FULL == adType) {
                    if (8031 == code) return true;
                } else if (adType == AdType.NATIVE) {
                    if (8030 == code) return true;
                }
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * Same singleton as get().
     */
    public static CommonData getInstance() {
        return get();
    }

}
