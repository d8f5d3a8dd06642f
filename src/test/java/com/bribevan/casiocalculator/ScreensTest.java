/*
 * Robolectric tests that drive the calculator through the Keys helpers and then follow each screen
 * it starts: the history viewer, the settings menu and the help page. The opened helper takes the
 * next intent a screen started, checks its target class and builds that activity from it before
 * its views are read. Tests share state through stored preferences, such as the calc_history file,
 * the settings and the saved tax rate, and seed or inspect them directly.
 */
package com.bribevan.casiocalculator;

import static com.bribevan.casiocalculator.Keys.display;
import static com.bribevan.casiocalculator.Keys.press;
import static com.bribevan.casiocalculator.Keys.start;
import static com.bribevan.casiocalculator.Keys.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.ui.StringIds;
import app.ui.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @After
    public void close() {
        Keys.closeAll();
    }

    /** Builds the activity that the given one started, with the intent it started it with. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Robolectric hands back started intents in order and removes each one it returns, so
        // successive calls walk the screens in the order they were started; if nothing was
        // started, the intent is null and the next line fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Keys.open(type, intent);
    }

    private static ListView historyList(HistoryViewer viewer) {
        return viewer.findViewById(ViewIds.historyList);
    }

    private static String row(ListView list, int position, int id) {
        // Passing null as the recycled view makes the adapter build a fresh row, so its text can
        // be read without laying out the list.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsResultsNewestFirstAndClears() {
        Basic basic = start();
        type(basic, "2+3=");
        press(basic, ViewIds.btnClearAll);
        // On the cleared display, 100+5% completes a calculation by adding 5% of 100, giving 105,
        // so the newest row reads 100 + 5 and = 105.
        type(basic, "100+5%");
        basic.findViewById(ViewIds.displayView).performClick();
        HistoryViewer viewer = opened(basic, HistoryViewer.class);
        ListView list = historyList(viewer);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("100 + 5", row(list, 0, app.ui.R.id.title));
        assertEquals("= 105", row(list, 0, app.ui.R.id.subtitle));
        assertEquals("2 + 3", row(list, 1, app.ui.R.id.title));
        // After a third calculation, a newly opened viewer counts three rows while the first list
        // still counts two, so each viewer keeps the history as it was when it opened.
        type(basic, "4+5=");
        basic.findViewById(ViewIds.displayView).performClick();
        assertEquals(3, historyList(opened(basic, HistoryViewer.class)).getAdapter().getCount());
        assertEquals(2, list.getAdapter().getCount());

        // Clearing finishes this viewer and starts a fresh one from it whose list has no adapter,
        // and it removes the h_entry key from the calc_history preferences.
        shadowOf(viewer).clickMenuItem(ViewIds.actionClearHistory);
        assertTrue(viewer.isFinishing());
        assertNull(historyList(opened(viewer, HistoryViewer.class)).getAdapter());
        assertNull(basic.getSharedPreferences("calc_history", 0).getString("h_entry", null));
    }

    @Test
    public void historyKeepsFiftyEntries() {
        Basic basic = start();
        // Each extra = adds 1 to the last result again: 1 + 1, then 2 + 1, up to 56 + 1, for 56
        // entries in all, so the list below shows the cap of 50 with the newest first.
        type(basic, "1+1=");
        for (int i = 0; i < 55; i++) {
            type(basic, "=");
        }
        basic.findViewById(ViewIds.expressionView).performClick();
        ListView list = historyList(opened(basic, HistoryViewer.class));
        assertEquals(50, list.getAdapter().getCount());
        assertEquals("56 + 1", row(list, 0, app.ui.R.id.title));
    }

    private static CalcMenu openSettings() {
        Basic basic = start();
        press(basic, ViewIds.btnMenu);
        return opened(basic, CalcMenu.class);
    }

    static PreferenceFragmentCompat settingsOf(CalcMenu menu) {
        return (PreferenceFragmentCompat) menu.getSupportFragmentManager().findFragmentById(ViewIds.settingsContainer);
    }

    @Test
    public void menuKeyOpensSettingsButNotDuringTaxRateEntry() {
        Basic basic = start();
        // After clear all, percent starts the tax rate entry, and the menu key during it starts no
        // activity; once 5% is typed, the same key opens the settings.
        press(basic, ViewIds.btnClearAll, ViewIds.btnPercent, ViewIds.btnMenu);
        assertNull(shadowOf(basic).getNextStartedActivity());
        type(basic, "5%");
        press(basic, ViewIds.btnMenu);
        assertTrue(settingsOf(opened(basic, CalcMenu.class)) instanceof CalcMenu.SettingsFragment);
    }

    @Test
    public void listSettingsShowTheirEntriesAndRefreshOnChange() {
        // Values are stored before the menu opens, so the summaries show what was saved: format 1
        // reads 12,34,567.5, and the unset decimal_place reads Auto.
        Keys.settings().edit().putString("theme", "blue").putString("format", "1").commit();
        PreferenceFragmentCompat settings = settingsOf(openSettings());
        assertEquals("Blue", settings.findPreference("theme").getSummary().toString());
        assertEquals("12,34,567.5", settings.findPreference("format").getSummary().toString());
        assertEquals("Auto", settings.findPreference("decimal_place").getSummary().toString());
        // Each row holds a preference key, the value to set and the summary expected right after,
        // so a summary follows a change without reopening the screen.
        for (String[] change : new String[][] {{"format", "2", "1,234,567.5"}, {"theme", "pink", "Pink"},
                {"decimal_place", "2", "2"}, {"pricing", "1", "Markup on cost"}}) {
            ListPreference preference = settings.findPreference(change[0]);
            preference.setValue(change[1]);
            assertEquals(change[2], preference.getSummary().toString());
        }
    }

    @Test
    public void taxRateSettingStoresRateForBasic() {
        PreferenceFragmentCompat settings = settingsOf(openSettings());
        EditTextPreference tax = settings.findPreference("tax");
        assertEquals("0", tax.getSummary().toString());
        // The summary groups digits by thousands, so 1234.5 reads 1,234.5.
        tax.setText("1234.5");
        assertEquals("1,234.5", tax.getSummary().toString());
        tax.setText("8");
        // The rate is copied to the saved preferences under rate, and a Basic started afterwards
        // shows it when tax-plus is pressed on a cleared display.
        assertEquals("8", Keys.saved().getString("rate", null));
        Basic basic = start();
        press(basic, ViewIds.btnClearAll, ViewIds.btnTaxPlus);
        assertEquals("8", display(basic));
        // An empty entry and a lone point both store the rate as 0.
        for (String empty : new String[] {"", "."}) {
            tax.setText(empty);
            assertEquals("0", Keys.saved().getString("rate", null));
        }
    }

    @Test
    public void aboutHelpAndShareSettings() {
        CalcMenu menu = openSettings();
        PreferenceFragmentCompat settings = settingsOf(menu);
        assertEquals(menu.getString(StringIds.appName) + " " + menu.getString(StringIds.versionName),
                settings.findPreference("about").getTitle().toString());
        settings.findPreference("help").performClick();
        opened(menu, Help.class);
        // opened consumed the help intent, so each click here is read as the next started
        // activity: a chooser wrapping a plain-text ACTION_SEND.
        for (String key : new String[] {"share_app", "ios_app"}) {
            settings.findPreference(key).performClick();
            Intent chooser = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
        }
    }

    @Test
    public void mirrorRemovedLeftToRightDarkThemeSetsNightModeAndUpGoesBack() {
        Keys.settings().edit().putString("theme", "dark").commit();
        CalcMenu menu = openSettings();
        // With the dark theme stored, the mirror preference is absent and the app-wide default
        // night mode is set to yes; the home item acts as the up button and finishes the menu.
        assertNull(settingsOf(menu).findPreference("mirror"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        menu.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void helpPageHasTheSectionHeadings() {
        Help help = Keys.open(Help.class, null);
        // The WebView is the first child of the first view under the content frame, and its shadow
        // records the last loadData call, whose data is Base64 text decoded before searching.
        ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView.LoadData loaded = shadowOf((WebView) page.getChildAt(0)).getLastLoadData();
        String html = new String(Base64.decode(loaded.data, Base64.DEFAULT));
        for (int id : new int[] {StringIds.basicCalculationTitle, StringIds.percentageTitle, StringIds.memoryTitle,
                StringIds.taxTitle, StringIds.constantTitle, StringIds.marginTitle, StringIds.markupTitle}) {
            assertTrue(html.contains("<h2>" + help.getString(id) + "</h2>"));
        }
        // The page also holds a worked example cell: 27% of 300 is 81.
        assertTrue(html.contains("<td>300 &times; 27% = 81</td>"));
    }
}
