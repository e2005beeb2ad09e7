package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which is not served here. Its server is a properties file
 * whose path the system property "remoteconfig.server" names; with no such setting or file the
 * fetch fails, as offline, and the values fetched last stay. A key the server lacks reads 0.
 */
public class FirebaseRemoteConfig {
    public static final String SERVER = "remoteconfig.server";
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private Properties mValues = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String server = System.getProperty(SERVER);
        if (server == null) {
            return Tasks.forException(new IOException("offline: " + SERVER + " is not set"));
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(server)) {
            values.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        boolean changed = !values.equals(mValues);
        mValues = values;
        return Tasks.forResult(changed);
    }

    public long getLong(String key) {
        return Long.parseLong(mValues.getProperty(key, "0").trim());
    }

    public double getDouble(String key) {
        return Double.parseDouble(mValues.getProperty(key, "0").trim());
    }
}
