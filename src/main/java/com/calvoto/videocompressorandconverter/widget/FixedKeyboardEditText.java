/*
 * An EditText that can be asked to show the soft keyboard before its window has focus.
 * requestKeyboard takes focus and sets a pending flag, and the keyboard is shown at once or on the
 * next window-focus change. The flag is cleared after each attempt.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class FixedKeyboardEditText extends AppCompatEditText {

    /**
     * Pending request; set by requestKeyboard and cleared once the window has focus.
     */
    private boolean keyboardRequested = false;

    public FixedKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The keyboard can only be shown once the window has focus, so a request is kept until then
    private void showKeyboardIfNeeded() {
        if (hasWindowFocus() && keyboardRequested) {
            // The keyboard is shown only if this field still holds focus; the request is dropped
            // in any case.
            if (this.isFocused()) {
                // Posting defers showSoftInput to a later main-thread pass.
                this.post(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(FixedKeyboardEditText.this, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
            keyboardRequested = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        showKeyboardIfNeeded();
    }

    public void requestKeyboard() {
        // Focus is requested before the flag is set, so the check below can see this field as
        // focused.
        requestFocus();
        keyboardRequested = true;
        showKeyboardIfNeeded();
    }
}
