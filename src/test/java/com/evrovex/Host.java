package com.evrovex;

import com.firebase.FirebaseUtils;
import com.firebase.GoogleAdsUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: each begins as a new process of the app would, with the statics that the
 * app keeps for its process cleared; the host's Remote Config server; the events the stand-ins log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    static final String[] SERVER = {"Ad_Count=5", "Ad_Revenue=0.05", "AdLTV_OneDay_Top50Percent=0.1",
            "AdLTV_OneDay_Top40Percent=0.2", "AdLTV_OneDay_Top30Percent=0.3",
            "AdLTV_OneDay_Top20Percent=0.4", "AdLTV_OneDay_Top10Percent=0.5"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void newProcess() throws Exception {
        FirebaseUtils.adRevenue = 0.01;
        GoogleAdsUtil.mAdsLTVThreshold = null;
        setStatic(FirebaseUtils.class, "adTimes", 0L);
        setStatic(NativeBridge.class, "sInstance", null);
        setStatic(NativeBridge.class, "mIsExceedThreeDays", false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Launches MainActivity with these values on the Remote Config server, or offline with none.
     */
    MainActivity start(String... serverValues) throws Exception {
        if (serverValues.length == 0) {
            System.clearProperty(FirebaseRemoteConfig.SERVER);
        } else {
            File server = folder.newFile();
            Files.write(server.toPath(), String.join("\n", serverValues).getBytes("UTF-8"));
            System.setProperty(FirebaseRemoteConfig.SERVER, server.getPath());
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("FirebaseAnalytics") || item.tag.equals("AppEventsLogger")) {
                events.add(item.msg);
            }
        }
        return events;
    }
}
