/*
 * Boots the app's launcher activity under Robolectric and prints the visible text of its first
 * screen as an indented tree. Before the launch it sets up four things: it registers the media
 * content provider under the "media" authority, makes every media source report a 60000 ms
 * duration with no preparation delay, starts a local more-apps server, and stores ad ids and that
 * server's url in AdPrefs. All of these are in place before the activity is built. The launcher
 * class is looked up from the package manager rather than named, and the server is stopped only
 * after the screen is printed.
 */
package com.zenbezo.saxvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbezo.saxvideoplayer.Ads.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import mediastore.VideoMediaProvider;
import moreapps.MoreAppsServer;

/**
 * Starts the app on its host, Robolectric (mvn test -Dtest=StartApp): the launcher activity that
 * the manifest names opens with the stand-ins of stubs/ in place, and what its screen shows is
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(VideoMediaProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MoreAppsServer server = new MoreAppsServer();
        Context context = RuntimeEnvironment.getApplication();
        AdPrefs prefs = new AdPrefs(context);
        prefs.saveAdIds("app-id", "banner-id", "interstitial-id", "native-id", "fb-banner-id",
                "fb-interstitial-id", "fb-native-id", "more.apps.demo", "firebase-key");
        prefs.saveString(AdPrefs.moreAppUrlKey, server.url());

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
        server.stop();
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children of a view without an id keep the parent's indent, so unnamed wrapper
                // layouts add no depth. For example, a TextView under an id-less LinearLayout
                // under a view with an id is two spaces deeper than that view, not four.
                print(((ViewGroup) view).getChildAt(i), view.getId() == View.NO_ID ? indent : indent + "  ");
            }
        }
    }
}
