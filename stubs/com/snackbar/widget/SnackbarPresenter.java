// Stand-in for a snackbar library's presenter: shows the message text to the user through
// android.widget.Toast.
package com.snackbar.widget;

import android.widget.Toast;

public final class SnackbarPresenter {

    private SnackbarPresenter() {
    }

    public static void display(SnackMessage message) {
        Toast.makeText(message.context, message.textResId, message.duration).show();
    }
}
