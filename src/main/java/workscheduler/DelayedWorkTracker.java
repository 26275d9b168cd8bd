/*
 * Holds the greedy scheduler and runnable scheduler given at construction, together with a map
 * that starts empty.
 */
package workscheduler;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;

import java.util.HashMap;

public final class DelayedWorkTracker {
    /**
     * The log tag is built through Logger.tagWithPrefix from the class name.
     */
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    public final GreedyScheduler greedyScheduler;
    public final RunnableScheduler runnableScheduler;
    /**
     * Raw HashMap with no key or value types, empty until filled by other code.
     */
    public final HashMap runningWork = new HashMap();

    public DelayedWorkTracker(GreedyScheduler greedyScheduler, RunnableScheduler runnableScheduler) {
        this.greedyScheduler = greedyScheduler;
        this.runnableScheduler = runnableScheduler;
    }
}
