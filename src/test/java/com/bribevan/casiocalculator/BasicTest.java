/*
 * Exercises the Basic calculator activity end to end, clicking its real keys through Keys and
 * reading the display, expression and indicator views. Settings are written before start so the
 * new activity reads them, and @Config changes the locale, layout direction or shadows for single
 * tests. The tests cover chained arithmetic, percent, constant mode, memory, grand total, tax,
 * both pricing modes and editing keys. They also cover number formats, sound and vibration, the
 * clipboard, colour themes, mirroring, and the snapping of tiny results to zero.
 */
package com.bribevan.casiocalculator;

import static com.bribevan.casiocalculator.Keys.display;
import static com.bribevan.casiocalculator.Keys.press;
import static com.bribevan.casiocalculator.Keys.start;
import static com.bribevan.casiocalculator.Keys.text;
import static com.bribevan.casiocalculator.Keys.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.ui.ColorTheme;
import app.ui.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasicTest {
    @After
    public void close() {
        Keys.closeAll();
    }

    @Test
    public void basicStartsAndAdds() {
        Basic basic = start();
        type(basic, "12+7=");
        assertEquals("19", display(basic));
        assertEquals("12 + 7", text(basic, ViewIds.expressionView));
    }

    @Test
    public void arithmeticChainsRepeatsAndOperatorThenEquals() {
        Basic basic = start();
        // -6 + 4 gives -2, then + 7.5 gives 5.5.
        type(basic, "-6+4+7.5=");
        assertEquals("5.5", display(basic));
        type(basic, "2+3=");
        assertEquals("5", display(basic));
        // A lone = repeats the last operation, so 5 + 3 gives 8.
        type(basic, "=");
        assertEquals("8", display(basic));
        // With no second operand, 5 × = squares to 25, and each further = multiplies by 5 again,
        // giving 125 and then 625.
        type(basic, "5*=");
        assertEquals("25", display(basic));
        type(basic, "==");
        assertEquals("625", display(basic));
        // 2 ÷ = gives 0.5. After 1 ÷ 0 shows Infinity, a typed digit starts a fresh number.
        type(basic, "2/=");
        assertEquals("0.5", display(basic));
        type(basic, "1/0=");
        assertEquals("Infinity", display(basic));
        type(basic, "7");
        assertEquals("7", display(basic));
    }

    @Test
    public void percentWithEachOperatorAndAlone() {
        Basic basic = start();
        // Worked cases: 10 − 20% is 10 − 2 = 8, 11.2 ÷ 56% is 11.2 ÷ 0.56 = 20, and 25% alone is
        // 0.25.
        String[][] cases = {{"100+5%", "105"}, {"10-20%", "8"}, {"300*27%", "81"}, {"11.2/56%", "20"},
                {"100*5%+", "105"}, {"25%", "0.25"}};
        for (String[] c : cases) {
            // AC before each case keeps the results apart, and the case input doubles as the
            // failure message.
            press(basic, ViewIds.btnClearAll);
            type(basic, c[0]);
            assertEquals(c[0], c[1], display(basic));
        }
    }

    @Test
    public void constantModeOnAndOff() {
        Basic basic = start();
        // Pressing + twice makes 5 a constant addend, shown as K, so 1 = gives 6 and 3 = gives 8.
        type(basic, "5++1=");
        assertEquals("6", display(basic));
        assertEquals("K", text(basic, ViewIds.constantIndicator));
        type(basic, "3=");
        assertEquals("8", display(basic));
        press(basic, ViewIds.btnClearAll);
        // For ×, the first number is the constant factor, so 2 × 3 gives 6 and 4 = gives 2 × 4 =
        // 8.
        type(basic, "2**3=");
        assertEquals("6", display(basic));
        type(basic, "4=");
        assertEquals("8", display(basic));
        press(basic, ViewIds.btnClearAll);
        type(basic, "2**");
        assertEquals("K", text(basic, ViewIds.constantIndicator));
        // A third operator press turns constant mode off again, so 3 = then computes 2 × 3
        // normally.
        type(basic, "*");
        assertEquals("", text(basic, ViewIds.constantIndicator));
        type(basic, "3=");
        assertEquals("6", display(basic));
    }

    @Test
    public void memoryKeysAndIndicator() {
        Basic basic = start();
        type(basic, "10");
        press(basic, ViewIds.btnMemoryPlus);
        assertEquals("M", text(basic, ViewIds.memoryIndicator));
        // M+ first finishes the pending 4 × 5, shows 20 and adds it, so memory becomes 10 + 20 − 8
        // = 22.
        type(basic, "4*5");
        press(basic, ViewIds.btnMemoryPlus);
        assertEquals("20", display(basic));
        type(basic, "8");
        press(basic, ViewIds.btnMemoryMinus);
        press(basic, ViewIds.btnClearAll, ViewIds.btnMemoryRecall);
        assertEquals("22", display(basic));
        assertEquals("M", text(basic, ViewIds.memoryIndicator));
        // A second MR straight after the first clears memory, showing M = 0 and dropping the
        // indicator.
        press(basic, ViewIds.btnMemoryRecall);
        assertEquals("M = 0", text(basic, ViewIds.expressionView));
        assertEquals("", text(basic, ViewIds.memoryIndicator));
    }

    @Test
    public void grandTotalSumsRecallsAndClears() {
        Basic basic = start();
        // The results of =, 5 and 20, add up to the grand total 25; after AC, pressing GT again
        // gives 0.
        type(basic, "2+3=4*5=");
        press(basic, ViewIds.btnGrandTotal);
        assertEquals("25", display(basic));
        assertEquals("GT", text(basic, ViewIds.gtIndicator));
        press(basic, ViewIds.btnClearAll, ViewIds.btnGrandTotal);
        assertEquals("0", display(basic));
    }

    @Test
    public void taxRateEntryAndTaxKeys() {
        Basic basic = start();
        press(basic, ViewIds.btnClearAll);
        // After AC, pressing % and then digits enters a tax rate. The keys pressed in between
        // leave 3 on the display and memory unset, and the closing % saves "3" and shows it in a
        // toast.
        type(basic, "%3");
        type(basic, "+=");
        press(basic, ViewIds.btnMemoryPlus, ViewIds.btnMemoryRecall);
        assertEquals("3", display(basic));
        assertEquals("", text(basic, ViewIds.memoryIndicator));
        type(basic, "%");
        assertEquals("3", Keys.saved().getString("rate", null));
        assertEquals("Tax rate set to 3 %", ShadowToast.getTextOfLatestToast());

        // A fresh activity shows the stored rate when TAX+ is pressed after AC.
        basic = start();
        press(basic, ViewIds.btnClearAll, ViewIds.btnTaxPlus);
        assertEquals("3", display(basic));
        type(basic, "150");
        // 150 plus 3% tax is 154.5, and further TAX+ presses alternate between the tax of 4.5 and
        // the total.
        press(basic, ViewIds.btnTaxPlus);
        assertEquals("154.5", display(basic));
        press(basic, ViewIds.btnTaxPlus);
        assertEquals("4.5", display(basic));
        press(basic, ViewIds.btnTaxPlus);
        assertEquals("154.5", display(basic));
        type(basic, "206");
        // TAX− takes the tax out: 206 ÷ 1.03 = 200, then the tax of 6, then 200 again.
        press(basic, ViewIds.btnTaxMinus);
        assertEquals("200", display(basic));
        press(basic, ViewIds.btnTaxMinus);
        assertEquals("6", display(basic));
        press(basic, ViewIds.btnTaxMinus);
        assertEquals("200", display(basic));
    }

    /** AC, then the first value and its key, then the second value and its key. */
    private static void enter(Basic basic, String first, int firstKey, String second, int secondKey) {
        press(basic, ViewIds.btnClearAll);
        type(basic, first);
        press(basic, firstKey);
        type(basic, second);
        press(basic, secondKey);
    }

    @Test
    public void pricingKeysInBothModes() {
        Basic basic = start();
        // The default mode measures margin against the selling price, so (400 − 200) ÷ 400 = 50%,
        // and a second press shows the profit of 200.
        enter(basic, "200", ViewIds.btnCost, "400", ViewIds.btnSell);
        press(basic, ViewIds.btnMargin);
        assertEquals("50", display(basic));
        press(basic, ViewIds.btnMargin);
        assertEquals("200", display(basic));
        press(basic, ViewIds.btnMargin);
        assertEquals("50", display(basic));
        // A cost of 150 at a 25% margin sells for 150 ÷ 0.75 = 200, a profit of 50.
        enter(basic, "150", ViewIds.btnCost, "25", ViewIds.btnMargin);
        press(basic, ViewIds.btnMargin);
        assertEquals("50", display(basic));
        press(basic, ViewIds.btnSell);
        assertEquals("200", display(basic));
        // Selling at 150 with a 30% margin leaves a profit of 45 and a cost of 105.
        enter(basic, "150", ViewIds.btnSell, "30", ViewIds.btnMargin);
        press(basic, ViewIds.btnMargin);
        assertEquals("45", display(basic));
        press(basic, ViewIds.btnCost);
        assertEquals("105", display(basic));

        // Pricing "1" measures against cost instead: 200 to 400 is a 100% markup, 150 at 30% sells
        // for 195, and selling at 150 with 25% means a cost of 150 ÷ 1.25 = 120.
        Keys.settings().edit().putString("pricing", "1").commit();
        basic = start();
        enter(basic, "200", ViewIds.btnCost, "400", ViewIds.btnSell);
        press(basic, ViewIds.btnMargin);
        assertEquals("100", display(basic));
        enter(basic, "150", ViewIds.btnCost, "30", ViewIds.btnMargin);
        press(basic, ViewIds.btnMargin);
        assertEquals("45", display(basic));
        press(basic, ViewIds.btnSell);
        assertEquals("195", display(basic));
        enter(basic, "150", ViewIds.btnSell, "25", ViewIds.btnMargin);
        press(basic, ViewIds.btnCost);
        assertEquals("120", display(basic));
    }

    @Test
    public void editingKeys() {
        Basic basic = start();
        type(basic, "123");
        // C drops the last typed digit.
        press(basic, ViewIds.btnCorrect);
        assertEquals("12", display(basic));
        press(basic, ViewIds.btnPlusMinus);
        assertEquals("-12", display(basic));
        press(basic, ViewIds.btnClearAll);
        assertEquals("0", display(basic));
        type(basic, "16");
        press(basic, ViewIds.btnSqrt);
        assertEquals("4", display(basic));
        // The square root of −16 is NaN, and the next digit replaces it.
        press(basic, ViewIds.btnPlusMinus, ViewIds.btnSqrt);
        assertEquals("NaN", display(basic));
        type(basic, "5");
        assertEquals("5", display(basic));
    }

    @Test
    public void displayFormatsAndDecimalPlaces() {
        // Format "1" groups in lakhs and crores, so 1234567.5 shows as 12,34,567.5.
        Keys.settings().edit().putString("format", "1").commit();
        Basic basic = start();
        type(basic, "1234567.5=");
        assertEquals("12,34,567.5", display(basic));
        assertEquals(".", text(basic, ViewIds.btnDecimal));

        Keys.settings().edit().putString("format", "2").putString("decimal_place", "2").commit();
        basic = start();
        type(basic, "2/3=");
        assertEquals("0.67", display(basic));
        // With two decimals, 2 ÷ 3 rounds to 0.67, while 6 × 10^12 and 10^-8 switch to scientific
        // form.
        type(basic, "2000000*3000000=");
        assertEquals("6×1012", display(basic));
        type(basic, "1/100000000=");
        assertEquals("1×10-8", display(basic));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void systemFormatFollowsLocaleAndZeroSwap() {
        // In the German locale with the system format, the decimal key is a comma. Zero swap makes
        // the zero key enter 00, so typing 12340.5 enters 123400.5, shown as 123.400,5.
        Keys.settings().edit().putString("format", "0").putBoolean("zeroswap", true).commit();
        Basic basic = start();
        assertEquals(",", text(basic, ViewIds.btnDecimal));
        assertEquals("00", text(basic, ViewIds.btnZero));
        type(basic, "12340.5=");
        assertEquals("123.400,5", display(basic));
    }

    /** Counts key clicks, which the framework's AudioManager does not record. */
    @Implements(AudioManager.class)
    public static class ClickCounter extends ShadowAudioManager {
        /**
         * Static, so the test can read the count without a handle on the shadow instance.
         */
        static int clicks;

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            clicks++;
        }
    }

    @Test
    @Config(shadows = ClickCounter.class)
    public void soundAndVibrationFollowSettings() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        Keys.settings().edit().putBoolean("sound", true).commit();
        // Reset here because the static count survives from earlier tests.
        ClickCounter.clicks = 0;
        Basic basic = start();
        type(basic, "1");
        assertEquals(1, ClickCounter.clicks);
        assertTrue(shadowOf(vibrator).isVibrating());

        Keys.settings().edit().putBoolean("sound", false).putBoolean("vibration", false).commit();
        // Cancelling first means isVibrating afterwards reflects only the second key press.
        vibrator.cancel();
        basic = start();
        type(basic, "1");
        // Still 1, because with sound off the second press plays no click.
        assertEquals(1, ClickCounter.clicks);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void copyAndPasteFromLongPress() {
        Basic basic = start();
        ClipboardManager clipboard = (ClipboardManager) basic.getSystemService(Context.CLIPBOARD_SERVICE);
        type(basic, "1234.5=");
        // Item 0 of the long-press menu copies and item 1 pastes; the copied text keeps the
        // grouping comma.
        chooseFromLongPress(basic, 0);
        assertEquals("1,234.5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        press(basic, ViewIds.btnClearAll);
        chooseFromLongPress(basic, 1);
        assertEquals("1,234.5", display(basic));
        // The pasted text is read back as a number, so 1,234.5 × 2 = 2,469.
        type(basic, "*2=");
        assertEquals("2,469", display(basic));

        clipboard.setPrimaryClip(ClipData.newPlainText("x", "1.5×1012"));
        chooseFromLongPress(basic, 1);
        assertEquals("1.5×1012", display(basic));
        // Text that is not a number pastes as 0.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "hello"));
        chooseFromLongPress(basic, 1);
        assertEquals("0", display(basic));
    }

    private static void chooseFromLongPress(Basic basic, int item) {
        basic.findViewById(ViewIds.displayView).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the chosen row of the dialog's list directly, as a tap would.
        dialog.getListView().performItemClick(null, item, item);
    }

    @Test
    public void colourThemesColourKeysByLabel() {
        for (ColorTheme theme : new ColorTheme[] {ColorTheme.GREEN, ColorTheme.DARK}) {
            // The setting value is the lower-case enum name.
            Keys.settings().edit().putString("theme", theme.name().toLowerCase()).commit();
            Basic basic = start();
            // Digits, operators, AC, tax and pricing keys each take their own pair of background
            // and text colours from the theme.
            assertKey(basic, ViewIds.btnSeven, theme.getAccentColor(), theme.getHintColor());
            assertKey(basic, ViewIds.btnPlus, theme.getOutlineColor(), theme.getIndicatorColor());
            assertKey(basic, ViewIds.btnClearAll, theme.getBrandColor(), theme.getHighlightColor());
            assertKey(basic, ViewIds.btnTaxPlus, theme.getDividerColor(), theme.getIndicatorColor());
            assertKey(basic, ViewIds.btnCost, theme.getOutlineColor(), theme.getShadowColor());
        }
    }

    private static void assertKey(Basic basic, int id, int background, int textColor) {
        Button key = basic.findViewById(id);
        // The cast expects each key's background to be a plain ColorDrawable.
        assertEquals(background, ((ColorDrawable) key.getBackground()).getColor());
        assertEquals(textColor, key.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "ar-rEG-ldrtl")
    public void mirrorSettingInRightToLeftLayouts() {
        // An Arabic right-to-left locale mirrors the layout by default; with mirror off it stays
        // left-to-right.
        assertEquals(View.LAYOUT_DIRECTION_RTL, start().findViewById(ViewIds.mainLayout).getLayoutDirection());
        Keys.settings().edit().putBoolean("mirror", false).commit();
        assertEquals(View.LAYOUT_DIRECTION_LTR, start().findViewById(ViewIds.mainLayout).getLayoutDirection());
    }

    @Test
    public void nearZeroResultsSnapToZero() {
        Basic basic = start();
        // In doubles, 0.3 − 0.1 − 0.2 is about −2.8e−17, which the display snaps to 0.
        type(basic, ".3-.1-.2=");
        assertEquals("0", display(basic));
        press(basic, ViewIds.btnClearAll);
        type(basic, ".1+.2");
        // Memory gets 0.30000000000000004 and then loses 0.3; the tiny remainder counts as zero,
        // so the M indicator goes off.
        press(basic, ViewIds.btnMemoryPlus);
        type(basic, ".3");
        press(basic, ViewIds.btnMemoryMinus);
        assertEquals("", text(basic, ViewIds.memoryIndicator));
    }
}
