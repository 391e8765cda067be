/*
 * Lists one kind of saved record, chosen by the intent's EXTRA_TEXT: "history", "jobs" or "calls".
 * Each kind builds a DsRecordAdapter with its own cursor in the matching argument slot, the other
 * two null, and a mode constant. Tapping a browsing-history row goes through openRecord, which
 * picks a screen from the row's refer label. Tapping a job or call row opens its display screen
 * directly. Any other EXTRA_TEXT value leaves the adapter unset, so the list stays empty.
 */
package org.lorronix.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.lorronix.R;
import org.lorronix.adapter.DsRecordAdapter;
import org.lorronix.manager.DataBaseManager;

public class DsRecordActivity extends AppCompatActivity {

    private RecyclerView mRecordRecycler;
    private DsRecordAdapter mRecordAdapter;
    private TextView mRecordTitle;

    /**
     * Mode values 0, 1 and 2, passed to DsRecordAdapter together with the one cursor slot that is
     * not null.
     */
    final int BROWSING_HISTORY = 0;
    final int SAVED_JOBS = 1;
    final int SAVED_CALLS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_record);

        Intent intent = getIntent();
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            String recordType = intent.getStringExtra(Intent.EXTRA_TEXT);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            mRecordTitle = (TextView) findViewById(R.id.record_title);
            mRecordRecycler = (RecyclerView) findViewById(R.id.record_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecordRecycler.setLayoutManager(layoutManager);
            mRecordRecycler.setHasFixedSize(true);
            if (recordType.equals("history")) {
                mRecordTitle.setText("Browsing History");

                final Cursor browsingHistoryCursor = DataBaseManager.getAllBrowsingHistory();
                // The history cursor goes in the first slot; the jobs and calls branches use the
                // second and third.
                mRecordAdapter = new DsRecordAdapter(browsingHistoryCursor, null, null,
                        BROWSING_HISTORY, new DsRecordAdapter.ListItemClickListener() {
                    @Override
                    public void onListItemClick(long id, String refer) {
                        // History rows can be of any kind, so the row's refer label decides which
                        // screen opens.
                        openRecord(DsRecordActivity.this, id, refer);
                    }
                });


            } else if (recordType.equals("jobs")) {
                mRecordTitle.setText("My Saving Jobs");
                final Cursor savedJobsCursor = DataBaseManager.getAllSavedJobs();
                mRecordAdapter = new DsRecordAdapter(null, savedJobsCursor, null,
                        SAVED_JOBS, new DsRecordAdapter.ListItemClickListener() {
                    @Override
                    public void onListItemClick(long id, String refer) {
                        Context context = DsRecordActivity.this;
                        Intent intent = new Intent(context, DsJobsDisplayActivity.class);
                        // The id goes as a string, in the same EXTRA_TEXT form the other screens
                        // here read with getStringExtra.
                        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(id));
                        startActivity(intent);
                    }
                });

            } else if (recordType.equals("calls")) {
                mRecordTitle.setText("My Saving Calls");

                final Cursor savedCallsCursor = DataBaseManager.getAllSavedCalls();
                mRecordAdapter = new DsRecordAdapter(null, null, savedCallsCursor,
                        SAVED_CALLS, new DsRecordAdapter.ListItemClickListener() {
                    @Override
                    public void onListItemClick(long id, String refer) {
                        Context context = DsRecordActivity.this;
                        Intent intent = new Intent(context, DsCallsDisplayActivity.class);
                        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(id));
                        startActivity(intent);
                    }
                });
            }

            // If recordType matched no branch, mRecordAdapter is still null here.
            mRecordRecycler.setAdapter(mRecordAdapter);

        }

    }

    /**
     * Opens a browsed item by its type, as stored in its history row.
     */
    public static void openRecord(Context context, long id, String refer) {
        // The labels match those written to history, such as "Pop News" by
        // DsPopularNewsDisplayActivity and "News" by DsNewsDisplayActivity. An unknown label opens
        // nothing, and refer must not be null because equals is called on it.
        if (refer.equals("Pop News")){
            Intent intent = new Intent(context, DsPopularNewsDisplayActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(id));
            context.startActivity(intent);
        } else if (refer.equals("News")){
            Intent intent = new Intent(context, DsNewsDisplayActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(id));
            context.startActivity(intent);
        } else if (refer.equals("Jobs")){
            Intent intent = new Intent(context, DsJobsDisplayActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(id));
            context.startActivity(intent);
        } else if (refer.equals("Calls")){
            Intent intent = new Intent(context, DsCallsDisplayActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(id));
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home closes the list; returning true marks the item as handled, and other items go to
        // the superclass.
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
