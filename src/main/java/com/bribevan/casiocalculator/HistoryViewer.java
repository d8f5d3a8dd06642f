/*
 * Lists saved calculation history, one row per stored line, with an optional banner ad above it.
 * onCreate sets night mode from the theme preference before super.onCreate and decides from a
 * stored expiry time whether to show the ad. It then reads the newline-separated history string
 * and splits each line at its first equals sign into an HTML-parsed title and subtitle. Clearing
 * the history removes the stored string and restarts the activity so the list rebuilds empty.
 */
package com.bribevan.casiocalculator;

import app.ui.ColorTheme;
import app.ui.ListItem;
import app.ui.ListItemAdapter;
import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.ui.RawIds;
import app.ui.StringIds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

public class HistoryViewer extends AppCompatActivity
{
    //region [Field: Entities]
    SharedPreferences prefs;
    //endregion

    //region [Field: Ads]
    private LinearLayout adContainer;
    /**
     * Created only when ads are shown and otherwise stays null, which onDestroy checks for.
     */
    private AdView adView;
    //endregion

    //region [Initializer]
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Night mode has to be set before super.onCreate so the activity starts with the matching
        // theme; any name that ColorTheme.fromName does not map to DARK selects light mode.
        if (ColorTheme.fromName(PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "default")) == ColorTheme.DARK)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityHistoryViewer);

        adContainer = (LinearLayout) findViewById(ViewIds.adContainer);
        SharedPreferences noAdStatus = getSharedPreferences("saved_data", Context.MODE_PRIVATE);
        long timestamp = noAdStatus.getLong("noad_until", 0);

        // The ad is hidden while the stored noad_until time, in milliseconds, is now or later;
        // zero means no time was saved, so the ad shows.
        if (timestamp != 0 && timestamp - System.currentTimeMillis() >= 0)
        {
            adContainer.setVisibility(View.GONE);
        }
        else
        {
            adContainer.setVisibility(View.VISIBLE);

            // The ad view is built in code and added to the container, and loadAd sets its size
            // before sending the request.
            adView = new AdView(this);
            adView.setAdUnitId(getString(StringIds.historyAdUnitId));
            adContainer.addView(adView);

            loadAd();
        }

        ListView historyListView = (ListView) findViewById(ViewIds.historyList);
        prefs = getSharedPreferences("calc_history",Context.MODE_PRIVATE);
        //Read calculator history
        String htmlContent = prefs.getString("h_entry",null);
        // With no stored history the list gets no adapter and stays empty.
        if (htmlContent != null)
        {
            ArrayList<ListItem> items = parseHistory(htmlContent);
            historyListView.setAdapter(new ListItemAdapter(this, items));
        }
    }
    //endregion

    //region [Ads: Load, Size]
    private void loadAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density give the width in density-independent pixels, e.g. 1080 px at
        // density 2.625 gives 411 after truncation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.a(this, adWidth);
    }
    //endregion

    //region [Parse History]
    private ArrayList parseHistory(String htmlContent)
    {
        ArrayList<ListItem> items = new ArrayList();

        // Each line becomes one item: the text before the first = is the title, and the rest,
        // starting with the = itself, is the subtitle, so 2+3=5 gives 2+3 and =5.
        String[] exps = htmlContent.split("\n");

        for (int i = 0; i < exps.length; i++) {
            ListItem item = new ListItem();

            int atSign = exps[i].toString().indexOf('=');
            item.setTitle(parseHtml(exps[i].toString().substring(0, atSign).trim()));
            item.setSubtitle(parseHtml(exps[i].toString().substring(atSign).trim()));
            items.add(item);
        }

        return items;
    }
    //endregion

    //region [Convert Html formatted text to CharSequence]
    private CharSequence parseHtml(String html) {
        CharSequence sequence = Html.fromHtml(String.valueOf(html), Html.FROM_HTML_MODE_LEGACY);
        return sequence;
    }
    //endregion

    //region [Menu Items]
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(RawIds.historyViewerMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == ViewIds.actionClearHistory) {
            clearHistory();
            return true;
        }
        else if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region [Clear History]
    private void clearHistory()
    {
        SharedPreferences.Editor editor = prefs.edit();
        // Writing null removes the key, so the next getString returns its null default. commit
        // writes synchronously, so the restarted activity already sees the cleared value.
        editor.putString("h_entry", null);
        editor.commit();

        // finish followed by startActivity with the same intent reopens the viewer, now with an
        // empty list.
        finish();
        startActivity(getIntent());
    }
    //endregion

    //region [Events: Resume]
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The null check covers the case where ads were hidden and no ad view was ever created.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
    //endregion
}
