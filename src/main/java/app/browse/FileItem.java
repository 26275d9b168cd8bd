/*
 * Immutable holder: all five fields are final and set only by the constructor, with size and date
 * kept as String values rather than numbers.
 */
package app.browse;

import android.net.Uri;

/**
 * Row data for one PDF file, or the "up" row of a folder's list when isUpItem is set.
 */
public final class FileItem {
    public final Uri uri;
    public final String name;
    public final String size;
    public final String date;
    public final boolean isUpItem;

    public FileItem(Uri uri, String name, String size, String date, boolean isUpItem) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.date = date;
        this.isUpItem = isUpItem;
    }
}
