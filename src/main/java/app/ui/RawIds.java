/*
 * Holds historyViewerMenu, set from a literal in a static initializer.
 */
package app.ui;

public abstract class RawIds {
    public static int historyViewerMenu;
    static {
        historyViewerMenu = 2131623936;
    }
}
