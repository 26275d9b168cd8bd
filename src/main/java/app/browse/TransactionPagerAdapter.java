package app.browse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The three pages of the main screen: BROWSE, FAVORITES, RECENT. The pager shows each page with
 * setUserVisibleHint(true), which starts that page's load.
 */
public final class TransactionPagerAdapter extends FragmentPagerAdapter {

    public TransactionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BrowseFragment();
            case 1:
                return new FavoritesFragment();
            default:
                return new RecentFragment();
        }
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
