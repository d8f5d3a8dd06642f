package com.bribevan.casiocalculator;

import app.ui.ColorTheme;
import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.StyleIds;

import G0.g_2;
import G0.l_2;
import G0.m_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.k_2;

import java.util.Locale;

public class CalcMenu extends androidx.appcompat.app.c_2 {
    /**
     * This recurses into groups, so only leaf preferences get their icons tinted. A group's own
     * icon is left untouched.
     */
    private static void applyTint(Preference preference, int i) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
            for (int i2 = 0; i2 < preferenceGroup.N0(); i2++) {
                applyTint(preferenceGroup.M0(i2), i);
            }
            return;
        }
        Drawable drawable = preference.q();
        if (drawable != null) {
            androidx.core.graphics.drawable.a_2.n(drawable, i);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The mode is chosen before super.onCreate so it is in effect when the activity is first
        // created: 2 for DARK, 1 for everything else.
        if (ColorTheme.fromName(k_2.b(this).getString("theme", "default")) == ColorTheme.DARK) {
            androidx.appcompat.app.f_2.L(2);
        } else {
            androidx.appcompat.app.f_2.L(1);
        }
        super.onCreate(bundle);
        setContentView(LayoutIds.c);
        l0().o().n(ViewIds.K, new SettingsFragment()).g();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is the toolbar home/up id, which acts as Back here.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    public static class SettingsFragment extends androidx.preference.h_2
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        SharedPreferences defaultPreferences;
        DisplayNumberFormatter formatter;
        // Number of decimal places shown by the formatter.
        int i = 0;
        SharedPreferences sharedPreferences;
        private b1.c_2 rewardedAd;
        private boolean shareApp() {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", " http://play.google.com/store/apps/details?id=YOUR_APP_ID ");
            L1(Intent.createChooser(intent, T().getText(StringIds.v)));
            return true;
        }

        private boolean openIosApp() {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", " https://apps.apple.com/app/idYOUR_IOS_APP_ID?mt=8 ");
            L1(Intent.createChooser(intent, T().getText(StringIds.v)));
            return true;
        }

        public void M0() {
            super.M0();
            // This pairs with the registration in R0(), so the listener is active only between
            // those two calls.
            S1().D().unregisterOnSharedPreferenceChangeListener(this);
        }

        public void R0() {
            super.R0();
            S1().D().registerOnSharedPreferenceChangeListener(this);
            Preference preference = a("reward");
            // The value is an expiry time in epoch milliseconds. The default of 0 means no ad-free
            // period.
            long noAdUntil = sharedPreferences.getLong("noad_until", 0);
            // Show the remaining ad-free days, rounded up.
            if (noAdUntil - System.currentTimeMillis() > 0) {
                // 86400000 ms is one day. For example, 36 h left gives 1 + 1 = 2 days.
                preference.y0(a0(StringIds.z, Long.valueOf(((noAdUntil - System.currentTimeMillis()) / 86400000) + 1)));
            }
        }

        public void W1(Bundle bundle, String rootKey) {
            e2(StyleIds.a, rootKey);
            // "saved_data" holds the tax rate and the ad-free expiry. Display settings come from
            // the default preferences.
            this.sharedPreferences = p().getSharedPreferences("saved_data", 0);
            this.defaultPreferences = k_2.b(p().getApplicationContext());
            ColorTheme fromName = ColorTheme.fromName(this.defaultPreferences.getString("theme", "default"));
            if (fromName == ColorTheme.DARK) {
                // Icons are tinted only for the DARK theme.
                applyTint(S1(), fromName.getPrimaryTextColor());
            }
            // This throws NumberFormatException if the stored value is not an integer.
            this.i = Integer.parseInt(this.defaultPreferences.getString("decimal_place", "6"));
            // 65535 marks an unrecognized format. No case below matches it, and no formatter is
            // created.
            char formatIndex = 65535;
            String string2 = this.defaultPreferences.getString("format", "0");
            // This throws NullPointerException if a null was stored under "format".
            string2.getClass();
            // 48, 49 and 50 are the hash codes of "0", "1" and "2". The equals check guards
            // against other strings with the same hash.
            switch (string2.hashCode()) {
                case 48:
                    if (string2.equals("0")) {
                        formatIndex = 0;
                        break;
                    }
                    break;
                case 49:
                    if (string2.equals("1")) {
                        formatIndex = 1;
                        break;
                    }
                    break;
                case 50:
                    if (string2.equals("2")) {
                        formatIndex = 2;
                        break;
                    }
                    break;
            }
            switch (formatIndex) {
                case 0:
                    this.formatter = new DisplayNumberFormatter(this.i);
                    break;
                case 1:
                    this.formatter = new DisplayNumberFormatter(new Locale("en", "in"), this.i);
                    break;
                case 2:
                    this.formatter = new DisplayNumberFormatter(Locale.US, this.i);
                    break;
            }
            a("about").B0(Z(StringIds.a) + " " + Z(StringIds.b));
            g_2 request = new g_2.a_2().k();
            // The ad loads asynchronously. On failure rewardedAd is cleared. On success it is
            // stored and the reward preference's texts are updated.
            b1.c_2.b(p(), Z(StringIds.m), request, new b1.d_2() {
                public void a(m_2 error) {
                    SettingsFragment.this.rewardedAd = null;
                }
                public void setRewardedAd(b1.c_2 ad) {
                    SettingsFragment.this.rewardedAd = ad;
                    Preference preference = SettingsFragment.this.a("reward");
                    preference.y0("▶️");
                    preference.B0(SettingsFragment.this.Z(StringIds.B));
                }
                public void b(Object obj) {
                    setRewardedAd((b1.c_2) obj);
                }
            });
            a("reward").w0(new Preference.d_2() {
                public boolean a(Preference preference) {
                    if (SettingsFragment.this.rewardedAd != null) {
                        SettingsFragment.this.rewardedAd.c(new l_2() {
                            @Override
                            public void b() {
                            }

                            @Override
                            public void c(G0.b_2 error) {
                            }

                            @Override
                            public void e() {
                                // Clearing the reference here means a later click takes the no-ad
                                // branch until another ad is loaded.
                                SettingsFragment.this.rewardedAd = null;
                            }
                        });
                        androidx.fragment.app.o_2 activity = SettingsFragment.this.p();
                        SettingsFragment.this.rewardedAd.d(activity, new G0.p_2() {
                            public void a(b1.b_2 rewardItem) {
                                // Rewards stack. If 3 days remain, the new expiry is 10 days from
                                // now. If the period has lapsed or none exists, it is 7 days from
                                // now.
                                long j = SettingsFragment.this.sharedPreferences.getLong("noad_until", System.currentTimeMillis());
                                long start = System.currentTimeMillis() > j ? System.currentTimeMillis() : j;
                                SharedPreferences.Editor edit = SettingsFragment.this.sharedPreferences.edit();
                                // Extend the ad-free period by seven days.
                                long noAdUntil = start + 604800000L;
                                edit.putLong("noad_until", noAdUntil);
                                // commit() writes synchronously, so the new expiry is stored
                                // before the days are computed and shown.
                                edit.commit();
                                // Right after a fresh 7-day grant, a few ms have passed, so this
                                // gives 6 + 1 = 7 days.
                                long days = noAdUntil - System.currentTimeMillis() > 0
                                        ? ((noAdUntil - System.currentTimeMillis()) / 86400000) + 1 : 0;
                                // Duration 1 is Toast.LENGTH_LONG.
                                Toast.makeText(SettingsFragment.this.p(), SettingsFragment.this.a0(StringIds.z, Long.valueOf(days)), 1).show();
                                Preference rewardPreference = SettingsFragment.this.a("reward");
                                rewardPreference.y0(SettingsFragment.this.Z(StringIds.B));
                                rewardPreference.B0(SettingsFragment.this.Z(StringIds.w));
                            }
                        });
                    } else {
                        // Clicking with no loaded ad only changes the preference's text.
                        SettingsFragment.this.a("reward").y0(SettingsFragment.this.Z(StringIds.x));
                    }
                    return true;
                }
            });
            a("help").w0(new Preference.d_2() {
                public boolean a(Preference preference) {
                    L1(new Intent(p(), Help.class));
                    return true;
                }
            });
            a("share_app").w0(new Preference.d_2() {
                public boolean a(Preference preference) {
                    return shareApp();
                }
            });
            a("ios_app").w0(new Preference.d_2() {
                public boolean a(Preference preference) {
                    return openIosApp();
                }
            });
            // The rate is kept as a string. Double.valueOf throws if it is not a number.
            String string3 = this.sharedPreferences.getString("rate", "0");
            EditTextPreference editTextPreference = (EditTextPreference) a("tax");
            editTextPreference.y0(this.formatter.formatResult(Double.valueOf(string3)));
            editTextPreference.Q0(string3);
            editTextPreference.P0(new EditTextPreference.a_2() {
                public void a(EditText editText) {
                    // 8192 | 2 selects a numeric keyboard that allows a decimal point.
                    editText.setInputType(8192 | 2);
                }
            });
            ListPreference listPreference = (ListPreference) a("format");
            listPreference.y0(listPreference.P0());
            ListPreference listPreference2 = (ListPreference) a("theme");
            listPreference2.y0(listPreference2.P0());
            ListPreference listPreference3 = (ListPreference) a("decimal_place");
            listPreference3.y0(listPreference3.P0());
            ListPreference listPreference4 = (ListPreference) a("pricing");
            listPreference4.y0(listPreference4.P0());
            // Layout direction 1 is right-to-left. The "mirror" option stays only for RTL layouts.
            if (T().getConfiguration().getLayoutDirection() != 1) {
                ((PreferenceCategory) a("cat2")).Q0(a("mirror"));
            }
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            String rate = "0";
            if (key.equals("tax")) {
                EditTextPreference editTextPreference = (EditTextPreference) a(key);
                // Empty input or a lone "." is stored as "0", so Double.valueOf does not fail on
                // those.
                if (editTextPreference.O0().length() > 0 && !editTextPreference.O0().equals(".")) {
                    rate = editTextPreference.O0();
                }
                SharedPreferences.Editor edit = this.sharedPreferences.edit();
                edit.putString("rate", rate);
                edit.commit();
                editTextPreference.y0(this.formatter.formatResult(Double.valueOf(rate)));
            } else if (key.equals("mirror")) {
            } else {
                // For list settings only the displayed text is refreshed. The formatter built in
                // W1 is not rebuilt here.
                if (key.equals("format")) {
                    ListPreference listPreference2 = (ListPreference) a(key);
                    listPreference2.y0(listPreference2.P0());
                } else if (key.equals("theme")) {
                    ListPreference listPreference3 = (ListPreference) a(key);
                    listPreference3.y0(listPreference3.P0());
                } else if (key.equals("decimal_place")) {
                    ListPreference listPreference4 = (ListPreference) a(key);
                    listPreference4.y0(listPreference4.P0());
                } else if (key.equals("pricing")) {
                    ListPreference listPreference5 = (ListPreference) a(key);
                    listPreference5.y0(listPreference5.P0());
                }
            }
        }
    }
}
