/*
 * Drives the launcher activity through the banner, interstitial, rewarded-offer and review-prompt
 * flows, then checks what they leave in the "saved_data" preferences. Keys starts and closes the
 * activities, and idle advances the paused main looper so delayed work runs. The counters read
 * here are count_calcOp, which each fresh start raises, count_adPrompt and count_reviewPrompt. The
 * times are date_adPrompt, date_reviewPrompt and noad_until, all in epoch milliseconds; while
 * noad_until lies in the future the ad containers stay hidden and empty.
 */
package com.bribevan.casiocalculator;

import static com.bribevan.casiocalculator.Keys.press;
import static com.bribevan.casiocalculator.Keys.saved;
import static com.bribevan.casiocalculator.Keys.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.ui.StringIds;
import app.ui.ViewIds;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    @After
    public void close() {
        // Destroying every activity after each test stops the static controller list in Keys from
        // carrying over into the next test.
        Keys.closeAll();
    }

    private static void idle(int seconds) {
        // Runs the main-looper tasks due within the next given number of seconds, which is how the
        // tests reach timed steps such as the 15-second prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static LinearLayout adContainer(Activity activity) {
        return activity.findViewById(ViewIds.adContainer);
    }

    @Test
    public void consentThenBannerOnBasicAndHistoryUnlessAdFree() {
        Basic basic = start();
        // No banner exists before the looper runs, so the ad is added by posted work rather than
        // during setup.
        assertEquals(0, adContainer(basic).getChildCount());
        idle(1);
        assertEquals(1, adContainer(basic).getChildCount());
        AdView banner = (AdView) adContainer(basic).getChildAt(0);
        assertEquals(basic.getString(StringIds.bannerAdUnitId), banner.getAdUnitId());
        basic.findViewById(ViewIds.displayView).performClick();
        HistoryViewer history = ScreensTest.opened(basic, HistoryViewer.class);
        AdView historyBanner = (AdView) adContainer(history).getChildAt(0);
        assertEquals(basic.getString(StringIds.historyAdUnitId), historyBanner.getAdUnitId());
        Keys.closeAll();

        // An ad-free time one day ahead hides the containers on both screens and adds no banner.
        saved().edit().putLong("noad_until", System.currentTimeMillis() + DAY).commit();
        basic = start();
        idle(1);
        assertEquals(View.GONE, adContainer(basic).getVisibility());
        assertEquals(0, adContainer(basic).getChildCount());
        basic.findViewById(ViewIds.displayView).performClick();
        history = ScreensTest.opened(basic, HistoryViewer.class);
        assertEquals(View.GONE, adContainer(history).getVisibility());
        assertEquals(0, adContainer(history).getChildCount());
    }

    @Test
    public void firstLaunchOnlyStampsThePromptDate() {
        start();
        // Sixteen seconds passes the prompt delay, yet a first launch only records the current
        // date with a count of zero and shows nothing.
        idle(16);
        assertTrue(saved().getLong("date_adPrompt", 0) > 0);
        assertEquals(0, saved().getInt("count_adPrompt", -1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialAfterADayShownAfterFifteenIdleSeconds() {
        // Three days have passed since the last prompt, and two prompts have been made so far.
        long stamp = System.currentTimeMillis() - 3 * DAY;
        saved().edit().putLong("date_adPrompt", stamp).putInt("count_adPrompt", 2).commit();
        start();
        // At 14 seconds nothing has happened. The 15th second raises the prompt count to 3, resets
        // count_calcOp to 0 and restamps the date, and no dialog appears, so this path is the
        // interstitial rather than the offer.
        idle(14);
        assertEquals(2, saved().getInt("count_adPrompt", 0));
        idle(1);
        assertEquals(3, saved().getInt("count_adPrompt", 0));
        assertEquals(0, saved().getInt("count_calcOp", -1));
        assertTrue(saved().getLong("date_adPrompt", 0) > stamp);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static AlertDialog rewardedOfferAfterSixSessions() {
        // The date is now, so less than a day has passed. count_calcOp 5 becomes 6 when start
        // runs, and after 15 seconds the offer dialog shows and the prompt count goes from 1 to 2.
        saved().edit().putLong("date_adPrompt", System.currentTimeMillis()).putInt("count_adPrompt", 1)
                .putInt("count_calcOp", 5).commit();
        start();
        idle(15);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, saved().getInt("count_adPrompt", 0));
        return offer;
    }

    @Test
    public void rewardedOfferAcceptedAddsAWeek() {
        AlertDialog offer = rewardedOfferAfterSixSessions();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Accepting grants seven days: the time left is over six days and at most seven, and the
        // toast shows 7.
        long left = saved().getLong("noad_until", 0) - System.currentTimeMillis();
        assertTrue(left > 6 * DAY && left <= 7 * DAY);
        assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.adFreeDays, 7L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedOfferDeclinedDropsTheAd() {
        AlertDialog offer = rewardedOfferAfterSixSessions();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Declining closes the dialog and leaves noad_until unset.
        assertTrue(!offer.isShowing());
        assertEquals(0, saved().getLong("noad_until", 0));
    }

    @Test
    public void returnFromSettingsIsNotASession() {
        Basic basic = start();
        // The first start counts as one session.
        assertEquals(1, saved().getInt("count_calcOp", 0));
        press(basic, ViewIds.btnMenu);
        // Coming back from the menu press is not counted, but the next plain pause and resume is.
        Keys.pauseAndResume(basic);
        assertEquals(1, saved().getInt("count_calcOp", 0));
        Keys.pauseAndResume(basic);
        assertEquals(2, saved().getInt("count_calcOp", 0));
    }

    @Test
    public void settingsRewardStacksDaysAndShowsThemOnResume() {
        // Three days minus one second are left and the reward adds seven, yet the toast shows 10,
        // so the partial day counts as a whole one.
        saved().edit().putLong("noad_until", System.currentTimeMillis() + 3 * DAY - 1000).commit();
        Basic basic = start();
        press(basic, ViewIds.btnMenu);
        CalcMenu menu = ScreensTest.opened(basic, CalcMenu.class);
        PreferenceFragmentCompat settings = ScreensTest.settingsOf(menu);
        Preference reward = settings.findPreference("reward");
        assertEquals(menu.getString(StringIds.rewardedAdOffer), reward.getTitle().toString());
        reward.performClick();
        assertEquals(menu.getString(StringIds.adFreeDays, 10L), ShadowToast.getTextOfLatestToast());
        assertEquals(menu.getString(StringIds.adFreeDaysAdded), reward.getTitle().toString());
        // After resuming, the summary shows the total, and a second claim in the same session
        // reports that no ad is available.
        Keys.pauseAndResume(menu);
        assertEquals(menu.getString(StringIds.adFreeDays, 10L), reward.getSummary().toString());
        reward.performClick();
        assertEquals(menu.getString(StringIds.noAdAvailable), reward.getSummary().toString());
    }

    private static int reviewRequests() {
        int requests = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Counts log messages that mention requestInAppReview across all logs of the test, so
            // the totals below are cumulative.
            requests += item.msg.contains("requestInAppReview") ? 1 : 0;
        }
        return requests;
    }

    @Test
    public void reviewRequestedAWeekAfterInstallUnlessAnAdIsDue() {
        // Installed eight days ago, which is past the one-week mark.
        long installed = System.currentTimeMillis() - 8 * DAY;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).firstInstallTime = installed;
        Basic basic = start();
        // The first start stores the install time as the review date without requesting yet; the
        // request comes on the next resume.
        assertEquals(installed, saved().getLong("date_reviewPrompt", 0));
        assertEquals(0, reviewRequests());
        Keys.pauseAndResume(basic);
        assertEquals(1, reviewRequests());
        assertEquals(0, saved().getInt("count_reviewPrompt", -1));
        Keys.closeAll();

        // With an ad prompt three days old that has not shown after only one idle second, resuming
        // adds one more request, for two in total.
        saved().edit().putLong("date_adPrompt", System.currentTimeMillis() - 3 * DAY).commit();
        basic = start();
        idle(1);
        Keys.pauseAndResume(basic);
        assertEquals(2, reviewRequests());
    }
}
