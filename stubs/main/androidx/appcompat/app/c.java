/*
 * Stand-in for the shrunk androidx AppCompatActivity, which no served package holds under this
 * name: a platform Activity whose f() hands out its action bar.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class c extends Activity {

    public a f() {
        return new a(getActionBar());
    }
}
