/*
 * Shows a static help page for the calculator's keys in a full-screen WebView. onCreate builds the
 * layout first and pads it for the system bars. It then assembles one HTML document section by
 * section, taking headings, captions and legends from string resources, and loads it as base64
 * data.
 */
package com.bribevan.casiocalculator;

import app.ui.StringIds;

import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Holds no fields; all work happens in onCreate.
 */
public class Help extends AppCompatActivity
{
    /**
     * The page is rebuilt on every creation, so the resource strings are read again each time.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The FrameLayout wrapper takes the inset padding, and the WebView fills whatever space
        // remains inside it.
        ViewGroup rl = new FrameLayout(this);
        WebView wb = new WebView(this);
        rl.addView(wb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Draw edge to edge and pad the content by the system bar insets
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(rl, (v, insets) -> {
            Insets b = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(b.left, b.top, b.right, b.bottom);
            // Returning CONSUMED keeps the insets from reaching the WebView, so they are applied
            // only once, as the wrapper's padding.
            return WindowInsetsCompat.CONSUMED;
        });
        setContentView(rl);

        StringBuilder sb = new StringBuilder();
        // The fraction class stacks numerator over denominator with a top border on the
        // denominator and hides the slash span, so only that rule separates the two.
        sb.append("<!DOCTYPE html>\n<html>\n<head>\n<title>Help</title>\n\n<meta charset=utf-8 />\n<meta name=viewport content=width=device-width, initial-scale=1/>\n\n<style type=text/css>\nbody {padding:5px} \nh2 {background:#999;color:#fff;}\ntable {width:100%;border-collapse:collapse} \ntd {vertical-align:top;border:1px solid #ccc;}\n\n.fraction {\n    display: inline-block;\n    vertical-align: middle; \n    margin: 0 0.2em 0.4em;\n    text-align: center;\n}\n.fraction >span {\n    display: block;\n    padding-top: 0.15em;\n}\n.fraction span.fdn {border-top: thin solid black;}\n.fraction span.bar {display: none;}\n</style>\n</head>\n<body>\n");

        // The second row gives 5 to the fourth as 5 [×] followed by three [=] presses, and 625 is
        // 5×5×5×5.
        sb.append("                <h2>").append(getString(StringIds.basicCalculationTitle)).append("</h2>\n");
        sb.append("                <p>Before performing each calculation, press the [AC] key.</p>\n");
        sb.append("                <table><tr><td>(&minus;6) + 4 + 7.5 = 5.5</td><td>[&minus;] 6 [+] 4 [+] 7.5 [=]</td></tr>\n");
        sb.append("                <tr><td>5<sup>4</sup> = 625</td><td>5 [&times;] [=] [=] [=]</td></tr>\n");
        sb.append("                <tr><td>1 / 2 = 0.5</td><td>1 [&divide;] 2 [=] or<br/>2 [&divide;] [=]</td></tr>\n");
        // The key sequence computes the denominator first, 2×5−2 = 8, and [÷] [=] then yields its
        // reciprocal 0.125, the same pattern as 2 [÷] [=] for 1/2 in the row above.
        sb.append("                <tr><td><span class=\"fraction\"><span class=\"fup\">1</span><span class=\"bar\">/</span><span class=\"fdn\">(2 x 5 &minus; 2)</span></span> = 0.125</td><td>2 [&times;] 5 [&minus;] 2 [&divide;] [=]</td></tr></table>\n");

        // The percent rows work out as 100 + 5% of 100 = 105, 10 − 20% of 10 = 8 and 300 × 0.27 =
        // 81, while 11.2 ÷ 56 = 0.2 is shown as 20%.
        sb.append("                <h2>").append(getString(StringIds.percentageTitle)).append("</h2>");
        sb.append("<table><tr><td>100 + (100&times;5%) = 105</td><td>100 [+] 5 [%]<br/>or,<br/>100 [&times;] 5 [%] [+]</td></tr>\n");
        sb.append("                <tr><td>10 &minus; (10&times;20%) = 8</td><td>10 [&minus;] 20 [%]<br/>or,<br/>10 [&times;] 20 [%] [&minus;]</td></tr>\n");
        sb.append("                <tr><td>300 &times; 27% = 81</td><td>300 [&times;] 27 [%]</td></tr>\n");
        sb.append("                <tr><td><span class=\"fraction\"><span class=\"fup\">11.2</span><span class=\"bar\">/</span><span class=\"fdn\">56</span></span>&times; 100% = 20%</td><td>11.2 [&divide;] 56 [%]</td></tr></table>\n");

        sb.append("                <h2>").append(getString(StringIds.memoryTitle)).append("</h2>\n");
        // Per the table, [M+] adds 10 and then 20, so M holds 30; the first [MRC] shows 30, and
        // after the second M is 0.
        sb.append("                <table><tr><td>10 [M+]</td><td>10 (M = 10)</td></tr><tr><td>4 &times; 5 [M+]</td><td>20 (M = 30)</td></tr><tr><td>[MRC]</td><td>30 (M = 30)</td></tr><tr><td>[MRC]</td><td>30 (M = 0)</td></tr></table>\n");

        // The tax rows assume the 3% rate set in this section: 150 × 1.03 = 154.5 with tax 4.5,
        // and 206 ÷ 1.03 = 200 with tax 6.
        sb.append("                <h2>").append(getString(StringIds.taxTitle)).append("</h2>\n");
        sb.append("                <p>").append(getString(StringIds.setTaxRateText)).append("<br/>&nbsp;&nbsp;[AC] [").append(getString(StringIds.setTaxRateKey)).append("] 3 [%]</p>\n");
        sb.append("                <p>").append(getString(StringIds.checkTaxRateText)).append("<br/>&nbsp;&nbsp;[AC] [").append(getString(StringIds.checkTaxRateKey)).append("]</p>\n");
        sb.append("                <table><tr><td>150 [TAX+]</td><td>154.5</td></tr>\n");
        sb.append("                <tr><td>[TAX+]</td><td>4.5</td></tr>\n");
        sb.append("                <tr><td>206 [TAX&minus;]</td><td>200</td></tr>\n");
        sb.append("                <tr><td>[TAX&minus;]</td><td>6</td></tr></table>\n");

        // Two tables contrast the constant modes: pressing an operator twice makes the first
        // number the constant, while repeating [=] reuses the second operand; the underlined
        // figure in each row is that constant.
        sb.append("                <h2>").append(getString(StringIds.constantTitle)).append("</h2>\n");
        sb.append("   <table><caption>").append(getString(StringIds.operatorTwiceCaption)).append("</caption><tr><td>1 + <u>5</u> = 6<br/>3 + <u>5</u> = 8</td><td>5 [+] [+] 1 [=]<br/>3 [=]</td></tr>\n");
        sb.append("                <tr><td>7 &minus; <u>6</u> = 1<br/>2 &minus; <u>6</u> = -4</td><td>6 [&minus;] [&minus;] 7 [=]<br/>2 [=]</td></tr>\n");
        sb.append("                <tr><td>3 &times; <u>2</u> = 6<br/>4 &times; <u>2</u> = 8</td><td>2 [&times;] [&times;] 3 [=]<br/>4 [=]</td></tr>\n");
        sb.append("                <tr><td>15 &divide; <u>3</u> = 5<br/>21 &divide; <u>3</u> = 7</td><td>3 [&divide;] [&divide;] 15 [=]<br/>21 [=]</td></tr></table>\n");
        sb.append("   <table><caption>").append(getString(StringIds.repeatEqualsCaption)).append("</caption><tr><td>1 + <u>5</u> = 6<br/>3 + <u>5</u> = 8</td><td>1 [+] 5 [=]<br/>3 [=]</td></tr>\n");
        sb.append("                <tr><td>7 &minus; <u>6</u> = 1<br/>2 &minus; <u>6</u> = -4</td><td>7 [&minus;] 6 [=]<br/>2 [=]</td></tr>\n");
        sb.append("                <tr><td>3 &times; <u>2</u> = 6<br/>4 &times; <u>2</u> = 8</td><td>3 [&times;] 2 [=]<br/>4 [=]</td></tr>\n");
        sb.append("                <tr><td>15 &divide; <u>3</u> = 5<br/>21 &divide; <u>3</u> = 7</td><td>15 [&divide;] 3 [=]<br/>21 [=]</td></tr></table>\n");

        // Margin here is profit over selling price. Cost 200 and sell 400 give 200/400 = 50%; cost
        // 150 at 25% gives S = 150 ÷ 0.75 = 200 and P = 50; sell 150 at 30% gives P = 45 and C =
        // 105.
        sb.append("                <h2>").append(getString(StringIds.marginTitle)).append("</h2>\n");
        sb.append("<p>").append(getString(StringIds.costLegend)).append(", ").append(getString(StringIds.sellingPriceLegend)).append(", ").append(getString(StringIds.marginLegend)).append(", ").append(getString(StringIds.profitLegend)).append("</p>");
        sb.append("                <p>S = 400, C = 200. M?</p><table><tr><td>200 [COST] 400 [SELL] [MAR]</td><td>50% (M)</td></tr></table>\n");
        sb.append("                <p>C = 150, M = 25%. S? P?</p><table><tr><td>150 [COST] 25 [MAR] [MAR]<br/>[SELL]</td><td>50 (P)<br/>200 (S)</td></tr></table>\n");
        sb.append("                <p>S = 150, M = 30%. C? P?</p><table><tr><td>150 [SELL] 30 [MAR] [MAR]<br/>[COST]</td><td>45 (P)<br/>105 (C)</td></tr></table>\n");

        // Markup here is profit over cost. The same 200 and 400 give 100%; cost 150 at 30% gives P
        // = 45 and S = 195; sell 150 at 25% gives C = 150 ÷ 1.25 = 120 and P = 30.
        sb.append("                <h2>").append(getString(StringIds.markupTitle)).append("</h2>\n");
        sb.append("<p>").append(getString(StringIds.costLegend)).append(", ").append(getString(StringIds.sellingPriceLegend)).append(", ").append(getString(StringIds.markupLegend)).append(", ").append(getString(StringIds.profitLegend)).append("</p>");
        sb.append("                <p>S = 400, C = 200. M?</p><table><tr><td>200 [COST] 400 [SELL] [MAR]</td><td>100% (M)</td></tr></table>\n");
        sb.append("                <p>C = 150, M = 30%. S? P?</p><table><tr><td>150 [COST] 30 [MAR] [MAR]<br/>[SELL]</td><td>45 (P)<br/>195 (S)</td></tr></table>\n");
        sb.append("                <p>S = 150, M = 25%. C? P?</p><table><tr><td>150 [SELL] 25 [MAR] [MAR]<br/>[COST]</td><td>30 (P)<br/>120 (C)</td></tr></table>\n");

        // This section is literal English text and is not read through getString, so it is the
        // same in every locale.
        sb.append("<h2>Gestures</h2>");
        sb.append("<p>Calculator display</p>");
        sb.append("<ul><li>Tap -> view calculation history</li><li>Long press -> copy/ paste</ul>");
        sb.append("<p>Calculation history</p>");
        sb.append("<ul><li>Long press -> copy</ul>");

        sb.append("</body>\n</html>");

        // Base64 keeps # in the CSS colours and % in the examples from being read as URL syntax by
        // loadData. getBytes uses the platform charset, UTF-8 on Android, which matches the page's
        // meta charset.
        wb.loadData(Base64.encodeToString(sb.toString().getBytes(), Base64.NO_PADDING), "text/html", "base64");
    }
}
