package org.lorronix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.lorronix.R;
import org.lorronix.manager.DataBaseManager;
import org.lorronix.manager.NetworkManager;
import org.json.JSONException;
import org.json.JSONObject;

public class DsNewsDisplayActivity extends AppCompatActivity {

    /**
     * Five tag slots and four separators: the layout holds at most five tags, with one separator
     * between each pair.
     */
    private TextView[] mNewsTag = new TextView[5];
    private TextView mNewsTitle;
    private TextView mNewsSource;
    private TextView mNewsDate;
    private WebView mNewsWeb;
    private TextView mNewsTextView;

    private TextView[] mNewsDisplayTagsSeparators = new TextView[4];

    private long startTime;
    // The request for an article that is not cached, cancelled when the screen is destroyed
    private AsyncTask<?, ?, ?> newsQueryTask;

    /**
     * These fields are static, so every instance shares them. NewsQueryTask fills them when the
     * article is not cached; until its answer arrives, the id is the requested one, with an empty
     * title and one empty tag, and the other fields keep the previously opened article's values.
     */
    private static long articleID;

    public static String newsTitle;
    public static String newsDate;
    public static String newsSource;
    public static String newsSourceUrl;
    public static String[] newsTags;

    /**
     * Expects EXTRA_TEXT to hold the article id as a decimal string that fits in an int. Without
     * the extra, no view is filled and the share button gets no listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_news_display);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mNewsTitle = (TextView) findViewById(R.id.news_title);
        mNewsSource = (TextView) findViewById(R.id.news_source);
        mNewsDate = (TextView) findViewById(R.id.news_date);
        mNewsWeb = (WebView) findViewById(R.id.news_web_view);
        mNewsTag[0] = (TextView) findViewById(R.id.news_display_tag1);
        mNewsTag[1] = (TextView) findViewById(R.id.news_display_tag2);
        mNewsTag[2] = (TextView) findViewById(R.id.news_display_tag3);
        mNewsTag[3] = (TextView) findViewById(R.id.news_display_tag4);
        mNewsTag[4] = (TextView) findViewById(R.id.news_display_tag5);

        mNewsDisplayTagsSeparators[0] = (TextView) findViewById(R.id.news_display_tags_separator1);
        mNewsDisplayTagsSeparators[1] = (TextView) findViewById(R.id.news_display_tags_separator2);
        mNewsDisplayTagsSeparators[2] = (TextView) findViewById(R.id.news_display_tags_separator3);
        mNewsDisplayTagsSeparators[3] = (TextView) findViewById(R.id.news_display_tags_separator4);

        Intent intent = getIntent();
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            String newsID = intent.getStringExtra(Intent.EXTRA_TEXT);
            // The views are filled once the article is known: at once when it is cached, else when
            // NewsQueryTask's answer arrives.
            acquireNewsDetails(Integer.parseInt(newsID));

            setToolbarButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume/pause pair is timed and logged separately.
        startTime = System.currentTimeMillis();
    }

    /**
     * Rebuilds the comma-joined tag string and records one history row per visit. The row uses
     * today's date, not the article's pubDate.
     */
    @Override
    protected void onPause() {
        String tags = newsTags[0];
        for (int i = 1; i < newsTags.length; i++){
            tags += "," + newsTags[i];
        }
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // Whole seconds, truncated: 95,400 ms is logged as 95.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        // The refer value "News" must match the branch in DsRecordActivity that reopens this
        // screen from history.
        DataBaseManager.addNewBrowsingHistory(articleID, "News", tags, newsTitle, date, "Null", -1, duration, -1);
        super.onPause();
    }

    /**
     * A request still running is cancelled, so a late answer never reaches the shared fields
     * that the next article opened records and shares.
     */
    @Override
    protected void onDestroy() {
        if (newsQueryTask != null) newsQueryTask.cancel(false);
        super.onDestroy();
    }

