/*
 * Reloads the recent-files list into RecentFragment.items through the owner fragment, then posts a
 * ModeTask to the owner's activity on the UI thread: code 27 for mode 0, code 28 for any other
 * mode.
 */
package app.browse;

public final class BackgroundTask implements Runnable {
    public final int mode;
    public final RecentFragment owner;

    public BackgroundTask(RecentFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // If loadRecent throws, the UI-thread step is skipped and the exception is only
                // printed.
                try {
                    owner.loadRecent(RecentFragment.items);
                    owner.getActivity().runOnUiThread(new app.browse.ModeTask(this, 27));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            default: {
                try {
                    owner.loadRecent(RecentFragment.items);
                    owner.getActivity().runOnUiThread(new app.browse.ModeTask(this, 28));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }
}
