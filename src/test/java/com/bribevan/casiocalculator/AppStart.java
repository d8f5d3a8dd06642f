/*
 * Runs the real launcher activity from the command line. The keys system property holds
 * comma-separated button labels, and each one is found by its text and clicked in order. It then
 * prints the display, expression and indicator texts. It asserts nothing, and an unknown label
 * stops it with an exception.
 */
package com.bribevan.casiocalculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: mvn -q test -Dtest=AppStart -Dkeys=1,2,+,7,=
 * Builds the launcher activity, presses the keys named by their labels and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Basic basic = Robolectric.buildActivity(Basic.class).setup().get();
        // With the property unset, splitting "" yields one empty label, which the isEmpty check
        // skips; empty items between commas are skipped the same way.
        for (String label : System.getProperty("keys", "").split(",")) {
            if (!label.isEmpty()) {
                Button key = find(basic.findViewById(ViewIds.mainLayout), label);
                if (key == null) {
                    throw new IllegalArgumentException("no key labelled " + label);
                }
                key.performClick();
            }
        }
        System.out.println("display:    " + text(basic, ViewIds.displayView));
        System.out.println("expression: " + text(basic, ViewIds.expressionView));
        // The six indicators print in this order, each in brackets, so an empty indicator shows as
        // [].
        int[] indicators = {ViewIds.constantIndicator, ViewIds.memoryIndicator, ViewIds.pricingIndicator,
                ViewIds.gtIndicator, ViewIds.taxIndicator, ViewIds.operatorIndicator};
        StringBuilder shown = new StringBuilder();
        for (int id : indicators) {
            shown.append('[').append(text(basic, id)).append(']');
        }
        System.out.println("indicators: " + shown);
    }

    private static String text(Basic basic, int id) {
        return ((TextView) basic.findViewById(id)).getText().toString();
    }

    private static Button find(View view, String label) {
        // A depth-first search from the main layout: the first button in child order whose text
        // equals the label wins, and null means no button below matched.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
