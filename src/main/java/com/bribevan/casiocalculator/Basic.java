/*
 * Runs a desk-calculator screen. onClick turns each key's view id into a key string through
 * keyValueFor, then switches on that string. The switch updates the entry v0, the operand list v,
 * the operator queue n and the input mode sm, and calls calc to evaluate and appendHistory to log
 * into shared preferences. Besides arithmetic it keeps a memory register, a grand total, a
 * constant operand, a tax rate and cost/sell/margin values; repeated presses of some keys switch
 * what they show, detected through lk and parity counters. onCreate binds views, requests ad
 * consent and clears state, and onResume rebuilds the formatter, key labels, theme, tax rate and
 * session counters from preferences. Ads are set up once after consent, and a prepared full-screen
 * ad is shown when a 15-second idle timer fires without further touches.
 */
package com.bribevan.casiocalculator;

import app.ui.BoolIds;
import app.ui.ColorTheme;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity itself is the click listener registered on every keypad button in onCreate, so a
 * single onClick handles all key presses.
 */
public class Basic extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Memory register changed by M+ and M−; it is snapped to 0 when within 1024 ulps of its
	 * previous value, and mrc_flag records whether it is nonzero.
	 */
	double memory = 0.0d;
	/**
	 * Last computed value; most branches also copy it into v0 with String.valueOf so the next key
	 * continues from it.
	 */
	double result = 0.0d;
	/**
	 * Tax rate in percent, parsed in onResume from the "rate" text in sp_keep and set by the key
	 * sequence AC, number, %.
	 */
	double tax = 0.0d;
	/**
	 * Grand total: every evaluating '=' adds its result here, the GT key recalls it and clearAll
	 * resets it.
	 */
	double gt = 0.0d;
	/**
	 * Constant operand; non-null while K mode is on, and then '=' uses it as the right operand in
	 * place of the typed entry.
	 */
	Double k;
	/**
	 * Cost price stored by the cost key, or null until entered; when two of cp, pp and mp are set,
	 * a pricing key computes the third instead of storing.
	 */
	Double cp;
	/**
	 * Selling price stored by the sell key, or null until entered.
	 */
	Double pp;
	/**
	 * Margin or markup percent stored by the margin key, or null until entered.
	 */
	Double mp;
	AudioManager am;
	DisplayNumberFormatter df;
	/**
	 * Operator queue; only its last entry is read, as the pending operator for calc, and the shown
	 * code only offers "*", "/", "+" or "-".
	 */
	LinkedList<String> n = new LinkedList<>();
	/**
	 * Operand strings: index 0 is the left operand and index 1 the right; calc reads both, so it
	 * needs at least two entries that Double.valueOf can parse.
	 */
	LinkedList<String> v = new LinkedList<>();
	/**
	 * Receives every key value offered by onClick, including the empty string for unmapped views
	 * and values ignored by early returns.
	 */
	LinkedList<String> h = new LinkedList<>();
	/**
	 * Secondary line showing the last expression; it receives HTML passed through toSpanned.
	 */
	TextView expression;
	TextView display;
	TextView constantIndicator;
	TextView memoryIndicator;
	TextView pricingIndicator;
	TextView gtIndicator;
	TextView taxIndicator;
	private Vibrator vb;

	/***
	 * @param c
	 * '=' applies the last operator, '%' applies it as a percentage
	 * @return
	 * the result
	 */
	private double calc(char c) {

		// Maps the pending operator to 0–3 for the percentage switch; any other operator leaves
		// -1, so the method returns 0.
		int method = -1;
		// Both operands are parsed from strings: a list shorter than two throws
		// IndexOutOfBoundsException and an unparseable entry throws NumberFormatException.
		double x = Double.valueOf(v.get(0));
		double y = Double.valueOf(v.get(1));
		double r;

		// Any c other than '%' or '=' returns 0 without logging; '=' with an operator outside the
		// four cases falls through to the percentage switch, which then also returns 0.
		if (c != '%') {

			if (c != '=') {

				return 0.0d;

			}

			// A switch on a String throws NullPointerException when n is empty, so callers must
			// queue an operator before calling calc.
			switch (n.peekLast()) {

				case "*":

					r = x * y;

					appendHistory(x, y, r, "*");

					return r;

				case "+":

					r = x + y;

					// Snaps cancellation noise to zero: x = 0.30000000000000004 and y = -0.3 give
					// r ≈ 5.55e-17, below 1024 ulps of x (≈ 5.7e-14), so 0 is returned and logged.
					if (Math.abs(r) < Math.ulp(x) * 1024) {

						r = 0.0d;

					}

					appendHistory(x, y, r, "+");

					return r;

				case "-":

					r = x - y;

					// Same snapping for subtraction: 0.30000000000000004 − 0.3 returns 0 rather
					// than 5.55e-17.
					if (Math.abs(r) < Math.ulp(x) * 1024) {

						r = 0.0d;

					}

					appendHistory(x, y, r, "-");

					return r;

				case "/":

					// Division by zero follows IEEE rules and returns Infinity or NaN; the digit
					// keys later reset such an entry to "0".
					r = x / y;

					appendHistory(x, y, r, "/");

					return r;

				default:

					break;
			}

		}

		switch (n.peekLast()) {

			case "*":

				method = 0;

				break;

			case "+":

				method = 1;

				break;

			case "-":

				method = 2;

				break;

			case "/":

				method = 3;

				break;

			default:

				break;
		}

		// Percentage value of the second operand
		double p;

		// In the percentage cases the history and the expression line show p, the amount actually
		// applied, not the typed percent y.
		switch (method) {

			case 0:

				// Percent of a value: 200 × 15 % gives p = 0.15 and r = 30.
				p = y / 100.0;
				r = x * p;

				appendHistory(x, p, r, "*");
				// This is the expression the user sees, since the callers of calc('%') in onClick
				// don't set the expression line afterwards.
				expression.setText(toSpanned(formatHtmlNumber(x) + " " + operatorSymbol("*") + " " + formatHtmlNumber(p)));

				return r;

			case 1:

				// Add-on: 200 + 15 % gives p = 30, the amount added, and r = 1.15 × 200 = 230.
				p = x * y / 100.0;
				r = (y / 100.0 + 1.0) * x;

				appendHistory(x, p, r, "+");
				expression.setText(toSpanned(formatHtmlNumber(x) + " " + operatorSymbol("+") + " " + formatHtmlNumber(p)));

				return r;

			case 2:

				// Discount: 200 − 15 % gives p = 30 and r = 200 × 0.85 = 170.
				p = x * y / 100.0;
				r = x * (1.0 - y / 100.0);

				appendHistory(x, p, r, "-");
				expression.setText(toSpanned(formatHtmlNumber(x) + " " + operatorSymbol("-") + " " + formatHtmlNumber(p)));

				return r;

			case 3:

				// Division by a percentage: 30 ÷ 15 % gives p = 0.15; history logs 30 ÷ 0.15 =
				// 200, and the returned x / y × 100 is also 200.
				p = y / 100.0;

				appendHistory(x, p, x / p, "/");
				expression.setText(toSpanned(formatHtmlNumber(x) + " " + operatorSymbol("/") + " " + formatHtmlNumber(p)));

				return x / y * 100.0;

			default:

				break;
		}

		return 0.0d;

	}

	/***
	 * Applies specified color theme to this context
	 */
	private void applyTheme() {

		int i;

		// Called from onResume, so a theme changed on the settings screen takes effect when the
		// user comes back.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		ColorTheme selectedTheme = ColorTheme.fromName(sharedPreferences.getString("theme", "default"));

		getWindow().getDecorView().setBackgroundColor(selectedTheme.getBackgroundColor());

		// Only the DARK and WHITE themes color the captions from the theme; all other themes use
		// black captions.
		if (selectedTheme == ColorTheme.DARK || selectedTheme == ColorTheme.WHITE) {

			((TextView) findViewById(ViewIds.subCaptionView)).setTextColor(selectedTheme.getIndicatorColor());
			((TextView) findViewById(ViewIds.captionView)).setTextColor(selectedTheme.getIndicatorColor());

		} else {

			((TextView) findViewById(ViewIds.subCaptionView)).setTextColor(Color.BLACK);
			((TextView) findViewById(ViewIds.captionView)).setTextColor(Color.BLACK);

		}

		// These fields are bound in onCreate, which always runs before onResume, the method that
		// calls applyTheme.
		display.setBackgroundColor(selectedTheme.getSurfaceColor());
		display.setTextColor(selectedTheme.getContrastTextColor());
		expression.setBackgroundColor(selectedTheme.getSurfaceColor());
		expression.setTextColor(selectedTheme.getDisabledColor());
		gtIndicator.setBackgroundColor(selectedTheme.getSurfaceColor());
		gtIndicator.setTextColor(selectedTheme.getSecondaryTextColor());
		taxIndicator.setBackgroundColor(selectedTheme.getSurfaceColor());
		taxIndicator.setTextColor(selectedTheme.getSecondaryTextColor());
		pricingIndicator.setBackgroundColor(selectedTheme.getSurfaceColor());
		pricingIndicator.setTextColor(selectedTheme.getSecondaryTextColor());
		memoryIndicator.setBackgroundColor(selectedTheme.getSurfaceColor());
		memoryIndicator.setTextColor(selectedTheme.getSecondaryTextColor());
		constantIndicator.setBackgroundColor(selectedTheme.getSurfaceColor());
		constantIndicator.setTextColor(selectedTheme.getSecondaryTextColor());
		operatorIndicator.setBackgroundColor(selectedTheme.getSurfaceColor());
		operatorIndicator.setTextColor(selectedTheme.getSecondaryTextColor());

		// Localized labels of the tax and pricing keys, needed because those buttons are matched
		// by text below and have no fixed symbol.
		String taxMinusLabel = getString(StringIds.taxMinus);
		String taxPlusLabel = getString(StringIds.taxPlus);
		String costLabel = getString(StringIds.cost);
		String sellLabel = getString(StringIds.sell);
		String marginLabel = getString(StringIds.margin);

		// Exactly 32 buttons, matching the loop bound below; adding a button to the array requires
		// raising that bound as well.
		Button[] buttons = {
				findViewById(ViewIds.btnZero),
				findViewById(ViewIds.btnOne),
				findViewById(ViewIds.btnTwo),
				findViewById(ViewIds.btnThree),
				findViewById(ViewIds.btnFour),
				findViewById(ViewIds.btnFive),
				findViewById(ViewIds.btnSix),
				findViewById(ViewIds.btnSeven),
				findViewById(ViewIds.btnEight),
				findViewById(ViewIds.btnNine),
				findViewById(ViewIds.btnClearAll),
				findViewById(ViewIds.btnDivide),
				findViewById(ViewIds.btnMultiply),
				findViewById(ViewIds.btnMinus),
				findViewById(ViewIds.btnPlus),
				findViewById(ViewIds.btnEquals),
				findViewById(ViewIds.btnDecimal),
				findViewById(ViewIds.btnDoubleZero),
				findViewById(ViewIds.btnMemoryPlus),
				findViewById(ViewIds.btnMemoryMinus),
				findViewById(ViewIds.btnMemoryRecall),
				findViewById(ViewIds.btnCorrect),
				findViewById(ViewIds.btnMenu),
				findViewById(ViewIds.btnPercent),
				findViewById(ViewIds.btnSqrt),
				findViewById(ViewIds.btnTaxMinus),
				findViewById(ViewIds.btnTaxPlus),
				findViewById(ViewIds.btnCost),
				findViewById(ViewIds.btnMargin),
				findViewById(ViewIds.btnSell),
				findViewById(ViewIds.btnGrandTotal),
				findViewById(ViewIds.btnPlusMinus)};

		// Buttons are grouped by their current text, not by id, so the decimal separator and the
		// swapped 0/00 labels set earlier in onResume must already be in place.
		for (i = 0; i < 32; i++) {

			if (buttons[i].getText() == null) {
				continue;
			}

			// Digits, 00 and either decimal separator get the accent background and hint-colored
			// text.
			if (buttons[i].getText().toString().equals("0") ||
					buttons[i].getText().toString().equals("1") ||
					buttons[i].getText().toString().equals("2") ||
					buttons[i].getText().toString().equals("3") ||
					buttons[i].getText().toString().equals("4") ||
					buttons[i].getText().toString().equals("5") ||
					buttons[i].getText().toString().equals("6") ||
					buttons[i].getText().toString().equals("7")
					|| buttons[i].getText().toString().equals("8") ||
					buttons[i].getText().toString().equals("9") ||
					buttons[i].getText().toString().equals("00") ||
					buttons[i].getText().toString().equals(".") ||
					buttons[i].getText().toString().equals(",")) {

				buttons[i].setBackgroundColor(selectedTheme.getAccentColor());
				buttons[i].setTextColor(selectedTheme.getHintColor());

			} else if (buttons[i].getText().toString().equals("÷") ||
					buttons[i].getText().toString().equals("×") ||
					buttons[i].getText().toString().equals("+") ||
					buttons[i].getText().toString().equals("−") ||
					buttons[i].getText().toString().equals("=") ||
					buttons[i].getText().toString().equals("%") ||
					buttons[i].getText().toString().equals("+/−") ||
					buttons[i].getText().toString().equals("√") ||
					buttons[i].getText().toString().equals("⌫") ||
					buttons[i].getText().toString().equals("GT") ||
					buttons[i].getText().toString().equals("MRC") ||
					buttons[i].getText().toString().equals("M−") ||
					buttons[i].getText().toString().equals("M+")) {

				// Operators and function keys; the minus and division entries must be the Unicode
				// signs that operatorSymbol also produces, not ASCII.
				buttons[i].setBackgroundColor(selectedTheme.getOutlineColor());
				buttons[i].setTextColor(selectedTheme.getIndicatorColor());

			} else if (buttons[i].getText().toString().equals("☰") ||
					buttons[i].getText().toString().equals(taxMinusLabel) ||
					buttons[i].getText().toString().equals(taxPlusLabel)) {

				// Menu and both tax keys share the divider color.
				buttons[i].setBackgroundColor(selectedTheme.getDividerColor());
				buttons[i].setTextColor(selectedTheme.getIndicatorColor());

			} else if (buttons[i].getText().toString().equals(costLabel) ||
					buttons[i].getText().toString().equals(sellLabel) ||
					buttons[i].getText().toString().equals(marginLabel)) {

				// Cost, sell and margin keys use the outline background with shadow-colored text.
				buttons[i].setBackgroundColor(selectedTheme.getOutlineColor());
				buttons[i].setTextColor(selectedTheme.getShadowColor());

			} else if (buttons[i].getText().toString().equals("AC")) {

				// AC alone gets the brand color; a button whose text matches no group keeps its
				// layout colors.
				buttons[i].setBackgroundColor(selectedTheme.getBrandColor());
				buttons[i].setTextColor(selectedTheme.getHighlightColor());

			}

		}

	}

	/***
	 * @param s
	 * Copies the specified text to the system clipboard
	 */
	private void copyToClipboard(String s) {

		// An empty display isn't copied; otherwise the display text is copied exactly as shown,
		// including any ×10 exponent form.
		if (!s.isEmpty()) {

			ClipData clip = ClipData.newPlainText("copied_text", s);

			// clipboardManager is assigned at the end of onCreate, before any long press can reach
			// this.
			clipboardManager.setPrimaryClip(clip);

		}

	}

	/**
	 * Input modes held in sm: numbers while digits are typed, operator right after an operator
	 * key, equal after a result, none after a single-value key such as √, MRC, tax or pricing.
	 */
	private static final char mode_numbers = 'n';
	private static final char mode_operator = 'o';
	private static final char mode_equal = '=';
	private static final char mode_none = '\0';
	/**
	 * Not assigned to sm in this class; ad_type starts with it, and showPendingAd treats it as no
	 * pending full-screen ad.
	 */
	private static final char mode_mixed = 'x';
	/**
	 * Separator shown on the decimal key, chosen in onResume from the format setting; the key
	 * still enters "." into v0.
	 */
	char decimal;
	private ClipboardManager clipboardManager;
	private InterstitialAd mInterstitialAd;
	private RewardedAd mRewardedAd;
	private AdView mAdView;
	private ConsentInformation consentInformation;
	private LinearLayout myTemplate;
	/**
	 * Current input mode, one of the mode_ constants; it is unboxed in comparisons, so clearAll
	 * gives it mode_none in onCreate before any click arrives.
	 */
	Character sm;
	/**
	 * sp_keep holds app data (tax rate, ad and review counters, ad-free end time), sp_default the
	 * settings values, sp_history the calculation log.
	 */
	SharedPreferences sp_keep, sp_default, sp_history;
	/**
	 * True while memory is nonzero; clearAll uses it to keep the M indicator lit.
	 */
	boolean mrc_flag = false;
	/**
	 * maj_flag is set by '=' and cleared after a full-screen ad is shown; tax_input_flag is true
	 * between AC % and the % that stores the rate, and blocks operators, '=', memory and menu keys
	 * meanwhile.
	 */
	boolean maj_flag = false, tax_input_flag = false;
	/**
	 * Press counters for the tax and margin keys; their parity decides which value a repeated
	 * press shows.
	 */
	int taxcount = 0, pcount = 0;
	/**
	 * Set to "settings" or "history" before starting another screen, so onResume can tell a return
	 * from a new session and skip the session count.
	 */
	String pscreen;
	// Stored tax result, shown again when the tax key is toggled
	double tp = 0.0d;
	/**
	 * Key value of the previous press, stored at the end of onClick and used to detect repeats and
	 * pairs such as AC then %; early returns leave it unchanged.
	 */
	String lk;
	/**
	 * Current entry as text, either as typed (it may end in ".") or from String.valueOf of a
	 * result, so it can read "Infinity", "NaN" or contain "E".
	 */
	String v0;
	/**
	 * Ad prompt state copied from sp_keep in loadAds: the last prompt time here, the prompt count
	 * in pi and the session count in pcm.
	 */
	long pdi;
	int pi;
	int pcm;
	/**
	 * Lets loadAds run its setup only once per activity instance, although onCreate can call it
	 * both from the consent callback and directly.
	 */
	private final AtomicBoolean adInitStarted = new AtomicBoolean(false);
	// 'r' = rewarded ad pending, 'i' = interstitial ad pending
	char ad_type = mode_mixed;
	/**
	 * Set once a full-screen ad is being prepared; onResume then skips the review prompt for this
	 * activity instance.
	 */
	boolean ad_time_flag = false;
	TextView operatorIndicator;
	double t3 = 0.0d;

	/***
	 * @return
	 * Checks device width and returns an adaptive banner ad size
	 */
	private AdSize getAdSize() {

		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to dp: 1080 px at density 2.625 gives 411.43, truncated to 411.
		int adWidth = (int) (widthPixels / density);

		return AdSize.a(this, adWidth);

	}

	/***
	 * Initializes the ads SDK once and, unless an ad-free period is active,
	 * loads the banner ad and prepares a full-screen ad
	 */
	private void loadAds() {

		// getAndSet returns the previous value, so only the first call goes on; every later call,
		// whether from the consent callback or the direct check, returns at once.
		if (adInitStarted.getAndSet(true)) {
			// already started, just return
			return;
		}

		// Initialize the Mobile Ads SDK
		MobileAds.a(this);

		// The rest runs one second later on the main looper, so the ad view is created and added
		// to its container on the UI thread.
		new Handler(Looper.getMainLooper()).postDelayed(
				new Runnable() {
					@Override
					public void run() {

						// Skip ads while the ad-free period lasts
						long stamp = sp_keep.getLong("noad_until", 0);

						// noad_until is the end of the ad-free period earned through a rewarded
						// ad; it is 0 when none was earned, so ads are set up.
						if (System.currentTimeMillis() > stamp) {

							// Create a new ad view
							mAdView = new AdView(Basic.this);
							mAdView.setAdUnitId(getString(StringIds.bannerAdUnitId));

							// Replace ad container with new ad view.
							myTemplate.addView(mAdView);

							// Start Load
							loadBannerAd();

							// Restore count and timestamps
							pcm = sp_keep.getInt("count_calcOp", 0);
							pdi = sp_keep.getLong("date_adPrompt", 0);
							pi = sp_keep.getInt("count_adPrompt", 0);

							// First run: store the prompt date
							if (pdi == 0) {

								// On the first run only the time and a zero count are stored, so
								// no full-screen ad is prepared until a later session.
								SharedPreferences.Editor e = sp_keep.edit();

								e.putLong("date_adPrompt", System.currentTimeMillis());
								e.putInt("count_adPrompt", 0);
								e.apply();

							} else {

								// Whole days by integer division of milliseconds, so the test
								// needs at least 2 full days (47 hours gives 1); more than 5
								// counted sessions also qualify.
								long pd_diff = System.currentTimeMillis() - pdi;

								// Prepare a full-screen ad after more than a day or more than 5 sessions
								if (pd_diff / (1000 * 60 * 60 * 24) > 1 ||
										pcm > 5) {

									// Marks that a full-screen ad is due; onResume checks this
									// flag before offering the review prompt.
									ad_time_flag = true;

									// Every other prompt offers a rewarded ad
									if (pi > 0 && pi % 2 == 1) {

										// Odd prompt counts (1, 3, 5 …) get a rewarded ad, 0 and
										// even counts an interstitial; showPendingAd raises the
										// count each time it shows one, so the two types
										// alternate.
										ad_type = 'r';

										AdRequest adRequest = new AdRequest.Builder().build();

										RewardedAd.load(Basic.this, getString(StringIds.rewardedAdUnitId), adRequest,
												new RewardedAdLoadCallback() {
													@Override
													public void onAdFailedToLoad(LoadAdError loadAdError) {

														// A failed load leaves the field null, so
														// showPendingAd shows nothing and the stored
														// counters stay unchanged.
														mRewardedAd = null;

													}

													@Override
													public void onAdLoaded(RewardedAd rewardedAd) {

														mRewardedAd = rewardedAd;

													}
												}
										);

									} else {

										// Interstitial path; ad_type 'i' tells showPendingAd which
										// field to check.
										ad_type = 'i';

										AdRequest adRequest = new AdRequest.Builder().build();

										InterstitialAd.load(Basic.this, getResources().getString(StringIds.interstitialAdUnitId),
												adRequest, new InterstitialAdLoadCallback() {
													@Override
													public void onAdFailedToLoad(LoadAdError loadAdError) {
														mInterstitialAd = null;
													}

													@Override
													public void onAdLoaded(InterstitialAd interstitialAd) {
														mInterstitialAd = interstitialAd;
													}
												});
									}

								}

							}

						}

					}
				}, 1000);

	}

	/***
	 * @param d
	 * Formats the double for HTML display, with the exponent as superscript
	 * @return
	 * String
	 */
	public String formatHtmlNumber(double d) {

        // Needs df to exist; onCreate builds a default formatter before clearAll, and onResume
        // replaces it according to the settings.
        String number = df.formatResult(d).toString();

        // When the formatted text contains "×10", everything after those three characters is
        // wrapped as a superscript: "1.5×1012" becomes "1.5×10<sup><small>12</small></sup>".
        int y = number.indexOf('×');

        if (y > -1) {
            String expo = number.substring((y + 3));
            y += 3;
            number = number.substring(0, y) +
                    "<sup><small>" + expo + "</small></sup>";
        }

        // The result is HTML, so callers pass it through toSpanned or store it in the HTML
        // history.
        return number;

	}

	/***
	 * @param b
	 * Runs on valid userKeyAction,
	 * assigns button event to String
	 * @return
	 */
	private String keyValueFor(int b) {

		String v;

		// With zeroswap on, the 0 and 00 keys exchange values, matching the labels swapped in
		// onResume.
		if (b == ViewIds.btnDoubleZero) {

			if (sp_default.getBoolean("zeroswap", false)) {
				v = "0";
			} else {
				v = "00";
			}

		} else if (b == ViewIds.btnZero) {

			if (sp_default.getBoolean("zeroswap", false)) {
				v = "00";
			} else {
				v = "0";
			}

		} else if (b == ViewIds.btnOne) {
			v = "1";
		} else if (b == ViewIds.btnTwo) {
			v = "2";
		} else if (b == ViewIds.btnThree) {
			v = "3";
		} else if (b == ViewIds.btnFour) {
			v = "4";
		} else if (b == ViewIds.btnFive) {
			v = "5";
		} else if (b == ViewIds.btnSix) {
			v = "6";
		} else if (b == ViewIds.btnSeven) {
			v = "7";
		} else if (b == ViewIds.btnEight) {
			v = "8";
		} else if (b == ViewIds.btnNine) {
			v = "9";
		} else if (b == ViewIds.btnDecimal) {
			// Always "." whatever separator the key shows, so v0 stays parseable by
			// Double.valueOf.
			v = ".";
		} else if (b == ViewIds.btnPercent) {
			v = "%";
		} else if (b == ViewIds.btnMultiply) {
			v = "*";
		} else if (b == ViewIds.btnDivide) {
			v = "/";
		} else if (b == ViewIds.btnPlus) {
			v = "+";
		} else if (b == ViewIds.btnMinus) {
			v = "-";
		} else if (b == ViewIds.btnEquals) {
			// EQUAL button id
			v = "=";
		} else if (b == ViewIds.btnClearAll) {
			v = "clear_all";
		} else if (b == ViewIds.btnCorrect) {
			v = "correct";
		} else if (b == ViewIds.btnCost) {
			v = "cost";
		} else if (b == ViewIds.btnSell) {
			v = "sell";
		} else if (b == ViewIds.btnMargin) {
			v = "margin";
		} else if (b == ViewIds.btnGrandTotal) {
			v = "gt";
		} else if (b == ViewIds.btnMenu) {
			v = "menu";
		} else if (b == ViewIds.btnTaxMinus) {
			v = "tax_minus";
		} else if (b == ViewIds.btnTaxPlus) {
			v = "tax_plus";
		} else if (b == ViewIds.btnMemoryMinus) {
			v = "m_minus";
		} else if (b == ViewIds.btnMemoryPlus) {
			v = "m_plus";
		} else if (b == ViewIds.btnMemoryRecall) {
			v = "m_rc";
		} else if (b == ViewIds.btnSqrt) {
			v = "sqrt";
		} else if (b == ViewIds.btnPlusMinus) {
			v = "plus_minus";
		} else {
			// Unmapped views give "", which matches no case in onClick but is still stored as lk.
			v = "";
		}


		return v;

	}

	/***
	 * Loads an adaptive banner ad into the ad view
	 */
	private void loadBannerAd() {

		// Called only from loadAds after mAdView has been created, given its unit id and added to
		// the container.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Calculate the width and height of the ad.
		AdSize adSize = getAdSize();

		// Set the adaptive ad size to the ad view.
		mAdView.setAdSize(adSize);

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

	}

	/***
	 * Returns a String with the display symbol for the specified operation
	 * @param s_op
	 */
	private String operatorSymbol(String s_op) {

		String s;

		// Turns the internal ASCII operators into display signs, with "-" becoming the Unicode
		// minus; unknown text gives "" and null throws NullPointerException in the switch.
		switch (s_op) {
			case "+":

				s = "+";

				break;

			case "-":

				s = "−";

				break;

			case "*":

				s = "×";

				break;

			case "/":

				s = "÷";

				break;

			default:

				s = "";

				break;
		}

		return s;

	}

	/***
	 * Runs in paste mode
	 * Validates input from system clipboard
	 * Stores a valid number(Double) as user input
	 * Refreshes user display
	 */
	private void pasteFromClipboard() {
		// Paste only if a clip exists
		if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null) {

			// Clean and validate the input
			ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);

			// Only the first item of the clip is used, and only when it carries text.
			if (item.getText() != null) {

				String clip = item.getText().toString().trim();

				Log.e("paste data = ", ":" + clip + ":");

				// Turns the display's exponent form back into E notation before parsing:
				// "1.5×1012" becomes "1.5E12".
				int cx = clip.indexOf("×10");

				if (cx > -1) {
					// Turn the displayed "×10" exponent form into "E" notation
					String cd = clip.substring(0, cx);
					cx = cx + 3;
					String ce = clip.substring(cx);
					clip = cd + "E" + ce;
				}

				// An empty result from parseNumber pastes 0.
				String value = df.parseNumber(clip);

				if (value.isEmpty()) {

					value = "0";

				}

				// Every input mode accepts the paste, and v and n are left alone, so a paste right
				// after an operator becomes the second operand.
				if (sm == mode_numbers || sm == mode_operator || sm == mode_equal || sm == mode_none) {

					// Use value as input
					v0 = value;
					operatorIndicator.setText("");
					sm = mode_numbers;

					// If Double.valueOf rejects v0, the exception message appears as a toast and
					// the display keeps its previous text.
					try {
						display.setText(df.formatResult(Double.valueOf(v0)));
					} catch (NumberFormatException f) {
						Toast.makeText(getApplicationContext(), f.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
					}

				}

			}

		}

	}

	/***
	 * Stores operation mode and user input in a history log
	 * @param v1
	 * @param v2
	 * @param v3
	 * @param v4
	 */
	private void appendHistory(double v1, double v2, double v3, String v4) {

		// The whole log is one string under "h_entry" with the newest entry first and entries
		// separated by newlines.
		String history = sp_history.getString("h_entry", null);
		String n1 = formatHtmlNumber(v1);
		String n2 = formatHtmlNumber(v2);
		String r = formatHtmlNumber(v3);
		// Example: 12, 3, 36 and "*" give "12 × 3 = <big>36</big>".
		String o = n1 + " " + operatorSymbol(v4) + " " +
				n2 + " = <big>" + r + "</big>";

		if (history != null) {

			String[] h = history.split("\n");

			// At most 49 old lines follow the new one, so the log holds up to 50 entries and the
			// oldest line drops off.
			for (int i = 0; i < h.length; i++) {

				// Store maximum of 50 entries
				if (i < 49) {

					o = o + "\n" + h[i];

				} else {

					break;

				}

			}

		}

		SharedPreferences.Editor e = sp_history.edit();

		e.putString("h_entry", o);

		e.apply();

	}

	/***
	 * Reset button onClick will set all instance variables to default
	 */
	private void clearAll() {
		// Resets entry, operands, operators, grand total, constant, pricing values and tax
		// toggles; memory and the tax rate survive, and the M indicator follows mrc_flag.
		v0 = "0";
		// Also runs in onCreate right after df is built, so sm, lk, v0 and the lists all have
		// values before the first click.
		display.setText(df.formatInput("0"));
		expression.setText("");
		sm = mode_none;
		lk = "";
		pricingIndicator.setText("");
		operatorIndicator.setText("");
		gtIndicator.setText("");
		taxIndicator.setText("");
		if (mrc_flag) {
			memoryIndicator.setText("M");
		} else {
			memoryIndicator.setText("");
		}
		result = 0.0d;
		gt = 0.0d;
		n.clear();
		v.clear();
		tax_input_flag = false;
		mp = null;
		pp = null;
		cp = null;
		taxcount = 0;
		pcount = 0;
		tp = 0.0d;
		constantIndicator.setText("");
		k = null;
	}

	private void showCopyPasteMenu() {
		// Show a menu with copy and paste options
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String[] options = {getString(StringIds.copy), getString(StringIds.paste)}; // "Copy" and "Paste" options

		// Index 0 copies the display text and index 1 pastes; the order must match the options
		// array.
		builder.setItems(options, (dialog, which) -> {
			// 'which' is the index of the selected option
			if (which == 0) {
				// Copy option selected
				copyToClipboard(display.getText().toString());

			} else if (which == 1) {
				// Paste option selected
				pasteFromClipboard();

			}
		});

		builder.show();
	}

	/*****
	 * Will trigger only if user is inactive for 15 sec after a valid action
	 */
	private void showPendingAd() {

		// Runs its work on the UI thread; the idle timer that calls it already posts on the main
		// looper.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Nothing happens while ad_type is still mode_mixed, or while the chosen ad hasn't
				// loaded, so a later idle period can still show it.
				if (ad_type != mode_mixed) {

					if (ad_type == 'r') {

						if (mRewardedAd != null) {

							if (!isFinishing() && !isDestroyed()) {

								// The rewarded path first shows a dialog; the counters are stored
								// as soon as it opens, whether or not the user accepts.
								showRewardedAd();

								// Store ad prompt time
								SharedPreferences.Editor e = sp_keep.edit();
								e.putLong("date_adPrompt", System.currentTimeMillis());
								// count_adPrompt becomes pi + 1, which flips the next ad type, and
								// count_calcOp restarts at 0, so the session rule needs six new
								// sessions.
								e.putInt("count_adPrompt", pi + 1);
								e.putInt("count_calcOp", 0);
								e.apply();

								maj_flag = false;

							}

						}

					} else if (ad_type == 'i') {

						if (mInterstitialAd != null) {

							// Unlike the rewarded path, this doesn't check whether the activity is
							// finishing.
							showInterstitial();

							// Store ad prompt time
							SharedPreferences.Editor e = sp_keep.edit();
							e.putLong("date_adPrompt", System.currentTimeMillis());
							e.putInt("count_adPrompt", pi + 1);
							e.putInt("count_calcOp", 0);
							e.apply();

							maj_flag = false;

						}

					}

				}

			}
		});

	}

	/***
	 * Displays a predetermined interstitial ad
	 */
	private void showInterstitial() {

		// The b and e overrides clear the field so the same ad object can't be shown twice; the
		// empty failure override leaves it set.
		mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

			@Override
			public void b() {

				// Make sure the ad is not shown a second time.
				mInterstitialAd = null;

			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {}

			@Override
			public void e() {

				mInterstitialAd = null;

			}

		});

		mInterstitialAd.show(this);

	}

	
	// Shows a pending full-screen ad after 15 seconds of inactivity
	private Handler timerHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Fires once, 15 seconds after the last restart; each touch or interaction reposts it and
	 * onPause removes it.
	 */
	private Runnable idleTimeout = new Runnable() {

		@Override
		public void run() {
			
			showPendingAd();  // Will trigger only if user is inactive for 15 sec after a valid action
			
		}

	};

	private void restartIdleTimer() {
		
		Log.e("starting: ", "timer");
		
		// Removing before posting keeps at most one pending timeout, so only the last of several
		// quick touches counts.
		timerHandler.removeCallbacks(idleTimeout);
		timerHandler.postDelayed(idleTimeout, 15000); // 15 seconds of inactivity
		
	}
	
	/**
	 * Flag 0 selects the legacy HTML mode; all expression and history markup is rendered through
	 * here.
	 */
	Spanned toSpanned(String s_str) {

		return Html.fromHtml(s_str, 0);

	}
	

	/***
	 * Offers a rewarded ad that pauses ads for a week
	 */
	public void showRewardedAd() {

		// The ad is shown only after the positive button; declining discards the loaded ad.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(StringIds.rewardedPromptHeading))
				.setMessage(StringIds.rewardedPromptText)
				.setIcon(getApplicationInfo().loadIcon(getPackageManager()))
				.setPositiveButton(StringIds.rewardedPromptAccept, (dialog, id) -> {

					if (mRewardedAd != null) {

						mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

							@Override
							public void b() {

								mRewardedAd = null;

							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {}

							@Override
							public void e() {

								mRewardedAd = null;

							}

						});

						Activity activityContext = Basic.this;

						// The reward extends noad_until by 7 days from the later of now and the
						// current end, so rewards stack: with 3 days left the new end is 10 days
						// away.
						mRewardedAd.show(Basic.this, rewardItem -> {
							// Handle the reward: extend the ad-free period by 7 days

							long stamp = sp_keep.getLong("noad_until", System.currentTimeMillis());

							if (System.currentTimeMillis() > stamp) stamp = System.currentTimeMillis();

							SharedPreferences.Editor e = sp_keep.edit();
							// 7 days is 604 800 000 ms, which still fits in int arithmetic before
							// being added to the long.
							long until = stamp + (1000 * 60 * 60 * 24 * 7);
							e.putLong("noad_until", until);
							e.apply();

							// Days left round up for the toast: 10 days minus a few milliseconds
							// gives 9 + 1 = 10.
							long restore = until - System.currentTimeMillis() > 0 ? (until - System.currentTimeMillis()) / (1000 * 60 * 60 * 24) + 1 : 0;

							Toast.makeText(activityContext, getString(StringIds.adFreeDays, restore), Toast.LENGTH_LONG).show();

						});

					}

				}).setNegativeButton(StringIds.rewardedPromptDecline, (dialog, id) -> {
					// Dropping the ad means none is offered again until a new activity instance
					// runs loadAds.
					mRewardedAd = null;
					dialog.cancel();
				});

		builder.show();

	}
	
	/**
	 * pscreen marks the return from settings so onResume doesn't count it as a new session.
	 */
	public void openSettings() {
		// Set flag to detect intent
		pscreen = "settings";
		// Instantiate a new Intent
		Intent i = new Intent(this, CalcMenu.class);
		// Activate settings
		startActivity(i);
	}

	/**
	 * Maps the view id to a key value, gives sound and vibration feedback per settings, dispatches
	 * on the value and finally records it in lk.
	 */
	@Override
	public void onClick(View view) {

		String value;

		value = keyValueFor(view.getId());

		// Every press is queued here, including ones that the early returns below ignore.
		h.offer(value);

		// Beep
		if (sp_default.getBoolean("sound", false)) {

			// Sound defaults to off and vibration to on when the setting was never saved.
			if (view instanceof Button || view instanceof ImageButton) {

				if (am != null) {

					am.playSoundEffect(AudioManager.FX_KEY_CLICK, 1.0f);

				}

			}

		}

		// Vibrate
		if (sp_default.getBoolean("vibration", true)) {

			if (view instanceof Button || view instanceof ImageButton) {

				if (vb != null) {

					if (vb.hasVibrator()) {

						// Android 10 and above use the predefined click effect; older versions a
						// 50 ms one-shot at default amplitude.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

							vb.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));

						} else {

							VibrationEffect effect = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE);

							if (effect != null) {

								vb.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));

							}

						}

					}

				}

			}

		}

		// Restore control flags and instance variables to default state
		if (lk.equals("tax_minus") || lk.equals("tax_plus")) {
			// Tax and pricing labels last for one key press: any following key clears them, and a
			// repeat of the same key sets them again.
			taxIndicator.setText("");
		}

		if (lk.equals("cost") ||
				lk.equals("sell") ||
				lk.equals("margin")) {

			pricingIndicator.setText("");
		}

		switch (value) {

			// The digit cases 0 to 9 share one pattern: an error entry restarts at "0", typing
			// appends to v0, and the first digit after an operator, a result or a single-value key
			// replaces v0 and switches to mode_numbers.
			case "0":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				// A 0 is appended even to an entry of "0"; only the 00 key checks for a lone zero.
				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					// After an operator without K mode, the expression line shows the left operand
					// and operator, e.g. "12 ×", while the right operand is typed.
					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(
									Double.valueOf(v.get(0))) +
									" " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case ".":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					// A second decimal point in the same entry is ignored.
					if (!v0.contains(value)) {

						v0 = v0 + value;
						display.setText(df.formatInput(v0));

					}

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					// An entry started with the decimal key becomes "0.", which Double.valueOf
					// still parses.
					v0 = "0" + value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "00":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					// 00 adds nothing to an entry of "0", keeping a single leading zero; after an
					// operator or result it starts a new entry of "0".
					if (!v0.equals("0")) {
						v0 = v0 + value;
						sm = mode_numbers;
					}

					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = "0";
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "000":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					if (!v0.equals("0")) {
						v0 = v0 + value;
						sm = mode_numbers;
					}

					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = "0";
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "1":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "2":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "3":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "4":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "5":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {
					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "6":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "7":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "8":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "9":

				if (v0.equals("Infinity") ||
						v0.equals("-Infinity") ||
						v0.equals("NaN")) {
					v0 = "0";
					display.setText(df.formatInput("0"));
				}

				if (sm == mode_numbers) {

					v0 = v0 + value;
					display.setText(df.formatInput(v0));

				} else if (sm == mode_operator || sm == mode_equal || sm == mode_none) {

					v0 = value;
					operatorIndicator.setText("");
					display.setText(df.formatInput(v0));

					if (sm == mode_operator) {
						if (k == null) {
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast())));
						} else {
							expression.setText("");
						}
					} else {
						expression.setText("");
					}

					sm = mode_numbers;

				}

				break;

			case "*":

			case "/":

			case "+":

			case "-":

				// Operators are ignored during tax rate entry; the early return also leaves lk
				// unchanged.
				if (tax_input_flag) {

					return;

				}

				// A + or − right after a percentage result of a × chain applies the result to the
				// stored pair: 200 × 15 % shows 30 with v = [200, 15], and + then gives 200 + 30 =
				// 230.
				if (lk.equals("%")) {

					if (n.size() > 0) {

						if (n.peekLast().equals("*")) {

							if (value.equals("+") || value.equals("-")) {

								if (v.size() > 1) {

									v.set(1, v0);
									n.pollLast();
									n.offer(value);

									v0 = String.valueOf(result = calc('='));
									display.setText(df.formatResult(result));
									expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast()) + " " + formatHtmlNumber(Double.valueOf(v.get(1)))));
									sm = mode_equal;
									operatorIndicator.setText("=");

									// The operator is removed again, leaving n empty, so a
									// following '=' finds nothing to repeat.
									n.pollLast();

									break;

								}

							}

						}

					}

				}

				// From an entry: a leftover pair from an earlier '=' starts a new chain from the
				// typed number, one operand evaluates the chain first (12 + 3 then × shows 15 and
				// keeps [15] with × pending), and no operand just queues both.
				if (sm == mode_numbers || sm == mode_none) {

					// Leaving K mode drops the constant from v before the size checks below.
					if (k != null) {
						k = null;
						constantIndicator.setText("");

						if (v.size() > 1) {
							v.pollLast();
						}

					}

					if (v.size() > 1) {

						v.clear();
						v.offer(v0);
						n.pollLast();
						n.offer(value);
						operatorIndicator.setText(operatorSymbol(value));
						sm = mode_operator;

					} else if (v.size() > 0) {
						v.offer(v0);
						v0 = String.valueOf(result = calc('='));
						display.setText(df.formatResult(result));
						expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast()) + " " + formatHtmlNumber(Double.valueOf(v.get(1)))));
						v.clear();
						v.offer(v0);
						n.pollLast();
						n.offer(value);
						operatorIndicator.setText(operatorSymbol(value));
						sm = mode_operator;

					} else {
						v.offer(v0);
						n.offer(value);
						operatorIndicator.setText(operatorSymbol(value));
						sm = mode_operator;

					}

				} else if (sm == mode_equal) {

					// After a result, the shown value becomes the new left operand; with fewer
					// than two operands the key does nothing.
					if (k != null) {
						k = null;
						constantIndicator.setText("");
					}

					if (v.size() > 1) {

						v.clear();
						v.offer(v0);
						n.pollLast();
						n.offer(value);
						operatorIndicator.setText(operatorSymbol(value));
						sm = mode_operator;

					}

				} else if (sm == mode_operator) {

					// Pressing the same operator twice toggles the constant (K) mode
					if (n.peekLast().equals(value)) {

						// Same operator twice: the entry becomes k and the right operand, so 5 × ×
						// then 3 = gives 15 and 4 = gives 20, each entry taking the left side.
						if (k == null) {

							k = Double.valueOf(v0);
							constantIndicator.setText("K");

							if (v.size() > 1) {

								v.set(1, v0);

							} else {

								v.offer(v0);

							}

						} else {

							k = null;
							constantIndicator.setText("");

							v.pollLast();

						}

					} else {

						// A different operator cancels K mode, removes its operand and replaces
						// the pending operator.
						if (k != null) {
							k = null;
							constantIndicator.setText("");

							v.pollLast();
						}

						n.pollLast();
						n.offer(value);
						operatorIndicator.setText(operatorSymbol(value));

					}

				}

				break;

			case "=":

				// '=' is ignored during rate entry and right after %, whose result is already
				// final.
				if (tax_input_flag || lk.equals("%")) {

					return;

				}

				maj_flag = true;

				if (sm == mode_numbers || sm == mode_none) {

					if (n.size() > 0) {

						// With two operands, as in K mode or after a finished pair, the entry
						// replaces the left operand; in K mode k also replaces the right one.
						if (v.size() > 1) {

							if (k == null) {

								v.set(0, v0);

							} else {

								v.set(0, v0);
								v.set(1, String.valueOf(k));

							}

							v0 = String.valueOf(result = calc('='));
							display.setText(df.formatResult(result));
							sm = mode_equal;
							operatorIndicator.setText(value);
							// Each evaluating '=' adds to the grand total, snapped to 0 near
							// cancellation: 0.30000000000000004 plus a result of -0.3 gives
							// exactly 0.
							double previousGt = gt;
							gt = result + previousGt;
							if (Math.abs(gt) < Math.ulp(previousGt) * 1024) {
								gt = 0.0d;
							}
							gtIndicator.setText("GT");
							String tt = formatHtmlNumber(
									Double.valueOf(v.get(0))) + " " +
									operatorSymbol(n.peekLast()) + " " +
									formatHtmlNumber(Double.valueOf(v.get(1)));
							expression.setText(toSpanned(tt));

						} else if (v.size() > 0) {

							// Usual case: 12 + 3 = makes v [12, 3] and shows 15; the pair is kept
							// so another '=' repeats + 3.
							v.offer(v0);
							v0 = String.valueOf(result = calc('='));
							display.setText(df.formatResult(result));
							sm = mode_equal;
							operatorIndicator.setText(value);
							double previousGt = gt;
							gt = result + previousGt;
							if (Math.abs(gt) < Math.ulp(previousGt) * 1024) {
								gt = 0.0d;
							}
							gtIndicator.setText("GT");
							String tt = formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast()) + " " + formatHtmlNumber(Double.valueOf(v.get(1)));
							expression.setText(toSpanned(tt));

						}

					}

				} else if (sm == mode_operator) {

					// Operator followed by "=" uses the entry as second operand; "/" gives the reciprocal
					if (v.size() == 0) {

						// With no operand stored, the operation runs as 1 op entry.
						v.offer("1");
						v.offer(v0);

					} else {

						// 4 × = gives 4 × 4 = 16, while 4 ÷ = sets the left side to 1 and gives
						// 0.25.
						if (n.peekLast().equals("/")) {
							v.set(0, "1");
						}

						v.offer(v0);

					}

					v0 = String.valueOf(result = calc('='));
					display.setText(df.formatResult(result));
					sm = mode_equal;
					operatorIndicator.setText(value);
					double previousGt = gt;
					gt = result + previousGt;
					if (Math.abs(gt) < Math.ulp(previousGt) * 1024) {
						gt = 0.0d;
					}
					gtIndicator.setText("GT");
					String tt = formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast()) + " " + formatHtmlNumber(Double.valueOf(v.get(1)));
					expression.setText(toSpanned(tt));

				} else if (sm == mode_equal && n.size() > 0 && v.size() > 1) {

					// Repeat the last operation on the current value
					v.set(0, v0);

					// After 12 + 3 = 15, another '=' makes v [15, 3] and shows 18.
					v0 = String.valueOf(result = calc('='));
					display.setText(df.formatResult(result));
					sm = mode_equal;
					operatorIndicator.setText(value);
					double previousGt = gt;
					gt = result + previousGt;
					if (Math.abs(gt) < Math.ulp(previousGt) * 1024) {
						gt = 0.0d;
					}
					gtIndicator.setText("GT");
					String tt = formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast()) + " " + formatHtmlNumber(Double.valueOf(v.get(1)));
					expression.setText(toSpanned(tt));

				}

				break;

			case "%":

				if (lk.equals("clear_all")) {

					// AC followed by % starts tax rate input
					tax_input_flag = true;
					// The next % with a typed number stores that number as the rate.
					taxIndicator.setText(getString(StringIds.setTaxRate));

					break;

				}

				if (sm == mode_numbers || sm == mode_none) {

					if (tax_input_flag) {

						// The rate is saved as text under "rate" in sp_keep, which onResume parses
						// back into tax.
						tax = Double.valueOf(v0);
						taxIndicator.setText(getString(StringIds.tax) + " %");
						tax_input_flag = false;
						Toast.makeText(this, "Tax rate set to " + df.formatResult(tax) + " %", Toast.LENGTH_SHORT).show();

						SharedPreferences.Editor e = sp_keep.edit();
						e.putString("rate", v0);
						e.apply();

						sm = mode_none;

					} else {

						if (v.size() == 1) {

							// With one operand and a pending operator, % takes the entry as a
							// percentage through calc('%'): 200 × 15 % gives 30.
							v.offer(v0);
							v0 = String.valueOf(result = calc('%'));
							display.setText(df.formatResult(result));
							sm = mode_equal;
							operatorIndicator.setText(value);

						} else {

							if (k == null) {

								if (v.size() > 0) {
									v.clear();
								}

								// Otherwise v and n are replaced by [entry, 100] and "/", so 15 %
								// shows 0.15.
								v.offer(v0);
								v.offer("100");

								if (n.size() > 0) {
									n.clear();
								}

								n.offer("/");
								v0 = String.valueOf(result = calc('='));
								display.setText(df.formatResult(result));
								sm = mode_equal;
								operatorIndicator.setText(value);
								expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v.get(0))) + " " + operatorSymbol(n.peekLast()) + " " + formatHtmlNumber(Double.valueOf(v.get(1)))));

							} else {

								// In K mode the entry replaces the right operand, calc('%')
								// applies the pending operator as a percentage, and K mode ends
								// while v keeps both entries.
								v.set(1, v0);
								v0 = String.valueOf(result = calc('%'));
								display.setText(df.formatResult(result));
								sm = mode_equal;
								operatorIndicator.setText(value);
								k = null;
								constantIndicator.setText("");

							}

						}

					}

				}

				break;

			case "sqrt": {

				if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

					expression.setText(toSpanned("√" + formatHtmlNumber(Double.valueOf(v0))));
					// The root of a negative entry is NaN, which the next digit resets to "0".
					double dum_digit_1 = Math.sqrt(Double.valueOf(v0));
					v0 = String.valueOf(dum_digit_1);
					display.setText(df.formatResult(dum_digit_1));

					sm = mode_none;

				}

				break;

			}

			case "gt":

				// Recalls the grand total as the entry without resetting it; AC is what clears it.
				display.setText(df.formatResult(gt));
				v0 = String.valueOf(gt);
				expression.setText("GT");
				operatorIndicator.setText("");
				sm = mode_none;

				break;

			case "cost": {

				// Pricing mode "0", the default, treats the percent as margin on the selling
				// price; any other value treats it as markup on cost.
				if (sp_default.getString("pricing", "0").equals("0")) {

					if (pp != null && mp != null) {

						// Margin mode: sell 200 and margin 25 % give cost 200 × 0.75 = 150.
						result = pp * (1.0d - mp / 100.0d);
						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						pricingIndicator.setText(getString(StringIds.cost));
						expression.setText(toSpanned("[" + getString(StringIds.sell) + " " + formatHtmlNumber(pp) + "] [" + getString(StringIds.margin) + " % " + formatHtmlNumber(mp) +
								"]"));

						break;

					}

					// Storing needs a typed entry, a result or a single-value state; right after
					// an operator key nothing is stored.
					if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

						cp = Double.valueOf(v0);
						pricingIndicator.setText(getString(StringIds.cost));
						sm = mode_none;
						expression.setText("");

					}

				} else {

					if (pp != null && mp != null) {

						// Markup mode: sell 250 and markup 25 % give cost 250 / 1.25 = 200.
						result = pp / (1.0d + mp / 100.0d);
						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						pricingIndicator.setText(getString(StringIds.cost));
						expression.setText(toSpanned("[" + getString(StringIds.sell) + " " + formatHtmlNumber(pp) + "] [" + getString(StringIds.margin) + " % " + formatHtmlNumber(mp) +
								"]"));

						break;

					}

					if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

						cp = Double.valueOf(v0);
						pricingIndicator.setText(getString(StringIds.cost));
						sm = mode_none;
						expression.setText("");

					}

				}

				break;

			}

			case "sell": {

				if (sp_default.getString("pricing", "0").equals("0")) {

					if (cp != null && mp != null) {

						// Margin mode: cost 150 and margin 25 % give sell 150 / 0.75 = 200.
						result = cp / (1.0d - mp / 100.0d);
						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						pricingIndicator.setText(getString(StringIds.sell));
						expression.setText(toSpanned("[" + getString(StringIds.cost) + " " + formatHtmlNumber(cp) + "] [" + getString(StringIds.margin) + " % " + formatHtmlNumber(mp) +
								"]"));

						break;

					}

					if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

						pp = Double.valueOf(v0);
						pricingIndicator.setText(getString(StringIds.sell));
						sm = mode_none;
						expression.setText("");

					}

				} else {

					if (cp != null && mp != null) {

						// Markup mode: cost 200 and markup 25 % give sell 200 × 1.25 = 250.
						result = cp * (1.0d + mp / 100.0d);
						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						pricingIndicator.setText(getString(StringIds.sell));
						expression.setText(toSpanned("[" + getString(StringIds.cost) + " " + formatHtmlNumber(cp) + "] [" + getString(StringIds.margin) + " % " + formatHtmlNumber(mp) +
								"]"));

						break;

					}

					if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

						pp = Double.valueOf(v0);
						pricingIndicator.setText(getString(StringIds.sell));
						sm = mode_none;
						expression.setText("");

					}

				}

				break;

			}

			case "margin": {

				if (sp_default.getString("pricing", "0").equals("0")) {

					// Margin relative to the selling price
					if (cp != null && pp != null) {

						// With cost and sell stored, presses alternate, counted by pcount from the
						// first: cost 150 and sell 200 show 25 %, then 50, then 25 % again.
						if (value.equals(lk)) {

							// Repeated key toggles between amount and percentage
							if (pcount % 2 != 0) {

								result = pp - cp;
								pricingIndicator.setText(getString(StringIds.marginAmount));

							} else {

								result = (pp - cp) / pp * 100.0d;
								pricingIndicator.setText(getString(StringIds.margin) + " %");

							}

						} else {

							pcount = 0;
							result = (pp - cp) / pp * 100.0d;
							pricingIndicator.setText(getString(StringIds.margin) + " %");

						}

						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						expression.setText(toSpanned("[" + getString(StringIds.cost) + " " + formatHtmlNumber(cp) + "] [" + getString(StringIds.sell) + " " + formatHtmlNumber(pp) +
								"]"));
						pcount++;

						break;

					}

					if (cp != null && mp != null) {

						// Margin amount from cost and margin: 150 / 0.75 − 150 = 50.
						result = cp / (1.0d - mp / 100.0d) - cp;
						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						pricingIndicator.setText(getString(StringIds.marginAmount));
						expression.setText(toSpanned("[" + getString(StringIds.cost) + " " + formatHtmlNumber(cp) + "] [" + getString(StringIds.margin) + " % " + formatHtmlNumber(mp) +
								"]"));

						break;

					}

					if (pp != null && mp != null) {

						// Margin amount from sell and margin: 200 − 200 × 0.75 = 50.
						result = pp - pp * (1.0d - mp / 100.0d);
						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						pricingIndicator.setText(getString(StringIds.marginAmount));
						expression.setText(toSpanned("[" + getString(StringIds.sell) + " " + formatHtmlNumber(pp) + "] [" + getString(StringIds.margin) + " % " + formatHtmlNumber(mp) +
								"]"));

						break;

					}

					if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

						// No complete pair is stored, so the entry becomes the margin percent.
						mp = Double.valueOf(v0);
						pricingIndicator.setText(getString(StringIds.margin) + " %");
						sm = mode_none;
						expression.setText("");

					}

				} else {

					// Markup relative to the cost price
					if (cp != null && pp != null) {

						if (value.equals(lk)) {

							if (pcount % 2 != 0) {

								result = pp - cp;
								pricingIndicator.setText(getString(StringIds.marginAmount));

							} else {

								// Markup percent from cost and sell: (250 − 200) / 200 × 100 = 25.
								result = (pp - cp) / cp * 100.0d;
								pricingIndicator.setText(getString(StringIds.margin) + " %");

							}

						} else {

							pcount = 0;
							result = (pp - cp) / cp * 100.0d;
							pricingIndicator.setText(getString(StringIds.margin) + " %");

						}

						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						expression.setText(toSpanned("[" + getString(StringIds.cost) + " " + formatHtmlNumber(cp) + "] [" + getString(StringIds.sell) + " " + formatHtmlNumber(pp) +
								"]"));
						pcount++;

						break;

					}

					if (cp != null && mp != null) {

						// Markup amount from cost and markup: 200 × 1.25 − 200 = 50.
						result = cp * (1.0d + mp / 100.0d) - cp;
						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						pricingIndicator.setText(getString(StringIds.marginAmount));
						expression.setText(toSpanned("[" + getString(StringIds.cost) + " " + formatHtmlNumber(cp) + "] [" + getString(StringIds.margin) + " % " + formatHtmlNumber(mp) +
								"]"));

						break;

					}

					if (pp != null && mp != null) {

						// Markup amount from sell and markup: 250 − 250 / 1.25 = 50.
						result = pp - pp / (1.0d + mp / 100.0d);
						display.setText(df.formatResult(result));
						v0 = String.valueOf(result);
						pricingIndicator.setText(getString(StringIds.marginAmount));
						expression.setText(toSpanned("[" + getString(StringIds.sell) + " " + formatHtmlNumber(pp) + "] [" + getString(StringIds.margin) + " % " + formatHtmlNumber(mp) +
								"]"));

						break;

					}

					if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

						mp = Double.valueOf(v0);
						pricingIndicator.setText(getString(StringIds.margin) + " %");
						sm = mode_none;
						expression.setText("");

					}

				}

				break;

			}

			case "m_plus":

			case "m_minus":

				// Memory keys are ignored during rate entry.
				if (tax_input_flag) {

					return;

				}

				// Right after an operator key M+ and M− do nothing, since no branch handles
				// mode_operator.
				if (sm == mode_numbers || sm == mode_none) {

					// Finish a pending operation first
					if (v.size() == 1) {

						// A pending operation with one operand is finished first with the entry as
						// right operand, then v is cleared: 12 + 3 M+ adds 15.
						v.offer(v0);
						v0 = String.valueOf(result = calc('='));
						display.setText(df.formatResult(result));
						v.clear();

					}

					if (value.equals("m_minus")) {

						expression.setText(toSpanned("M " + operatorSymbol("-") + " " + formatHtmlNumber(Double.valueOf(v0))));

						double previous = memory;
						memory = previous - Double.valueOf(v0);

						// When the change cancels memory within 1024 ulps of the old value it
						// becomes exactly 0 and the M indicator clears: 0.30000000000000004 then
						// M− 0.3 gives 0.
						if (Math.abs(memory) < Math.ulp(previous) * 1024) {
							memory = 0.0d;
						}

					} else {

						expression.setText(toSpanned("M " + operatorSymbol("+") + " " + formatHtmlNumber(Double.valueOf(v0))));

						double previous = memory;
						memory = Double.valueOf(v0) + previous;

						if (Math.abs(memory) < Math.ulp(previous) * 1024) {
							memory = 0.0d;
						}

					}

					if (memory == 0.0d) {

						mrc_flag = false;
						memoryIndicator.setText("");

					} else {

						mrc_flag = true;
						memoryIndicator.setText("M");

					}

					sm = mode_none;

				} else if (sm == mode_equal) {

					// After a result nothing pending is finished and sm stays mode_equal, so a
					// following '=' still repeats the last operation.
					if (value.equals("m_minus")) {

						expression.setText(toSpanned("M " + operatorSymbol("-") + " " + formatHtmlNumber(Double.valueOf(v0))));

						double previous = memory;
						memory = previous - Double.valueOf(v0);

						if (Math.abs(memory) < Math.ulp(previous) * 1024) {
							memory = 0.0d;
						}

					} else {

						expression.setText(toSpanned("M " + operatorSymbol("+") + " " + formatHtmlNumber(Double.valueOf(v0))));

						double previous = memory;
						memory = Double.valueOf(v0) + previous;

						if (Math.abs(memory) < Math.ulp(previous) * 1024) {
							memory = 0.0d;
						}

					}

					if (memory == 0.0d) {

						mrc_flag = false;
						memoryIndicator.setText("");

					} else {

						mrc_flag = true;
						memoryIndicator.setText("M");

					}

				}

				break;

			case "m_rc":

				if (tax_input_flag) {

					return;

				}

				// Pressing MRC twice clears the memory
				if (value.equals(lk)) {

					mrc_flag = false;
					memory = 0.0d;
					memoryIndicator.setText("");
					expression.setText("M = 0");

				} else {

					// A single press recalls only when memory is nonzero; otherwise the entry is
					// left as it is.
					if (mrc_flag) {

						v0 = String.valueOf(memory);
						display.setText(df.formatResult(memory));
						expression.setText("MR");
						operatorIndicator.setText("");
						sm = mode_none;

					}

				}

				break;

			case "tax_plus": {

				if (lk.equals("clear_all")) {

					// AC followed by TAX+ shows the stored tax rate
					display.setText(df.formatResult(tax));
					// Showing the rate as the entry lets it be checked or used in a calculation.
					v0 = String.valueOf(tax);
					taxIndicator.setText(getString(StringIds.tax) + " %");
					sm = mode_none;

				} else {

					if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

						// First press adds tax and keeps the gross in tp; repeats alternate: with
						// 10 %, 100 gives 110, then the tax part 10, then 110 again.
						if (value.equals(lk)) {

							// Repeated key toggles between tax amount and price with tax
							if (taxcount % 2 != 0) {

								// Multiplying by 1 000 000, rounding and dividing back keeps 6
								// decimals: 110 × (1 − 1/1.1) comes out as exactly 10.
								result = Math.round(Double.valueOf(v0) * (1.0d - 1.0d / (tax / 100 + 1)) * 100_0000d) / 100_0000d;
								v0 = String.valueOf(result);
								display.setText(df.formatResult(result));
								taxIndicator.setText(getString(StringIds.tax));

							} else {

								v0 = String.valueOf(tp);
								display.setText(df.formatResult(tp));
								taxIndicator.setText(getString(StringIds.taxPlus));

							}

						} else {

							// A first press resets the counter, so the toggle always starts with
							// the taxed price.
							taxcount = 0;
							expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v0))));
							result = Math.round(Double.valueOf(v0) * (1.0d + tax / 100) * 100_0000d) / 100_0000d;
							tp = result;
							v0 = String.valueOf(result);
							display.setText(df.formatResult(result));
							taxIndicator.setText(getString(StringIds.taxPlus));

						}

						sm = mode_none;

						taxcount++;

					}

				}

				break;

			}

			case "tax_minus": {

				// Unlike TAX+, AC followed by TAX− has no rate display; it simply removes tax from
				// the entry.
				if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {

					// First press removes tax and keeps the net in tp; repeats alternate: with 10
					// %, 110 gives 100, then the tax part 10, then 100 again.
					if (value.equals(lk)) {

						if (value.equals(lk)) {

							// Repeated key toggles between tax amount and price without tax
							if (taxcount % 2 != 0) {

								// Tax part of the current value, rounded to 6 decimals: 100 × 0.1
								// = 10.
								result = Math.round(Double.valueOf(v0) * (tax / 100) * 100_0000d) / 100_0000d;
								v0 = String.valueOf(result);
								display.setText(df.formatResult(result));
								taxIndicator.setText(getString(StringIds.tax));

							} else {

								v0 = String.valueOf(tp);
								display.setText(df.formatResult(tp));
								taxIndicator.setText(getString(StringIds.taxMinus));

							}

						}

					} else {

						taxcount = 0;
						expression.setText(toSpanned(formatHtmlNumber(Double.valueOf(v0))));
						// Net price, rounded the same way: 110 / 1.1 = 100.
						result = Math.round(Double.valueOf(v0) / (tax / 100 + 1) * 100_0000d) / 100_0000d;
						tp = result;
						v0 = String.valueOf(result);
						display.setText(df.formatResult(result));
						taxIndicator.setText(getString(StringIds.taxMinus));

					}

					sm = mode_none;

					taxcount++;

				}

				break;

			}

			case "correct":

				// Backspace works only while typing; an entry with an exponent is refused with a
				// toast.
				if (sm == mode_numbers) {
					if (v0.indexOf('E') > -1) {

						Toast.makeText(this, "Entry cannot be cleared!", Toast.LENGTH_SHORT).show();

					} else {

						if (v0.equals("Infinity") ||
								v0.equals("-Infinity") ||
								v0.equals("NaN")) {
							v0 = "0";
						} else {

							// One character is removed; a one-character entry becomes "0", and so
							// does a lone "-": "-5" gives "0".
							if (v0.length() > 1) {
								v0 = v0.substring(0, v0.length() - 1);
							} else {
								v0 = "0";
							}

							if (v0.equals("-")) {
								v0 = "0";
							}

						}

						display.setText(df.formatInput(v0));

					}

				}

				break;

			case "menu":
				// Settings can't be opened during rate entry.
				if (tax_input_flag) {
					return;
				}

				openSettings();
				break;
			case "plus_minus":
				// Negates through a double, so "5" becomes "-5.0" and mode_none makes the next
				// digit start a new entry.
				if (sm == mode_numbers || sm == mode_equal || sm == mode_none) {
					double dum_digit_1 = Double.valueOf(v0);
					dum_digit_1 *= (-1.0d);
					v0 = String.valueOf(dum_digit_1);
					display.setText(df.formatResult(dum_digit_1));
					sm = mode_none;

				}

				// The expression line is cleared even right after an operator, when the entry
				// itself isn't negated.
				expression.setText("");
				break;
			case "clear_all":

				// AC also resets lk to "" inside clearAll, but the line after the switch then
				// stores "clear_all", which AC % and AC TAX+ depend on.
				clearAll();

				break;

			default:

				break;
		}

		// Stored last so the repeat and pair checks of the next press see this key; the early
		// returns above skip it.
		lk = value;

	}

	@Override
	public void onConfigurationChanged(Configuration config) {

		super.onConfigurationChanged(config);

	}

	@Override
	protected void onCreate(Bundle savedState) {

		getWindow().getDecorView();

		super.onCreate(savedState);

		// Set application preference file
		sp_keep = getSharedPreferences("saved_data", Context.MODE_PRIVATE);
		// Set settings preference file
		sp_default = PreferenceManager.getDefaultSharedPreferences(this);
		// Set history preference file
		sp_history = getSharedPreferences("calc_history", Context.MODE_PRIVATE);
		// Display XML layout
		setContentView(LayoutIds.basic);
		// Hide expression field when in landscape mode
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape hides the expression line; it is still updated while hidden.
			findViewById(ViewIds.expressionView).setVisibility(View.GONE);
		} else {
			findViewById(ViewIds.expressionView).setVisibility(View.VISIBLE);
		}

		// Set container for adaptive ads
		myTemplate = findViewById(ViewIds.adContainer);

		// Show a pending ad once the user is inactive for 15 sec
		restartIdleTimer();

		List<String> testDeviceIds = Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);

		ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
				.setDebugGeography(1)
				.addTestDeviceHashedId("TEST_DEVICE_HASHED_ID_PLACEHOLDER")
				.build();
		// Create a ConsentRequestParameters object.
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();

		consentInformation = UserMessagingPlatform.getConsentInformation(Basic.this);

		// The consent refresh is asynchronous: the success lambda calls UserMessagingPlatform.b
		// and decides on ads in its completion lambda, while the error lambda only logs.
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> {
					UserMessagingPlatform.b(
							this,
							loadAndShowError -> {
										// Consent has been gathered.
										if (loadAndShowError != null) {
											Log.w("CONSENT TAG", String.format("%s: %s",
													loadAndShowError.a(),
													loadAndShowError.b()));
										}

										// Both this callback and the direct check below can call
										// loadAds; its atomic flag keeps the second call from
										// setting up ads again.
										if (consentInformation.a()) {
											loadAds();
										}

									}
					);

				},
				requestConsentError -> {

					Log.w("CONSENT TAG", String.format("%s: %s",
							requestConsentError.a(),
							requestConsentError.b()));

				});

		// Consent obtained in the previous session can be used to request ads.
		if (consentInformation.a()) {
			loadAds();
		}

		// Bind display and indicator views
		constantIndicator = findViewById(ViewIds.constantIndicator);
		memoryIndicator = findViewById(ViewIds.memoryIndicator);
		pricingIndicator = findViewById(ViewIds.pricingIndicator);
		gtIndicator = findViewById(ViewIds.gtIndicator);
		taxIndicator = findViewById(ViewIds.taxIndicator);
		operatorIndicator = findViewById(ViewIds.operatorIndicator);
		display = findViewById(ViewIds.displayView);
		expression = findViewById(ViewIds.expressionView);
		// Every keypad button shares this activity as listener, so onClick dispatches by view id.
		findViewById(ViewIds.btnZero).setOnClickListener(this);
		findViewById(ViewIds.btnOne).setOnClickListener(this);
		findViewById(ViewIds.btnTwo).setOnClickListener(this);
		findViewById(ViewIds.btnThree).setOnClickListener(this);
		findViewById(ViewIds.btnFour).setOnClickListener(this);
		findViewById(ViewIds.btnFive).setOnClickListener(this);
		findViewById(ViewIds.btnSix).setOnClickListener(this);
		findViewById(ViewIds.btnSeven).setOnClickListener(this);
		findViewById(ViewIds.btnEight).setOnClickListener(this);
		findViewById(ViewIds.btnNine).setOnClickListener(this);
		findViewById(ViewIds.btnClearAll).setOnClickListener(this);
		findViewById(ViewIds.btnDivide).setOnClickListener(this);
		findViewById(ViewIds.btnMultiply).setOnClickListener(this);
		findViewById(ViewIds.btnMinus).setOnClickListener(this);
		findViewById(ViewIds.btnPlus).setOnClickListener(this);
		findViewById(ViewIds.btnEquals).setOnClickListener(this);
		findViewById(ViewIds.btnDecimal).setOnClickListener(this);
		findViewById(ViewIds.btnDoubleZero).setOnClickListener(this);
		findViewById(ViewIds.btnMemoryPlus).setOnClickListener(this);
		findViewById(ViewIds.btnMemoryMinus).setOnClickListener(this);
		findViewById(ViewIds.btnMemoryRecall).setOnClickListener(this);
		findViewById(ViewIds.btnCorrect).setOnClickListener(this);
		findViewById(ViewIds.btnMenu).setOnClickListener(this);
		findViewById(ViewIds.btnPercent).setOnClickListener(this);
		findViewById(ViewIds.btnSqrt).setOnClickListener(this);
		findViewById(ViewIds.btnTaxMinus).setOnClickListener(this);
		findViewById(ViewIds.btnTaxPlus).setOnClickListener(this);
		findViewById(ViewIds.btnCost).setOnClickListener(this);
		findViewById(ViewIds.btnMargin).setOnClickListener(this);
		findViewById(ViewIds.btnSell).setOnClickListener(this);
		findViewById(ViewIds.btnGrandTotal).setOnClickListener(this);
		findViewById(ViewIds.btnPlusMinus).setOnClickListener(this);

		((Button) findViewById(ViewIds.btnCost)).setText(getString(StringIds.cost));
		((Button) findViewById(ViewIds.btnSell)).setText(getString(StringIds.sell));
		((Button) findViewById(ViewIds.btnMargin)).setText(getString(StringIds.margin));
		((Button) findViewById(ViewIds.btnTaxPlus)).setText(getString(StringIds.taxPlus));
		((Button) findViewById(ViewIds.btnTaxMinus)).setText(getString(StringIds.taxMinus));
		((TextView) findViewById(ViewIds.captionView)).setText(getString(StringIds.caption));
		((TextView) findViewById(ViewIds.subCaptionView)).setText(getString(StringIds.subCaption));

		// A resource flag can lock the screen to portrait.
		if (getResources().getBoolean(BoolIds.lockPortrait)) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}

		View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Show copy and paste options menu on long press
				showCopyPasteMenu();
				return true; // Consume the long click event
			}
		};

		// A long press on the display opens copy and paste; a short tap on the display or the
		// expression opens the history screen.
		display.setOnLongClickListener(longClickListener);
		display.setTextIsSelectable(false); // Disable text selection

		display.setOnClickListener(this::viewHistory);

		expression.setOnClickListener(this::viewHistory);

		// Default display formatter
		df = new DisplayNumberFormatter(0);

		// Must follow creation of df and the views, since it formats "0" and clears every
		// indicator; it also gives sm and lk their first values.
		clearAll();

		// Set last, before any long press can reach copyToClipboard or pasteFromClipboard.
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

	}

	@Override
	protected void onPause() {

		super.onPause();

		// Stops the idle timer so no ad appears while the activity is in the background; onResume
		// starts it again.
		timerHandler.removeCallbacks(idleTimeout);

	}

	@Override
	protected void onDestroy() {

		// Release the banner's content along with the activity that holds it.
		if (mAdView != null) mAdView.destroy();
		// The banner view is released before the activity's own teardown.
		super.onDestroy();

	}

	/***
	 * Will load and Initialize the state of application each time it is brought to foreground
	 */
	@Override
	public void onResume() {

		String format;
		int pDigits;

		super.onResume();

		// Only when no format was ever chosen: an Indian, Bangladeshi or Nepali time zone with a
		// locale country other than IN, BD or NP gets format "1"; with a matching country the
		// default "0" follows the device locale.
		if (sp_default.getString("format", null) == null) {

		// When no format is set yet, use the lakh-crore style for these regions
        if ((
				TimeZone.getDefault().getID().equals("Asia/Kolkata") || TimeZone.getDefault().getID().equals("Asia/Calcutta")
        )  && !Locale.getDefault().getCountry().toUpperCase().equals("IN")
                ||
            (
            		TimeZone.getDefault().getID().equals("Asia/Dhaka") || TimeZone.getDefault().getID().equals("Asia/Dacca")
            )  && !Locale.getDefault().getCountry().toUpperCase().equals("BD")
                ||
            (
                    TimeZone.getDefault().getID().equals("Asia/Kathmandu") || TimeZone.getDefault().getID().equals("Asia/Katmandu")
            )  && !Locale.getDefault().getCountry().toUpperCase().equals("NP")
        ) {
            SharedPreferences.Editor e = sp_default.edit();
            e.putString("format", "1");
            e.apply();
        }

		}

		// Decimal places are stored as text, default "6", and parsed with Integer.parseInt.
		pDigits = Integer.parseInt(sp_default.getString("decimal_place", "6"));

		format = sp_default.getString("format", "0");

		// Format "0" uses the device locale, "1" English-India and "2" US; any other value keeps
		// the previous formatter.
		switch (format) {

			case "0":

				df = new DisplayNumberFormatter(pDigits);

				break;

			case "1":

				df = new DisplayNumberFormatter(new Locale("en", "in"), pDigits);

				break;

			case "2":

				df = new DisplayNumberFormatter(Locale.US, pDigits);

				break;

			default:


				break;
		}

		// In right-to-left locales the mirror setting, on by default, decides whether the main
		// layout is mirrored.
		if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

			if (!sp_default.getBoolean("mirror", true)) {

				findViewById(ViewIds.mainLayout).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

			} else {

				findViewById(ViewIds.mainLayout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			}

		}

		// The decimal key shows the separator of the same format: the locale's for "0" and "." for
		// "1" and "2"; other values keep the previous character.
		switch (sp_default.getString("format", "0")) {

			case "0":

				decimal = DecimalFormatSymbols.getInstance().getDecimalSeparator();

				break;

			case "1":

			case "2":

				decimal = '.';

				break;

			default:

				break;

		}

		((Button) findViewById(ViewIds.btnDecimal)).setText(String.valueOf(decimal));

		// Labels follow the zeroswap values that keyValueFor returns for the two keys.
		if (sp_default.getBoolean("zeroswap", false)) {

			((Button) findViewById(ViewIds.btnZero)).setText("00");
			((Button) findViewById(ViewIds.btnDoubleZero)).setText("0");

		} else {

			((Button) findViewById(ViewIds.btnZero)).setText("0");
			((Button) findViewById(ViewIds.btnDoubleZero)).setText("00");

		}

		// Runs after the labels above are set, because applyTheme colors buttons by their text.
		applyTheme();

		// Enable sound and vibration modes
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The rate stored as text by the AC, number, % sequence; "0" when never set.
		tax = Double.valueOf(sp_keep.getString("rate", "0"));

		// A resume without pscreen counts as a new session in count_calcOp, which loadAds compares
		// with 5 when deciding on a full-screen ad.
		if (pscreen == null) {

			Log.e("screen", "empty");

			int count = sp_keep.getInt("count_calcOp", 0);

			SharedPreferences.Editor e = sp_keep.edit();

			e.putInt("count_calcOp", count + 1);

			e.apply();

			Log.e("screen count", String.valueOf(count));

		} else {

			// Returning from another screen of the app

			Log.e("screen resumed from", pscreen);

			// Clearing the marker makes the next resume without a screen change count again.
			pscreen = null;

		}

		// Show ad only if there is no active ad-free period

		long remTime = sp_keep.getLong("noad_until", 0) - System.currentTimeMillis();

		// During an ad-free period the banner container is hidden and any loaded interstitial
		// dropped; mRewardedAd is not cleared here.
		if (remTime <= 0) {

			myTemplate.setVisibility(View.VISIBLE);

		} else {

			mInterstitialAd = null;
			myTemplate.setVisibility(View.GONE);

		}

		// The idle timer starts again after onPause removed it.
		restartIdleTimer();

		// Initialize timestamps for app review flow
		long pdd = sp_keep.getLong("date_reviewPrompt", 0);
		int pd = sp_keep.getInt("count_reviewPrompt", 0);

		// The first resume records the install time, or now if the package lookup throws, as the
		// base date for review prompts.
		if (pdd == 0) {
			PackageManager packageManager = this.getPackageManager();

			SharedPreferences.Editor e = sp_keep.edit();

			long installTimeStamp;

			try {
				PackageInfo packageInfo = packageManager.getPackageInfo("com.bribevan.casiocalculator", 0);
				installTimeStamp = packageInfo.firstInstallTime;
			} catch (Exception x) {
			    installTimeStamp = System.currentTimeMillis();
			}

			e.putLong("date_reviewPrompt", installTimeStamp);
			e.putInt("count_reviewPrompt", 0);
			e.apply();

		} else {

			// App in-app review flow

			if (!ad_time_flag && pd < 4) {

				// Prompt 7 days after the stored date, then every further 30 days
				if (System.currentTimeMillis() > (pdd + (((pd * 30) + 7) * 1000L * 60 * 60 * 24))) {

					// At most 4 prompts, none in an instance that prepared a full-screen ad, each
					// after base + (30 × count + 7) days: days 7, 37, 67 and 97.
					ReviewManager manager = ReviewManagerFactory.create(this);

                    manager.requestReviewFlow().addOnCompleteListener(task -> {
                        // The count rises only when the request succeeds; the outcome of the
                        // launched review flow is ignored.
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            manager.launchReviewFlow(Basic.this, task.getResult()).addOnCompleteListener(a -> {});

                            // Store prompt count
                            SharedPreferences.Editor e = sp_keep.edit();
                            e.putInt("count_reviewPrompt", pd + 1);
                            e.apply();
                        }
                    });

				}

			}

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent m) {

		// Touches that reach the activity restart the idle timer.
		restartIdleTimer();

		return super.onTouchEvent(m);

	}

	@Override
	public void onUserInteraction() {

		super.onUserInteraction();

		// Called for every key, touch and trackball event dispatched to the activity, so any
		// interaction postpones the pending ad.
		restartIdleTimer();

	}

	@Override
	public void onWindowFocusChanged(boolean f) {

		super.onWindowFocusChanged(f);

	}

	/**
	 * Click target of the display and expression views; pscreen keeps onResume from counting the
	 * return from history as a session.
	 */
	public void viewHistory(View view) {
		// Set flag to detect intent
		pscreen = "history";
		// Instantiate a new Intent
		Intent i = new Intent(this, HistoryViewer.class);
		// Open history
		startActivity(i);
	}


}
