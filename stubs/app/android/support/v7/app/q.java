/*
 * Stand-in for the support library's alert dialog builder, which no served package has under this
 * name. It hands on to the platform's AlertDialog.
 */
package android.support.v7.app;

import android.content.Context;

public class q {
    private final Context context;

    public q(Context context) {
        this.context = context;
    }

    /** Makes the dialog. */
    public p b() {
        return new p(context);
    }
}
