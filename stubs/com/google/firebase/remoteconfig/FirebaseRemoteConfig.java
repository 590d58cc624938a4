package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which is not served: a remote config that has fetched
 * nothing, so a key reads its default, or 0/false until setDefaults gives one.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces all defaults.
     */
    public void setDefaults(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    public long getLong(String key) {
        Object value = defaults.get(key);
        return value == null ? 0 : Long.parseLong(value.toString());
    }

    public boolean getBoolean(String key) {
        Object value = defaults.get(key);
        // Only "true", in any case, counts as true here; Remote Config also reads 1, t, yes, y and
        // on as true.
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
