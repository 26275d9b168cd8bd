/*
 * Runs one favorites load on a background thread. It then posts ModeTask to the UI thread with
 * code 20 for mode 0 and code 21 for any other mode. Both modes call the same loadFavorites; only
 * the follow-up code differs.
 */
package app.browse;

public final class FavoritesLoader implements Runnable
{
    public final FavoritesFragment fragment;
    public final int mode;


    public FavoritesLoader(FavoritesFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run()
{
        switch (mode)
        {
            case 0: {
                try
                {
                    // This blocks while another load holds the fragment's lock. If an exception
                    // escapes, the ModeTask post is skipped.
                    fragment.loadFavorites(FavoritesFragment.items);
                    fragment.getActivity().runOnUiThread(new app.browse.ModeTask(this, 20));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                try
                {
                    fragment.loadFavorites(FavoritesFragment.items);
                    fragment.getActivity().runOnUiThread(new app.browse.ModeTask(this, 21));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                break;
            }
        }
}
}
