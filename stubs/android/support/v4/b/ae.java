// Stand-in for the support library's FragmentTransaction, which the first-commit code reaches under its
// minified name android.support.v4.b.ae. It passes the calls on to an android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class ae {

    private final FragmentTransaction transaction;

    public ae(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container view. */
    public ae a(int containerViewId, m fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int a() {
        return transaction.commit();
    }
}
