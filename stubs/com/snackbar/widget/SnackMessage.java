// Stand-in for a snackbar library's message builder. The message text is shown as an
// android.widget.Toast, which closes by itself, so the action label and its colour are not shown.
package com.snackbar.widget;

import android.content.Context;

public class SnackMessage {

    final Context context;
    int textResId;
    int duration = SnackLength.LENGTH_SHORT;

    private SnackMessage(Context context) {
        this.context = context;
    }

    public static SnackMessage create(Context context) {
        return new SnackMessage(context);
    }

    public SnackMessage text(int resId) {
        textResId = resId;
        return this;
    }

    /** The close action: a Toast closes by itself. */
    public SnackMessage action(int resId) {
        return this;
    }

    public SnackMessage actionColor(int color) {
        return this;
    }

    public SnackMessage duration(int length) {
        duration = length;
        return this;
    }
}
