/*
 * Moves a list of files or folders into one destination folder on a background thread, changing
 * each copied file's extension as it goes. When hiding, the destination is the external storage
 * root with a string resource appended, and media extensions become hidden ones. When unhiding,
 * the destination is the stored string keyed by the first path's base name, with the storage root
 * as the default. onPreExecute shows a blocking progress dialog, doInBackground copies every path,
 * and onPostExecute dismisses the dialog and notifies the callback.
 */
package com.zenbezo.saxvideoplayer.transfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MediaMoveTask extends AsyncTask<Void, Void, Void> {

    Context context;
    ArrayList<String> paths;
    String targetDir;

    AdPrefs adPrefs;
    boolean unhide;
    ProgressDialog progressDialog;
    MoveCallback callback;

    /**
     * Resolves targetDir once, so every path goes to the same folder. When unhiding, the key comes
     * only from paths.get(0), so paths must not be empty.
     */
    public MediaMoveTask(Context context, boolean unhide, ArrayList<String> paths, MoveCallback callback) {
        this.context = context;
        this.unhide = unhide;
        this.paths = paths;
        adPrefs = new AdPrefs(context);

        if (unhide) {
            String fileUrl = String.valueOf(this.paths.get(0));
            // For "/storage/x/clip.aa" this gives "clip.aa", and the next step turns it into
            // "clip". The name must contain a dot, or substring(0, -1) throws.
            String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            Log.e("FIle_url : ", fileUrl);
            Log.e("FIle_url : ", filename);
            filename = filename.substring(0, filename.lastIndexOf("."));
            Log.e("FIle_url : ", filename);
            String defaultPath = Environment.getExternalStorageDirectory().getPath();
            // The stored string for this base name gives the destination, and the storage root is
            // passed as the default.
            targetDir = adPrefs.getStringValue(filename, defaultPath);
        } else {
            // The resource string is appended with no separator added.
            targetDir = Environment.getExternalStorageDirectory().getPath() + context.getResources().getString(R.string.app_folder_name);
        }
        this.callback = callback;
    }

    // Hidden images carry ".abc" and hidden videos ".aa"; swap between those and the real extensions.
    private void switchExtension(File file) {
        // The regexes are anchored at the end, so a path not ending in a listed extension keeps
        // its name. When unhiding, "a.abc" becomes "a.jpg" whatever the image type was. When
        // hiding, any name without .jpg, .png or .jpeg is treated as video, and "b.3gp" becomes
        // "b.aa".
        String newPath;
        if (unhide) {
            String name = file.getName();
            if (name.contains(".abc")) {
                newPath = (file.getPath()).replaceAll("\\.abc$", ".jpg");
            } else {
                newPath = ((file.getPath()).replaceAll("\\.aa$", ".mp4"));

            }

        } else {
            if (!file.getName().contains(".jpg") && !file.getName().contains(".png") && !file.getName().contains(".jpeg")) {
                newPath = (file.getPath()).replaceAll("\\.(mp4|3gp)$", ".aa");
            } else {
                newPath = (file.getPath()).replaceAll("\\.(jpg|png|jpeg)$", ".abc");

            }
        }
        // Only the extension differs, so the renamed file stays in the destination folder.
        File renamedFile  = new File(newPath);
        file.renameTo(renamedFile);
    }

    /**
     * Copies recursively. A directory is recreated under dstDir and each child is copied with the
     * new directory as its parent. Each call catches its own exceptions, so a failing entry is
     * logged and its siblings and the remaining paths are still processed.
     */
    private void copyFileOrDirectory(String srcDir, String dstDir) {
        Log.e("FileOrDirectory : ", "copyFileOrDirectory");
        try {
            File src = new File(srcDir);
            // For srcDir "/a/Movies" and dstDir "/t", dst is "/t/Movies".
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                dst.mkdirs();

                String files[] = src.list();
                for (String file : files) {
                    String childPath = (new File(src, file).getPath());
                    String dstPath = dst.getPath();
                    copyFileOrDirectory(childPath, dstPath);
                    Log.e("FileOrDirectory : ", "copyFileOrDirectory");
                }

            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            Log.e("FileOrDirectory : ", " 1 " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Copies the whole source in one transferFrom starting at position 0. It then renames the copy
     * and deletes the source, which makes the operation a move. A missing source returns without
     * any effect.
     */
    public void copyFile(File sourceFile, File targetFile) throws IOException {
        if (!sourceFile.exists()) {
            Log.e("FileOrDirectory : ", "return");
            return;
        }

        Log.e("FileOrDirectory : ", " 11 copyFile" + sourceFile.getAbsolutePath());
        Log.e("FileOrDirectory : ", "22 copyFile" + targetFile.getAbsolutePath());

        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = null;
        try {
            destination = new FileOutputStream(targetFile).getChannel();
            if (destination != null && source != null) {
                destination.transferFrom(source, 0, source.size());
            }
            switchExtension(targetFile);
            // The source is deleted only after the transfer and rename, so an exception before
            // this point leaves the original in place.
            sourceFile.delete();
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    public  void copyFiles() {
        Log.e("FileOrDirectory : ", "copyFiles");
        // The destination folder is created once before the loop. Paths are then handled in list
        // order.
        File targetFolder = new File(targetDir);
        if (!targetFolder.exists()) {
            targetFolder.mkdirs();
        }
        Log.e("FileOrDirectory : ", paths.size() + "");
        for (int i = 0; i < this.paths.size(); i++) {
            copyFileOrDirectory(paths.get(i), targetDir);
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Runs off the main thread, so the file I/O does not block the UI.
        copyFiles();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Runs even if individual copies failed, because those errors were caught and logged
        // earlier. The callback must be non-null.
        callback.onComplete();
        super.onPostExecute(aVoid);
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(unhide ? "unhiding data please wait" : "Moving data please wait");
        // The dialog cannot be cancelled, so the user cannot dismiss it while files are still
        // moving.
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }
}
