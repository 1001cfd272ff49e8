/*
 * Stand-in for the shrunk androidx ActionBar, which no served package holds under this name:
 * hands each call on to the platform's ActionBar.
 */
package androidx.appcompat.app;

import android.app.ActionBar;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(int navigationMode) {
        actionBar.setNavigationMode(navigationMode);
    }

    public void b(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public c b() {
        return new c(actionBar.newTab());
    }

    public void a(c tab) {
        actionBar.addTab(tab.tab);
    }

    /** The shrunk ActionBar.Tab. */
    public static class c {

        final ActionBar.Tab tab;

        c(ActionBar.Tab tab) {
            this.tab = tab;
        }

        public c a(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public c a(ActionBar.TabListener listener) {
            tab.setTabListener(listener);
            return this;
        }
    }
}
