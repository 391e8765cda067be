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

/**
 * This activity will display the details of one call object and a {@link DataBaseManager} will keep
 * record of this browsing history activity.
 */
public class DsCallsDisplayActivity extends AppCompatActivity {

    // The start time of the browsing activity
    private long startTime;

    // The article ID of the call object
    private long articleID;

    // The title of the call object
    private static TextView mCallsTitle;

    // The submission date of the call object
    private static TextView mCallsDeadline;

    // The source url of the call object
    private static String sourceUrl = " ";

    // The content of the call object
    private static WebView mCallsContent;

    // The tags of the call object
    private static TextView[] mCallsDisplayTags = new TextView[5];

    /* Separators in between tags
       -- the separators should be displayed only when they are between two visible tags,
          they should be hidden otherwise
    */
    private static TextView[] mCallsDisplayTagsSeparators = new TextView[4];

    // The content of the call object for database saving
    private static String mCallsContentString = " ";

    // The title of the call for database saving
    private static String mCallsTitleString;

    // The submission date of the call for database saving
    private static String mCallsDeadlineString;

    // If the call is saved or not
    private boolean isLiked = false;

    // The button to save the call
    private static TextView mCallsSave;

    // The button to share the call
    private static TextView mCallsShare;

    // The tag list for the call
    // -- all this data will be used when the user save this call
    private static String mCallsTagsString;

    // The flag for whether the call is currently saved in the database
    // -- This flag is only used for database saving
    private static boolean wasSaved = false;

    // This call's requests, cancelled when the screen is destroyed
    private AsyncTask<?, ?, ?> callsQueryTask;
    private AsyncTask<?, ?, ?> callsDetailsQueryTask;

    /**
     * @param savedInstanceState - the instance state has been saved
     *
     * This method will get the article id of the call object from the intent and display this call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views and strings are static so the static nested query tasks can write to them, and
        // each onCreate rebinds them to its own views. sourceUrl is reset to a single space
        // because the share button treats that value as still downloading, so a value left by an
        // earlier instance is never shared. The content, title and tags are reset too, so onPause
        // never records an earlier call's values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_calls_display);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Ensure the home button shows as an action
            actionBar.setHomeButtonEnabled(true);
            // Show the arrow on the home button to indicate the function of this button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Initialize the source url for sharing
        sourceUrl = " ";
        mCallsContentString = " ";
        mCallsTitleString = "";
        mCallsTagsString = "";

        // setup the fields for this activity
        mCallsTitle = (TextView) findViewById(R.id.calls_display_title);
        mCallsDeadline = (TextView) findViewById(R.id.calls_display_deadline);
        mCallsContent = (WebView) findViewById(R.id.calls_display_content);
        // There are five tag views and four separators. Separator k sits between tag k and tag k+1
        // and is shown only when tag k+1 is.
        mCallsDisplayTags[0] = (TextView) findViewById(R.id.calls_display_tag1);
        mCallsDisplayTags[1] = (TextView) findViewById(R.id.calls_display_tag2);
        mCallsDisplayTags[2] = (TextView) findViewById(R.id.calls_display_tag3);
        mCallsDisplayTags[3] = (TextView) findViewById(R.id.calls_display_tag4);
        mCallsDisplayTags[4] = (TextView) findViewById(R.id.calls_display_tag5);
        mCallsDisplayTagsSeparators[0] = (TextView) findViewById(R.id.calls_display_tags_separator1);
        mCallsDisplayTagsSeparators[1] = (TextView) findViewById(R.id.calls_display_tags_separator2);
        mCallsDisplayTagsSeparators[2] = (TextView) findViewById(R.id.calls_display_tags_separator3);
        mCallsDisplayTagsSeparators[3] = (TextView) findViewById(R.id.calls_display_tags_separator4);

        Intent intentThatStartedThisActivity = getIntent();

        // The extra carries the article id as a decimal string, as DsCallsTagsActivity sends it,
        // and a non-numeric value makes parseInt throw. Without the extra nothing is loaded and
        // the save and share buttons get no listeners.
        if (intentThatStartedThisActivity.hasExtra(Intent.EXTRA_TEXT)) {
            // Get the article ID of the call article as local id
            articleID = Integer.parseInt(intentThatStartedThisActivity.getStringExtra(Intent.EXTRA_TEXT));

            // This activity should display the call article with the article id posted by the intent
            displayCallsDetail(articleID);

            // Set the button for saving and sharing
            setToolBarButton();
        }
    }

    /**
     * start the activity from scratch or additional states from on stop
     */
    @Override
    protected void onResume() {
        super.onResume();

        // This is reset on every resume so the duration logged in onPause covers only the latest
        // visible span, not time spent paused.
        startTime = System.currentTimeMillis();
    }

