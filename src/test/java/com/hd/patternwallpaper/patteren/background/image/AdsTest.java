/*
 * Exercises AdManager by publishing remote configs whose ad-set strings pick a network and a
 * placement, relaunching the gallery activity unfinished, and then reading back impression and
 * click counts, AdManager's static ad fields and the screens that follow. Each test starts from
 * AppHost's reset. launchWith publishes the config under the next version, so its second launch is
 * the one that applies the ad set. Keys are looked up through setting, so every count and text is
 * compared against values the app stored in its preferences.
 */
package com.hd.patternwallpaper.patteren.background.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppHost {

    /** An ad set: caps of 5 impressions and 5 clicks, shown from the first call, under a show limit of 9. */
    static String adSet(String network, long countdown, String placement) {
        // For adSet("anabolic", 3000, "unit-21") the result is "5,3000,5,0,1,9,", then the value
        // stored under "anabolic", then ",unit-21". The second field is the countdown in
        // milliseconds that the first test waits through. Tests that pass 0 expect the ad without
        // a countdown screen.
        return "5," + countdown + ",5,0,1,9," + setting(network) + "," + placement;
    }

    /**
     * The type parameter is taken from the assignment, or given explicitly as in
     * AdsTest.<InterstitialAd>ad("admobAd"). A field of another type fails with ClassCastException
     * at the caller.
     */
    static <T> T ad(String field) {
        return ReflectionHelpers.getStaticField(AdManager.class, field);
    }

    /**
     * AdManager keeps its counters under the stored value of a key rather than the key itself, so
     * this helper and clicks both resolve the key through setting first.
     */
    static long impressions(Activity activity, String key) {
        return AdManager.getImpressionCount(activity, setting(key));
    }

    static long clicks(Activity activity, String key) {
        return AdManager.getClickCount(activity, setting(key));
    }

    @Test
    public void admobAdCountsImpressionAndShowsAfterTheCountdownScreen() {
        // The relaunch that applies concerto21 counts one impression under both the "elton" key
        // and the "desktops" key.
        unfinished gallery = launchWith(config -> config.concerto21 = adSet("anabolic", 3000, "unit-21"));
        assertEquals(1, impressions(gallery, "elton"));
        assertEquals(1, impressions(gallery, "desktops"));
        // With a non-zero countdown the gallery starts the countdown screen for a result. Its
        // request code is the integer stored under "attendant", which the result handling below
        // depends on.
        ShadowActivity.IntentForResult countdown = shadowOf(gallery).getNextStartedActivityForResult();
        int code = Integer.parseInt(setting("attendant"));
        assertEquals(code, countdown.requestCode);

        // The countdown screen mobility is built from the exact started intent. Its first content
        // child's first child holds the "soft" text, and its window has FLAG_FULLSCREEN set.
        mobility screen = Robolectric.buildActivity(mobility.class, countdown.intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(setting("soft"), ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
        assertNotEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After 2900 ms the screen is still open, and 200 ms later it is finishing, which pins the
        // 3000 ms countdown inside that window. It then returns RESULT_OK with an extra keyed by
        // the "paperwork" setting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        assertTrue(data.hasExtra(setting("paperwork")));

        // A result with the wrong request code and a cancelled result with the right code are both
        // ignored, so the admob ad stays loaded. Only the matching RESULT_OK delivered to the
        // gallery shows it, and after that isLoaded is false.
        AdManager.handleActivityResult(code + 1, Activity.RESULT_OK, data);
        AdManager.handleActivityResult(code, Activity.RESULT_CANCELED, data);
        assertTrue(AdsTest.<InterstitialAd>ad("admobAd").isLoaded());
        shadowOf(gallery).receiveResult(countdown.intent, Activity.RESULT_OK, data);
        assertFalse(AdsTest.<InterstitialAd>ad("admobAd").isLoaded());
        assertEquals(setting("cult"), setting("encourages"));
    }

    @Test
    public void facebookAdIsShownAsItArrivesAndItsClickCounted() {
        // A countdown of 0 with the "madhur" network uses the ad kept in facebookAdAlt. Launch has
        // idled the main looper, so the posted load has already run; isAdLoaded reads false
        // because show() clears it once the arriving ad is displayed.
        unfinished gallery = launchWith(config -> config.concerto21 = adSet("madhur", 0, "fb-21"));
        com.facebook.ads.InterstitialAd shown = ad("facebookAdAlt");
        assertFalse(shown.isAdLoaded());
        // Nothing clicks the ad in a test run, so the listener is read from the ad by reflection
        // and onAdClicked is fired by hand. That one click is counted under both keys.
        ReflectionHelpers.<com.facebook.ads.InterstitialAdListener>getField(shown, "listener").onAdClicked(shown);
        assertEquals(1, clicks(gallery, "elton"));
        assertEquals(1, clicks(gallery, "desktops"));
    }

    @Test
    public void unityAdIsShownAsItIsReadyAndCompletedOrFailedShowsCountAsClicks() {
        // With the "rugged" network, the placement "game#video" names "video" as the placement
        // that the finish events below must carry. The launch alone already counts one click under
        // "elton".
        unfinished gallery = launchWith(config -> config.concerto21 = adSet("rugged", 0, "game#video"));
        assertEquals(1, clicks(gallery, "elton"));
        IUnityAdsListener listener = ReflectionHelpers.getStaticField(UnityAds.class, "listener");
        // The two finish events together raise the count from 1 to 2 under each key, not to 3.
        listener.onUnityAdsFinish("video", UnityAds.FinishState.ERROR);
        listener.onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        assertEquals(2, clicks(gallery, "elton"));
        assertEquals(2, clicks(gallery, "desktops"));
    }

    @Test
    public void trackedAdLaunchesWhileBrowsingAndReloadsWhenTheGalleryResumes() {
        // A plain launch with no concerto22 has no tracked ad ready. After concerto22 is
        // published, one is ready and pendingTag holds the "carved" setting.
        assertFalse(AdManager.isAdReady(launch()));
        unfinished gallery = launchWith(config -> config.concerto22 = adSet("anabolic", 0, "unit-22"));
        assertTrue(AdManager.isAdReady(gallery));
        assertEquals(setting("carved"), AdManager.pendingTag);
        // Browsing is simulated by cycling the Gallery's selection through positions 0, 1 and 2,
        // with a layout pass and an idle each time. The loop stops as soon as one "carved"
        // impression appears, and gives up after 12 rounds.
        Gallery thumbnails = gallery.findViewById(R.id.attacker);
        for (int i = 0; i < 12 && impressions(gallery, "carved") == 0; i++) {
            thumbnails.setSelection(i % 3);
            thumbnails.requestLayout();
            idle();
        }
        assertEquals(1, impressions(gallery, "carved"));
        // Showing the ad moves the tag into trackingKey and uses up the ad. isAdReady stays false
        // until a pause and resume of the gallery loads the next one.
        assertEquals(setting("carved"), AdManager.trackingKey);
        assertFalse(AdManager.isAdReady(gallery));
        launched.pause().resume();
        idle();
        assertTrue(AdManager.isAdReady(gallery));
    }

    @Test
    public void anotherScreenCanNeitherSeeNorLaunchTheTrackedAd() {
        // With debug messages on (fireplace set to the "sherry" value) and the ad in concerto32,
        // the result screen sizeof owns the tracked ad. It sees the ad as ready while the gallery
        // does not. The gallery's launchAd call is refused with the "quicktime" toast and counts
        // no impression.
        unfinished gallery = launchWith(config -> {
            config.fireplace = setting("sherry");
            config.concerto32 = adSet("anabolic", 0, "unit-32");
        });
        sizeof screen = afterSet(gallery);
        assertTrue(AdManager.isAdReady(screen));
        assertFalse(AdManager.isAdReady(gallery));
        AdManager.launchAd(gallery, 0, setting("beaumont"));
        assertEquals(0, impressions(gallery, "beaumont"));
        assertEquals(setting("quicktime"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionButtonLaunchesTheSecondSetAndTheScreenThenCloses() {
        // Without a second set, the position button simply finishes the result screen. With
        // concerto32 set, the same button shows that set's ad and counts one "beaumont"
        // impression. In that case the screen finishes only on the resume that follows the ad.
        afterSet(launch()).findViewById(R.id.position).performClick();
        assertTrue(result.get().isFinishing());

        unfinished gallery = launchWith(config -> config.concerto32 = adSet("anabolic", 0, "unit-32"));
        sizeof screen = afterSet(gallery);
        screen.findViewById(R.id.position).performClick();
        assertEquals(1, impressions(screen, "beaumont"));
        assertFalse(screen.isFinishing());
        result.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultScreenStaysAfterItsOwnAdAndReloadsTheSecondSetOnResume() {
        // concerto31 has a placement and concerto32 a blank one. The result screen therefore shows
        // its own ad on creation, counting "flashlight", while the second set's admob load fails.
        // The resume then builds a new admobAdPublic object instead of keeping the failed one, and
        // the screen stays open.
        unfinished gallery = launchWith(config -> {
            config.concerto31 = adSet("anabolic", 0, "unit-31");
            config.concerto32 = adSet("anabolic", 0, " ");
        });
        sizeof screen = afterSet(gallery);
        assertEquals(1, impressions(screen, "flashlight"));
        assertEquals(setting("cult"), setting("encourages"));
        InterstitialAd failed = ad("admobAdPublic");
        result.pause().resume();
        assertFalse(screen.isFinishing());
        assertNotSame(failed, ad("admobAdPublic"));
    }

    @Test
    public void shouldShowCountsEveryCallAndShowsPastTheOffsetEveryRepeatUnderTheLimit() {
        unfinished gallery = launch();
        String key = setting("elton");
        StringBuilder shown = new StringBuilder();
        // Trace with offset 2, repeat 3 and limit 6: calls 3 and 6 return true, and calls 1, 2, 4,
        // 5, 7 and 8 return false. Every call raises the counter under "skilled" plus the key,
        // whether or not it shows, so the counter ends at 8.
        for (int call = 1; call <= 8; call++) {
            shown.append(AdManager.shouldShow(gallery, key, 2L, 3L, 6L) ? "x" : "-");
        }
        assertEquals("--x--x--", shown.toString());
        assertEquals(8, prefs().getLong("skilled" + key, 0));
        // The limit is also stored, under "deeptimoy" plus the key. Passing it back still gives
        // false for a ninth call.
        long limit = prefs().getLong("deeptimoy" + key, 0);
        assertFalse(AdManager.shouldShow(gallery, key, 2L, 3L, limit));
    }

    @Test
    public void capsOfImpressionsAndClicksStopFurtherAds() {
        // The first field is the impression cap, here 1 instead of adSet's 5. A further launch
        // after the one that counted adds no impression.
        unfinished gallery = launchWith(config -> config.concerto21 = "1,0,5,0,1,9," + setting("anabolic") + ",unit-21");
        launch();
        assertEquals(1, impressions(gallery, "elton"));

        // Republished under the next version with a click cap of 1 in the third field. The next
        // launch shows once more (2 impressions), and onAdLeftApplication counts as the one click.
        // After that click, the following launch adds no impression.
        publish(prefs().getLong("booty", 0) + 1, config -> config.concerto21 = "5,0,1,0,1,9," + setting("anabolic") + ",unit-21");
        launch();
        ReflectionHelpers.<AdListener>getField(ad("admobAd"), "listener").onAdLeftApplication();
        assertEquals(2, impressions(gallery, "elton"));
        assertEquals(1, clicks(gallery, "elton"));
        assertEquals(1, clicks(gallery, "desktops"));
        launch();
        assertEquals(2, impressions(gallery, "elton"));
    }

    @Test
    public void anAdSetWithANonNumericTimingFieldRunsNoAd() {
        // A non-numeric fifth field makes the whole set unusable. The launch still completes, but
        // no admob ad is created and nothing is counted.
        unfinished gallery = launchWith(config -> config.concerto21 = "5,0,5,0,soon,9," + setting("anabolic") + ",unit-21");
        assertNull(ad("admobAd"));
        assertEquals(0, impressions(gallery, "elton"));
    }

    @Test
    public void destroyingTheGalleryDropsItsAds() {
        // The concerto22 ad is held in admobAdPublic, and destroying the gallery activity sets
        // that field back to null.
        launchWith(config -> config.concerto22 = adSet("anabolic", 0, "unit-22"));
        assertNotNull(ad("admobAdPublic"));
        launched.pause().stop().destroy();
        assertNull(ad("admobAdPublic"));
    }

    @Test
    public void debugModeReportsAnUnknownNetworkAndAnEmptyPlacementsLoadError() {
        // In debug mode, the unrecognised network name "other" shows the "florist" toast and
        // creates no admob ad. The blank placement makes the concerto31 load fail. After an idle,
        // the latest toast is ERROR_CODE_INVALID_REQUEST followed by the "nishkama" text, and no
        // "flashlight" impression is counted.
        unfinished gallery = launchWith(config -> {
            config.fireplace = setting("sherry");
            config.concerto31 = adSet("anabolic", 0, " ");
            config.concerto32 = "5,0,5,0,1,9,other,unit-32";
        });
        afterSet(gallery);
        assertTrue(ShadowToast.showedToast(setting("florist")));
        assertNull(ad("admobAdPublic"));
        idle();
        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST + setting("nishkama"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, impressions(gallery, "flashlight"));
    }
}
