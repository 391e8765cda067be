/*
 * Shows the news articles that carry one tag, named by the intent's EXTRA_TEXT, reading them from
 * the local database through a DsNewsAdapter. Swiping down or scrolling to the bottom asks the
 * server for more articles with that tag, five at a time, via GetMoreTagsNewsTask. The task stores
 * whatever it parses in the database, then the adapter gets a fresh cursor, so the list always
 * shows the database and never the network answer directly. Tapping a row opens
 * DsNewsDisplayActivity for that article's id.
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
import org.lorronix.adapter.DsNewsAdapter;
import org.lorronix.entity.DataScienceNews;
import org.lorronix.manager.DataBaseManager;
import org.lorronix.manager.JsonManager;
import org.lorronix.manager.NetworkManager;
import org.lorronix.utility.EndlessRecyclerOnScrollListener;

public class DsNewsTagsActivity extends AppCompatActivity {

    private SwipeRefreshLayout mNewsTagsRefresher;
    private RecyclerView mNewsTagsRecycler;
    private DsNewsAdapter mNewsTagsAdapter;
    /**
     * Set only when the intent carries EXTRA_TEXT; every database query and server request on this
     * screen filters by it.
     */
    private String tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_news_tags);

        Intent intent = getIntent();
        mNewsTagsRefresher = (SwipeRefreshLayout) findViewById(R.id.news_tags_refresher);
        mNewsTagsRecycler = (RecyclerView) findViewById(R.id.news_tags_recycler);
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            tag = intent.getStringExtra(Intent.EXTRA_TEXT);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mNewsTagsRecycler.setLayoutManager(layoutManager);
            mNewsTagsAdapter = new DsNewsAdapter(this, new DsNewsAdapter.ListItemClickListener() {

                @Override
                public void onListItemClick(long clickedItemId) {
                    Context context = DsNewsTagsActivity.this;
                    Intent intent = new Intent(context, DsNewsDisplayActivity.class);
                    // The id is sent as a string because DsNewsDisplayActivity reads EXTRA_TEXT
                    // with getStringExtra and parses it back into a number.
                    intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(clickedItemId));
                    startActivity(intent);
                }
            }, DataBaseManager.getNewsWithTag(tag));
            mNewsTagsRecycler.setAdapter(mNewsTagsAdapter);

        }

        // Request new data when swipe down
        mNewsTagsRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With fewer than 6 rows, the database holds too little for this tag, so five more
                // are requested, starting from the adapter's lastId. Otherwise the database is
                // only queried again. For example, 3 rows start a request, while 10 rows only swap
                // the cursor.
                if (mNewsTagsAdapter.getItemCount() < 6){
                    mNewsTagsAdapter.setLoadState(mNewsTagsAdapter.LOADING);

                    URL newsQueryRequest = NetworkManager.buildUrlForMoreNewsQueryByTag(mNewsTagsAdapter.lastId,
                            tag, 5);

                    new GetMoreTagsNewsTask().execute(newsQueryRequest);

                } else {
                    mNewsTagsAdapter.swapCursor(DataBaseManager.getNewsWithTag(tag));
                }
                // The spinner stops at once rather than when the task ends; the task's own cursor
                // swap refreshes the list later.
                mNewsTagsRefresher.setRefreshing(false);
            }
        });

        // Request data when user scroll to the bottom of the list
        mNewsTagsRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Unlike a swipe, reaching the bottom always starts a request, whatever the row
                // count.
                mNewsTagsAdapter.setLoadState(mNewsTagsAdapter.LOADING);
                URL newsQueryRequest = NetworkManager.buildUrlForMoreNewsQueryByTag(mNewsTagsAdapter.lastId,
                        tag, 5);
                new GetMoreTagsNewsTask().execute(newsQueryRequest);

            }

        });
    }

    /**
     * Runs the network call and the database writes off the main thread. It always returns null,
     * and onPostExecute ignores its argument and reads the database again instead.
     */
    public class GetMoreTagsNewsTask extends AsyncTask<URL, Void, String> {

        @Override
        protected String doInBackground(URL... urls) {
            URL tagsNewsQueryUrl = urls[0];
            try {
                String moreNewsList = NetworkManager.getResponseFromHttpUrl(tagsNewsQueryUrl);
                // A null or empty answer skips parsing, and an IOException is only printed. In
                // either case onPostExecute still swaps in a new cursor, so the list is re-read
                // even when nothing new was stored.
                if (moreNewsList != null && !moreNewsList.equals("")) {
                    ArrayList<DataScienceNews> newsArrayList = JsonManager.ParseNewsListFrom(moreNewsList);
                    for (int i =0; i < newsArrayList.size(); i++){
                        DataBaseManager.addDSSourceNews(newsArrayList.get(i));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String newsList) {
            mNewsTagsAdapter.swapCursor(DataBaseManager.getNewsWithTag(tag));
        }
    }
}
