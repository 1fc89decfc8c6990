/*
 * Checks that the ads-settings reply decides whether AdClass fills the native and banner
 * placeholders, with placeholder ad classes whose loads answer on the main looper. Each test
 * stores a reply the way the splash does, then runs the two show calls twice, idling the looper
 * after each pass, so the second pass shows what the first one loaded.
 */
package com.valbeno.bgeraserandcutout.Helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.bgeraserandcutout.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdClassTest {

    private Activity activity;
    private FrameLayout nativeLayout;
    private RelativeLayout bannerLayout;

    @Before
    public void setUp() {
        // AdClass keeps loaded ads in static fields, which outlive a test in this JVM; clearing
        // them makes each test start with nothing loaded.
        AdClass.nativeAd = null;
        AdClass.bannerAd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        nativeLayout = new FrameLayout(activity);
        bannerLayout = new RelativeLayout(activity);
    }

    /** What the splash does with an ads-settings reply. */
    private void receiveSettings(int ads) throws Exception {
        JSONObject reply = new JSONObject().put("ads", ads).put("native", "native-unit").put("banner", "banner-unit");
        AdClass.admobData = reply;
        AdPrefs.save(activity, reply);
    }

    /** Each show displays what the previous call loaded, then loads the next ad. */
    private void showAds() {
        AdClass.showNativeAd(activity, nativeLayout, false);
        AdClass.showBannerAd(activity, bannerLayout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveSettingsFillThePlaceholdersOnTheSecondShow() throws Exception {
        receiveSettings(AdClass.liveAdsCode);
        showAds();
        // The first pass had nothing loaded yet, so both placeholders stay empty; its loads
        // complete during the idle.
        assertEquals(0, nativeLayout.getChildCount());
        assertEquals(0, bannerLayout.getChildCount());

        showAds();
        // The placeholder ads build their texts from the unit id, so the headline is "Ad "
        // followed by "native-unit".
        TextView headline = nativeLayout.getChildAt(0).findViewById(R.id.ad_headline);
        assertEquals("Ad native-unit", headline.getText().toString());
        // The banner placeholder holds the ad view, and the ad text is that view's first child.
        TextView bannerText = (TextView) ((ViewGroup) bannerLayout.getChildAt(0)).getChildAt(0);
        assertEquals("Ad banner-unit", bannerText.getText().toString());
    }

    @Test
    public void settingsNotLiveLeaveThePlaceholdersEmpty() throws Exception {
        // Adding 1 gives a value that differs from liveAdsCode, which is enough for the settings
        // to count as not live.
        receiveSettings(AdClass.liveAdsCode + 1);
        showAds();
        showAds();
        assertEquals(0, nativeLayout.getChildCount());
        // The banner view is put in place, but its load had no ad unit, so it shows nothing.
        assertEquals(0, ((ViewGroup) bannerLayout.getChildAt(0)).getChildCount());
    }
}
