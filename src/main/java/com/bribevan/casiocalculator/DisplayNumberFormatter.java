/*
 * Converts numbers between the calculator's plain strings and locale-formatted display text.
 * parseNumber and formatInput share plainFormat, and formatInput sets its minimum fraction digits
 * afresh on every call before formatting. formatResult uses roundedFormat and scientificFormat and
 * picks between them by magnitude, turning the exponent into a superscript through Html. Both
 * constructors build all three formats and the separator for one locale, so parsing, typed input
 * and results share the same separators.
 */
package com.bribevan.casiocalculator;

import android.text.Html;
import android.text.Spanned;

import android.icu.math.BigDecimal;
import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.icu.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

class DisplayNumberFormatter
{
    //region [Properties]
    private NumberFormat plainFormat;
    /**
     * Used only by formatResult, which sets its rounding mode and fraction-digit limits on every
     * call.
     */
    private NumberFormat roundedFormat;
    /**
     * The pattern keeps one integer digit and up to six fraction digits, e.g. 1234567890123
     * becomes 1.234568E12.
     */
    private NumberFormat scientificFormat;
    /**
     * Appended by formatInput when typed input ends in a point, so the locale's separator shows
     * before any decimals are typed.
     */
    private char decimalSeparator;
    /**
     * Maximum fraction digits for plain results; the value 6 instead selects a limit that shrinks
     * as the integer part grows.
     */
    private int precision;
    //endregion

    //region [Initializer]
    DisplayNumberFormatter(int precision)
    {
        // The default locale supplies all three formats and the separator, so they always agree.
        plainFormat = NumberFormat.getInstance();
        roundedFormat = NumberFormat.getInstance();
        scientificFormat = new DecimalFormat("0.######E0");
        decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();

        this.precision = precision;
    }

    /**
     * Same setup, with the given locale passed to every format and to the separator lookup.
     */
    DisplayNumberFormatter(Locale locale, int precision)
    {
        plainFormat = NumberFormat.getInstance(locale);
        roundedFormat = NumberFormat.getInstance(locale);
        scientificFormat = new DecimalFormat("0.######E0", DecimalFormatSymbols.getInstance(locale));
        decimalSeparator = DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();

        this.precision = precision;
    }
    //endregion

    //region [Convert Html Text to CharSequence]
    private Spanned toSpanned(String html) {
        // Legacy mode turns the &times; entity and the sup and small tags into styled spans.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
    //endregion
    //region [Parse a locale-formatted number, e.g. 9,999,999.99 (en-US), to a plain string, e.g. 9999999.99]
    public String parseNumber(String amount)
    {
        try
        {
            // Grouping separators are accepted, e.g. 9,999,999.99 in en-US gives 9999999.99;
            // Double.toString adds .0 to whole numbers and uses E notation from ten million
            // upward, so 12,345,678 gives 1.2345678E7.
            return String.valueOf(plainFormat.parse(amount).doubleValue());
        }
        catch (ParseException e)
        {
            // An empty string is returned when the text has no parsable leading number.
            return "";
        }
    }
    //endregion

    //region [Format input from number pad with thousands separators and decimal zeros]
    public String formatInput(String input)
    {
        // Typed input always uses a period as the decimal mark, which Double.valueOf needs; only
        // the output is localized.
        if (input.contains("."))
        {
            String intPart = input.substring(0, input.indexOf("."));
            String decPart = input.substring(input.indexOf("."));

            if (decPart.length() > 1)
            {
                // Minimum fraction digits match the typed decimals so trailing zeros stay visible,
                // e.g. 1234.50 gives decPart .50, two digits, and 1,234.50 in en-US.
                plainFormat.setMinimumFractionDigits(decPart.length() - 1);
                return plainFormat.format(Double.valueOf(input));
            }
            else
            {
                // A lone trailing point would vanish in format, so only the integer part is
                // formatted and the separator is appended, e.g. 1234. gives 1,234 plus the
                // separator.
                plainFormat.setMinimumFractionDigits(0);
                return plainFormat.format(Double.valueOf(intPart)) + decimalSeparator;
            }
        }
        else
        {
            // Reset so a setting left by earlier decimal input does not pad whole numbers with
            // zeros.
            plainFormat.setMinimumFractionDigits(0);
            return plainFormat.format(Double.valueOf(input));
        }
    }
    //endregion

    //region [Format double result with thousands separators, or in scientific notation when too large or too small, rounding half up]
    public CharSequence formatResult(double result)
    {
        // Scientific Format Result
        if (Double.isInfinite(result) || Double.isNaN(result))
            return Double.toString(result);
        else if (Math.abs(result) > 999999999999.0 || (Math.abs(result) > 0.0 && Math.abs(result) <= 0.0000001))
        {
            // Reached above 999,999,999,999 or for magnitudes up to 1E-7; zero is excluded and
            // stays plain. For example, 0.00000005 formats as 5E-8.
            String scientificOutput = scientificFormat.format(result);

            CharSequence formattedOutput = scientificOutput;
            // The mantissa stays as text and the exponent moves into a small superscript after
            // ×10, so 5E-8 shows as 5×10 with -8 raised.
            int i = scientificOutput.indexOf('E');
            if (i > -1)
                formattedOutput = toSpanned(scientificOutput.substring(0, i) + "&times;10<sup><small>" + scientificOutput.substring(i + 1) + "</small></sup>");

            return formattedOutput;
        }

        // Plain Format Result
        roundedFormat.setRoundingMode(BigDecimal.ROUND_HALF_UP);
        // A zero minimum drops trailing zeros, so 2.50 shows as 2.5.
        roundedFormat.setMinimumFractionDigits(0);
        // From 10000 upward, each band allows one fewer decimal per extra integer digit. For
        // example, 12345.678901234 has five integer digits, falls below 100000 and keeps nine
        // decimals, while anything below 1 keeps eleven.
        if (precision == 6)
        {
            // Fewer fraction digits the more integer digits the result has
            if (Math.abs(result) < 1)
                roundedFormat.setMaximumFractionDigits(11);
            else if (Math.abs(result) < 10000)
                roundedFormat.setMaximumFractionDigits(10);
            else if (Math.abs(result) < 100000)
                roundedFormat.setMaximumFractionDigits(9);
            else if (Math.abs(result) < 1000000)
            {
                roundedFormat.setMaximumFractionDigits(8);
            }
            else if (Math.abs(result) < 10000000)
            {
                roundedFormat.setMaximumFractionDigits(7);
            }
            else if (Math.abs(result) < 100000000)
            {
                roundedFormat.setMaximumFractionDigits(6);
            }
            else if (Math.abs(result) < 1000000000)
            {
                roundedFormat.setMaximumFractionDigits(5);
            }
            else if (Math.abs(result) < 10000000000.0)
            {
                roundedFormat.setMaximumFractionDigits(4);
            }
            else if (Math.abs(result) < 100000000000.0)
            {
                roundedFormat.setMaximumFractionDigits(3);
            }
            else
            {
                roundedFormat.setMaximumFractionDigits(2);
            }
        }
        else
        {
            roundedFormat.setMaximumFractionDigits(precision);
        }
        return roundedFormat.format(result);
    }
    //endregion
}