    /**
     * stop the activity and save this browsing history record
     */
    @Override
    protected void onPause() {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // The duration is in whole seconds, truncated, so 61500 ms gives 61.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        // The length is counted in characters of the HTML string fetched by CallsDetailsQueryTask.
        long length = mCallsContentString.length();

        //Write the record for the user's browsing activity into the database
        DataBaseManager.addNewBrowsingHistory(articleID, "Calls", mCallsTagsString, mCallsTitleString,
                currentDate, "Null", -1, duration, length);

        // Write the record for the user's saving activity into the database
        if (isLiked && !wasSaved) {
            // This is reached only when the call was liked but not yet stored. Flipping wasSaved
            // first stops later pauses from adding it again.
            wasSaved = true;
            DataBaseManager.addNewSavedCall(articleID, mCallsTitleString, mCallsTagsString, currentDate);
        }

        if (!isLiked && wasSaved) {
            // This is reached only when the call was unliked after being stored. The flag flip
            // stops a second removal on the next pause.
            wasSaved = false;
            DataBaseManager.removeSavedCall(articleID);
        }

        super.onPause();
    }

    /**
     * Requests still running are cancelled, so a late answer never reaches the shared fields and
     * the views of the next call opened.
     */
    @Override
    protected void onDestroy() {
        if (callsQueryTask != null) callsQueryTask.cancel(false);
        if (callsDetailsQueryTask != null) callsDetailsQueryTask.cancel(false);
        super.onDestroy();
    }

    /**
     * @param localID - this is the article id of the call article
     *
     * This method will pull out the data from corresponding data provider and display this article
     */
    private void displayCallsDetail(long localID) {
        // A local row means the call was cached earlier. Otherwise the title, deadline and tags
        // come from the server through CallsQueryTask.
        Cursor callsCursor = DataBaseManager.getCallsDetailByID(localID);
        if(callsCursor.getCount()>0) {
            // Find the data for the call
            callsCursor.moveToFirst();

            // Display this call on the activity
            mCallsTitleString = callsCursor.getString(callsCursor.getColumnIndex("title"));
            mCallsTitle.setText(mCallsTitleString);

            mCallsDeadlineString = callsCursor.getString(callsCursor.getColumnIndex("submissionDate"));
            mCallsDeadline.setText(mCallsDeadlineString);

            mCallsTagsString = callsCursor.getString(callsCursor.getColumnIndex("tags"));
            // Tags are a comma-separated string, so "a,b,c" gives three tags, showing tag views 0
            // to 2 and separators 0 and 1. Tags past the fifth are not shown. An empty string still
            // splits into one empty element, so the first tag view is always made visible.
            String[] tags = mCallsTagsString.split(",");
            if (tags.length > 0) {
                mCallsDisplayTags[0].setText(tags[0]);
                mCallsDisplayTags[0].setVisibility(View.VISIBLE);

                for (int i = 1; i < tags.length && i < 5; i++) {
                    mCallsDisplayTags[i].setText(tags[i]);
                    mCallsDisplayTags[i].setVisibility(View.VISIBLE);
                    mCallsDisplayTagsSeparators[i - 1].setVisibility(View.VISIBLE);
                }
            }
        }else {
            // The call is not in the local database, so query it from the server
            callsQueryTask = new CallsQueryTask(localID).execute();
        }
        callsCursor.close();

        // Retrieve the call data for the article under the article id
        URL callsRequestUrl = NetworkManager.buildUrlForCallsDetailsQuery(articleID);
        // This runs in both branches because content and source url are always fetched from the
        // server, never read from the local row.
        callsDetailsQueryTask = new CallsDetailsQueryTask().execute(callsRequestUrl);
    }

    /**
     * This class queries the title, submission date and tags of the call from the server
     */
    public static class CallsQueryTask extends AsyncTask<Void, Void, String> {

        /**
         * The task is static and holds only the id, so it reaches the activity's views only
         * through the static fields.
         */
        private long id;

        public CallsQueryTask (long id) {
            this.id = id;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Build the request url for the server
            URL requestUrl = NetworkManager.buildUrlForCallsQueryByID(id);

            // Retrieve the raw response from the news server
            String rawResponse;
            try {
                rawResponse = NetworkManager.getResponseFromHttpUrl(requestUrl);
            } catch (IOException e) {
                e.printStackTrace();
                // A single space stands for a failed request. In onPostExecute it passes the empty
                // check and then fails JSON parsing, so the views keep their current text.
                rawResponse = " ";
            }

            return rawResponse;
        }

