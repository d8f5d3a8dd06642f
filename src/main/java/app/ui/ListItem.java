/*
 * Mutable title and subtitle pair, both starting as empty strings so the getters return non-null
 * until a setter receives null.
 */
package app.ui;

public class ListItem {
    private CharSequence title;
    private CharSequence subtitle;
    
    public ListItem() {
        this.title = "";
        this.subtitle = "";
    }
    
    public CharSequence getTitle() {
        return title;
    }
    
    public CharSequence getSubtitle() {
        return subtitle;
    }
    
    public void setTitle(CharSequence title) {
        this.title = title;
    }
    
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }
}
