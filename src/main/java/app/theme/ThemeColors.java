/*
 * Reads colors from theme attributes through AttributeResolver and offers alpha, luminance and
 * blending helpers on packed ARGB ints. Every single-color lookup ends in resolveColor, while
 * getThemeColorStateList makes its own resource-or-data check. The Or and nullable variants fall
 * back when AttributeResolver.resolve returns null; getThemeColorByName, getThemeColor and
 * blendThemeColors use the resolveRequired variants instead. Blending runs blendColors, then
 * compositeColors, then ColorUtils.
 */
package app.theme;

import resources.AttributeResolver;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public abstract class ThemeColors {
    /**
     * factor scales alpha on a 0–255 scale with integer division: alpha 200 with factor 128 gives
     * 25600 / 255 = 100.
     */
    public static int scaleAlpha(int color, int factor) {
        int alpha = (Color.alpha(color) * factor) / 255;
        return ColorUtils.setAlphaComponent(color, alpha);
    }
    
    /**
     * defaultColor is returned as it is when the attribute does not resolve.
     */
    public static int getThemeColorOr(Context context, int id, int defaultColor) {
        Integer color = ThemeColors.resolveThemeColor(context, id);
        if (color != null) {
            return color.intValue();
        }
        return defaultColor;
    }
    
    public static int getThemeColorByName(Context context, int id, String name) {
        TypedValue typedValue = AttributeResolver.resolveRequired(context, id, name);
        return ThemeColors.resolveColor(context, typedValue);
    }
    
    public static int getThemeColor(View view, int id) {
        TypedValue typedValue = AttributeResolver.resolveRequiredForView(view, id);
        return ThemeColors.resolveColor(view.getContext(), typedValue);
    }
    
    public static int getViewThemeColorOr(View view, int id, int defaultColor) {
        // Uses the non-required lookup on the view's context, so an unresolved attribute yields
        // defaultColor instead of going through resolveRequiredForView as getThemeColor does.
        return getThemeColorOr(view.getContext(), id, defaultColor);
    }
    
    public static Integer resolveThemeColor(Context context, int id) {
        TypedValue typedValue = AttributeResolver.resolve(context, id);
        if (typedValue != null) {
            return Integer.valueOf(ThemeColors.resolveColor(context, typedValue));
        }
        return null;
    }
    
    public static ColorStateList getThemeColorStateList(Context context, int id) {
        TypedValue typedValue = AttributeResolver.resolve(context, id);
        if (typedValue == null) {
            return null;
        }
        // A resource reference becomes a full state list and inline data a single-color list;
        // inline data of 0 falls through to null, the same as an unresolved attribute.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }
    
    public static boolean isColorLight(int color) {
        // Exactly 0 counts as dark; calculateLuminance ignores alpha, so 0x00FFFFFF counts as
        // light, while 0xFF808080, at about 0.22, does not.
        if (color == 0) {
            return false;
        }
        double luminance = ColorUtils.calculateLuminance(color);
        return luminance > 0.5d;
    }
    
    public static int compositeColors(int backgroundColor, int overlayColor) {
        // ColorUtils takes the foreground first, hence the swapped argument order.
        return ColorUtils.compositeColors(overlayColor, backgroundColor);
    }
    
    // Layers color2, with its alpha scaled by ratio, over color1.
    public static int blendColors(int color1, int color2, float ratio) {
        // Example: alpha 255 with ratio 0.4 gives round(102.0) = 102; a ratio above 1 can push
        // alpha past 255, which setAlphaComponent rejects.
        int alpha = Color.alpha(color2);
        return ThemeColors.compositeColors(color1, ColorUtils.setAlphaComponent(color2, Math.round(alpha * ratio)));
    }
    
    public static int blendThemeColors(View view, int id1, int id2, float ratio) {
        int color1 = ThemeColors.getThemeColor(view, id1);
        int color2 = ThemeColors.getThemeColor(view, id2);
        return ThemeColors.blendColors(color1, color2, ratio);
    }
    
    private static int resolveColor(Context context, TypedValue typedValue) {
        // Prefers a referenced color resource resolved for this context; otherwise data holds the
        // literal color.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }
}
