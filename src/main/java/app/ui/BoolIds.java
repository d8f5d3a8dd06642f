/*
 * Holds lockPortrait, set from a literal in a static initializer.
 */
package app.ui;

public abstract class BoolIds {
    public static int lockPortrait;
    static {
        lockPortrait = 2131034119;
    }
}
