/*
 * Checks DisplayNumberFormatter on its own: how results are rounded and when they switch to
 * scientific form, how typed input keeps its zeros and decimal point, and how display text parses
 * back. The second constructor argument is 2 or 0 for fixed decimals. The shared field built with
 * 6 is the one the tests treat as automatic precision.
 */
package com.bribevan.casiocalculator;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayNumberFormatterTest {
    private final DisplayNumberFormatter auto = new DisplayNumberFormatter(Locale.US, 6);

    @Test
    public void automaticPrecisionShrinksAsTheIntegerPartGrows() {
        double[] values = {0.123456789012345, 1.12345678912345, 12345.123456789012, 123456.12345678901,
                1234567.1234567891, 12345678.123456789, 123456789.12345678, 1234567891.1234567,
                12345678912.123456, 123456789123.12345};
        String[] shown = {"0.12345678901", "1.1234567891", "12,345.123456789", "123,456.12345679",
                "1,234,567.1234568", "12,345,678.123457", "123,456,789.12346", "1,234,567,891.1235",
                "12,345,678,912.123", "123,456,789,123.12"};
        for (int i = 0; i < values.length; i++) {
            // Decimals drop as integer digits grow: 12,345 keeps nine and 123,456,789,123 keeps
            // two, giving fourteen significant digits from five integer digits up.
            assertEquals(shown[i], auto.formatResult(values[i]).toString());
        }
    }

    @Test
    public void fixedPrecisionRoundsHalfUp() {
        DisplayNumberFormatter two = new DisplayNumberFormatter(Locale.US, 2);
        // 0.125 is exact in binary, so it is a true tie. It rounds to 0.13, a negative tie rounds
        // away from zero to −0.13, and 2.5 rounds to 3 rather than to the even 2.
        assertEquals("0.13", two.formatResult(0.125).toString());
        assertEquals("-0.13", two.formatResult(-0.125).toString());
        assertEquals("3", new DisplayNumberFormatter(Locale.US, 0).formatResult(2.5).toString());
    }

    @Test
    public void scientificFormOnlyPastTheBounds() {
        // Twelve integer digits still fit plainly, while a thirteenth switches to scientific form
        // with seven significant digits. At the small end, 1e−7 goes scientific while 0.00000011
        // stays plain.
        assertEquals("999,999,999,999", auto.formatResult(999999999999.0).toString());
        assertEquals("1.234568×1012", auto.formatResult(1234567890123.0).toString());
        assertEquals("1×10-7", auto.formatResult(0.0000001).toString());
        assertEquals("0.00000011", auto.formatResult(0.00000011).toString());
        assertEquals("0", auto.formatResult(0).toString());
        assertEquals("-Infinity", auto.formatResult(Double.NEGATIVE_INFINITY).toString());
    }

    @Test
    public void inputKeepsTypedZerosAndTrailingPoint() {
        // Input is not rounded: typed trailing zeros and a final point survive, and the Indian
        // locale groups 1234567 as 12,34,567.
        assertEquals("1,234.50", auto.formatInput("1234.50"));
        assertEquals("12.", auto.formatInput("12."));
        assertEquals("1,234", auto.formatInput("1234"));
        assertEquals("12,34,567.", new DisplayNumberFormatter(new Locale("en", "in"), 6).formatInput("1234567."));
    }

    @Test
    public void parseNumberReadsFormattedTextOrGivesEmpty() {
        assertEquals("9999999.99", auto.parseNumber("9,999,999.99"));
        // Results follow Java's double string form, so values of 10^7 and up come out with an
        // exponent. Unparsable text gives the empty string, and German grouping dots and the
        // decimal comma are read back.
        assertEquals("1.0E7", auto.parseNumber("10,000,000"));
        assertEquals("1.5E12", auto.parseNumber("1.5E12"));
        assertEquals("", auto.parseNumber("abc"));
        assertEquals("1234.5", new DisplayNumberFormatter(Locale.GERMANY, 6).parseNumber("1.234,5"));
    }
}
