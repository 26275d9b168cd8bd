// Stands in for the device's media provider (authority "media"), which Robolectric lacks. It
// answers the one query the Browse and Search scans make on SDK 30+: Files of the "external"
// volume, selection "mime_type = ?", sort "date_added DESC", from the files found by walking
// Environment.getExternalStorageDirectory() at query time. Tests call install() in each test
// (Robolectric drops registered providers and MIME mappings between tests).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.robolectric.Robolectric;

public class MediaStoreProvider extends ContentProvider {

    /** Registers the provider under "media" and gives MimeTypeMap the pdf type a device knows. */
    public static void install() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.equals(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL))
                || !(MediaStore.Files.FileColumns.MIME_TYPE + " = ?").equals(selection)
                || !(MediaStore.Files.FileColumns.DATE_ADDED + " DESC").equals(sortOrder)) {
            // Any other query throws here, where the device's provider would answer it.
            throw new UnsupportedOperationException("query not served by the test media provider: " + uri + " " + selection + " " + sortOrder);
        }
        List<File> files = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), files);
        files.sort(Comparator.comparingLong(File::lastModified).reversed());
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            String mimeType = mimeTypeOf(file);
            if (mimeType == null || !mimeType.equals(selectionArgs[0])) continue;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Files.FileColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                    // The value is the file's last-modified time in seconds, where the device
                    // records when the file was indexed.
                    case MediaStore.Files.FileColumns.DATE_ADDED: row[i] = file.lastModified() / 1000; break;
                    case MediaStore.Files.FileColumns.DATA: row[i] = file.getAbsolutePath(); break;
                    case MediaStore.Files.FileColumns.MIME_TYPE: row[i] = mimeType; break;
                    default: throw new UnsupportedOperationException("column not served: " + projection[i]);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) walk(child, out);
            else out.add(child);
        }
    }

    private static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
