/*
 * Robolectric tests of the ad helpers on a bare activity. AdPrefs is checked for its defaults and
 * for values read back through a second instance. The interstitial singletons are checked for what
 * their callbacks do when no ad is ready, when two shows overlap and when a show fails.
 * AppOpenAdManager is checked for its four-hour availability window. Each test starts from reset
 * interstitial state and picks its own ad ids; an empty id makes that load fail.
 */
package com.zenbezo.saxvideoplayer.Ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenbezo.saxvideoplayer.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One hour in milliseconds, the unit of Date.getTime() and of loadTime.
     */
    private static final long HOUR = 3600_000L;
    private Activity activity;

    @Before
    public void setUp() {
        // InterstitialAds and InterstitialAdManager are reached through getInstance(), so their
        // state is reset before every test.
        TestSupport.resetInterstitials();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Saves the full id set with only the two interstitial ids varied: the third argument for
     * AdMob and the sixth for Facebook.
     */
    private AdPrefs ids(String interstitial, String fbInterstitial) {
        AdPrefs prefs = new AdPrefs(activity);
        prefs.saveAdIds("app", "b", interstitial, "n", "fb", fbInterstitial, "fn", "m", "f");
        return prefs;
    }

    @Test
    public void prefsReadBackWhatWasSavedAndHaveDefaults() {
        AdPrefs prefs = new AdPrefs(activity);
        // Defaults: status 0, a folder name of one space, an empty passcode, null for an unsaved
        // id, and the caller's fallback from getStringValue.
        assertEquals(0, prefs.getAdsStatus());
        assertEquals(" ", prefs.getFolderName());
        assertEquals("", prefs.getPaaCode());
        assertNull(prefs.getStoredString(AdPrefs.bannerKey));
        assertEquals("none", prefs.getStringValue(AdPrefs.moreAppUrlKey, "none"));
        prefs.saveAdIds("a", "b", "i", "gn", "fb", "fi", "n", "m", "f");
        prefs.saveAdsStatus(2);
        prefs.saveFolderName("Movies");
        prefs.savePaaCode("1234");
        prefs.saveString(AdPrefs.moreAppUrlKey, "http://127.0.0.1/");
        prefs.incrementInterstitialAdCount();
        prefs.incrementInterstitialAdCount();
        // A second AdPrefs must see every saved value, so nothing is kept only in the first
        // instance.
        AdPrefs again = new AdPrefs(activity);
        StringBuilder ids = new StringBuilder();
        // Keys are in saveAdIds argument order, so the joined values must echo the saved arguments
        // with a trailing space.
        for (String key : new String[] {AdPrefs.gAppIdKey, AdPrefs.bannerKey, AdPrefs.interstitialKey,
                AdPrefs.glNativeKey, AdPrefs.fbBannerKey, AdPrefs.fbInterstitialKey, AdPrefs.nativeKey,
                AdPrefs.moreAppIdKey, AdPrefs.firebaseKey}) {
            ids.append(again.getStoredString(key)).append(' ');
        }
        assertEquals("a b i gn fb fi n m f ", ids.toString());
        assertEquals(2, again.getAdsStatus());
        assertEquals("Movies", again.getFolderName());
        assertEquals("1234", again.getPaaCode());
        assertEquals("http://127.0.0.1/", again.getStringValue(AdPrefs.moreAppUrlKey, "none"));
        assertEquals(2, again.getInterstitialAdCount());
    }

    @Test
    public void adMobInterstitialNotReadyCallsBackAtOnceAndLoadsAgain() throws Exception {
        // An empty AdMob interstitial id makes the load in init fail.
        ids("", "fb");
        InterstitialAds ads = InterstitialAds.getInstance();
        ads.init(activity);
        TestSupport.settle();
        assertFalse(ads.isAdLoaded());
        // The id is fixed only after the failed load, so the load that showAd starts can succeed.
        AdPrefs prefs = ids("interstitial", "fb");
        int[] calls = {0};
        ads.showAd(activity, () -> calls[0]++);
        // Counted before any settle: with no ad ready, showAd calls back synchronously.
        assertEquals(1, calls[0]);
        TestSupport.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, prefs.getInterstitialAdCount());
        assertTrue(ads.isAdLoaded());
        ads.showAd(activity, () -> calls[0]++);
        TestSupport.settle();
        assertEquals(2, calls[0]);
        // A shown ad adds 1 to the counter, and a new ad is loaded afterwards.
        assertEquals(1, prefs.getInterstitialAdCount());
        assertTrue(ads.isAdLoaded());
    }

    @Test
    public void adMobInterstitialShowsOnceForTwoQuickCallsAndAFailedShowStillCallsBack() {
        AdPrefs prefs = ids("interstitial", "fb");
        InterstitialAds ads = InterstitialAds.getInstance();
        ads.init(activity);
        TestSupport.settle();
        int[] calls = {0, 0};
        ads.showAd(activity, () -> calls[0]++);
        ads.showAd(activity, () -> calls[1]++);
        // The second call, made while the first is pending, is answered at once without showing
        // anything.
        assertEquals(1, calls[1]);
        TestSupport.settle();
        assertEquals(1, calls[0]);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialUtils").stream()
                .filter(log -> log.msg.equals("The ad was shown.")).count());
        // One ad was shown but two calls were counted: each showAd call here adds 1.
        assertEquals(2, prefs.getInterstitialAdCount());

        // The current ad object is kept so a fresh load can be told apart from the old one.
        Object loaded = ReflectionHelpers.getField(ads, "interstitialAd");
        ads.showAd(activity, () -> calls[0]++);
        // Finishing the activity before the queued show makes the show fail; the callback must
        // still run and a new ad must replace the old.
        activity.finish();
        TestSupport.settle();
        assertEquals(2, calls[0]);
        assertTrue(ads.isAdLoaded());
        assertNotSame(loaded, ReflectionHelpers.getField(ads, "interstitialAd"));
    }

    @Test
    public void aLoadingDialogDismissedBeforeItIsMadeNeverShows() {
        // Dismissing right after construction must keep the dialog from ever being shown, even
        // after queued work runs.
        new LoadingDialog(activity, "Ad Loading...").dismiss();
        TestSupport.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void facebookInterstitialRetriesOnceAfterAFailedLoadThenCallsBackAtOnce() throws Exception {
        AdPrefs prefs = ids("interstitial", "");
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.loadInterstitial(activity);
        TestSupport.settle();
        // Two failure logs are the first load plus exactly one retry.
        assertEquals(2, ShadowLog.getLogsForTag("FbInterAds").stream()
                .filter(log -> log.msg.startsWith("Interstitial ad failed to load")).count());
        int[] calls = {0};
        manager.showInterstitial(activity, () -> calls[0]++);
        // With no Facebook ad loaded, the callback runs synchronously, with no dialog and no
        // count.
        assertEquals(1, calls[0]);
        TestSupport.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, prefs.getInterstitialAdCount());
    }

    @Test
    public void appOpenAdIsAvailableForFourHoursAndShowsOnceThenCallsTheListener() {
        int[] dismissed = {0};
        AppOpenAdManager manager = new AppOpenAdManager(activity, () -> dismissed[0]++);
        manager.loadAd("");
        shadowOf(getMainLooper()).idle();
        assertFalse(manager.isLoaded());
        assertFalse(manager.isAdAvailable());
        manager.loadAd("app-open");
        shadowOf(getMainLooper()).idle();
        assertTrue(manager.isLoaded());
        assertTrue(manager.isAdAvailable());
        // Back-dating loadTime by 4 hours and 1 second (14,401,000 ms) puts the ad just past its
        // age limit.
        ReflectionHelpers.setField(manager, "loadTime", new Date().getTime() - 4 * HOUR - 1000);
        assertFalse(manager.isAdAvailable());
        manager.showAd();
        shadowOf(getMainLooper()).idle();
        // A stale ad is not shown, so the dismiss listener stays at 0.
        assertEquals(0, dismissed[0]);
        manager.loadAd("app-open");
        shadowOf(getMainLooper()).idle();
        assertTrue(manager.isAdAvailable());
        // One minute inside the four hours still counts as available.
        ReflectionHelpers.setField(manager, "loadTime", new Date().getTime() - 4 * HOUR + 60_000);
        assertTrue(manager.isAdAvailable());
        manager.showAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, dismissed[0]);
        // A shown ad is used up: it is neither available nor loaded until loadAd runs again.
        assertFalse(manager.isAdAvailable());
        assertFalse(manager.isLoaded());

        manager.loadAd("app-open");
        shadowOf(getMainLooper()).idle();
        activity.finish();
        // With the activity finished the show fails, yet the listener still fires and no ad stays
        // available.
        manager.showAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, dismissed[0]);
        assertFalse(manager.isAdAvailable());
    }
}
