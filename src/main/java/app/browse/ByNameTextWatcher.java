/*
 * Sets the button's label to "By Name" whenever the watched text changes; onTextChanged and
 * afterTextChanged both do this, so each edit writes the label twice.
 */
package app.browse;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public final class ByNameTextWatcher implements TextWatcher {
    public final Button button;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.button.setText("By Name");
    }

    public ByNameTextWatcher(Button button) {
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.button.setText("By Name");
    }
}
