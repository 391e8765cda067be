/*
 * Shows the jobs in the local database that carry one tag, which is read from the launching
 * intent's EXTRA_TEXT, and opens a job's detail screen when a row is tapped. Pulling down a short
 * list, or scrolling to the bottom, asks the server for five more tagged jobs below the adapter's
 * lastId. GetMoreTagsJobsTask fetches and stores those jobs on a worker thread, then swaps a fresh
 * database cursor into the adapter. The network path only writes to the database. Every cursor the
 * list shows comes from DataBaseManager.getJobsWithTag(tag).
 */
package org.lorronix.activity;

import android.content.Context;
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
import org.lorronix.adapter.DsJobsAdapter;
import org.lorronix.entity.DataScienceJob;
import org.lorronix.manager.DataBaseManager;
import org.lorronix.manager.JsonManager;
import org.lorronix.manager.NetworkManager;
import org.lorronix.utility.EndlessRecyclerOnScrollListener;

/**
 * Lists the jobs that carry the tag given in EXTRA_TEXT.
 */
public class DsJobsTagsActivity extends AppCompatActivity {

    private SwipeRefreshLayout mJobsTagsRefresher;
    private RecyclerView mJobsTagsRecycler;
    /**
     * Created only when the intent carries EXTRA_TEXT. Its lastId is the paging point sent with
     * each server request for more jobs.
     */
    private DsJobsAdapter mJobsTagsAdapter;
    /**
     * The one tag used for both the local query and the server request, so the rows fetched are
     * the rows the query will return.
     */
    private String tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_jobs_tags);

        Intent intent = getIntent();
        mJobsTagsRefresher = (SwipeRefreshLayout) findViewById(R.id.jobs_tags_refresher);
        mJobsTagsRecycler = (RecyclerView) findViewById(R.id.jobs_tags_recycler);
        // Without EXTRA_TEXT no tag, layout manager or adapter is set up here.
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            tag = intent.getStringExtra(Intent.EXTRA_TEXT);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mJobsTagsRecycler.setLayoutManager(layoutManager);
            mJobsTagsAdapter = new DsJobsAdapter(this, new DsJobsAdapter.ListItemClickListener() {

                @Override
                public void onListItemClick(long clickedItemId) {
                    Context context = DsJobsTagsActivity.this;
                    Intent intent = new Intent(context, DsJobsDisplayActivity.class);
                    // The clicked row's id is passed as a string, which is how the display screen
                    // is told which job to show.
                    intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(clickedItemId));
                    startActivity(intent);
                }
            }, DataBaseManager.getJobsWithTag(tag));
            mJobsTagsRecycler.setAdapter(mJobsTagsAdapter);

        }

        // Request new data when swipe down
        mJobsTagsRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With fewer than six items, five more jobs older than the adapter's lastId are
                // requested. Otherwise the list is just re-read from the database.
                if (mJobsTagsAdapter.getItemCount() < 6){
                    // Marks the adapter as loading before the background request starts; the rows
                    // change later, when the task swaps in a new cursor.
                    mJobsTagsAdapter.setLoadState(mJobsTagsAdapter.LOADING);
                    // Example: with lastId 120 and tag "python", this asks /jobs/more for up to 5
                    // jobs tagged python with ids below 120.
                    URL jobsUrl = NetworkManager.buildUrlForMoreJobsQueryByTag(mJobsTagsAdapter.lastId, tag, 5);
                    // A new task object is needed for each request, because an AsyncTask instance
                    // can be executed only once.
                    new GetMoreTagsJobsTask().execute(jobsUrl);
                } else {
                    mJobsTagsAdapter.swapCursor(DataBaseManager.getJobsWithTag(tag));
                }
                // The spinner stops at once rather than when the task ends; new rows appear later,
                // in onPostExecute.
                mJobsTagsRefresher.setRefreshing(false);
            }
        });

        // Request data when user scroll to the bottom of the list
        mJobsTagsRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                mJobsTagsAdapter.setLoadState(mJobsTagsAdapter.LOADING);
                // Each load is keyed on the adapter's current lastId, so successive loads continue
                // below the jobs already listed.
                URL jobsUrl = NetworkManager.buildUrlForMoreJobsQueryByTag(mJobsTagsAdapter.lastId, tag, 5);
                new GetMoreTagsJobsTask().execute(jobsUrl);
            }
        });
    }

    /**
     * Results are written to the database, and the list is then re-queried by tag.
     */
    public class GetMoreTagsJobsTask extends AsyncTask<URL, Void, String> {

        @Override
        protected String doInBackground(URL... urls) {
            try {
                String moreJobsList = NetworkManager.getResponseFromHttpUrl(urls[0]);
                // A null or empty response skips parsing, so nothing is written and the later
                // re-query shows the same rows.
                if (moreJobsList != null && !moreJobsList.equals("")) {
                    ArrayList<DataScienceJob> jobsArrayList = JsonManager.ParseJobListFrom(moreJobsList);
                    for (int i = 0; i < jobsArrayList.size(); i++) {
                        // Jobs are written one at a time; what a repeated id does to the table is
                        // decided inside addDSSourceJobs.
                        DataBaseManager.addDSSourceJobs(jobsArrayList.get(i));
                    }
                }
            } catch (IOException e) {
                // A failed request is only logged. onPostExecute still runs and re-reads the
                // database, so the list keeps what it had.
                e.printStackTrace();
            }
            // The String result carries nothing; onPostExecute reads the database instead of the
            // response.
            return null;
        }

        @Override
        protected void onPostExecute(String jobsList) {
            // Runs on the main thread, where the adapter may be touched. The query returns every
            // tagged job the database now holds, old and newly stored.
            mJobsTagsAdapter.swapCursor(DataBaseManager.getJobsWithTag(tag));
        }
    }
}
