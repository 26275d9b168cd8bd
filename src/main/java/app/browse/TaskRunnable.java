/*
 * Hands a path to the handler held by a ModeTask. It reads the task's field j, casts it to
 * PathHandler and calls handlePath on that handler's target, for either action value.
 */
package app.browse;

public final class TaskRunnable implements Runnable {
    public final app.browse.ModeTask source;
    public final String path;
    public final int action;

    public TaskRunnable(app.browse.ModeTask source, String path, int action) {
        this.action = action;
        this.source = source;
        this.path = path;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ((PathHandler) source.j).target.handlePath(path);
                return;
            default:
                ((PathHandler) source.j).target.handlePath(path);
                return;
        }
    }
}
