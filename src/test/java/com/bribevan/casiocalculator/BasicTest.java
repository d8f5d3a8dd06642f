package com.bribevan.casiocalculator;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.ui.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicTest {
    @Test
    public void basicStartsAndAdds() {
        Basic basic = Robolectric.buildActivity(Basic.class).setup().get();
        for (int id : new int[] {ViewIds.btnOne, ViewIds.btnTwo, ViewIds.btnPlus, ViewIds.btnSeven, ViewIds.btnEquals}) {
            basic.findViewById(id).performClick();
        }
        assertEquals("19", ((TextView) basic.findViewById(ViewIds.displayView)).getText().toString());
    }
}