        @Override
        protected void onPostExecute(String data) {
            if(data != null && !data.equals("")) {
                try {
                    // The call is wrapped in an "object" field. Parsing its string form gives a
                    // JSONObject whether the field holds an object or a string containing JSON.
                    JSONObject jsonResponse = new JSONObject(data);

                    // Parse the json data structure
                    // Get the data body from the response
                    JSONObject dataBody = new JSONObject(String.valueOf(jsonResponse.get("object")));

                    // Display this call on the activity
                    mCallsTitleString = dataBody.getString("title");
                    mCallsTitle.setText(mCallsTitleString);

                    mCallsDeadlineString = dataBody.getString("submissionDate");
                    mCallsDeadline.setText(mCallsDeadlineString);

                    mCallsTagsString = dataBody.getString("tags");
                    // The same splitting and visibility rules apply as in displayCallsDetail.
                    String[] tags = mCallsTagsString.split(",");
                    if (tags.length > 0) {
                        mCallsDisplayTags[0].setText(tags[0]);
                        mCallsDisplayTags[0].setVisibility(View.VISIBLE);

                        for (int i = 1; i < tags.length && i < 5; i++) {
                            mCallsDisplayTags[i].setText(tags[i]);
                            mCallsDisplayTags[i].setVisibility(View.VISIBLE);
                            mCallsDisplayTagsSeparators[i - 1].setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * This class queries the content and the source url of the call from the server
     */
    public static class CallsDetailsQueryTask extends AsyncTask<URL, Void, String> {

        @Override
        protected String doInBackground(URL... params) {
            // Retrieve the encoded request url
           URL url = params[0];

            // Retrieve the raw response from the news server
            String rawResponse;

            /*
             * Over here, the method getResponseFromHttpUrl handles connecting
             * to the server. If an exception occurs, it will be caught here.
             */
            try {
                rawResponse = NetworkManager.getResponseFromHttpUrl(url);
            } catch (IOException e) {
                e.printStackTrace();
                // This is the same single-space failure marker. sourceUrl then stays a single
                // space, so sharing keeps showing the wait message.
                rawResponse = " ";
            }

            return rawResponse;
        }

        /**
         * When the tasks have been done, display the data onto the view
         * @param data - The raw response from the server
         */
        @Override
        protected void onPostExecute(String data) {
            // Ensure the response is not empty
            if(data != null && !data.equals("")) {
                try {
                    // Parse the json data structure
                    JSONObject jsonResponse = new JSONObject(data);
                    // Get the data body from the response
                    JSONObject dataBody = new JSONObject(String.valueOf(jsonResponse.get("object")));
                    // Get the content and the source url
                    mCallsContentString = String.valueOf(dataBody.get("content"));
                    // Setting this enables sharing, since until then the share button only shows a
                    // wait message.
                    sourceUrl = String.valueOf(dataBody.get("sourceUrl"));

                    // With a null base URL the HTML string is rendered directly, decoded as UTF-8.
                    mCallsContent.loadDataWithBaseURL(null, mCallsContentString, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This method will setup the two buttons to allow the user to on click of them
     */
    private void setToolBarButton() {
        // Get the texts ready for the button layouts
        mCallsSave = (TextView) findViewById(R.id.calls_display_save);
        mCallsShare = (TextView) findViewById(R.id.calls_display_share);

        // Set the click listener for the two texts
        mCallsSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the in-memory flag and the icon change here. The database is updated in
                // onPause by comparing isLiked with wasSaved.
                if (isLiked == true) {
                    isLiked = false;

                    // Set the drawable for like button to be unlike button
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_star_border_white_24dp);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mCallsSave.setCompoundDrawables(drawable, null, null, null);

                    Toast toast = Toast.makeText(DsCallsDisplayActivity.this, "Successfully removed from saved list!", Toast.LENGTH_LONG);
                    toast.show();
                }else {
                    isLiked = true;

                    // Set the drawable for like button to be like button
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_star_white_24dp);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mCallsSave.setCompoundDrawables(drawable, null, null, null);

                    Toast toast = Toast.makeText(DsCallsDisplayActivity.this, "Successfully saved!", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        mCallsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single space marks a source url that has not been received yet.
                if(sourceUrl.equals(" ")) {
                    Toast toast = Toast.makeText(DsCallsDisplayActivity.this, "Still downloading, please wait.", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // Create and share the current call article
                    ShareCompat.IntentBuilder.from(DsCallsDisplayActivity.this)
                            .setType("text/plain")
                            .setChooserTitle("Data Science Call")
                            .setText(sourceUrl)
                            .startChooser();
                }
            }
        });

        // The initial state comes from the database, and wasSaved mirrors it so onPause writes
        // only changes made during this visit.
        if (!DataBaseManager.isCallLiked(articleID)) {
            isLiked = false;
            wasSaved = false;

            // Set the drawable for like button to be unlike button
            Drawable drawable = getResources().getDrawable(R.drawable.ic_star_border_white_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCallsSave.setCompoundDrawables(drawable, null, null, null);
        } else {
            isLiked = true;
            wasSaved = true;

            // Set the drawable for like button to be like button
            Drawable drawable = getResources().getDrawable(R.drawable.ic_star_white_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCallsSave.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * @param item
     * @return true if the action has been done
     *
     * Let the arrow function to work properly
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Finishing returns to whichever activity launched this one rather than to a fixed
            // parent.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
