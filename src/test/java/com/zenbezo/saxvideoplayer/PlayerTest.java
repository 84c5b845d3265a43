/*
 * Robolectric tests for Activity_VideoPlayer and Floating_service, with playback observed through
 * shadowed MediaPlayer instances. setUp registers a listener that records every ShadowMediaPlayer
 * as it is created, and it creates three files a, b and c that serve as the playlist. open starts
 * the player with the same extras the list screen passes. Each test clicks controls by id,
 * dispatches synthetic touches or advances the main looper, then checks the newest player's data
 * source and state, toasts, view visibility and the intents that were started.
 */
package com.zenbezo.saxvideoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.videoplayer.sixhdvideoplayer.R;
import com.xw.repo.BubbleSeekBar;
import com.zenbezo.saxvideoplayer.Services.Floating_service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Holds players in creation order. media() treats the most recently created one as the player
     * under test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private File[] files;

    @Before
    public void setUp() throws IOException {
        TestSupport.host();
        // Registered before any activity or service is built, so no player created during a test
        // goes unrecorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        files = new File[] {TestSupport.file("Movies/a.mp4"), TestSupport.file("Movies/b.mp4"),
                TestSupport.file("Movies/c.mp4")};
    }

    /**
     * Returns a fresh list on each call, so the expected order stays fixed whatever the code under
     * test does to the list it received.
     */
    private ArrayList<File> list() {
        return new ArrayList<>(Arrays.asList(files));
    }

    /** Opens files[index] as AllVideosAdapter does, where "Po" also counts the list's ad row. */
    private ActivityController<Activity_VideoPlayer> open(int index, boolean hidden) {
        // Po is index + 1, so file b at index 1 is sent as Po 2. The hidden flag chooses which
        // list screen Back returns to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_VideoPlayer.class)
                .putExtra("video", files[index].toString()).putExtra("fileList", list())
                .putExtra("Po", index + 1).putExtra("hidden", hidden);
        return Robolectric.buildActivity(Activity_VideoPlayer.class, intent).setup();
    }

    private Activity_VideoPlayer play(int index) {
        return open(index, false).get();
    }

    private ShadowMediaPlayer media() {
        return players.get(players.size() - 1);
    }

    private void assertPlaying(File file) {
        // toDataSource turns the path into the same kind of key the shadow stores, so equality
        // shows which file was set on the player.
        assertEquals(DataSource.toDataSource(file.getPath()), media().getDataSource());
        assertEquals(State.STARTED, media().getState());
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void toEndOfFile() {
        // Advances the main looper clock by 61 seconds so the current file completes and the
        // end-of-file handling runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    private static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_playback_spped)).getText().toString();
    }

    private static List<Float> speeds(Activity_VideoPlayer a) {
        List<Float> speeds = new ArrayList<>();
        // The listener collects every speed change reported from this point on. Tests read the
        // last entry, or the min and max to prove no step ever went out of range.
        a.player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                speeds.add(parameters.speed);
            }
        });
        return speeds;
    }

    /** A vertical swipe on the player at x, upward by up pixels. */
    private static void swipe(Activity_VideoPlayer a, float x, float up) {
        // The touch goes down at y = 1000 and moves to 1000 - up. A positive up drags upward, a
        // negative one drags downward, and x picks the side of the screen.
        long t = SystemClock.uptimeMillis();
        a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1000, 0));
        a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1000 - up, 0));
        a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 1000 - up, 0));
    }

    private static float brightness(Activity a) {
        return a.getWindow().getAttributes().screenBrightness;
    }

    private static int volume(Activity a) {
        return a.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static List<View> popups(Floating_service s) {
        // Reads the views the service added through its WindowManager from that manager's shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(s.windowManager)).getViews();
    }

    @Test
    public void opensTheNamedFileFoundInTheListByName() {
        Activity_VideoPlayer a = play(1);
        assertPlaying(files[1]);
        assertEquals("b.mp4", ((TextView) a.findViewById(R.id.txt_videoname)).getText().toString());
    }

    @Test
    public void nextAndPreviousFollowTheListAndStopAtItsEnds() {
        Activity_VideoPlayer a = play(1);
        click(a, R.id.next);
        assertPlaying(files[2]);
        click(a, R.id.next);
        assertEquals("No Next Video Found !!", ShadowToast.getTextOfLatestToast());
        assertPlaying(files[2]);
        click(a, R.id.prev);
        click(a, R.id.prev);
        assertPlaying(files[0]);
        click(a, R.id.prev);
        assertEquals("No Previous Video Found !!", ShadowToast.getTextOfLatestToast());
        assertPlaying(files[0]);
    }

    @Test
    public void repeatButtonCyclesOneAllNoAndTheEndOfAFileFollowsIt() {
        Activity_VideoPlayer a = play(2);
        // The first click selects repeat-one, so file c restarts when it ends.
        click(a, R.id.exo_repeat);
        toEndOfFile();
        assertPlaying(files[2]);
        // The second click selects repeat-all, so the end of c, the last file, wraps around to a.
        click(a, R.id.exo_repeat);
        toEndOfFile();
        assertPlaying(files[0]);
        // The third click turns repeat off, so a stops in PLAYBACK_COMPLETED and no new file is
        // set.
        click(a, R.id.exo_repeat);
        toEndOfFile();
        assertEquals(DataSource.toDataSource(files[0].getPath()), media().getDataSource());
        assertEquals(State.PLAYBACK_COMPLETED, media().getState());
    }

    @Test
    public void shuffleIsUndoneAndBackHandsTheReceivedOrderToTheListScreen() {
        // Runs once for each list screen, since the hidden flag changes where Back goes.
        for (boolean hidden : new boolean[] {false, true}) {
            Activity_VideoPlayer a = open(0, hidden).get();
            click(a, R.id.exo_shufflee);
            // Shuffling may keep the order by chance: toggle again until it changes.
            for (int i = 0; i < 50 && a.fileList.equals(list()); i++) {
                click(a, R.id.exo_shufflee);
                click(a, R.id.exo_shufflee);
            }
            assertNotEquals(list(), a.fileList);
            // The shuffled list must differ in order but hold exactly the same files.
            assertEquals(new HashSet<>(list()), new HashSet<>(a.fileList));
            click(a, R.id.exo_shufflee);
            assertEquals(list(), a.fileList);
            // Shuffle is turned back on before Back, so the check that follows shows the received
            // order is returned even while shuffled.
            click(a, R.id.exo_shufflee);
            a.onBackPressed();
            Intent back = TestSupport.nextStarted(a);
            assertEquals((hidden ? Hidden_video_show.class : All_video_show.class).getName(),
                    back.getComponent().getClassName());
            assertEquals(list(), back.getSerializableExtra("fileList"));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void muteLockRotateAndFitOrFill() {
        Activity_VideoPlayer a = play(0);
        // A volume other than 1 shows that unmuting restores the earlier level instead of
        // resetting it.
        a.player.setVolume(0.4f);
        click(a, R.id.exo_mute);
        assertEquals(0f, media().getLeftVolume(), 0);
        click(a, R.id.exo_mute);
        assertEquals(0.4f, media().getLeftVolume(), 0);

        int width = ScreenUtils.getScreenWidth(a, false);
        int before = volume(a);
        click(a, R.id.img_lock);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottom_control).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_lock).getVisibility());
        // A 10000-pixel upward swipe on the right side would change the volume if the lock did not
        // block it.
        swipe(a, width * 3 / 4f, 10000);
        assertEquals(before, volume(a));
        click(a, R.id.img_lock);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_control).getVisibility());
        swipe(a, width * 3 / 4f, 10000);
        assertNotEquals(before, volume(a));

        click(a, R.id.img_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Switching the configuration to landscape makes the next rotation click choose portrait.
        RuntimeEnvironment.setQualifiers("+land");
        click(a, R.id.img_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        click(a, R.id.exo_fullscreen);
        // The resize mode is read by reflection from the player view's resizeMode field.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, (int) ReflectionHelpers.getField(a.playerView, "resizeMode"));
        click(a, R.id.exo_exit_fullscreen);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, (int) ReflectionHelpers.getField(a.playerView, "resizeMode"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.exo_fullscreen).getVisibility());
    }

    @Test
    public void speedPanelButtonsAndSeekBarSetThePlayersSpeed() {
        Activity_VideoPlayer a = play(0);
        List<Float> speeds = speeds(a);
        click(a, R.id.txt_playback_spped);
        View panel = a.findViewById(R.id.relative_speed);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(a, R.id.img_plus);
        assertEquals("1.1X", label(a));
        assertEquals(1.1f, speeds.get(speeds.size() - 1), 1e-6);
        click(a, R.id.img_minus);
        assertEquals("1.0X", label(a));
        assertEquals(1f, speeds.get(speeds.size() - 1), 1e-6);
        click(a, R.id.img_plus);
        click(a, R.id.img_reset);
        assertEquals("1.0X", label(a));
        assertEquals(1f, speeds.get(speeds.size() - 1), 0);

        BubbleSeekBar bar = a.findViewById(R.id.seekbar_speed);
        // The bar is given an exact 400x40 layout so the touch coordinates that follow land on its
        // track. A drag from x = 100 to x = 200 is expected to give 2.0X.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 20, 0));
        assertEquals("2.0X", label(a));
        assertEquals(2f, speeds.get(speeds.size() - 1), 0);

        // With the speed panel open, Back only hides the panel and does not finish the activity.
        a.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void speedStepsStayOnTenthsWithinZeroToFour() {
        Activity_VideoPlayer a = play(0);
        List<Float> speeds = speeds(a);
        // Three steps up from 1.0 give 1.3.
        for (int i = 0; i < 3; i++) {
            click(a, R.id.img_plus);
        }
        assertEquals("1.3X", label(a));
        // Forty more steps would pass 4.0 but stop there, and fifty steps down stop at 0.0. The
        // recorded min and max show the player was never set beyond either bound.
        for (int i = 0; i < 40; i++) {
            click(a, R.id.img_plus);
        }
        assertEquals("4.0X", label(a));
        assertEquals(4f, Collections.max(speeds), 0);
        for (int i = 0; i < 50; i++) {
            click(a, R.id.img_minus);
        }
        assertEquals("0.0X", label(a));
        assertEquals(0f, Collections.min(speeds), 0);
    }

    @Test
    public void swipesSetBrightnessOnTheLeftAndVolumeOnTheRightWithinRange() {
        Activity_VideoPlayer a = play(0);
        int width = ScreenUtils.getScreenWidth(a, false);
        int height = ScreenUtils.getScreenHeight(a, false);
        AudioManager audio = a.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at 5 leaves room to move the volume both ways.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // A left-side swipe of a tenth of the height sets the brightness to about 0.7 and leaves
        // the volume at 5. Swipes of twice the height clamp it to 1 and then to 0.
        swipe(a, width / 4f, height / 10f);
        assertEquals(0.7f, brightness(a), 0.01);
        assertEquals(5, volume(a));
        swipe(a, width / 4f, height * 2);
        assertEquals(1f, brightness(a), 0);
        swipe(a, width / 4f, -height * 2);
        assertEquals(0f, brightness(a), 0);

        swipe(a, width * 3 / 4f, height / 10f);
        // A tenth-height swipe on the right raises the volume by max / 5 with integer division.
        // With a maximum of 15 that is 5 + 3 = 8. Larger swipes clamp at max and at 0.
        assertEquals(5 + max / 5, volume(a));
        assertEquals(0f, brightness(a), 0);
        swipe(a, width * 3 / 4f, height * 2);
        assertEquals(max, volume(a));
        swipe(a, width * 3 / 4f, -height * 2);
        assertEquals(0, volume(a));
    }

    @Test
    public void equalizerOpensThePanelForThePlayersSessionOrSaysItIsMissing() {
        Activity_VideoPlayer a = play(0);
        // Without a resolvable activity, starting the equalizer intent fails and the activity
        // shows its not-found toast.
        shadowOf(a.getApplication()).checkActivities(true);
        click(a, R.id.img_equalizer);
        assertEquals("Equalizer not found", ShadowToast.getTextOfLatestToast());

        // Registers a resolving activity for the effect-panel action, so the second click starts
        // it for a result. The intent carries the player's audio session id.
        ResolveInfo panel = new ResolveInfo();
        panel.activityInfo = new ActivityInfo();
        panel.activityInfo.packageName = "fx";
        panel.activityInfo.name = "fx.Panel";
        Intent action = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(action, panel);
        click(a, R.id.img_equalizer);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action.getAction(), started.intent.getAction());
        assertEquals(a.player.getAudioSessionId(), started.intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
    }

    @Test
    public void pausingShowsTheAdOverlayAndPlayingOrClosingHidesIt() {
        ActivityController<Activity_VideoPlayer> controller = open(0, false);
        Activity_VideoPlayer a = controller.get();
        View ads = a.findViewById(R.id.relative_ads);
        click(a, R.id.exo_pause);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(State.PAUSED, media().getState());
        click(a, R.id.exo_play);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(State.STARTED, media().getState());
        // Pausing the activity through its lifecycle also pauses the media and shows the ad
        // overlay.
        controller.pause();
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(State.PAUSED, media().getState());
        click(a, R.id.img_ad_close);
        assertEquals(View.GONE, ads.getVisibility());
        // Destroying the activity leaves its player in the END state.
        controller.stop().destroy();
        assertEquals(State.END, media().getState());
    }

    @Test
    public void floatingWindowPlaysTheListFromThePositionAndItsButtonsWork() {
        // With overlay permission granted, the floating button starts the service at once and
        // returns to the list screen.
        ShadowSettings.setCanDrawOverlays(true);
        Activity_VideoPlayer a = play(1);
        click(a, R.id.img_flotewindow);
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals(All_video_show.class.getName(), TestSupport.nextStarted(a).getComponent().getClassName());
        // Robolectric records a started service without running it, so the recorded intent is
        // replayed into a built service.
        ServiceController<Floating_service> controller =
                Robolectric.buildService(Floating_service.class, start).create().startCommand(0, 1);
        Floating_service s = controller.get();
        assertTrue(popups(s).contains(s.popupView));
        assertPlaying(files[1]);
        click(s.popupView, R.id.next);
        assertPlaying(files[2]);
        click(s.popupView, R.id.next);
        assertEquals("No Next Video Found !!", ShadowToast.getTextOfLatestToast());
        click(s.popupView, R.id.prev);
        click(s.popupView, R.id.prev);
        assertPlaying(files[0]);
        click(s.popupView, R.id.prev);
        assertEquals("No Previous Video Found !!", ShadowToast.getTextOfLatestToast());
        toEndOfFile();
        // After file a ends in the floating window, playback moves on to b.
        assertPlaying(files[1]);

        click(s.popupView, R.id.full);
        Intent full = shadowOf(s).getNextStartedActivity();
        assertEquals(Activity_VideoPlayer.class.getName(), full.getComponent().getClassName());
        assertEquals(files[1].toString(), full.getStringExtra("video"));
        assertEquals(list(), full.getSerializableExtra("fileList"));
        // The service passes the list index as Po, so file b is sent as 1. open passes index + 1
        // instead, which would be 2.
        assertEquals(1, full.getIntExtra("Po", -1));
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals(State.STOPPED, media().getState());
        controller.destroy();
        assertFalse(popups(s).contains(s.popupView));

        // A new service is built from the same intent to check that the close button stops it and
        // its player.
        s = Robolectric.buildService(Floating_service.class, start).create().startCommand(0, 1).get();
        click(s.popupView, R.id.close);
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals(State.STOPPED, media().getState());
    }

    @Test
    public void floatingWindowAsksForTheOverlayPermissionFirstAndStartsOnlyOnceGranted() {
        for (boolean granted : new boolean[] {true, false}) {
            ShadowSettings.setCanDrawOverlays(false);
            Activity_VideoPlayer a = play(1);
            click(a, R.id.img_flotewindow);
            assertNull(shadowOf(a).getNextStartedService());
            ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
            // Without permission, the click starts no service and asks for the permission with
            // request code 2084.
            assertEquals(2084, ask.requestCode);
            // The settings screen always answers RESULT_CANCELED.
            ShadowSettings.setCanDrawOverlays(granted);
            shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
            Intent service = shadowOf(a).getNextStartedService();
            assertEquals(granted ? Floating_service.class.getName() : null,
                    service == null ? null : service.getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void floatingWindowStartedAgainReplacesItsWindowAndARestartWithoutIntentStops() {
        // The floating service is started directly with a list and a position, without going
        // through the activity.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Floating_service.class)
                .putExtra("list", list()).putExtra("position", 0);
        ServiceController<Floating_service> controller =
                Robolectric.buildService(Floating_service.class, start).create().startCommand(0, 1);
        Floating_service s = controller.get();
        View first = s.popupView;
        ShadowMediaPlayer firstPlayer = media();
        // A second start on the same service with position 2 removes the old popup, leaves the old
        // player in END and plays file c.
        controller.withIntent(start.putExtra("position", 2)).startCommand(0, 2);
        assertFalse(popups(s).contains(first));
        assertTrue(popups(s).contains(s.popupView));
        assertEquals(State.END, firstPlayer.getState());
        assertPlaying(files[2]);

        Floating_service restarted = Robolectric.buildService(Floating_service.class).create().get();
        // A restart with a null intent is expected to return START_NOT_STICKY and stop the
        // service.
        assertEquals(android.app.Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 3));
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void castOpensTheCastingScreenAfterTheInterstitial() {
        Activity_VideoPlayer a = play(0);
        TestSupport.loadInterstitials(a);
        click(a, R.id.img_cast);
        // With interstitials loaded, the cast click starts nothing right away. Casting_Activity
        // starts only once settle has let the ad flow finish.
        assertNull(TestSupport.nextStarted(a));
        TestSupport.settle();
        assertEquals(Casting_Activity.class.getName(), TestSupport.nextStarted(a).getComponent().getClassName());
    }
}
