/*
 * Immutable holder for a single path string set at construction.
 */
package app.browse;

public final class PathHolder {
    public final String path;

    public PathHolder(String path) {
        this.path = path;
    }


}
