/*
 * Wraps one Target callback in a final field, so a single object can carry where a chosen path
 * gets delivered.
 */
package app.browse;

/**
 * Holds the target that TaskRunnable hands its path to; the caller hands the target in.
 */
public final class PathHandler {
    public final Target target;

    public PathHandler(Target target) {
        this.target = target;
    }

    public interface Target {
        void handlePath(String path);
    }
}