    /**
     * Fills the shared static fields from the server's answer, then the views.
     */
    public class NewsQueryTask extends AsyncTask<Void, Void, String> {

        private long id;

        public NewsQueryTask(long id) {
            this.id = id;
        }

        @Override
        protected String doInBackground(Void... params) {

            URL newsQueryRequest = NetworkManager.buildUrlForNewsQueryByID(id);

            try {
                return NetworkManager.getResponseFromHttpUrl(newsQueryRequest);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String newsDetails) {
            // null stands for a failed request, which leaves the screen as it is.
            if (newsDetails == null) return;
            try {
                JSONObject json = new JSONObject(newsDetails);
                // Fields change only when "code" is "ok". Any other code leaves the previous
                // values in place.
                if (String.valueOf(json.get("code")).equals("ok")) {
                    // "object" is parsed again from its string form, which accepts either an
                    // embedded object or a JSON-encoded string.
                    JSONObject newsarticle = new JSONObject(json.getString("object"));

                    articleID = newsarticle.getLong("id");
                    newsTitle = newsarticle.getString("title");
                    newsDate = newsarticle.getString("pubDate");
                    newsSource = newsarticle.getString("author") + ", " + newsarticle.getString("source");
                    newsSourceUrl = newsarticle.getString("sourceUrl");
                    newsTags = newsarticle.getString("tags").split(",");
                    showNews();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Prefers the local database. Only when no row matches does it ask the server, and that result
     * arrives asynchronously.
     */
    private void acquireNewsDetails(long newsID) {
        Cursor newsCursor = DataBaseManager.getNewsDetailByID(newsID);
        if (newsCursor.getCount() > 0) {
            newsCursor.moveToFirst();

            articleID = newsCursor.getLong(newsCursor.getColumnIndex("articleID"));
            newsTitle = newsCursor.getString(newsCursor.getColumnIndex("title"));
            newsDate = newsCursor.getString(newsCursor.getColumnIndex("pubDate"));
            newsSource = newsCursor.getString(newsCursor.getColumnIndex("author")) + ", " + newsCursor.getString(newsCursor.getColumnIndex("source"));
            newsSourceUrl = newsCursor.getString(newsCursor.getColumnIndex("sourceUrl"));
            newsTags = newsCursor.getString(newsCursor.getColumnIndex("tags")).split(",");
            showNews();
        } else {
            articleID = newsID;
            newsTitle = "";
            newsTags = new String[]{""};
            newsQueryTask = new NewsQueryTask(newsID).execute();

        }
        newsCursor.close();

    }

    private void showNews() {
        mNewsTitle.setText(newsTitle);
        mNewsDate.setText(newsDate);
        mNewsSource.setText(newsSource);
        mNewsWeb.loadUrl(newsSourceUrl);
        // Tag i (i >= 1) also reveals separator i-1, so no separator trails the last tag. For
        // "a,b,c", tags 0-2 and separators 0-1 show; tags past the fifth are not shown, though
        // the history row keeps them all. An empty tags string splits to one empty
        // element, so tag 0 is shown blank.
        if (newsTags.length > 0) {
            mNewsTag[0].setText(newsTags[0]);
            mNewsTag[0].setVisibility(View.VISIBLE);
            for (int i = 1; i < newsTags.length && i < 5; i++) {
                mNewsTag[i].setText(newsTags[i]);
                mNewsTag[i].setVisibility(View.VISIBLE);
                mNewsDisplayTagsSeparators[i - 1].setVisibility(View.VISIBLE);
            }
        }
    }

    private void setToolbarButton() {
        mNewsTextView = (TextView) findViewById(R.id.news_share);
        mNewsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareCompat.IntentBuilder.from(DsNewsDisplayActivity.this)
                        .setType("text/plain")
                        .setChooserTitle("Data Science News")
                        .setText(newsSourceUrl)
                        .startChooser();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishing returns to whichever screen launched this one, rather than a fixed parent.
            // Returning true marks the item as handled.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
