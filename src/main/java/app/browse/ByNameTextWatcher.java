package app.browse;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Any change to the watched text resets the button label to "By Name"; the before-change callback
 * does nothing.
 */
public final class ByNameTextWatcher implements TextWatcher {
    public final Button button;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        this.button.setText("By Name");
    }

    public ByNameTextWatcher(Button button) {
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.button.setText("By Name");
    }
}
