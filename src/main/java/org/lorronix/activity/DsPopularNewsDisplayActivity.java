/*
 * Shows one popular news article stored in the local database, looked up by the id in the intent's
 * EXTRA_TEXT: its title, source and date go into text views, and its HTML content goes into a
 * WebView. The time between onResume and onPause is written as a "Pop News" browsing history row.
 * DsRecordActivity.openRecord matches that label to reopen this screen.
 */
package org.lorronix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.lorronix.R;
import org.lorronix.manager.DataBaseManager;

public class DsPopularNewsDisplayActivity extends AppCompatActivity {

    /**
     * Reused for several different views; it holds whichever view was looked up last.
     */
    private TextView mPopularNewsTextView;
    private WebView mPopularNewsContent;
    /**
     * Parsed from the intent; it stays 0 when there is no extra, and onPause still records it.
     */
    private long articleID;
    private long startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_popular_news_display);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        displayPopularNews();

        setToolbarButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        // The title is read back from its view, so it is whatever that view holds, including when
        // no article was found.
        mPopularNewsTextView = (TextView) findViewById(R.id.popular_news_title);
        String title = mPopularNewsTextView.getText().toString();
        mPopularNewsTextView = (TextView) findViewById(R.id.popular_news_date);
        // Today's date in yyyy-MM-dd form, the day the article was read, not its pubDate.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // Whole seconds by integer division: 2999 ms on screen records 2.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        mPopularNewsContent = (WebView) findViewById(R.id.popular_news_content);

        DataBaseManager.addNewBrowsingHistory(articleID, "Pop News", "Null", title, date, "Null", -1, duration, -1);

        super.onPause();
    }

    private void displayPopularNews() {
        Intent intent = getIntent();

        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            String popularNewsID = intent.getStringExtra(Intent.EXTRA_TEXT);
            // Integer.parseInt throws NumberFormatException on text that is not a whole number
            // within int range.
            articleID = Integer.parseInt(popularNewsID);
            Cursor popularNewsCursor = DataBaseManager.getPopularNewsByID(articleID);
            // With no matching row, the views keep their layout content; the cursor is closed in
            // both cases.
            if (popularNewsCursor.getCount() > 0) {
                popularNewsCursor.moveToFirst();

                mPopularNewsTextView = (TextView) findViewById(R.id.popular_news_title);
                String title = popularNewsCursor.getString(popularNewsCursor.getColumnIndex("title"));
                mPopularNewsTextView.setText(title);

                mPopularNewsTextView = (TextView) findViewById(R.id.popular_news_source);
                String source = popularNewsCursor.getString(popularNewsCursor.getColumnIndex("source"));
                mPopularNewsTextView.setText(source);

                mPopularNewsTextView = (TextView) findViewById(R.id.popular_news_date);
                String date = popularNewsCursor.getString(popularNewsCursor.getColumnIndex("pubDate"));
                mPopularNewsTextView.setText(date);

                mPopularNewsContent = (WebView) findViewById(R.id.popular_news_content);
                String content = popularNewsCursor.getString(popularNewsCursor.getColumnIndex("content"));
                // With a null base URL, the stored content is rendered as an HTML string decoded
                // as UTF-8, not loaded from the network.
                mPopularNewsContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            }
            popularNewsCursor.close();
        }

    }

    private void setToolbarButton() {
        mPopularNewsTextView = (TextView) findViewById(R.id.popular_news_share);
        mPopularNewsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text is the fixed words "Popular News", not a link to the article.
                ShareCompat.IntentBuilder.from(DsPopularNewsDisplayActivity.this)
                        .setType("text/plain")
                        .setChooserTitle("Data Science News")
                        .setText("Popular News")
                        .startChooser();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home closes this screen and returns true to mark the item as handled; any other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
