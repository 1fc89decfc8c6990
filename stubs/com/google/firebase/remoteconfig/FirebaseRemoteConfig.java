// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which needs a Firebase
// project and its server, neither of which this build has. The values the server would hold are
// set with setServerValues (tests do; null stands for a server that cannot be reached, and fetches
// then fail). As in the library, fetch() copies them to this install, activation makes the fetched
// values the ones the getters read, and both run asynchronously (here on the main thread's queue)
// with the Tasks API; a key that was never activated reads "" / 0.0.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Lacks the library's separate activate() and setDefaultsAsync(), so only fetchAndActivate makes
 * fetched values readable.
 */
public class FirebaseRemoteConfig {
    private static Map<String, String> serverValues = new HashMap<>();
    private static FirebaseRemoteConfig instance;

    private final Executor executor = command -> new Handler(Looper.getMainLooper()).post(command);
    private FirebaseRemoteConfigSettings settings;
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The values published on the Remote Config server, or null when it cannot be reached; starts
     * a fresh install (nothing fetched).
     */
    public static synchronized void setServerValues(Map<String, String> values) {
        serverValues = values == null ? null : new HashMap<>(values);
        instance = null;
    }

    /**
     * The settings are kept but never read, so fetches here ignore the fetch timeout and minimum
     * fetch interval that the library applies.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        return Tasks.call(executor, () -> {
            settings = configSettings;
            return null;
        });
    }

    /**
     * Every call copies the server values, where the library may answer from its cache until the
     * minimum fetch interval has passed.
     */
    public Task<Void> fetch() {
        return Tasks.call(executor, () -> {
            synchronized (FirebaseRemoteConfig.class) {
                if (serverValues == null) {
                    throw new IOException("The Remote Config server cannot be reached");
                }
                fetched = new HashMap<>(serverValues);
            }
            return null;
        });
    }

    /** Fetches, then activates; the result tells whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(executor, unused -> Tasks.call(executor, () -> {
            boolean changed = !fetched.equals(activated);
            activated = fetched;
            return changed;
        }));
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
