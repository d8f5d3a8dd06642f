/*
 * Hosts the calculator's settings screen. The activity sets day or night mode from the stored
 * theme, inflates its layout and puts a SettingsFragment into the container. The fragment reads
 * theme, number format and decimal places from the default preference store, and reads the tax
 * rate and ad-free deadline from a private "saved_data" store. A DisplayNumberFormatter built from
 * format and decimal places renders the tax summary and is rebuilt when either changes. A rewarded
 * ad is loaded when the preferences are created; earning its reward moves "noad_until" a week on,
 * and onResume shows the days left from that value.
 */
package com.bribevan.casiocalculator;

import app.ui.ColorTheme;
import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.StyleIds;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import java.util.Locale;

public class CalcMenu extends AppCompatActivity {
    /**
     * Walks the preference tree depth first. A group is only descended into and never tinted
     * itself, while each leaf that has an icon gets the color and a leaf without an icon is
     * skipped.
     */
    private static void applyTint(Preference preference, int color) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
            for (int index = 0; index < preferenceGroup.getPreferenceCount(); index++) {
                applyTint(preferenceGroup.getPreference(index), color);
            }
            return;
        }
        Drawable drawable = preference.getIcon();
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is chosen before super.onCreate so it is in effect when the activity is first
        // created: night for DARK, day for everything else.
        if (ColorTheme.fromName(PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "default")) == ColorTheme.DARK) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.calcMenu);
        // Replace, not add, so the container ends up holding a single settings fragment.
        getSupportFragmentManager().beginTransaction().replace(ViewIds.settingsContainer, new SettingsFragment()).commit();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home/up item acts as Back here.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    /**
     * Serves as the preference screen and also listens for changes to the store behind it.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Default store holding theme, format and decimal_place, which drive the icon tint and the
         * formatter.
         */
        SharedPreferences defaultPreferences;
        /**
         * Renders the tax rate as the "tax" summary; it is replaced whenever format or decimal
         * places change.
         */
        DisplayNumberFormatter formatter;
        // Number of decimal places shown by the formatter.
        int decimalPlaces = 0;
        /**
         * Private "saved_data" store with the "rate" copy of the tax entry and the "noad_until"
         * deadline in epoch milliseconds.
         */
        SharedPreferences sharedPreferences;
        /**
         * Null until a load succeeds, after a failed load, and once e() of its content callback
         * runs; while null, a tap on "reward" shows the no-ad message.
         */
        private RewardedAd rewardedAd;
        /**
         * Offers a plain-text link through the system chooser titled with the shareVia string;
         * returning true marks the tap as handled.
         */
        private boolean shareApp() {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", " http://play.google.com/store/apps/details?id=YOUR_APP_ID ");
            startActivity(Intent.createChooser(intent, getResources().getText(StringIds.shareVia)));
            return true;
        }

        /**
         * Shares a second plain-text link through the same chooser as shareApp; only the chooser
         * is started.
         */
        private boolean openIosApp() {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", " https://apps.apple.com/app/idYOUR_IOS_APP_ID?mt=8 ");
            startActivity(Intent.createChooser(intent, getResources().getText(StringIds.shareVia)));
            return true;
        }

        public void onPause() {
            super.onPause();
            // This pairs with the registration in onResume(), so the listener is active only between
            // those two calls.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            // A deadline of 0 (never rewarded) or one already past leaves the summary unchanged.
            Preference preference = findPreference("reward");
            long noAdUntil = sharedPreferences.getLong("noad_until", 0);
            // Show the remaining ad-free days, rounded up.
            if (noAdUntil - System.currentTimeMillis() > 0) {
                // For example, 36 h left gives 1 + 1 = 2 days.
                preference.setSummary(getString(StringIds.adFreeDays, Long.valueOf(((noAdUntil - System.currentTimeMillis()) / DateUtils.DAY_IN_MILLIS) + 1)));
            }
        }

        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(StyleIds.preferences, rootKey);
            // The screen writes its own values to "saved_data" and reads the theme, format and
            // decimal settings from the default store.
            this.sharedPreferences = getActivity().getSharedPreferences("saved_data", Context.MODE_PRIVATE);
            this.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            ColorTheme theme = ColorTheme.fromName(this.defaultPreferences.getString("theme", "default"));
            // Only the dark theme tints the icons, using its primary text color; other themes keep
            // the icons' own colors.
            if (theme == ColorTheme.DARK) {
                applyTint(getPreferenceScreen(), theme.getPrimaryTextColor());
            }
            // The list value is stored as a string, so it is parsed here. A missing value means 6
            // places, and a non-integer throws NumberFormatException.
            this.decimalPlaces = Integer.parseInt(this.defaultPreferences.getString("decimal_place", "6"));
            String format = this.defaultPreferences.getString("format", "0");
            // A null stored under "format" throws NullPointerException. An unrecognized format
            // matches no case, and no formatter is created.
            switch (format) {
                case "0":
                    this.formatter = new DisplayNumberFormatter(this.decimalPlaces);
                    break;
                case "1":
                    this.formatter = new DisplayNumberFormatter(new Locale("en", "in"), this.decimalPlaces);
                    break;
                case "2":
                    this.formatter = new DisplayNumberFormatter(Locale.US, this.decimalPlaces);
                    break;
            }
            // Title reads as the app name, a space, then the version name.
            findPreference("about").setTitle(getString(StringIds.appName) + " " + getString(StringIds.versionName));
            AdRequest request = new AdRequest.Builder().build();
            // The load is asynchronous, so taps on "reward" that come before a callback find
            // rewardedAd still null.
            RewardedAd.load(getActivity(), getString(StringIds.rewardedAdUnitId), request, new RewardedAdLoadCallback() {
                public void onAdFailedToLoad(LoadAdError error) {
                    SettingsFragment.this.rewardedAd = null;
                }
                // Called only from onAdLoaded: stores the ad and relabels the "reward" entry with
                // a play sign and the offer text.
                public void setRewardedAd(RewardedAd ad) {
                    SettingsFragment.this.rewardedAd = ad;
                    Preference preference = SettingsFragment.this.findPreference("reward");
                    preference.setSummary("▶️");
                    preference.setTitle(SettingsFragment.this.getString(StringIds.rewardedAdOffer));
                }
                public void onAdLoaded(RewardedAd ad) {
                    setRewardedAd(ad);
                }
            });
            findPreference("reward").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // With no loaded ad, a tap only reports that none is available, and the click
                    // is still consumed.
                    if (SettingsFragment.this.rewardedAd != null) {
                        // Attached before show() so its hooks cover this showing. b() and the
                        // show-failure hook do nothing, and e() clears rewardedAd, after which
                        // taps report that no ad is available.
                        SettingsFragment.this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void b() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                            }

                            @Override
                            public void e() {
                                SettingsFragment.this.rewardedAd = null;
                            }
                        });
                        SettingsFragment.this.rewardedAd.show(SettingsFragment.this.getActivity(), new OnUserEarnedRewardListener() {
                            public void a(RewardItem rewardItem) {
                                // When no deadline is stored, the default is now, so the new
                                // period starts now.
                                long storedUntil = SettingsFragment.this.sharedPreferences.getLong("noad_until", System.currentTimeMillis());
                                // Takes the later of now and the stored deadline, so ad-free time
                                // that is still unused is kept and extended.
                                long start = System.currentTimeMillis() > storedUntil ? System.currentTimeMillis() : storedUntil;
                                SharedPreferences.Editor edit = SettingsFragment.this.sharedPreferences.edit();
                                // Extend the ad-free period by seven days.
                                long noAdUntil = start + DateUtils.WEEK_IN_MILLIS;
                                // Example: with 3 days left, the new deadline is 10 days away; if
                                // the deadline had already expired, it is 7 days from now.
                                edit.putLong("noad_until", noAdUntil);
                                // commit() writes synchronously, so the deadline is stored before
                                // the toast reports it.
                                edit.commit();
                                // Same rounding as onResume. Starting from now, 7 days minus the
                                // elapsed milliseconds gives 6 whole days, plus 1 shows 7; a
                                // non-positive remainder shows 0.
                                long days = noAdUntil - System.currentTimeMillis() > 0
                                        ? ((noAdUntil - System.currentTimeMillis()) / DateUtils.DAY_IN_MILLIS) + 1 : 0;
                                Toast.makeText(SettingsFragment.this.getActivity(), SettingsFragment.this.getString(StringIds.adFreeDays, Long.valueOf(days)), Toast.LENGTH_LONG).show();
                                Preference rewardPreference = SettingsFragment.this.findPreference("reward");
                                rewardPreference.setSummary(SettingsFragment.this.getString(StringIds.rewardedAdOffer));
                                rewardPreference.setTitle(SettingsFragment.this.getString(StringIds.adFreeDaysAdded));
                            }
                        });
                    } else {
                        SettingsFragment.this.findPreference("reward").setSummary(SettingsFragment.this.getString(StringIds.noAdAvailable));
                    }
                    return true;
                }
            });
            findPreference("help").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(getActivity(), Help.class));
                    return true;
                }
            });
            findPreference("share_app").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    return shareApp();
                }
            });
            findPreference("ios_app").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    return openIosApp();
                }
            });
            // Rate comes from the "saved_data" copy, or "0" if none was saved; it must parse as a
            // double for the summary.
            String rate = this.sharedPreferences.getString("rate", "0");
            EditTextPreference editTextPreference = (EditTextPreference) findPreference("tax");
            editTextPreference.setSummary(this.formatter.formatResult(Double.valueOf(rate)));
            editTextPreference.setText(rate);
            editTextPreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                public void onBindEditText(EditText editText) {
                    // A numeric keyboard that allows a decimal point.
                    editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                }
            });
            ListPreference formatPreference = (ListPreference) findPreference("format");
            // getEntry gives the readable label for the stored value, so the summary shows the
            // label rather than the code; it is null when the value matches no entry.
            formatPreference.setSummary(formatPreference.getEntry());
            ListPreference themePreference = (ListPreference) findPreference("theme");
            themePreference.setSummary(themePreference.getEntry());
            ListPreference decimalPlacePreference = (ListPreference) findPreference("decimal_place");
            decimalPlacePreference.setSummary(decimalPlacePreference.getEntry());
            ListPreference pricingPreference = (ListPreference) findPreference("pricing");
            pricingPreference.setSummary(pricingPreference.getEntry());
            // The "mirror" option stays only for right-to-left layouts.
            if (getResources().getConfiguration().getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                ((PreferenceCategory) findPreference("cat2")).removePreference(findPreference("mirror"));
            }
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            String rate = "0";
            // Tax changes are copied into saved_data as "rate", which onCreatePreferences reads
            // back the next time the screen is built.
            if (key.equals("tax")) {
                EditTextPreference editTextPreference = (EditTextPreference) findPreference(key);
                // An empty entry or a lone "." is stored as "0", since Double.valueOf would throw
                // on either one when formatting the summary.
                if (editTextPreference.getText().length() > 0 && !editTextPreference.getText().equals(".")) {
                    rate = editTextPreference.getText();
                }
                // this.sharedPreferences is the saved_data field, not the store passed to this
                // listener, which the parameter of the same name refers to.
                SharedPreferences.Editor edit = this.sharedPreferences.edit();
                edit.putString("rate", rate);
                edit.commit();
                editTextPreference.setSummary(this.formatter.formatResult(Double.valueOf(rate)));
            } else if (key.equals("mirror")) {
            } else {
                // For list settings the displayed text is refreshed. A new format or number of
                // decimal places also rebuilds the formatter that the tax summary uses.
                if (key.equals("format") || key.equals("decimal_place")) {
                    // Both values are re-read from the default store because the formatter needs
                    // the pair even when only one of them changed.
                    this.decimalPlaces = Integer.parseInt(this.defaultPreferences.getString("decimal_place", "6"));
                    String format = this.defaultPreferences.getString("format", "0");
                    // "1" picks the en-IN locale, "2" the US locale, and any other value the
                    // formatter's default; unlike the switch in onCreatePreferences, an unknown
                    // value still yields a formatter.
                    this.formatter = format.equals("1") ? new DisplayNumberFormatter(new Locale("en", "in"), this.decimalPlaces)
                            : format.equals("2") ? new DisplayNumberFormatter(Locale.US, this.decimalPlaces) : new DisplayNumberFormatter(this.decimalPlaces);
                }
                // The four list keys get the same summary refresh; any other key is ignored.
                if (key.equals("format")) {
                    ListPreference listPreference = (ListPreference) findPreference(key);
                    listPreference.setSummary(listPreference.getEntry());
                } else if (key.equals("theme")) {
                    ListPreference listPreference = (ListPreference) findPreference(key);
                    listPreference.setSummary(listPreference.getEntry());
                } else if (key.equals("decimal_place")) {
                    ListPreference listPreference = (ListPreference) findPreference(key);
                    listPreference.setSummary(listPreference.getEntry());
                } else if (key.equals("pricing")) {
                    ListPreference listPreference = (ListPreference) findPreference(key);
                    listPreference.setSummary(listPreference.getEntry());
                }
            }
        }
    }
}
