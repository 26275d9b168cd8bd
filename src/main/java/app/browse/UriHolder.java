/*
 * Immutable holder for a single Uri set at construction.
 */
package app.browse;

import android.net.Uri;

public final class UriHolder {
    public final Uri uri;

    public UriHolder(Uri uri) {
        this.uri = uri;
    }


}
