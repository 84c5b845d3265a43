/*
 * Robolectric tests of the casting help screen and the exit screen. launch() builds a screen with
 * interstitials preloaded. clickThroughAd() taps a view and returns the intent that starts once
 * the ad has run, so each test checks where a button leads. Covered are the hint list, the cast
 * settings action, the home intent from "yes" and Start_Activity2 from "no". Also covered is the
 * Facebook status, where a tap right after an ad goes on at once.
 */
package com.zenbezo.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videoplayer.sixhdvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastExitTest {
    /**
     * Expected row texts in display order, compared character for character.
     */
    private static final String[] STEPS = {"Enable the smart TV", "Tap on the WiFi Display of the application",
            "TV and Phone Should be on same wifi network", "screen Mirroring application shold be enable",
            "make sure WIFI connection should be enable",
            "Both will connect automatically to Each other then you can enjoy the screen Mirroring"};
    /**
     * The icon resource for each row, index for index with STEPS.
     */
    private static final int[] ICONS = {R.drawable.looks_1, R.drawable.looks_2, R.drawable.looks_3,
            R.drawable.looks_4, R.drawable.looks_5, R.drawable.looks_6};

    private static <T extends Activity> T launch(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        TestSupport.loadInterstitials(activity);
        return activity;
    }

    /** Clicks view, checks nothing opens before the interstitial is over, and returns what opens after. */
    private static Intent clickThroughAd(Activity activity, int view) {
        activity.findViewById(view).performClick();
        assertNull(TestSupport.nextStarted(activity));
        TestSupport.settle();
        return TestSupport.nextStarted(activity);
    }

    @Test
    public void hintListsTheSixStepsInOrderWithTheirIcons() {
        TestSupport.host();
        Intent hint = clickThroughAd(launch(Casting_Activity.class), R.id.img_hint);
        assertEquals(Hint_Activity.class.getName(), hint.getComponent().getClassName());
        // The intent from the tap is reused to build Hint_Activity, so its extras reach the new
        // screen.
        RecyclerView rv = Robolectric.buildActivity(Hint_Activity.class, hint).setup().get().findViewById(R.id.rv);
        // RecyclerView attaches rows only after measure and layout; in a 1080 × 1920 pixel box all
        // six rows must be attached.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(6, rv.getChildCount());
        for (int i = 0; i < 6; i++) {
            View row = rv.getChildAt(i);
            assertEquals(STEPS[i], ((TextView) row.findViewById(R.id.step)).getText().toString());
            ImageView icon = row.findViewById(R.id.numbar);
            // getCreatedFromResId gives the drawable resource the icon came from.
            assertEquals(ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void startOpensTheCastSettings() {
        TestSupport.host();
        Intent intent = clickThroughAd(launch(Casting_Activity.class), R.id.img_start);
        assertEquals(Settings.ACTION_CAST_SETTINGS, intent.getAction());
    }

    @Test
    public void yesGoesHomeAndFinishesTheApp() {
        TestSupport.host();
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        // Yes needs no ad: the home intent is read without settling.
        exit.findViewById(R.id.img_yes).performClick();
        Intent home = TestSupport.nextStarted(exit);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // assertEquals on the whole flag set means NEW_TASK must be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void noReturnsToTheStartScreen() {
        TestSupport.host();
        Intent intent = clickThroughAd(launch(Exit_Activity.class), R.id.img_no);
        assertEquals(Start_Activity2.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void withFacebookAdsTheButtonsStillLeadOnAfterTheAdAndOnTheSkippedTurn() {
        TestSupport.host().saveAdsStatus(1);
        Casting_Activity cast = launch(Casting_Activity.class);
        assertEquals(Hint_Activity.class.getName(), clickThroughAd(cast, R.id.img_hint).getComponent().getClassName());
        // The previous tap showed an ad, so this is the skipped turn and the settings open with no
        // settle.
        cast.findViewById(R.id.img_start).performClick();
        assertEquals(Settings.ACTION_CAST_SETTINGS, TestSupport.nextStarted(cast).getAction());
        // A fresh Exit_Activity's first "no" tap again goes through the ad before Start_Activity2
        // opens.
        assertEquals(Start_Activity2.class.getName(),
                clickThroughAd(launch(Exit_Activity.class), R.id.img_no).getComponent().getClassName());
    }
}
