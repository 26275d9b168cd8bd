/*
 * Acts only once an edit has settled. It hands filterMatches the whole current text together with
 * the full and filtered lists. It then shows either the list or the no-result text, depending on
 * whether the filtered list came out empty.
 */
package app.browse;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorsalix.pdfviewerplus.R;
import com.lorsalix.pdfviewerplus.SearchPDF;

/**
 * Text watcher chosen by mode: 2 the search box of SearchPDF, which lists the files whose name
 * contains the typed text, or shows the no-result text when none does.
 */
public final class SearchTextWatcher implements TextWatcher {

    public final Object owner;
    public final int mode;

    public SearchTextWatcher(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Nothing is done before or during a change; only the finished text in afterTextChanged
     * matters.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            // Every mode lands in this default branch, so the owner must always be a SearchPDF.
            default: {
                SearchPDF activity = (SearchPDF) this.owner;
                // filteredPdfFiles is read straight after this call, so filterMatches must have
                // refilled it from allPdfFiles by the time it returns.
                SearchPDF.filterMatches(s.toString(), activity.allPdfFiles, activity.filteredPdfFiles);
                if (activity.filteredPdfFiles.isEmpty()) {
                    activity.listView.setVisibility(View.INVISIBLE);
                    activity.noResultText.setVisibility(View.VISIBLE);
                } else {
                    activity.noResultText.setVisibility(View.INVISIBLE);
                    // A new adapter is built for each non-empty result instead of notifying the
                    // old one, so the rows always match filteredPdfFiles as this filter left it.
                    activity.listView.setAdapter(new FileListAdapter(activity, R.layout.row_view, activity.filteredPdfFiles));
                    activity.listView.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
