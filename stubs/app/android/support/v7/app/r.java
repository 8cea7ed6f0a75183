/*
 * Stand-in for the support library's activity base, which no served package has under this name.
 * It hands on to the platform's Activity and action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class r extends Activity {

    /** The window's action bar. */
    public SupportActionBar f() {
        return new SupportActionBar(getActionBar());
    }

    public static class SupportActionBar {
        private final ActionBar actionBar;

        SupportActionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Hides the action bar. */
        public void b() {
            actionBar.hide();
        }
    }
}
