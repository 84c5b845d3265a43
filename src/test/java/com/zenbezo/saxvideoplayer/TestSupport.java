package com.zenbezo.saxvideoplayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.videoplayer.sixhdvideoplayer.R;

import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAdManager;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import mediastore.VideoMediaProvider;

/** The host's part, as the start example does it, and the waits the app's own timers need. */
public final class TestSupport {
    private TestSupport() {}

    /** The media store stand-in, 60 s of media for every file, fresh ad holders and ad ids. */
    static AdPrefs host() {
        Robolectric.setupContentProvider(VideoMediaProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        resetInterstitials();
        AdPrefs prefs = new AdPrefs(RuntimeEnvironment.getApplication());
        prefs.saveAdIds("app", "banner", "interstitial", "native", "fb-banner", "fb-interstitial",
                "fb-native", "more.apps.demo", "firebase");
        return prefs;
    }

    /** Forgets both interstitial holders, as a new start of the app would. */
    public static void resetInterstitials() {
        ReflectionHelpers.setStaticField(InterstitialAds.class, "instance", null);
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "instance", null);
    }

    /** Sets up both interstitial holders as the start screen does. */
    static void loadInterstitials(Activity activity) {
        InterstitialAds.getInstance().init(activity);
        InterstitialAdManager.getInstance().loadInterstitial(activity);
        settle();
    }

    /** A one-byte file at path under external storage. */
    static File file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1});
        return file;
    }

    /** Lets background threads run and the main looper go 3 s on, in small steps. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The screen's video or folder list, measured and laid out on a 1080 x 1920 screen. */
    static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
