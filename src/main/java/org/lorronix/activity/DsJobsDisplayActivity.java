/*
 * Shows one job: onCreate reads the job id from EXTRA_TEXT and fills the header views from the
 * local database row, or through JobsQueryTask when there is no row. JobsDetailsQueryTask is
 * always started alongside it and fetches the HTML content and the share and apply links. The
 * views and loaded values sit in static fields, so the two static task classes can write them and
 * onPause can read them. The star button only toggles isLiked. Each onPause writes a
 * browsing-history record and brings the saved-jobs list in line with the star, and onDestroy
 * cancels both requests.
 */
package org.lorronix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.lorronix.R;
import org.lorronix.manager.DataBaseManager;
import org.lorronix.manager.NetworkManager;
import org.json.JSONException;
import org.json.JSONObject;

public class DsJobsDisplayActivity extends AppCompatActivity {

    /**
     * Looked up inside displayJobDetails, which onCreate calls before it sets the star icon, so
     * that call has to come first. Without EXTRA_TEXT both views stay null and get no listeners.
     */
    private TextView mSaveTextView;
    private TextView mShareTextView;

    /**
     * Parsed with Integer.parseInt, so an extra that is not a decimal int throws
     * NumberFormatException in onCreate.
     */
    private long articleID;
    /**
     * isLiked is what the star shows now, and wasSaved is what the saved list held after the last
     * write; onPause compares the two to decide whether to add or remove.
     */
    private boolean isLiked = false;
    private boolean wasSaved = false;
    /**
     * Set on every resume, so each pause measures only the latest visible stretch.
     */
    private long startTime;
    // This job's requests, cancelled when the screen is destroyed
    private AsyncTask<?, ?, ?> jobsQueryTask;
    private AsyncTask<?, ?, ?> jobsDetailsQueryTask;

