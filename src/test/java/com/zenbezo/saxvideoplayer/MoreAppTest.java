/*
 * Robolectric tests for the more-apps dialog that Start_Activity2 opens from its more-app button.
 * Each test stores a list URL, and optionally an app id, in AdPrefs through open. It then builds
 * the activity, clicks the button and takes the latest dialog. openServed points that URL at a
 * local MoreAppsServer, which stopServer shuts down after every test. The list arrives
 * asynchronously, so await drains the main looper until a condition holds, and row forces a layout
 * so the RecyclerView has real rows to inspect.
 */
package com.zenbezo.saxvideoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {
    /**
     * Set only by openServed, so it stays null in the part of a test that uses a plain URL, which
     * is why stopServer checks it.
     */
    private MoreAppsServer server;
    /**
     * Kept so tests can read the intents this activity started after a tap in the dialog.
     */
    private Start_Activity2 start;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * The preferences are written before the activity is built and the button is clicked, so they
     * are in place when the dialog loads its list. A null appId writes no id key at all.
     */
    private MoreAppDialog open(String url, String appId) throws Exception {
        AdPrefs prefs = TestSupport.host();
        prefs.saveString(AdPrefs.moreAppUrlKey, url);
        if (appId != null) prefs.saveString(AdPrefs.moreAppIdKey, appId);
        start = Robolectric.buildActivity(Start_Activity2.class).setup().get();
        start.findViewById(R.id.btn_more_app).performClick();
        // The cast fails the test if the latest dialog is of another type.
        return (MoreAppDialog) ShadowDialog.getLatestDialog();
    }

    private MoreAppDialog openServed(String appId) throws Exception {
        server = new MoreAppsServer();
        return open(server.url(), appId);
    }

    /**
     * Runs up to 500 rounds of about 10 ms each, roughly five seconds. The final assert fails the
     * test if the condition still does not hold after that.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Running the main looper lets callbacks posted from background work, such as setting
            // the adapter or a loaded icon, take effect between checks.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A RecyclerView that is never measured and laid out has no child views. An exact 1080x1920
     * pass binds the visible rows, and findViewByPosition returns null for a position that was not
     * laid out.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void listsTheStoredIdsAppsWithTheirIcons() throws Exception {
        MoreAppDialog dialog = openServed(null);
        assertTrue(dialog.isShowing());
        RecyclerView rv = dialog.findViewById(R.id.more_app);
        await(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        String[] names = {"Music Player", "Photo Gallery"};
        String[] icons = {"music.png", "gallery.png"};
        for (int i = 0; i < 2; i++) {
            View row = row(rv, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.moreApp_name2)).getText().toString());
            ImageView icon = row.findViewById(R.id.moreapp_img2);
            // The expected icon URL is the server URL with its list PATH replaced, so PATH becomes
            // /icons/music.png for row 0.
            String url = server.url().replace(MoreAppsServer.PATH, "/icons/" + icons[i]);
            assertEquals(url, ((MoreAppAdapter) rv.getAdapter()).items.get(i).getIconUrl());
            // Icons load asynchronously, so each row waits for its drawable rather than checking
            // it at once.
            await(() -> icon.getDrawable() != null);
        }
    }

    @Test
    public void tapOnANameOrAnIconOpensTheAppLink() throws Exception {
        RecyclerView rv = openServed(null).findViewById(R.id.more_app);
        await(() -> rv.getAdapter() != null);
        row(rv, 0).findViewById(R.id.moreApp_name2).performClick();
        Intent intent = TestSupport.nextStarted(start);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apps.example.com/music", intent.getDataString());
        row(rv, 1).findViewById(R.id.moreapp_img2).performClick();
        assertEquals("https://apps.example.com/gallery", TestSupport.nextStarted(start).getDataString());
        // From here on, startActivity fails for an intent that no activity resolves. This drives
        // the adapter into its no-app toast on the next tap.
        shadowOf(start.getApplication()).checkActivities(true);
        row(rv, 0).findViewById(R.id.moreApp_name2).performClick();
        assertEquals("No app found to open the link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIdWithNoAppsToastsAndCloses() throws Exception {
        MoreAppDialog dialog = openServed("no.apps.yet");
        await(() -> "No More App Found !!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backCloses() throws Exception {
        MoreAppDialog dialog = openServed(null);
        dialog.findViewById(R.id.back).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aServerThatDoesNotAnswerToastsAndClosesAndOneWithNothingForTheIdLeavesTheListEmpty() throws Exception {
        MoreAppDialog dialog = openServed("unknown.id");
        // For an id the server has nothing for, the test takes a log under the tag ContentValues
        // as the sign the response was handled. It then expects no adapter, no toast and the
        // dialog still open.
        await(() -> !ShadowLog.getLogsForTag("ContentValues").isEmpty());
        assertNull(((RecyclerView) dialog.findViewById(R.id.more_app)).getAdapter());
        assertTrue(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        int port;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the next request to it fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        dialog = open("http://127.0.0.1:" + port + MoreAppsServer.PATH, null);
        await(() -> "No More App Found !!".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request is expected to leave the adapter unset, show the no-app toast and
        // dismiss the dialog.
        assertNull(((RecyclerView) dialog.findViewById(R.id.more_app)).getAdapter());
        assertFalse(dialog.isShowing());
    }
}
