/*
 * Loads, counts and shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads. The
 * network is chosen by comparing adType with three type strings that loadSettings reads from the
 * "remove" shared preferences. Two flows run side by side. loadAd fills admobAd, facebookAdAlt or
 * unityPlacement and shows the ad once it loads. loadAdTracked fills admobAdPublic, facebookAd or
 * trackedUnityPlacement, which wait for isAdReady and launchAd. Impressions and clicks are stored
 * per day under keys built from a prefix, the date without dashes and a tag, and
 * getImpressionCount and getClickCount read them back; all state is static, and loadSettings and
 * setAdType must run before any load.
 */
package com.hd.patternwallpaper.patteren.background.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager
{
    /**
     * Filled by loadAdTracked and shown by showAd when autoShow is false; destroyAds calls destroy
     * on it but leaves the field pointing at it.
     */
    private static InterstitialAd	facebookAd;
    /**
     * Filled by loadAd; its load callback calls showLoadedAd, which sets autoShow true so that
     * showAd picks this instance.
     */
    private static InterstitialAd	facebookAdAlt;
    /**
     * Rebuilt on every AdMob load in either flow, with no options set on the builder.
     */
    private static AdRequest adRequest;
    /**
     * AdMob instance of the loadAd flow, shown by showAd when autoShow is true.
     */
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    /**
     * AdMob instance of the tracked flow; isAdReady reports its isLoaded state, and showAd shows
     * it when autoShow is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobAdPublic;
    /**
     * Lower-cased selector set by setAdType, compared with equals against admobType, facebookType
     * and unityType in that order, so if two stored types are equal the earlier branch always
     * wins.
     */
    private static String adType;
    /**
     * Read from preferences by loadSettings; a null facebookType is also what tells loadSettings
     * that its body has not run yet.
     */
    private static String admobType;
    private static String facebookType;
    private static String unityType;
    /**
     * Unity game id and placement parsed by loadAd from a "gameId#placement" string; isAdReady
     * clears both.
     */
    public static String	unityPlacement							= "";
    public static String	unityGameId							= "";
    /**
     * The same pair for loadAdTracked, kept apart so that a loadAd call does not overwrite the
     * placement that launchAd will later show.
     */
    public static String	trackedUnityPlacement							= "";
    public static String	trackedUnityGameId							= "";
    /**
     * Set by loadAd and read by its click callbacks when they fire, not when they are created, so
     * a later loadAd changes the tag those clicks are counted under.
     */
    public static String currentTag;
    /**
     * Written by both load methods but not read anywhere in this class.
     */
    public static String lastTag;
    public static String pendingTag;
    /**
     * Context and activity of the most recent load call; load callbacks and showAd show on this
     * activity, and isAdReady and launchAd compare its class name with the caller's.
     */
    private static Context						hostContext;
    /**
     * Set by launchAd from its argument; launchAd and showAd toast through it.
     */
    private static Context						applicationContext;
    private static Activity 					hostActivity;
    private static Activity 					callingActivity;
    /**
     * Parsed in loadSettings; it is passed to startActivityForResult and matched again in
     * handleActivityResult.
     */
    private static int	requestCode;
    /**
     * True after showLoadedAd and false after launchAd; showAd reads it to pick the loadAd or the
     * loadAdTracked instance.
     */
    private static boolean autoShow;
    /**
     * Tag of the last impression counted by launchAd or showLoadedAd.
     */
    public static String trackingKey;
    private static String emptyString;
    /**
     * Appended to error messages that go to the log and to toasts.
     */
    private static String errorSuffix;
    private static String defaultRequest;
    /**
     * Raised by every load in both flows and reset only by the first run of loadSettings;
     * isAdReady returns false while it is zero.
     */
    private static int requestCount;
    /**
     * dateDash and emptyString stay null until loadSettings runs, so the date-keyed methods throw
     * NullPointerException from String.replace if they are called before it.
     */
    private static String dateDash;
    /**
     * Reassigned by most methods, so showAd and the ad callbacks use whichever activity's
     * preferences were fetched last.
     */
    private static SharedPreferences prefs;

    /**
     * Throws NullPointerException on null; because equals is case-sensitive, a stored type string
     * that contains upper-case letters never matches.
     */
    public static void setAdType(String adType) {
        AdManager.adType = adType.toLowerCase();
    }

    /**
     * Runs its body only while facebookType is null, reading the error suffix, the three network
     * types and the request code from the "remove" preferences. The request code comes from
     * "attendant", falling back to the "request" value. If neither parses as an int,
     * Integer.parseInt throws NumberFormatException out of this method; facebookType is already
     * set by then, so a later call skips the body and requestCode stays 0.
     */
    public static void loadSettings(Activity hostActivity) {
        if (facebookType == null) {
            prefs = hostActivity.getSharedPreferences("remove", 0);
            requestCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("nishkama", emptyString);
            defaultRequest = prefs.getString("request", emptyString);
            facebookType = prefs.getString("madhur", emptyString);
            admobType = prefs.getString("anabolic", emptyString);
            unityType = prefs.getString("rugged", emptyString);
            requestCode = Integer.parseInt(prefs.getString("attendant", defaultRequest));
            dateDash = "-";
        }
    }
    /**
     * The key is "augustine" plus java.sql.Date's yyyy-mm-dd string with its dashes removed plus
     * the placement, so each day starts again from 0, and a missing key also reads as 0. launchAd
     * and showLoadedAd write these counters.
     */
    public static long getImpressionCount(Activity hostActivity, String placement) {
        String key = "augustine" + new Date(System.currentTimeMillis()).toString().replace(dateDash, emptyString) + placement;
        prefs = hostActivity.getSharedPreferences("remove", 0);
        return prefs.getLong(key, 0);
    }
    /**
     * The same lookup under the "dundee" prefix, which the click callbacks of both load flows
     * increment.
     */
    public static long getClickCount(Activity hostActivity, String placement) {
        String key = "dundee" + new Date(System.currentTimeMillis()).toString().replace(dateDash, emptyString) + placement;
        prefs = hostActivity.getSharedPreferences("remove", 0);
        return prefs.getLong(key, 0);
    }

    /**
     * Counts the calls for key and decides from that count whether to show. With value 2,
     * threshold 3, toShow 5 and a stored show count of 0, calls 1 and 2 return false, call 3 gives
     * incCount 0 and returns true, calls 4 and 5 return false, and call 6 returns true. This
     * method reads the "deeptimoy" count but does not write it.
     */
    public static Boolean shouldShow(Activity hostActivity, String key, Long value, Long threshold, Long toShow) {
        prefs = hostActivity.getSharedPreferences("remove", 0);
        final SharedPreferences.Editor editor = prefs.edit();
        String countKey = "skilled" + key;
        Long count = prefs.getLong(countKey, 0) + 1;
        editor.putLong(countKey, count);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // count, so the next call sees it.
        editor.apply();

        prefs = hostActivity.getSharedPreferences("remove", 0);
        Long show = prefs.getLong("deeptimoy" + key, 0);

        // Show once past the offset, then every threshold calls, while under the show limit.
        Long incCount = count - value - 1;
        // The remainder is only computed once count exceeds value, so a threshold of 0 throws
        // ArithmeticException from that point on; any null argument throws NullPointerException
        // when it is unboxed.
        if (count > value && (incCount % threshold) == 0 && show < toShow) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Creates a new ad for the network that adType selects and starts loading it. The AdMob and
     * Facebook listeners call showLoadedAd on load, which counts an impression and shows the ad,
     * and pollutant is passed to it unchanged. Any exception, including a null adType before
     * setAdType, is caught, printed, and toasted only when the "traction" preference is true.
     */
    public static void loadAd(final String stringPlacement, final Activity hostActivity, final Long pollutant, final String currentTag)
    {
        prefs = hostActivity.getSharedPreferences("remove", 0);
        try {
            AdManager.hostActivity = hostActivity;
            hostContext = hostActivity;
            // The load callbacks use the captured parameter for the impression tag, while the
            // click callbacks read this static field.
            AdManager.currentTag = currentTag;
            lastTag = currentTag;
            requestCount++;

            if (adType.equals(admobType)) {
                admobAd = new com.google.android.gms.ads.InterstitialAd(hostActivity);
                admobAd.setAdUnitId(stringPlacement);
                adRequest = new AdRequest.Builder()
                        .build();

                admobAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // The null check skips the show if destroyAds cleared the field before the
                        // load finished.
                        if (admobAd != null)
                            showLoadedAd(AdManager.hostActivity, pollutant, currentTag);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("traction", false))
                            Toast.makeText(hostContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts a click twice for today: once under currentTag, and once under
                        // the tag string stored in the "desktops" preference.
                        SharedPreferences.Editor edit = prefs.edit();
                        String todays = new Date(System.currentTimeMillis()).toString();
                        String climbClicks = "dundee" + todays.replace(dateDash, emptyString) + AdManager.currentTag;
                        edit.putLong(climbClicks, prefs.getLong(climbClicks, 0) + 1);

                        String desktopsClicksKey = "dundee" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
                        edit.putLong(desktopsClicksKey, prefs.getLong(desktopsClicksKey, 0) + 1);

                        edit.apply();
                        // Refetched from the stored hostActivity, which may be a different
                        // activity from the one that started this load.
                        prefs = AdManager.hostActivity.getSharedPreferences("remove", 0);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                admobAd.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // The placement string is used as the Facebook placement id; loadAd below starts
                // the request.
                facebookAdAlt = new InterstitialAd(hostActivity, stringPlacement);
                facebookAdAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("traction", false))
                            Toast.makeText(hostContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Like the AdMob path, the loaded ad goes through the counting path in
                        // showLoadedAd.
                        if (facebookAdAlt != null)
                            showLoadedAd(AdManager.hostActivity, pollutant, currentTag);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Writes the same two date-keyed click counters as the AdMob path, here on
                        // the Facebook click callback instead of on leaving the app.
                        SharedPreferences.Editor edit = prefs.edit();
                        String todays = new Date(System.currentTimeMillis()).toString();
                        String climbClicks = "dundee" + todays.replace(dateDash, emptyString) + AdManager.currentTag;
                        edit.putLong(climbClicks, prefs.getLong(climbClicks, 0) + 1);

                        String desktopsClicksKey = "dundee" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
                        edit.putLong(desktopsClicksKey, prefs.getLong(desktopsClicksKey, 0) + 1);

                        edit.apply();
                        prefs = AdManager.hostActivity.getSharedPreferences("remove", 0);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookAdAlt.loadAd();
            } else if (adType.equals(unityType)) {
                // For example "abc#video" yields game id "abc" and placement "video". A string
                // with no '#', with more than one, or with an empty part after the '#' gives a
                // length other than 2 and leads only to the "florist" toast.
                String[] unityProps = stringPlacement.split("#");
                // Cleared first so that a malformed string leaves no ids from an earlier call.
                unityGameId = "";
                unityPlacement = "";
                if (unityProps.length == 2) {
                    unityGameId = unityProps[0];
                    unityPlacement = unityProps[1];

                    // Initialize is skipped when the placement is already ready. In that case
                    // the ad is shown at once, and this listener is not installed.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The last argument passes the "traction" flag into initialize.
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Readiness is reported per placement, so only the requested one
                                // is shown.
                                if (s.equals(unityPlacement)) {
                                    // The Unity path shows directly and never goes through
                                    // showLoadedAd, so no impression is counted for it.
                                    UnityAds.show(AdManager.hostActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // A completed view and an error both add to the click counters,
                                // while a skip adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor edit = prefs.edit();
                                    String todays = new Date(System.currentTimeMillis()).toString();
                                    String climbClicks = "dundee" + todays.replace(dateDash, emptyString) + AdManager.currentTag;
                                    edit.putLong(climbClicks, prefs.getLong(climbClicks, 0) + 1);

                                    String desktopsClicksKey = "dundee" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
                                    edit.putLong(desktopsClicksKey, prefs.getLong(desktopsClicksKey, 0) + 1);

                                    edit.apply();
                                    prefs = AdManager.hostActivity.getSharedPreferences("remove", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor edit = prefs.edit();
                                    String todays = new Date(System.currentTimeMillis()).toString();
                                    String climbClicks = "dundee" + todays.replace(dateDash, emptyString) + AdManager.currentTag;
                                    edit.putLong(climbClicks, prefs.getLong(climbClicks, 0) + 1);

                                    String desktopsClicksKey = "dundee" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
                                    edit.putLong(desktopsClicksKey, prefs.getLong(desktopsClicksKey, 0) + 1);

                                    edit.apply();
                                    prefs = AdManager.hostActivity.getSharedPreferences("remove", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // Unity errors are printed without errorSuffix.
                                System.out.println(s);
                                if (prefs.getBoolean("traction", false))
                                    Toast.makeText(hostContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("traction", false));
                    } else
                        UnityAds.show(hostActivity, unityPlacement);
                } else if (prefs.getBoolean("traction", false))
                    Toast.makeText(hostContext, prefs.getString("florist", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            // prefs was set before the try, so the flag can be read here even when the failure
            // happened early.
            System.out.println(exception.getMessage());
            if (prefs.getBoolean("traction", false))
                Toast.makeText(hostContext, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads an ad without showing it. The ad waits in admobAdPublic, facebookAd or
     * trackedUnityPlacement until isAdReady and launchAd are used. Clicks are counted under
     * pendingTag, so a later loadAd changing currentTag does not move them.
     */
    public static void loadAdTracked(final String stringPlacement, final Activity hostActivity, final String currentTag)
    {
        // Fetched before the try so that the catch block can read it.
        prefs = hostActivity.getSharedPreferences("remove", 0);
        try {
            AdManager.hostActivity = hostActivity;
            hostContext = hostActivity;
            // Click counting here uses pendingTag.
            pendingTag = currentTag;
            lastTag = currentTag;
            requestCount++;

            if (adType.equals(admobType)) {
                admobAdPublic = new com.google.android.gms.ads.InterstitialAd(hostActivity);
                admobAdPublic.setAdUnitId(stringPlacement);
                adRequest = new AdRequest.Builder()
                        .build();

                admobAdPublic.setAdListener(new AdListener() {

                    // Nothing happens on load: the ad waits, and isAdReady polls isLoaded instead.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Errors in this flow go to Logcat under the tag "cuts" rather than to
                        // stdout.
                        Log.e("cuts", errorCode + errorSuffix);
                        if (prefs.getBoolean("traction", false))
                            Toast.makeText(hostContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor edit = prefs.edit();
                        String todays = new Date(System.currentTimeMillis()).toString();
                        // pendingTag is read when the click happens, so a click on an older
                        // tracked ad is counted under the tag of the newest loadAdTracked call.
                        String climbClicks = "dundee" + todays.replace(dateDash, emptyString) + pendingTag;
                        edit.putLong(climbClicks, prefs.getLong(climbClicks, 0) + 1);

                        String desktopsClicksKey = "dundee" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
                        edit.putLong(desktopsClicksKey, prefs.getLong(desktopsClicksKey, 0) + 1);

                        edit.apply();
                        prefs = AdManager.hostActivity.getSharedPreferences("remove", 0);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                admobAdPublic.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // Held in facebookAd, which isAdReady checks with isAdLoaded and showAd shows when
                // autoShow is false.
                facebookAd = new InterstitialAd(hostActivity, stringPlacement);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        android.util.Log.e("cuts", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("traction", false))
                            Toast.makeText(hostContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // The same two-counter click count as loadAd, keyed by pendingTag.
                        SharedPreferences.Editor edit = prefs.edit();
                        String todays = new Date(System.currentTimeMillis()).toString();
                        String climbClicks = "dundee" + todays.replace(dateDash, emptyString) + pendingTag;
                        edit.putLong(climbClicks, prefs.getLong(climbClicks, 0) + 1);

                        String desktopsClicksKey = "dundee" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
                        edit.putLong(desktopsClicksKey, prefs.getLong(desktopsClicksKey, 0) + 1);

                        edit.apply();
                        prefs = AdManager.hostActivity.getSharedPreferences("remove", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookAd.loadAd();
            } else if (adType.equals(unityType)) {
                // Same "gameId#placement" format as in loadAd, stored in the tracked fields that
                // isAdReady and showAd read.
                String[] unityProps = stringPlacement.split("#");
                trackedUnityGameId = "";
                trackedUnityPlacement = "";
                if (unityProps.length == 2) {
                    trackedUnityGameId = unityProps[0];
                    trackedUnityPlacement = unityProps[1];

                    // If the placement is already ready, nothing more is done here; launchAd shows
                    // it later through showAd.
                    if (!UnityAds.isReady(trackedUnityPlacement)) {
                        UnityAds.initialize(hostActivity, trackedUnityGameId, new IUnityAdsListener() {
                            // Unlike loadAd, a ready placement is not shown here, so the ad waits
                            // for launchAd.
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add a click under pendingTag and under
                                // the "desktops" tag; SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor edit = prefs.edit();
                                    String todays = new Date(System.currentTimeMillis()).toString();
                                    String climbClicks = "dundee" + todays.replace(dateDash, emptyString) + pendingTag;
                                    edit.putLong(climbClicks, prefs.getLong(climbClicks, 0) + 1);

                                    String desktopsClicksKey = "dundee" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
                                    edit.putLong(desktopsClicksKey, prefs.getLong(desktopsClicksKey, 0) + 1);

                                    edit.apply();
                                    prefs = AdManager.hostActivity.getSharedPreferences("remove", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor edit = prefs.edit();
                                    String todays = new Date(System.currentTimeMillis()).toString();
                                    String climbClicks = "dundee" + todays.replace(dateDash, emptyString) + pendingTag;
                                    edit.putLong(climbClicks, prefs.getLong(climbClicks, 0) + 1);

                                    String desktopsClicksKey = "dundee" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
                                    edit.putLong(desktopsClicksKey, prefs.getLong(desktopsClicksKey, 0) + 1);

                                    edit.apply();
                                    prefs = AdManager.hostActivity.getSharedPreferences("remove", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("traction", false))
                                    Toast.makeText(hostContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("traction", false));
                    }
                }
            } else if (prefs.getBoolean("traction", false))
                Toast.makeText(hostContext, hostContext.getSharedPreferences("remove", 0).getString("florist", emptyString), Toast.LENGTH_LONG).show();
        } catch (Exception exception) {
            // Logs to both stdout and Logcat before the optional toast.
            System.out.println(exception.getMessage());
            android.util.Log.e("cuts", exception.getMessage() + errorSuffix);
            if (prefs.getBoolean("traction", false))
                Toast.makeText(hostContext, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reports whether the tracked ad can be shown in the given activity. It returns false when
     * either activity is null, when the caller differs from the activity of the last load, when no
     * load has happened, or when the tracked instance is missing or not loaded. AdMob and Facebook
     * are asked through their instances, and Unity through UnityAds.isReady on
     * trackedUnityPlacement.
     */
    public static boolean isAdReady(Activity hostActivity)
    {
        if (AdManager.hostActivity == null)
            return false;

        if (hostActivity == null)
            return false;

        prefs = hostActivity.getSharedPreferences("remove", 0);
        // Activities are compared by local class name, so a second instance of the same activity
        // class also passes.
        if (!(AdManager.hostActivity.getLocalClassName()).equals(hostActivity.getLocalClassName()))
            return false;

        try {
            if (requestCount == 0)
                return false;

            if (adType.equals(admobType)) {
                if (admobAdPublic == null)
                    return false;

                return admobAdPublic.isLoaded();
            } else if (adType.equals(facebookType)) {
                if (facebookAd == null)
                    return false;

                return facebookAd.isAdLoaded();
            } else if (adType.equals(unityType)) {
                // Clearing these is a side effect of checking. After it, a showAd with autoShow
                // true would pass an empty Unity placement. The tracked placement is what gets
                // checked.
                unityGameId = "";
                unityPlacement = "";
                if (UnityAds.isReady(trackedUnityPlacement))
                    return true;
                else
                    return false;
            } else if (prefs.getBoolean("traction", false))
                Toast.makeText(hostActivity, prefs.getString("florist", emptyString), Toast.LENGTH_LONG).show();

            // Reached only when adType matches no network, after the optional toast.
            return false;
        } catch (Exception exception) {
            android.util.Log.e("cuts", exception.getMessage() + errorSuffix);
            if (prefs.getBoolean("traction", false))
                Toast.makeText(hostActivity, exception.getMessage(), Toast.LENGTH_LONG).show();

            return false;
        }
    }

    /**
     * Shows the tracked ad. autoShow is set false first, so showAd picks the loadAdTracked
     * instances. An impression is counted before the show is attempted, even if the show later
     * fails or the interstitial activity returns without RESULT_OK.
     */
    public static void launchAd(Activity activity, long pollutant, String trackingKey) {
        // Fetched before the try so that the catch block can use it.
        prefs = activity.getSharedPreferences("remove", 0);
        autoShow = false;
        try {
            AdManager.callingActivity = activity;
            applicationContext = activity.getApplicationContext();
            // Only proceed on the activity that loaded the ad.
            if (!(hostActivity.getLocalClassName()).equals(callingActivity.getLocalClassName())) {
                if (prefs.getBoolean("traction", false))
                    Toast.makeText(applicationContext, prefs.getString("quicktime", emptyString), Toast.LENGTH_LONG).show();

                return;
            }

            AdManager.trackingKey = trackingKey;

            SharedPreferences.Editor shared = prefs.edit();
            String todays = new Date(System.currentTimeMillis()).toString();
            // The impression key uses "augustine", the date without dashes and trackingKey; a
            // second counter uses the "desktops" tag, as the click keys do.
            String climbImpressions = "augustine" + todays.replace(dateDash, emptyString) + trackingKey;
            shared.putLong(climbImpressions, prefs.getLong(climbImpressions, 0) + 1);

            String desktopsImpressionsKey = "augustine" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
            shared.putLong(desktopsImpressionsKey, prefs.getLong(desktopsImpressionsKey, 0) + 1);

            shared.apply();

            prefs = activity.getSharedPreferences("remove", 0);
            // Show Ad.
            if (pollutant != 0) {
                Intent intent = new Intent(applicationContext, mobility.class);
                // Set data.
                intent.putExtra("pollutant", pollutant);
                intent.putExtra("syamantak", prefs.getString("syamantak", emptyString));

                // Started from callingActivity, so showAd runs only if that activity's result
                // reaches handleActivityResult.
                callingActivity.startActivityForResult(intent, requestCode);
            } else {
                showAd();
            }
        } catch (Exception exception) {
            // Logging.
            android.util.Log.e("cuts", exception.getMessage() + errorSuffix);
            if (prefs.getBoolean("traction", false))
                Toast.makeText(applicationContext, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counterpart of launchAd for ads from loadAd. It sets autoShow true so showAd picks admobAd,
     * facebookAdAlt or unityPlacement. It skips the same-activity check and starts the
     * interstitial activity from the stored hostActivity.
     */
    public static void showLoadedAd(Activity activity, long pollutant, String trackingKey) {
        // autoShow is set before the try, so it stays true even if the counting below throws.
        prefs = activity.getSharedPreferences("remove", 0);
        autoShow = true;
        try {
            AdManager.trackingKey = trackingKey;
            SharedPreferences.Editor shared = prefs.edit();
            String todays = new Date(System.currentTimeMillis()).toString();
            String climbImpressions = "augustine" + todays.replace(dateDash, emptyString) + trackingKey;
            shared.putLong(climbImpressions, prefs.getLong(climbImpressions, 0) + 1);

            String desktopsImpressionsKey = "augustine" + todays.replace(dateDash, emptyString) + prefs.getString("desktops", emptyString);
            shared.putLong(desktopsImpressionsKey, prefs.getLong(desktopsImpressionsKey, 0) + 1);
            shared.apply();
            prefs = activity.getSharedPreferences("remove", 0);

            // Show Ad.
            if (pollutant != 0) {
                // Copies the "subtitle" preference into "encourages" before the activity starts;
                // showAd overwrites it with "cult" when it shows.
                String cult = prefs.getString("subtitle", emptyString);
                prefs.edit().putString("encourages", cult).apply();
                // Built from hostContext and started from hostActivity, both set by the last load
                // call, not from the activity argument.
                Intent intent = new Intent(hostContext, mobility.class);
                // Set data.
                intent.putExtra("pollutant", pollutant);
                intent.putExtra("syamantak", prefs.getString("syamantak", emptyString));
                hostActivity.startActivityForResult(intent, requestCode);
            } else {
                showAd();
            }
        }

        catch (Exception exception) {
            android.util.Log.e("cuts", exception.getMessage() + errorSuffix);
            if (prefs.getBoolean("traction", false))
                Toast.makeText(hostContext, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases only the instances of the current adType: AdMob fields are set to null, Facebook
     * instances have destroy called but keep their fields, and Unity needs nothing. A null adType
     * makes this a no-op.
     */
    public static void destroyAds(Activity hostActivity) {
        try {
            if (adType != null) {
                if (adType.equals(admobType)) {
                    if (admobAdPublic != null) {
                        admobAdPublic = null;
                    }

                    if (admobAd != null) {
                        admobAd = null;
                    }
                } else if (adType.equals(facebookType)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }

                    if (facebookAdAlt != null) {
                        facebookAdAlt.destroy();
                    }
                } else if (adType.equals(unityType)) {

                } else if (prefs.getBoolean("traction", false))
                    Toast.makeText(hostActivity, prefs.getString("florist", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            android.util.Log.e("cuts", exception.getMessage());
            if (prefs.getBoolean("traction", false))
                Toast.makeText(hostActivity, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * For example, with a requestCode of 5 from loadSettings, a result of (5, RESULT_OK) calls
     * showAd, while (5, RESULT_CANCELED) or any other code does nothing.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request received?
        if ((requestCode == AdManager.requestCode) && (resultCode == Activity.RESULT_OK))
            // Show Ad.
            showAd();
    }
    /**
     * Uses whatever prefs instance was last assigned and the autoShow flag set by the last launchAd
     * or showLoadedAd call. It writes "encourages" only when a show is actually attempted, except
     * on Unity, where it always writes before showing.
     */
    static void showAd() {
        try {
            // Read once, then written to "encourages" just before whichever show call runs.
            String cult = prefs.getString("cult", emptyString);
            if (adType.equals(admobType)) {
                // A null instance means nothing is shown and "encourages" is left unchanged.
                if (autoShow) {
                    if (admobAd != null) {
                        prefs.edit().putString("encourages", cult).apply();
                        admobAd.show();
                    }
                } else {
                    if (admobAdPublic != null) {
                        prefs.edit().putString("encourages", cult).apply();
                        admobAdPublic.show();
                    }
                }
            } else if (adType.equals(facebookType)) {
                if (autoShow) {
                    if (facebookAdAlt != null) {
                        prefs.edit().putString("encourages", cult).apply();
                        facebookAdAlt.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("encourages", cult).apply();
                        facebookAd.show();
                    }
                }
            } else if (adType.equals(unityType)) {
                // Unity shows by placement name on hostActivity, using the loadAd or the tracked
                // placement according to autoShow.
                if (autoShow) {
                    prefs.edit().putString("encourages", cult).apply();
                    UnityAds.show(hostActivity, unityPlacement);
                } else {
                    prefs.edit().putString("encourages", cult).apply();
                    UnityAds.show(hostActivity, trackedUnityPlacement);
                }
            } else if (prefs.getBoolean("traction", false))
                Toast.makeText(applicationContext, prefs.getString("florist", emptyString), Toast.LENGTH_LONG).show();
        }

        catch (Exception exception) {
            // Logging.
            android.util.Log.e("cuts", exception.getMessage());
            // Errors are logged under "cuts" without errorSuffix.
            if (prefs.getBoolean("traction", false))
                Toast.makeText(applicationContext, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
