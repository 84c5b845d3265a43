/*
 * Checks three things: the manifest's launcher is Start_Activity2, its start button starts
 * MainActivity, and a back press on it starts Exit_Activity.
 */
package com.zenbezo.saxvideoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.videoplayer.sixhdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheListAndBackAsksToExit() {
        // Registers the media provider, media durations and ad ids, and clears the interstitial
        // holders, before the activity is built.
        TestSupport.host();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Start_Activity2.class.getName(), launch.getComponent().getClassName());

        Start_Activity2 start = Robolectric.buildActivity(Start_Activity2.class, launch).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        // Each nextStarted call removes the intent it returns, so the check after the back press
        // sees only the intent that press started.
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(start).getComponent().getClassName());
        start.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), TestSupport.nextStarted(start).getComponent().getClassName());
    }
}
