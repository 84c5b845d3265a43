/*
 * Robolectric tests that open screens under each saved ads status and inspect which ad views land
 * in them. The status stored through AdPrefs picks the network: 0 gives AdMob views, 1 gives
 * Facebook views, and 2 keeps Facebook banners only on the folder list and passcode pad. Native
 * ads are checked both filled and failed, and a Facebook ad row is rebound. The exit screen's "no"
 * button is followed through its alternating interstitial turns, where the shared interstitial
 * counter grows on every tap.
 */
package com.zenbezo.saxvideoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    /**
     * Runs the activity through create, start and resume with an empty intent.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Null when the banner container is empty; otherwise its first child, which the tests treat as
     * the banner.
     */
    private static View banner(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.banner_container);
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    /**
     * Ad views are expected to be ViewGroups whose first child is a TextView; every ad in these
     * tests reads "Ad".
     */
    private static String text(View view) {
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    /**
     * xxhdpi is density 3, so the 411dp width is 411 × 3 = 1233 pixels, the width the AdMob banner
     * must fill; its 150-pixel minimum height is 50dp at that density.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void statusZeroShowsAScreenWideAdMobBannerAndOneAFacebookBanner() {
        // No status is saved before the first screen, so it runs on whatever status host() leaves,
        // which must select AdMob.
        AdPrefs prefs = TestSupport.host();
        Exit_Activity exit = open(Exit_Activity.class);
        View admob = banner(exit);
        assertEquals(com.google.android.gms.ads.AdView.class, admob.getClass());
        assertEquals(1233, exit.getResources().getDisplayMetrics().widthPixels);
        assertEquals(1233, admob.getMinimumWidth());
        assertEquals(150, admob.getMinimumHeight());
        assertEquals("Ad", text(admob));
        prefs.saveAdsStatus(1);
        View facebook = banner(open(Exit_Activity.class));
        assertEquals(com.facebook.ads.AdView.class, facebook.getClass());
        assertEquals("Ad", text(facebook));
    }

    @Test
    public void otherStatusGivesListAndPasscodeAFacebookBannerAndTheOtherScreensNoAds() {
        TestSupport.host().saveAdsStatus(2);
        assertEquals(com.facebook.ads.AdView.class, banner(open(MainActivity.class)).getClass());
        // The pad needs state, fileList and folder extras; state 1 with an empty list is the
        // set-passcode case.
        Intent passcode = new Intent().putExtra("state", 1).putExtra("fileList", new ArrayList<File>())
                .putExtra("folder", "Hidden Videos");
        PassCodeActivity pass = Robolectric.buildActivity(PassCodeActivity.class, passcode).setup().get();
        assertEquals(com.facebook.ads.AdView.class, banner(pass).getClass());
        assertNull(banner(open(Hint_Activity.class)));
        Casting_Activity casting = open(Casting_Activity.class);
        // The native area is checked only after settling, so deferred ad work has run and still
        // left it gone.
        TestSupport.settle();
        assertNull(banner(casting));
        assertEquals(View.GONE, casting.findViewById(R.id.relative_native).getVisibility());
    }

    @Test
    public void filledNativeAdShowsInTemplateOrFacebookLayoutAndFailedOneStaysGone() {
        AdPrefs prefs = TestSupport.host();
        for (int status = 0; status < 2; status++) {
            prefs.saveAdsStatus(status);
            Exit_Activity exit = open(Exit_Activity.class);
            shadowOf(getMainLooper()).idle();
            // Status 0 is expected to fill the my_template view, and status 1 the
            // native_ad_container layout.
            View ad = exit.findViewById(status == 0 ? R.id.my_template : R.id.native_ad_container);
            assertEquals(View.VISIBLE, exit.findViewById(R.id.relative_native).getVisibility());
            assertEquals(View.VISIBLE, ad.getVisibility());
            assertEquals("Ad", text(ad));
        }
        // In the order AdsTest reads back, the fourth and seventh ids are the glNativeKey and
        // nativeKey slots; emptying both makes each native load fail.
        prefs.saveAdIds("app", "banner", "interstitial", "", "fb-banner", "fb-interstitial", "", "m", "f");
        for (int status = 0; status < 2; status++) {
            prefs.saveAdsStatus(status);
            Exit_Activity exit = open(Exit_Activity.class);
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, exit.findViewById(R.id.relative_native).getVisibility());
            assertEquals(View.GONE, exit.findViewById(R.id.my_template).getVisibility());
            assertEquals(View.GONE, exit.findViewById(R.id.native_ad_container).getVisibility());
        }
    }

    @Test
    public void aReboundFacebookAdRowHoldsOneAd() throws Exception {
        TestSupport.host().saveAdsStatus(1);
        Intent intent = new Intent().putExtra("folder", "Movies")
                .putExtra("fileList", new ArrayList<>(Arrays.asList(TestSupport.file("Movies/a.mp4"))));
        All_video_show show = Robolectric.buildActivity(All_video_show.class, intent).setup().get();
        RecyclerView rv = show.findViewById(R.id.recycler_view);
        // Rebinding the same row twice must replace its ad view, so the container still holds one
        // child afterwards.
        for (int bind = 0; bind < 2; bind++) {
            rv.getAdapter().notifyDataSetChanged();
            TestSupport.list(show);
            shadowOf(getMainLooper()).idle();
        }
        // Position 0 is the ad row of the folder list.
        ViewGroup ad = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.native_ad_container);
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void noOnExitOpensStartAfterEveryOtherInterstitialBehindALoadingDialog() throws Exception {
        AdPrefs prefs = TestSupport.host();
        Exit_Activity exit = open(Exit_Activity.class);
        // Interstitials are preloaded so the first tap of each pass has an ad to show.
        TestSupport.loadInterstitials(exit);
        View no = exit.findViewById(R.id.img_no);
        for (int status = 0; status < 2; status++) {
            prefs.saveAdsStatus(status);
            no.performClick();
            // About 1.1 s after the tap, the loading dialog must still be up and no screen
            // started.
            Thread.sleep(200);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertEquals("Ad Loading...", ((TextView) loading.findViewById(R.id.text)).getText().toString());
            assertNull(TestSupport.nextStarted(exit));
            TestSupport.settle();
            assertFalse(loading.isShowing());
            assertStartedOnce(exit);
            // The counter rises on every tap, ad or not: status 0 gives 1 then 2, and status 1
            // gives 3 then 4.
            assertEquals(2 * status + 1, prefs.getInterstitialAdCount());
            // The second tap of a pass shows no ad, so Start_Activity2 must already be started
            // with no settle.
            no.performClick();
            assertStartedOnce(exit);
            assertEquals(2 * status + 2, prefs.getInterstitialAdCount());
        }
    }

    /**
     * The first pending start must be Start_Activity2 and the next must be null, so a second start
     * from the ad path fails the test.
     */
    private static void assertStartedOnce(Activity activity) {
        assertEquals(Start_Activity2.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
        assertNull(TestSupport.nextStarted(activity));
    }
}
