// Stand-in for a snackbar library's message length (the first commit spells the same snackbar both
// com.a.a.* and com.snackbar.widget.*; this is the one kept). The message is shown as a Toast.
package com.snackbar.widget;

import android.widget.Toast;

public final class SnackLength {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private SnackLength() {
    }
}
