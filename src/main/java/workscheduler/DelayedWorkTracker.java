package workscheduler;

import androidx.work.Logger;

import runner.TaskRunner;

import java.util.HashMap;

public final class DelayedWorkTracker {
    /**
     * The tag gets the WorkManager logger prefix so these lines group with the library's own logs.
     */
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    public final WorkScheduler workManager;
    public final TaskRunner runnableScheduler;
    public final HashMap runningWork = new HashMap();

    public DelayedWorkTracker(WorkScheduler workManager, TaskRunner runnableScheduler) {
        this.workManager = workManager;
        this.runnableScheduler = runnableScheduler;
    }
}
