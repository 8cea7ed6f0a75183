/*
 * Stand-in for the support library's alert dialog, which no served package has under this name:
 * the platform's AlertDialog.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class p extends AlertDialog {

    p(Context context) {
        super(context);
    }

    /** Sets the dialog's view. */
    public void a(View view) {
        setView(view);
    }
}
