// Stand-in for the support library's activity base (AppCompatActivity), which the first-commit code
// reaches under its minified name android.support.v7.a.ac. It is a plain android.app.Activity whose
// f() gives the fragment manager that adds android.support.v4.b.m fragments.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.b.ae;

public class ac extends Activity {

    /** The fragment manager of this activity. */
    public Fragments f() {
        return new Fragments();
    }

    /** The fragment manager: a() begins a transaction. */
    public class Fragments {
        public ae a() {
            return new ae(getFragmentManager().beginTransaction());
        }
    }
}
