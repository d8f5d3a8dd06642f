/*
 * Test helper that opens activities through Robolectric controllers, presses their keys and reads
 * their text views. Each activity opened with start or open is remembered in one static list, so
 * pauseAndResume can find its controller and closeAll can tear them all down. Tests call closeAll
 * after each run so no activity carries over into the next. settings and saved return the two
 * preference files the app reads.
 */
package com.bribevan.casiocalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import app.ui.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Drives the real Basic activity by its keys. */
final class Keys {
    private Keys() {
    }

    /**
     * Shared by every test in the process; only closeAll empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    static Basic start() {
        return open(Basic.class, null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        // setup drives the activity through creation to resumed and visible, so the returned
        // activity is ready for clicks.
        return controller.setup().get();
    }

    /** Leaves the activity and comes back to it, as from another screen. */
    static void pauseAndResume(Activity activity) {
        for (ActivityController<?> controller : opened) {
            // Matches by identity, so an activity that was not opened here is left alone.
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** Destroys what the test opened, as leaving the app would, and forgets the night mode it set. */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Skips activities that are already destroyed, such as ones the app finished itself.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        // Resets the process-wide night mode that a theme test may have set.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The settings, to be set before start(). */
    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static SharedPreferences saved() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("saved_data", 0);
    }

    /** Presses digits, '.', '+', '-', '*', '/', '=' and '%' in order. */
    static void type(Activity activity, String keys) {
        for (char c : keys.toCharArray()) {
            press(activity, c >= '0' && c <= '9' ? DIGITS[c - '0'] : OPERATORS["+-*/=%.".indexOf(c)]);
        }
    }

    static void press(Activity activity, int... ids) {
        for (int id : ids) {
            // Ids are clicked in the given order; an id absent from the layout makes findViewById
            // return null and the click throw.
            activity.findViewById(id).performClick();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String display(Activity activity) {
        return text(activity, ViewIds.displayView);
    }

    private static final int[] DIGITS = {ViewIds.btnZero, ViewIds.btnOne, ViewIds.btnTwo, ViewIds.btnThree,
            ViewIds.btnFour, ViewIds.btnFive, ViewIds.btnSix, ViewIds.btnSeven, ViewIds.btnEight, ViewIds.btnNine};
    private static final int[] OPERATORS = {ViewIds.btnPlus, ViewIds.btnMinus, ViewIds.btnMultiply,
            ViewIds.btnDivide, ViewIds.btnEquals, ViewIds.btnPercent, ViewIds.btnDecimal};
}
