// Stand-in for the device's media store (no device here): a ContentProvider for authority "media"
// over one folder. A query lists the folder's image files; insert makes a new file in it that
// openFile then serves. The start and the tests register it with Robolectric and set the folder.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {

    public File folder;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Ignores the uri, selection and sortOrder, always listing every image by sorted path, where
     * the real media store filters and orders by them.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                row.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // Ignores the MIME type; the returned Uri ends in a file name, not a row id.
            File file = File.createTempFile(values.getAsString(MediaStore.MediaColumns.TITLE) + "-", ".jpg", folder);
            return Uri.withAppendedPath(uri, file.getName());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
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
