/*
 * Robolectric tests for SplashActivity and its ad settings. A local AdsSettingsServer returns a
 * JSON object of ad unit ids, and its URL reaches the app through the system property
 * bgeraserandcutout.adsApi. launch builds the splash and polls until AdClass.admobData is filled.
 * The first test checks the request and the timed move to StartActivity. The second test stores
 * settings and grants permissions first, then checks that ads are preloaded and that StartActivity
 * shows the native ad.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.Helper.AdPrefs;
import com.valbeno.bgeraserandcutout.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import adsserver.AdsSettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private AdsSettingsServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AdClass keeps its ads and settings in static fields, which would otherwise carry over
        // from the previous test in the same process.
        AdClass.nativeAd = null;
        AdClass.interstitialAd = null;
        AdClass.admobData = null;
        // The reply sets "ads" to AdClass.liveAdsCode and gives separate ids for the native,
        // interstitial and app-open units, so each id can be traced to where it is used.
        server = new AdsSettingsServer(0, new JSONObject().put("ads", AdClass.liveAdsCode)
                .put("native", "native-unit").put("Interstitial", "int-unit").put("appopen", "open-unit"));
        System.setProperty("bgeraserandcutout.adsApi", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the property so that later tests do not call the stopped server.
        System.clearProperty("bgeraserandcutout.adsApi");
    }

    /** Starts the splash and runs its first second; returns it. */
    private SplashActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The settings reply comes back on Volley's network thread, then on the main looper.
        for (int i = 0; i < 200 && AdClass.admobData == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    @Test
    public void firstLaunchStoresTheSettingsAndSkipsTheAppOpenAd() throws Exception {
        SplashActivity splash = launch();

        // The request body names the app's package and the "get_package" operation.
        assertEquals(app.getPackageName(), server.lastRequest.getString("packagename"));
        assertEquals("get_package", server.lastRequest.getString("operation"));
        assertEquals("open-unit", AdClass.admobData.getString("appopen"));
        // The app-open id is taken from the reply, not from a built-in value.
        assertEquals("open-unit", AdClass.getAppOpenAdId(app));
        // No permission: no app-open ad, the timed jump after 2 more seconds.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The splash waits three seconds in total; one second already passed in launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithStoredLiveSettingsPreloadsAdsAndShowsTheAppOpenAd() throws Exception {
        // Settings are stored before launch so the splash can preload ads without waiting for the
        // server.
        AdPrefs.save(app, server.settings);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch();

        assertNotNull(AdClass.nativeAd);
        assertNotNull(AdClass.interstitialAd);
        // The app-open ad was shown and dismissed: StartActivity opens without the timed wait.
        assertNotNull(splash.adLoader);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // The native ad preloaded on the splash is placed in StartActivity's placeholder as its
        // single child.
        assertEquals(1, ((FrameLayout) start.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }
}