    /**
     * A single space means "not loaded yet": the share button checks sourceUrl against it, and
     * onPause measures jobsContent, which has length 1 until content arrives.
     */
    public static String         applyUrl     = " ";
    public static String         sourceUrl    = " ";
    public static String         jobsContent  = " ";
    public static String         jobsDate;
    public static String         jobsTitle;
    public static String         jobsLocation;
    /**
     * Static so the static task classes can reach them; each onCreate replaces them with the new
     * screen's views.
     */
    private static WebView       mJobsContent;
    private static TextView      mJobsSource;
    private static TextView      mJobsDate;
    private static TextView      mJobsTitle;
    private static TextView      mJobsLocation;
    /**
     * Five tag views and four separators; separator i sits before tag i + 1, and its visibility
     * tells onPause whether that tag is used.
     */
    private static TextView[]    mJobsDisplayTags            = new TextView[5];
    private static TextView[]    mJobsDisplayTagsSeparators  = new TextView[4];

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_jobs_display);

        // should always reset applyUrl, sourceUrl, content and title when start a new JobsDisplay
        // activity, so onPause never records an earlier job's values.
        applyUrl = " ";
        sourceUrl = " ";
        jobsContent = " ";
        jobsTitle = "";

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // initial views
        mJobsDisplayTags[0] = (TextView) findViewById(R.id.jobs_display_tag1);
        mJobsDisplayTags[1] = (TextView) findViewById(R.id.jobs_display_tag2);
        mJobsDisplayTags[2] = (TextView) findViewById(R.id.jobs_display_tag3);
        mJobsDisplayTags[3] = (TextView) findViewById(R.id.jobs_display_tag4);
        mJobsDisplayTags[4] = (TextView) findViewById(R.id.jobs_display_tag5);

        mJobsDisplayTagsSeparators[0] = (TextView) findViewById(R.id.jobs_display_tags_separator1);
        mJobsDisplayTagsSeparators[1] = (TextView) findViewById(R.id.jobs_display_tags_separator2);
        mJobsDisplayTagsSeparators[2] = (TextView) findViewById(R.id.jobs_display_tags_separator3);
        mJobsDisplayTagsSeparators[3] = (TextView) findViewById(R.id.jobs_display_tags_separator4);

        mJobsSource = (TextView) findViewById(R.id.jobs_display_source);
        mJobsDate = (TextView) findViewById(R.id.jobs_display_date);
        mJobsTitle = (TextView) findViewById(R.id.jobs_display_title);
        mJobsLocation = (TextView) findViewById(R.id.jobs_display_location);
        mJobsContent = (WebView) findViewById(R.id.jobs_display_content);

        Intent intentThatStartedActivity = getIntent();

        // With no EXTRA_TEXT, nothing is loaded and articleID stays 0.
        if (intentThatStartedActivity.hasExtra(Intent.EXTRA_TEXT)) {
            articleID = Integer.parseInt(intentThatStartedActivity.getStringExtra(Intent.EXTRA_TEXT));
            displayJobDetails(articleID);
            // wasSaved starts equal to isLiked, so onPause changes nothing in the saved list until
            // the star is toggled.
            if(!DataBaseManager.isJobLiked(articleID)){
                isLiked = false;
                wasSaved = false;
                Drawable drawable = getResources().getDrawable(R.drawable.ic_star_border_white_24dp);
                // setCompoundDrawables draws a drawable only within bounds already set, so bounds
                // come from its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mSaveTextView.setCompoundDrawables(drawable, null, null, null);
            }else{
                isLiked = true;
                wasSaved = true;
                Drawable drawable = getResources().getDrawable(R.drawable.ic_star_white_24dp);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mSaveTextView.setCompoundDrawables(drawable, null, null, null);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    protected void onPause(){
        // Tag 0 is always included, and each visible separator adds the tag after it. For example,
        // with tags a, b and c shown, separators 0 and 1 are visible and the result is "a,b,c".
        String tagString = mJobsDisplayTags[0].getText().toString();
        for(int i = 0; i < 4; i++){
            if(mJobsDisplayTagsSeparators[i].getVisibility() == View.VISIBLE){
                tagString += "," + mJobsDisplayTags[i + 1].getText().toString();
            }
        }
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) ;
        int likeTime = isLiked ? 5 : -1;
        // Whole seconds by integer division: 2500 ms on screen gives 2.
        long viewTime = (System.currentTimeMillis() - startTime) / 1000;
        long viewContentLength = jobsContent.length();

        //record viewing history
        DataBaseManager.addNewBrowsingHistory(articleID, "Jobs", tagString, jobsTitle, dateString, "Null", likeTime, viewTime, viewContentLength);
        //save to like list
        if(isLiked && !wasSaved){
            wasSaved = true;
            DataBaseManager.addNewSavedJob(articleID, jobsTitle, tagString, dateString);
        }
        //remove from like list
        if(!isLiked && wasSaved){
            wasSaved = false;
            DataBaseManager.removeSavedJob(articleID);
        }
        super.onPause();
    }

    /**
     * Requests still running are cancelled, so a late answer never reaches the shared fields and
     * the views of the next job opened.
     */
    @Override
    protected void onDestroy() {
        // cancel(false) lets a running doInBackground finish, but AsyncTask then skips
        // onPostExecute, so the static views are never written.
        if (jobsQueryTask != null) jobsQueryTask.cancel(false);
        if (jobsDetailsQueryTask != null) jobsDetailsQueryTask.cancel(false);
        super.onDestroy();
    }

    /** Display job details on the page */
    private void displayJobDetails(long articleID){
        // A row in the local database fills the header at once; with no row, JobsQueryTask fetches
        // the same fields over the network and fills them later.
        Cursor cursor = DataBaseManager.getJobsDetailByID(articleID);
        if(cursor.getCount()>0){
            cursor.moveToFirst();

            mJobsSource.setText(cursor.getString(cursor.getColumnIndex("employer")));

            jobsDate = cursor.getString(cursor.getColumnIndex("pubDate"));
            mJobsDate.setText(jobsDate);

            jobsTitle = cursor.getString(cursor.getColumnIndex("title"));
            mJobsTitle.setText(jobsTitle);

            jobsLocation = cursor.getString(cursor.getColumnIndex("city"))
                    + " " + cursor.getString(cursor.getColumnIndex("country"));
            mJobsLocation.setText(jobsLocation);

            // A string of only commas splits to an empty array, so the guard leaves the tag views
            // as the layout set them. Tags past the fifth are dropped by the i < 5 bound.
            String[] displayTags = cursor.getString(cursor.getColumnIndex("tags")).split(",");
            if(displayTags.length > 0){
                mJobsDisplayTags[0].setText(displayTags[0]);
                mJobsDisplayTags[0].setVisibility(View.VISIBLE);
                for(int i = 1; i < displayTags.length && i < 5; i++){
                    mJobsDisplayTags[i].setText(displayTags[i]);
                    mJobsDisplayTags[i].setVisibility(View.VISIBLE);
                    // Each tag after the first also shows the separator before it; tags past the
                    // fifth are not shown.
                    mJobsDisplayTagsSeparators[i - 1].setVisibility(View.VISIBLE);
                }
            }
        }else{
            jobsQueryTask = new JobsQueryTask(articleID).execute();
        }
        // Closed in both branches; the network branch does not read from it.
        cursor.close();

        // Listeners are attached whichever branch ran, so saving and sharing work before the
        // network fill arrives.
        mSaveTextView = (TextView) findViewById(R.id.jobs_display_save);
        mShareTextView = (TextView) findViewById(R.id.jobs_display_share);

        mSaveTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the flag and icon change here; the database is written when the screen
                // pauses.
                if(isLiked) {
                    isLiked = false;
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_star_border_white_24dp);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mSaveTextView.setCompoundDrawables(drawable, null, null, null);
                    Toast.makeText(DsJobsDisplayActivity.this, "Successfully removed from saved list!", Toast.LENGTH_LONG).show();
                }else {
                    isLiked = true;
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_star_white_24dp);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mSaveTextView.setCompoundDrawables(drawable, null, null, null);
                    Toast.makeText(DsJobsDisplayActivity.this, "Successfully saved!" , Toast.LENGTH_LONG).show();
                }

            }
        });

        mShareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sourceUrl keeps its " " marker until JobsDetailsQueryTask parses a reply, so
                // sharing is refused until then.
                if(!sourceUrl.equals(" "))
                    ShareCompat.IntentBuilder
                            .from(DsJobsDisplayActivity.this)
                            .setType("text/plain")
                            .setChooserTitle("Data Science Job")
                            .setText(sourceUrl)
                            .startChooser();
                else
                    Toast.makeText(DsJobsDisplayActivity.this, "Still downloading, please wait." , Toast.LENGTH_LONG).show();
            }
        });


        // Sent even when the local row exists, since content, applyUrl and sourceUrl are set only
        // by this task.
        URL jobsDetailsUrl = NetworkManager.buildUrlForJobsDetailsQuery(articleID);
        jobsDetailsQueryTask = new JobsDetailsQueryTask().execute(jobsDetailsUrl);
    }

    /** Set back button function on the action bar. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        switch (id){
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button closes this screen, returning to whatever started it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Task to get the job content and links. */
    public static class JobsDetailsQueryTask extends AsyncTask<URL, Void, String> {
        @Override
        protected String doInBackground(URL... params) {
            URL searchUrl = params[0];
            // Stays " " when the request throws IOException, and onPostExecute treats that value
            // as no reply.
            String jobsDetailsSearchResults = " ";
            try {
                jobsDetailsSearchResults = NetworkManager.getResponseFromHttpUrl(searchUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jobsDetailsSearchResults;
        }

        @Override
        protected void onPostExecute(String details) {
            if((details != null) && !details.equals(" ")) {
                try {
                    JSONObject indeedDetails = new JSONObject(details);
                    // The "object" value is turned back into JSON text and parsed on its own.
                    JSONObject jobsDetails = new JSONObject(String.valueOf(indeedDetails.get("object")));
                    // get throws JSONException on a missing key, which stops the fields that
                    // follow it. If applyUrl is missing, for example, sourceUrl keeps " " and
                    // share keeps showing the wait message.
                    jobsContent = String.valueOf(jobsDetails.get("content"));
                    applyUrl = String.valueOf(jobsDetails.get("applyUrl"));
                    sourceUrl = String.valueOf(jobsDetails.get("sourceUrl"));

                    // The content is loaded as HTML text with a null base URL, not fetched from a
                    // link.
                    DsJobsDisplayActivity.mJobsContent.loadDataWithBaseURL(null, jobsContent, "text/html", "utf-8", null);

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class JobsQueryTask extends AsyncTask<Void, Void, String> {

        /**
         * The job id to fetch, used only when the local database has no row for it.
         */
        private long id;

        public JobsQueryTask(long id){
            this.id = id;
        }

        @Override
        protected String doInBackground(Void... params) {
            URL jobsSearchUrl = NetworkManager.buildUrlForJobsQueryByID(id);
            String jobsSearchResults = " ";
            try {
                jobsSearchResults = NetworkManager.getResponseFromHttpUrl(jobsSearchUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jobsSearchResults;
        }

        @Override
        protected void onPostExecute(String jobsSearchResults) {
            // Same guard as the details task: a null reply, or the " " left by an IOException,
            // leaves the views unchanged.
            if((jobsSearchResults != null) && !jobsSearchResults.equals(" ")) {
                try {
                    JSONObject job = new JSONObject(jobsSearchResults);
                    JSONObject jobsDetail = new JSONObject(String.valueOf(job.get("object")));

                    mJobsSource.setText(jobsDetail.getString("employer"));

                    jobsDate = jobsDetail.getString("pubDate");
                    mJobsDate.setText(jobsDate);

                    // Updating jobsTitle here lets onPause record the title, but only if this
                    // reply arrives before the pause.
                    jobsTitle = jobsDetail.getString("title");
                    mJobsTitle.setText(jobsTitle);

                    jobsLocation = jobsDetail.getString("city") + " " + jobsDetail.getString("country");
                    mJobsLocation.setText(jobsLocation);

                    // Fills the tags and separators by the same rule as the cursor branch; a
                    // getString on a missing key throws before this point and leaves the tags
                    // unset.
                    String[] displayTags = jobsDetail.getString("tags").split(",");
                    if(displayTags.length > 0){
                        mJobsDisplayTags[0].setText(displayTags[0]);
                        mJobsDisplayTags[0].setVisibility(View.VISIBLE);
                        for(int i = 1; i < displayTags.length && i < 5; i++){
                            mJobsDisplayTags[i].setText(displayTags[i]);
                            mJobsDisplayTags[i].setVisibility(View.VISIBLE);
                            mJobsDisplayTagsSeparators[i - 1].setVisibility(View.VISIBLE);
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
