/*
 * Robolectric tests of the video library flow: the folder list, a folder's video grid with its ad
 * rows, hiding and unhiding files, and the passcode pad that guards the hidden list. Files come
 * from TestSupport, and screens get the extras withFiles() builds. Results are read from pending
 * start intents, AdPrefs and the file system. Hiding moves a file into .HiddenVideos with the
 * extension .aa and saves its old folder under its base name; unhiding reads that entry back. The
 * pad's state extra picks the flow: 1 sets a code, 3 asks for the current code first, and 4 checks
 * it.
 */
package com.zenbezo.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.transfer.MediaMoveTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the extras the list and pad screens read: fileList as a serializable ArrayList and
     * the folder name; no files gives an empty list.
     */
    private static Intent withFiles(Class<?> screen, String folder, File... files) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("fileList", new ArrayList<>(Arrays.asList(files))).putExtra("folder", folder);
    }

    /**
     * The folder hidden files are moved into; hidden names end in .aa.
     */
    private static File hiddenDir() {
        return new File(Environment.getExternalStorageDirectory(), ".HiddenVideos");
    }

    /**
     * Taps each view in the given order, so CODE enters 1, 2, 3, 4.
     */
    private static void press(Activity pad, int... ids) {
        for (int id : ids) {
            pad.findViewById(id).performClick();
        }
    }

    /**
     * The drawable resource behind a code dot: bg_code_active when filled and bg_code_inactive
     * when empty.
     */
    private static int dot(Activity pad, int id) {
        return shadowOf(pad.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks a button of the newest AlertDialog, then settles so the work it starts is done before
     * the test checks files and lists.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.settle();
    }

    /**
     * CODE enters 1234 and OTHER enters 5678, the two codes the asserts expect.
     */
    private static final int[] CODE = {R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour};
    private static final int[] OTHER = {R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight};

    @Test
    public void foldersShowOneRowPerVideoFolderAndBackOpensStart() throws Exception {
        TestSupport.host();
        TestSupport.file("Movies/a.mp4");
        TestSupport.file("Movies/b.gif");
        TestSupport.file("Movies/c.3gp");
        TestSupport.file("DCIM/Camera/d.mp4");
        TestSupport.file("Docs/e.txt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = TestSupport.list(main);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.txt_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.txt_number)).getText().toString());
        }
        // Movies counts a.mp4 and c.3gp but not b.gif, Camera counts d.mp4, and Docs has no video
        // so it has no row; rows use the last folder name and the text "videos" even for 1.
        Map<String, String> expected = new HashMap<>();
        expected.put("Movies", "2 videos");
        expected.put("Camera", "1 videos");
        assertEquals(expected, rows);
        // Back on the folder list opens Start_Activity2.
        main.onBackPressed();
        assertEquals(Start_Activity2.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void openingAFolderListsItsFilesUnderTheSavedName() throws Exception {
        AdPrefs prefs = TestSupport.host();
        for (int i = 0; i < 7; i++) {
            TestSupport.file("Movies/v" + i + ".mp4");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.loadInterstitials(main);
        // Row 0 is Movies, the only folder with videos.
        TestSupport.list(main).getChildAt(0).performClick();
        // The folder name is saved on the tap itself, before the interstitial and the next screen.
        assertEquals("Movies", prefs.getFolderName());
        assertNull(TestSupport.nextStarted(main));
        TestSupport.settle();
        Intent open = TestSupport.nextStarted(main);
        assertEquals(All_video_show.class.getName(), open.getComponent().getClassName());

        All_video_show show = Robolectric.buildActivity(All_video_show.class, open).setup().get();
        assertEquals("Movies", text(show, R.id.txt_name));
        RecyclerView rv = TestSupport.list(show);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        // Seven videos plus two ad rows make 9 items: view type 1 at position 0 and at 7 (after
        // the first six videos), and type 0 elsewhere.
        assertEquals(9, adapter.getItemCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(i == 0 || i == 7 ? 1 : 0, adapter.getItemViewType(i));
        }
        // Back from a folder returns to MainActivity.
        show.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(show).getComponent().getClassName());
    }

    @Test
    public void hideAsksThenMovesTheFileIntoTheHiddenFolder() throws Exception {
        AdPrefs prefs = TestSupport.host();
        File clip = TestSupport.file("Movies/clip.mp4");
        File other = TestSupport.file("Movies/other.mp4");
        All_video_show show = Robolectric.buildActivity(All_video_show.class,
                withFiles(All_video_show.class, "Movies", clip, other)).setup().get();
        RecyclerView rv = TestSupport.list(show);
        // Position 1 holds clip, since position 0 is the ad row.
        View hide = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_hide);
        hide.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(clip.exists());
        // Cancelling leaves the file and all 3 rows: one ad row plus two videos.
        assertEquals(3, rv.getAdapter().getItemCount());

        hide.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(clip.exists());
        // The hidden copy keeps the base name and takes the .aa extension.
        assertTrue(new File(hiddenDir(), "clip.aa").exists());
        assertTrue(other.exists());
        // The old folder is saved under the base name clip, the entry the unhide step reads back.
        assertEquals(clip.getParent(), prefs.getStringValue("clip", null));
        // The hidden video's row is gone, leaving the ad row and other.mp4.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void showButtonOpensThePadWithTheHiddenFiles() throws Exception {
        AdPrefs prefs = TestSupport.host();
        File hidden = TestSupport.file(".HiddenVideos/old.aa");
        All_video_show show = Robolectric.buildActivity(All_video_show.class,
                withFiles(All_video_show.class, "Movies")).setup().get();
        TestSupport.loadInterstitials(show);
        // Without a saved code the pad opens in state 1 to set one; after the code is saved at the
        // end of the first pass, it opens in state 4 to enter it.
        for (int state : new int[] {1, 4}) {
            show.findViewById(R.id.btn_show).performClick();
            TestSupport.settle();
            Intent pad = TestSupport.nextStarted(show);
            assertEquals(PassCodeActivity.class.getName(), pad.getComponent().getClassName());
            assertEquals(state, pad.getIntExtra("state", 0));
            // The pad receives the files found in the hidden folder.
            assertEquals(Arrays.asList(hidden), pad.getSerializableExtra("fileList"));
            prefs.savePaaCode("1234");
        }
    }

    @Test
    public void aPasscodeIsSavedOnlyWhenEnteredTwiceAlike() {
        AdPrefs prefs = TestSupport.host();
        PassCodeActivity pad = Robolectric.buildActivity(PassCodeActivity.class,
                withFiles(PassCodeActivity.class, "Hidden Videos").putExtra("state", 1)).setup().get();
        assertEquals(pad.getString(R.string.set_passcode), text(pad, R.id.tvPassCode));
        press(pad, CODE);
        TestSupport.settle();
        assertEquals(pad.getString(R.string.confirm_passcode), text(pad, R.id.tvPassCode));
        press(pad, OTHER);
        TestSupport.settle();
        // A different second entry shows passcode_not_match, saves nothing and keeps the pad open.
        assertEquals(pad.getString(R.string.passcode_not_match), text(pad, R.id.tvMessage));
        assertEquals("", prefs.getPaaCode());
        assertFalse(pad.isFinishing());
        // The first code survives the mismatch, so entering 1234 again confirms it.
        press(pad, CODE);
        TestSupport.settle();
        assertEquals("1234", prefs.getPaaCode());
        assertTrue(pad.isFinishing());
        // Once the code is stored, the pad finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
    }

    @Test
    public void clearAndAFifthDigitWipeTheEntry() {
        AdPrefs prefs = TestSupport.host();
        PassCodeActivity pad = Robolectric.buildActivity(PassCodeActivity.class,
                withFiles(PassCodeActivity.class, "Hidden Videos").putExtra("state", 1)).setup().get();
        press(pad, R.id.btnNine, R.id.btnNine);
        // Each digit fills the next dot, so two nines fill the second.
        assertEquals(R.drawable.bg_code_active, dot(pad, R.id.codeTwo));
        press(pad, R.id.btnClear);
        // Clear empties the entry back to the first dot.
        assertEquals(R.drawable.bg_code_inactive, dot(pad, R.id.codeOne));
        // 5678 is the first entry after the clear, so the pad moves to confirmation.
        press(pad, OTHER);
        TestSupport.settle();
        press(pad, CODE);
        assertEquals(R.drawable.bg_code_active, dot(pad, R.id.codeFour));
        // a fifth tap while the confirmation is being checked
        press(pad, R.id.btnNine);
        // The fifth tap empties the dots; 5678 entered afterwards still confirms the first code.
        assertEquals(R.drawable.bg_code_inactive, dot(pad, R.id.codeFour));
        TestSupport.settle();
        press(pad, OTHER);
        TestSupport.settle();
        assertEquals("5678", prefs.getPaaCode());
    }

    @Test
    public void hideAndUnhideChangeOnlyTheLastExtension() throws Exception {
        TestSupport.host();
        // The folder name and the base name both contain "aa", and the base name contains "3gp",
        // so only the text after the last dot may change.
        File clip = TestSupport.file("Saarland/bazaar_3gp.mp4");
        All_video_show show = Robolectric.buildActivity(All_video_show.class,
                withFiles(All_video_show.class, "Saarland", clip)).setup().get();
        TestSupport.list(show).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_hide).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Only .mp4 became .aa; bazaar_3gp stays whole.
        File hidden = new File(hiddenDir(), "bazaar_3gp.aa");
        assertTrue(hidden.exists());
        Hidden_video_show back = Robolectric.buildActivity(Hidden_video_show.class,
                withFiles(Hidden_video_show.class, "Hidden Videos", hidden)).setup().get();
        TestSupport.list(back).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_hide).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Unhiding restores the original folder and the .mp4 extension.
        assertTrue(clip.exists());
        assertFalse(hidden.exists());
    }

    @Test
    public void hidingAFolderMovesItsFilesIntoAFolderOfTheSameName() throws Exception {
        TestSupport.host();
        File clip = TestSupport.file("Clips/a.mp4");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Given a folder path and false, the task moves the folder's files into a subfolder of the
        // hidden folder with the same name.
        new MediaMoveTask(activity, false, new ArrayList<>(Arrays.asList(clip.getParent())), () -> { }).execute();
        TestSupport.settle();
        // The subfolder keeps the name Clips and the file takes .aa.
        assertTrue(new File(hiddenDir(), "Clips/a.aa").exists());
        assertFalse(clip.exists());
    }

    @Test
    public void theSavedCodeUnlocksTheHiddenList() {
        AdPrefs prefs = TestSupport.host();
        prefs.savePaaCode("1234");
        File hidden = new File(hiddenDir(), "old.aa");
        PassCodeActivity pad = Robolectric.buildActivity(PassCodeActivity.class,
                withFiles(PassCodeActivity.class, "Hidden Videos", hidden).putExtra("state", 4)).setup().get();
        TestSupport.loadInterstitials(pad);
        // State 4 opens on the input_passcode prompt.
        assertEquals(pad.getString(R.string.input_passcode), text(pad, R.id.tvPassCode));
        press(pad, OTHER);
        TestSupport.settle();
        assertEquals(pad.getString(R.string.passcode_not_match), text(pad, R.id.tvMessage));
        // A wrong code starts nothing.
        assertNull(TestSupport.nextStarted(pad));
        press(pad, CODE);
        // a tap on a code dot while the code is being checked
        press(pad, R.id.codeOne);
        TestSupport.settle();
        // The extra dot tap must not disturb the check: the right code still opens the list, and
        // only once.
        Intent list = TestSupport.nextStarted(pad);
        assertEquals(Hidden_video_show.class.getName(), list.getComponent().getClassName());
        // The hidden files are passed on unchanged to the list screen.
        assertEquals(Arrays.asList(hidden), list.getSerializableExtra("fileList"));
        assertTrue(pad.isFinishing());
        assertNull(TestSupport.nextStarted(pad));
    }

    @Test
    public void removeAsksForTheCurrentCodeBeforeANewOne() {
        AdPrefs prefs = TestSupport.host();
        prefs.savePaaCode("1234");
        File hidden = new File(hiddenDir(), "old.aa");
        PassCodeActivity pad = Robolectric.buildActivity(PassCodeActivity.class,
                withFiles(PassCodeActivity.class, "Hidden Videos", hidden).putExtra("state", 4)).setup().get();
        pad.findViewById(R.id.btnRemove).performClick();
        // Remove closes this pad and opens a new one in state 3 with the same file list.
        assertTrue(pad.isFinishing());
        Intent again = TestSupport.nextStarted(pad);
        assertEquals(3, again.getIntExtra("state", 0));
        assertEquals(Arrays.asList(hidden), again.getSerializableExtra("fileList"));

        PassCodeActivity change = Robolectric.buildActivity(PassCodeActivity.class, again).setup().get();
        press(change, OTHER);
        TestSupport.settle();
        // A wrong current code shows the mismatch text and stays on input_passcode.
        assertEquals(change.getString(R.string.passcode_not_match), text(change, R.id.tvMessage));
        assertEquals(change.getString(R.string.input_passcode), text(change, R.id.tvPassCode));
        press(change, CODE);
        TestSupport.settle();
        // The right current code moves on to setting a new one.
        assertEquals(change.getString(R.string.set_passcode), text(change, R.id.tvPassCode));
        // The new code is entered twice, setting then confirming 5678, which replaces 1234.
        press(change, OTHER);
        TestSupport.settle();
        press(change, OTHER);
        TestSupport.settle();
        assertEquals("5678", prefs.getPaaCode());
    }

    @Test
    public void hiddenListUnhidesIntoTheRememberedFolder() throws Exception {
        AdPrefs prefs = TestSupport.host();
        Hidden_video_show empty = Robolectric.buildActivity(Hidden_video_show.class,
                withFiles(Hidden_video_show.class, "Hidden Videos")).setup().get();
        // An empty file list shows the no-data text.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_no_data).getVisibility());

        File hidden = TestSupport.file(".HiddenVideos/clip.aa");
        File home = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The entry is keyed by base name and holds the folder to restore into, as hiding saves
        // it.
        prefs.saveString("clip", home.getPath());
        Hidden_video_show show = Robolectric.buildActivity(Hidden_video_show.class,
                withFiles(Hidden_video_show.class, "Hidden Videos", hidden)).setup().get();
        assertEquals(View.GONE, show.findViewById(R.id.txt_no_data).getVisibility());
        RecyclerView rv = TestSupport.list(show);
        // Two items: the ad row and the one hidden file.
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_hide).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(hidden.exists());
        // The file returns to the saved folder with .mp4 in place of .aa.
        assertTrue(new File(home, "clip.mp4").exists());
        // Only the ad row is left.
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
