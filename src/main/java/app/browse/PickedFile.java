package app.browse;

import android.net.Uri;

public final class PickedFile {
    public final Uri uri;
    public final String name;
    public final String path;
    public final String label;
    public final String mimeType;

    /**
     * Takes mimeType before label, unlike the field order; swapping them still compiles because
     * both are strings.
     */
    public PickedFile(Uri uri, String name, String path, String mimeType, String label) {
        this.uri = uri;
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
        this.label = label;
    }
}
