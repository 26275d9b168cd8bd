package app.browse;

import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.w0_2;

import pager.BasePagerAdapter;

/**
 * Collects fragment removals into one transaction that is committed when the pager finishes an
 * update.
 */
public final class TransactionPagerAdapter extends BasePagerAdapter {
    public BackStackRecord currentTransaction = null;
    public Fragment currentPrimaryItem = null;
    public final FragmentManager fragmentManager;
    public boolean committing;

    public TransactionPagerAdapter(w0_2 fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void finishUpdate() {
        BackStackRecord transaction = this.currentTransaction;
        if (transaction != null) {
            // Guards against re-entry: a nested finishUpdate during the commit skips committing
            // but still clears the transaction.
            if (!this.committing) {
                try {
                    this.committing = true;
                    if (transaction.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    transaction.p.t(transaction, true);
                    this.committing = false;
                } catch (Throwable th) {
                    // Reset even on failure so later updates can commit again.
                    this.committing = false;
                    throw th;
                }
            }
            this.currentTransaction = null;
        }
    }

    @Override
    public final void startUpdate(ViewGroup viewGroup) {
        // -1 is View.NO_ID; the pager needs a real view id.
        if (viewGroup.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public final void destroyFragment(Fragment fragment) {
        // Created lazily and reused by every removal until finishUpdate clears it.
        if (this.currentTransaction == null) {
            FragmentManager manager = this.fragmentManager;
            this.currentTransaction = new BackStackRecord(manager);
        }
        this.currentTransaction.f(fragment);
        if (fragment.equals(this.currentPrimaryItem)) {
            this.currentPrimaryItem = null;
        }
    }
}
