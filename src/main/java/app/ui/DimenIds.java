/*
 * Holds itemPadding, the dimension id ListItemAdapter uses for row padding.
 */
package app.ui;

public abstract class DimenIds {
    public static int itemPadding;
    static {
        itemPadding = 2131165353;
    }
}
