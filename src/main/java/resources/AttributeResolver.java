package resources;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Looks up attributes in a context's theme, following references to the resource they name.
 */
public abstract class AttributeResolver {
    /**
     * Returns null when the theme does not set the attribute.
     */
    public static TypedValue resolve(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(id, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static TypedValue resolveRequired(Context context, int id, String name) {
        TypedValue typedValue = resolve(context, id);
        if (typedValue == null) {
            throw new IllegalArgumentException(name + " requires the theme attribute "
                    + context.getResources().getResourceName(id) + " to be set");
        }
        return typedValue;
    }

    public static TypedValue resolveRequiredForView(View view, int id) {
        return resolveRequired(view.getContext(), id, view.getClass().getCanonicalName());
    }
}
