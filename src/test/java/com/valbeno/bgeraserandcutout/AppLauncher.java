/*
 * Runs a whole app start inside the test JVM. A local HTTP server supplies the ads settings, the
 * splash activity is built, and the main looper is advanced in steps while each activity the
 * current screen starts is built in its turn. The last screen's decor view is then measured, laid
 * out and drawn into a bitmap, which TestImages writes to disk. The system property is set before
 * the splash is built, so the address is already in place when the app looks it up.
 */
package com.valbeno.bgeraserandcutout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.valbeno.bgeraserandcutout.Activity.SplashActivity;
import com.valbeno.bgeraserandcutout.Helper.AdClass;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import adsserver.AdsSettingsServer;

/**
 * Starts the app under Robolectric as the launcher does (README, "Run the app"): the ads-settings
 * stand-in on loopback, the Application, the splash, then every screen it hands over to. Prints the
 * screen reached and saves it as target/screen.png. Not a *Test, so the normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port. The reply's "ads" value is AdClass.liveAdsCode,
        // the value AdClassTest shows makes the ad placeholders fill.
        AdsSettingsServer server = new AdsSettingsServer(0, new JSONObject().put("ads", AdClass.liveAdsCode)
                .put("banner", "banner-unit").put("Interstitial", "interstitial-unit")
                .put("native", "native-unit").put("appopen", "appopen-unit"));
        System.setProperty("bgeraserandcutout.adsApi", server.url());
        // Robolectric has created the Application (Helper.App); a device also starts this provider.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds of app time in 100 ms steps, following each hand-over to the next screen.
        for (int i = 0; i < 50; i++) {
            // The real sleep gives work on other threads, such as the settings request, wall time
            // to finish, while idleFor only moves the looper's clock and runs the tasks that come
            // due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only activities started by the current screen are checked, and at most one hand-over
            // is followed per step; a screen that starts nothing stays current.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The intent must name its component explicitly, because the class is loaded by
                // that name.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Ads settings received: " + AdClass.admobData);
        // Stopped only after the loop, once the splash has had its five seconds to fetch the
        // settings printed above.
        server.stop();

        View decor = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out the decor at the full display size gives every view a size
        // before drawing; a view that was never laid out draws nothing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // Creates the target folder when it does not exist yet, since FileOutputStream cannot
        // create a missing parent folder.
        png.getParentFile().mkdirs();
        TestImages.writePng(bitmap, png);
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
