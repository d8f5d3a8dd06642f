/*
 * Checks ThemeColors against the theme that the app's manifest names, running under Robolectric.
 * One test covers pure colour arithmetic with fixed inputs. The others resolve theme attributes
 * through the shared context field in three ways: set directly, set by reference to a colour
 * resource, and left unset. For the unset attribute each lookup either falls back, returns null or
 * throws an exception that names its caller.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {
    /** The theme the manifest gives the app. */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            RuntimeEnvironment.getApplication().getApplicationInfo().theme);

    @Test
    public void colourArithmetic() {
        // Alpha 0xC8 is 200, and scaled by 128 out of 256 it becomes 100, which is 0x64, while the
        // RGB bits stay 0x123456.
        assertEquals(0x64123456, ThemeColors.scaleAlpha(0xC8123456, 128));
        // The second colour is drawn over the first, so a transparent top leaves red and an opaque
        // blue one covers it.
        assertEquals(Color.RED, ThemeColors.compositeColors(Color.RED, Color.TRANSPARENT));
        assertEquals(Color.BLUE, ThemeColors.compositeColors(Color.RED, Color.BLUE));
        assertEquals(Color.RED, ThemeColors.blendColors(Color.RED, Color.BLUE, 0f));
        assertEquals(Color.BLUE, ThemeColors.blendColors(Color.RED, Color.BLUE, 1f));
        // Halfway between red and blue each channel lands near 255 / 2, so the asserts allow a
        // difference of 1 between 127 and 128.
        int half = ThemeColors.blendColors(Color.RED, Color.BLUE, 0.5f);
        assertEquals(128, Color.blue(half), 1);
        assertEquals(127, Color.red(half), 1);
        // Zero, which is fully transparent black, counts as dark.
        assertFalse(ThemeColors.isColorLight(0));
        assertFalse(ThemeColors.isColorLight(Color.BLACK));
        assertTrue(ThemeColors.isColorLight(Color.WHITE));
    }

    @Test
    public void setThemeColoursResolveByValueAndByReference() {
        // The theme sets this attribute to opaque black, so the fallback 0x123 is not used.
        assertEquals(0xFF000000, ThemeColors.getThemeColorOr(context, android.R.attr.panelColorBackground, 0x123));
        int primary = ThemeColors.getThemeColorByName(context, androidx.appcompat.R.attr.colorPrimary, "Test");
        // colorPrimary is set by reference, so the resolved value must equal the colour resource
        // it points at, whether looked up from a context or from a View.
        assertEquals(ContextCompat.getColor(context, androidx.appcompat.R.color.primary_material_dark), primary);
        assertEquals(primary, ThemeColors.getThemeColor(new View(context), androidx.appcompat.R.attr.colorPrimary));
    }

    @Test
    public void unsetAttributesFallBackOrThrowWithTheName() {
        // This theme leaves android.R.attr.color unset, so every lookup below takes its unset
        // path.
        assertEquals(0x123, ThemeColors.getThemeColorOr(context, android.R.attr.color, 0x123));
        assertNull(ThemeColors.resolveThemeColor(context, android.R.attr.color));
        assertNull(ThemeColors.getThemeColorStateList(context, android.R.attr.color));
        try {
            ThemeColors.getThemeColorByName(context, android.R.attr.color, "PriceTag");
            fail();
        } catch (IllegalArgumentException e) {
            // The message must carry the name string passed in, here "PriceTag".
            assertTrue(e.getMessage().contains("PriceTag"));
        }
        try {
            ThemeColors.getThemeColor(new View(context), android.R.attr.color);
            fail();
        } catch (IllegalArgumentException e) {
            // For a view, the name in the message is the view's canonical class name.
            assertTrue(e.getMessage().contains("android.view.View"));
        }
    }

    @Test
    public void colourStateListKeepsTheSelectorStates() {
        ColorStateList list = ThemeColors.getThemeColorStateList(context, android.R.attr.textColorPrimary);
        assertTrue(list.isStateful());
        // The disabled state must pick a colour other than the default, which shows the selector
        // states were kept rather than flattened to one colour.
        assertNotEquals(list.getDefaultColor(), list.getColorForState(new int[] {-android.R.attr.state_enabled}, 0));
        // A plain colour attribute still yields a list, whose default colour is that colour.
        assertEquals(ColorStateList.valueOf(0xFF000000).getDefaultColor(),
                ThemeColors.getThemeColorStateList(context, android.R.attr.panelColorBackground).getDefaultColor());
    }
}
