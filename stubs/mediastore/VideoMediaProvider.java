// Stand-in for the device's media store (Robolectric serves none): answers a video query with the
// video files found under external storage, one row each, in the columns asked for.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoMediaProvider extends ContentProvider {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> videos = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), videos);
        // The file's last change stands for DATE_TAKEN, the only order the app asks for.
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Video.Media.DATE_TAKEN)) {
            videos.sort(Comparator.comparingLong(File::lastModified));
            if (sortOrder.toUpperCase().endsWith("DESC")) {
                Collections.reverse(videos);
            }
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < videos.size(); i++) {
            File video = videos.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    // _ID is the row's place in this result, starting at 1, not a stored id that
                    // stays put across queries.
                    case MediaStore.Video.Media._ID: row[c] = i + 1; break;
                    case MediaStore.Video.Media.DATA: row[c] = video.getPath(); break;
                    case MediaStore.Video.Media.DISPLAY_NAME: row[c] = video.getName(); break;
                    case MediaStore.Video.Media.BUCKET_DISPLAY_NAME: row[c] = video.getParentFile().getName(); break;
                    case MediaStore.Video.Media.DATE_TAKEN: row[c] = video.lastModified(); break;
                    // Columns other than these five come back null.
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> videos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, videos);
            } else {
                for (String extension : VIDEO_EXTENSIONS) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        videos.add(file);
                    }
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
