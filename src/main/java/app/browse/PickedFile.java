package app.browse;

import android.net.Uri;

/**
 * Immutable holder for one file's Uri and its name, path, size and date, the last four as strings.
 * The constructor takes path before name.
 */
public final class PickedFile {
    public final Uri uri;
    public final String name;
    public final String path;
    public final String size;
    public final String date;

    public PickedFile(Uri uri, String path, String name, String size, String date) {
        this.uri = uri;
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
    }
}
