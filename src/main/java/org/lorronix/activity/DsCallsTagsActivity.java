package org.lorronix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.lorronix.R;
import org.lorronix.adapter.DsCallsAdapter;
import org.lorronix.entity.DataScienceCall;
import org.lorronix.manager.DataBaseManager;
import org.lorronix.manager.JsonManager;
import org.lorronix.manager.NetworkManager;
import org.lorronix.utility.EndlessRecyclerOnScrollListener;

/**
 * This activity will allow the user to display only the calls containing one selected tag
 */
public class DsCallsTagsActivity extends AppCompatActivity {

    // The recyclerView for how we display the calls
    private RecyclerView mCallsTagsRecycler;

    // The adapter for the recycler view to display calls
    private DsCallsAdapter mCallsTagsAdapter;

    // The refresher on the top of the activity
    private SwipeRefreshLayout mCallsTagsRefresher;

    // The tag for this section of all other calls
    private String tag;

    /**
     * @param savedInstanceState - the instance state has been saved
     *
     * This method will display the calls with the tag delivered by the intent
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_calls_tags);

        // Get the intent of the tag by which we do the section
        Intent callsTagsIntent = getIntent();

        // Initialize the fields for this activity
        // -- get the view references for the swipe refresh and recycle view
        mCallsTagsRefresher = (SwipeRefreshLayout) findViewById(R.id.calls_tags_refresher);
        mCallsTagsRecycler = (RecyclerView) findViewById(R.id.calls_tags_recycler);

        // Grab the tag from the intent
        if (callsTagsIntent.hasExtra(Intent.EXTRA_TEXT)) {
            // The tag drives both the local database query and the server requests below.
            tag = callsTagsIntent.getStringExtra(Intent.EXTRA_TEXT);

            // Set the layout manager for the recycler view
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(this);
            mCallsTagsRecycler.setLayoutManager(layoutManager);

            // Create the adapter for the recyclerview
            mCallsTagsAdapter = new DsCallsAdapter(this, new DsCallsAdapter.ListItemClickListener() {
                @Override
                public void onListItemClick(long id) {
                    // The id is sent as a decimal string because DsCallsDisplayActivity parses the
                    // EXTRA_TEXT string back into a number.
                    Intent callsDetailIntent = new Intent(DsCallsTagsActivity.this, DsCallsDisplayActivity.class);

                    // Deliver the article id to the DsCallsDisplayActivity
                    callsDetailIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(id));

                    // Start the Calls Display Activity and display this article
                    startActivity(callsDetailIntent);
                }
            }, DataBaseManager.getCallsWithTag(tag));
            mCallsTagsRecycler.setAdapter(mCallsTagsAdapter);
        }


        // Add the onRefreshListener for the swipe refresher
        mCallsTagsRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With fewer than 6 items, 5 more calls starting from the adapter's lastId are
                // requested from the server. Otherwise the list is only re-read from the local
                // database.
                if(mCallsTagsAdapter.getItemCount() < 6) {
                    // Load a new thread to download more calls
                    mCallsTagsAdapter.setLoadState(mCallsTagsAdapter.LOADING);
                    URL callsUrl = NetworkManager.buildUrlForMoreCallsQueryByTag(mCallsTagsAdapter.lastId, tag, 5);
                    new GetMoreTagsCallsTask().execute(callsUrl);
                }else {
                    mCallsTagsAdapter.swapCursor(DataBaseManager.getCallsWithTag(tag));
                }

                // Stop the refreshing animation
                mCallsTagsRefresher.setRefreshing(false);
            }
        });

        // Add the OnScrollListener
        mCallsTagsRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Load a new thread to download more calls
                mCallsTagsAdapter.setLoadState(mCallsTagsAdapter.LOADING);
                // Each page requests 5 calls starting from the adapter's lastId and carrying this
                // tag.
                URL callsUrl = NetworkManager.buildUrlForMoreCallsQueryByTag(mCallsTagsAdapter.lastId, tag, 5);
                new GetMoreTagsCallsTask().execute(callsUrl);
            }
        });
    }

    /**
     * This class provides a handler for the asynchronous task of get more Calls from the server
     * by using URL which is providing the lastID
     */
    public class GetMoreTagsCallsTask extends AsyncTask<URL, Void, String> {

        /**
         * @param params - the URL to get more call items
         * @return always null
         * <p>
         * This method will download more calls and save them into the database
         */
        @Override
        protected String doInBackground(URL... params) {
            // This is a non-static inner class, so it reaches the adapter and tag of its activity.
            // The result is always null and onPostExecute ignores it.
            // Retrieve the encoded request url
            URL url = params[0];

            // Retrieve the raw response from the news server
            String rawResponse;

            /*
             * Over here, the method getResponseFromHttpUrl handles connecting
             * to the server. If an exception occurs, it will be caught here.
             */
            try {
                // A failed request leaves the database untouched, but onPostExecute still
                // requeries it.
                rawResponse = NetworkManager.getResponseFromHttpUrl(url);

                // Ensure the response is not null
                if (rawResponse != null && !rawResponse.equals("")) {
                    // Parse the list of calls from the response
                    ArrayList<DataScienceCall> moreCalls = JsonManager.ParseCallListFrom(rawResponse);

                    // Force update the existing data into the database
                    for(int i = 0; i < moreCalls.size(); i++) {
                        // Every parsed call is written here in the background, before
                        // onPostExecute swaps in a new cursor, so the requery includes them.
                        DataBaseManager.addDSSourceCalls(moreCalls.get(i));
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * When the tasks have been done, display the data onto the view
         *
         * @param data - unused
         */
        @Override
        protected void onPostExecute(String data) {
            // Swap the new database cursor with the calls of this tag into the existing adapter
            mCallsTagsAdapter.swapCursor(DataBaseManager.getCallsWithTag(tag));
        }
    }
}
