/*
 * Holds preferences, set from a literal in a static initializer.
 */
package app.ui;

public abstract class StyleIds {
    public static int preferences;
    static {
        preferences = 2132082688;
    }
}
