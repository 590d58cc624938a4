/*
 * Shows the custom_progress_dialog layout in the LoadingTheme style; the back key does not dismiss
 * it, so the code that shows it must also dismiss it.
 */
package com.cynoren.loading;

import android.app.Dialog;
import android.content.Context;

/**
 * A spinning progress dialog that the user cannot cancel.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingTheme);
        setContentView(R.layout.custom_progress_dialog);
        setCancelable(false);
    }
}
