/*
 * Builds the home screen. A menu button opens the drawer through the listener passed to the
 * constructor, and three record buttons open saved records. Popular news titles are listed above
 * four tabs. The first three tabs swap news, jobs or calls adapters into one RecyclerView, and the
 * fourth shows a RecommendFragment that is added the first time it is chosen. All lists are read
 * from DataBaseManager. UpdateCacheTask fetches fresh lists from the server, replaces the cached
 * rows, then swaps new cursors into the adapters and rebuilds the popular titles. It runs on each
 * pull-down, and at creation when the stored news update date is not today.
 */
package org.lorronix.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.lorronix.R;
import org.lorronix.activity.DsCallsDisplayActivity;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.activity.DsJobsDisplayActivity;
import org.lorronix.activity.DsNewsDisplayActivity;
import org.lorronix.activity.DsPopularNewsDisplayActivity;
import org.lorronix.activity.DsRecordActivity;
import org.lorronix.adapter.DsCallsAdapter;
import org.lorronix.adapter.DsJobsAdapter;
import org.lorronix.adapter.DsNewsAdapter;
import org.lorronix.entity.DataScienceCall;
import org.lorronix.entity.DataScienceJob;
import org.lorronix.entity.DataScienceNews;
import org.lorronix.manager.DataBaseManager;
import org.lorronix.manager.JsonManager;
import org.lorronix.manager.NetworkManager;

/**
 * The home page: the menu and record buttons, the popular news titles, and the tabs of latest
 * news, jobs, calls and recommendations. The cached lists are fetched again from the server on the
 * first open of a day and on every pull-down.
 */
public class MainFragment extends Fragment {

    // Number of latest news, jobs and calls listed and cached
    private final int LATEST_COUNT = 20;
    /**
     * How many popular news the server is asked for; showPopularNews then lists whatever rows the
     * popular table holds.
     */
    private final int POPULAR_COUNT = 5;

    /**
     * Given by the hosting activity and used only to open the drawer from the menu button.
     */
    private DsGuideActivity.MainDrawerListener mDrawerListener;

    private LinearLayout mPopularNews;
    private SwipeRefreshLayout mRefresher;
    private RecyclerView mRecycler;
    private View mRecommend;
    /**
     * Null until the Recommend tab is first chosen, then reused so the fragment is added only
     * once.
     */
    private RecommendFragment mRecommendFragment;

    /**
     * All three adapters live as long as the view; switching tabs only changes which one the
     * RecyclerView shows, so each keeps its cursor.
     */
    private DsNewsAdapter mNewsAdapter;
    private DsJobsAdapter mJobsAdapter;
    private DsCallsAdapter mCallsAdapter;

    public MainFragment(DsGuideActivity.MainDrawerListener drawerListener) {
        mDrawerListener = drawerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        view.findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerListener.open();
            }
        });
        // The three buttons share one activity and differ only in the string passed as EXTRA_TEXT.
        setRecordButton(view.findViewById(R.id.main_history), "history");
        setRecordButton(view.findViewById(R.id.main_saved_jobs), "jobs");
        setRecordButton(view.findViewById(R.id.main_saved_calls), "calls");

        mPopularNews = (LinearLayout) view.findViewById(R.id.main_popular_news);
        // Filled from the cache straight away; UpdateCacheTask calls this again after a successful
        // fetch.
        showPopularNews();

        // Each adapter starts from the cached rows, so the lists show before any fetch finishes;
        // LATEST_COUNT caps each list at 20.
        mNewsAdapter = new DsNewsAdapter(getActivity(), new DsNewsAdapter.ListItemClickListener() {
            @Override
            public void onListItemClick(long id) {
                openActivity(DsNewsDisplayActivity.class, String.valueOf(id));
            }
        }, DataBaseManager.getLatestDSNews(LATEST_COUNT));
        mJobsAdapter = new DsJobsAdapter(getActivity(), new DsJobsAdapter.ListItemClickListener() {
            @Override
            public void onListItemClick(long id) {
                openActivity(DsJobsDisplayActivity.class, String.valueOf(id));
            }
        }, DataBaseManager.getLatestDSJobs(LATEST_COUNT));
        mCallsAdapter = new DsCallsAdapter(getActivity(), new DsCallsAdapter.ListItemClickListener() {
            @Override
            public void onListItemClick(long id) {
                openActivity(DsCallsDisplayActivity.class, String.valueOf(id));
            }
        }, DataBaseManager.getLatestDSCalls(LATEST_COUNT));

        mRecycler = (RecyclerView) view.findViewById(R.id.main_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The News adapter matches tab 0, which TabLayout selects when the first tab is added.
        mRecycler.setAdapter(mNewsAdapter);
        mRecommend = view.findViewById(R.id.main_recommend);

        TabLayout tabs = (TabLayout) view.findViewById(R.id.main_tabs);
        tabs.addTab(tabs.newTab().setText("News"));
        tabs.addTab(tabs.newTab().setText("Jobs"));
        tabs.addTab(tabs.newTab().setText("Calls"));
        tabs.addTab(tabs.newTab().setText("Recommend"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting a tab does nothing, so tapping the current tab never reloads it.
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mRefresher = (SwipeRefreshLayout) view.findViewById(R.id.main_refresher);
        mRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new task runs for each pull-down. Its onPostExecute stops the spinner whether
                // or not the fetch worked.
                new UpdateCacheTask().execute();
            }
        });

        // The cache is fetched again once a day, on the first open.
        Cursor cursor = DataBaseManager.getUpdateInformation();
        // moveToFirst is false when no update row exists yet, so a first run counts as not
        // updated. Only the first row's newsUpdateTime is compared. Example: a date stored
        // yesterday differs from today(), so the task runs.
        boolean updatedToday = cursor.moveToFirst()
                && today().equals(cursor.getString(cursor.getColumnIndex("newsUpdateTime")));
        cursor.close();
        if (!updatedToday) {
            // Setting refreshing from code does not call onRefresh, so the spinner is shown here
            // by hand and the task is started on the next line.
            mRefresher.setRefreshing(true);
            new UpdateCacheTask().execute();
        }
        return view;
    }

    /**
     * Tabs 0 to 2 show the news, jobs or calls list; tab 3 shows the recommendations.
     */
    private void showTab(int position) {
        // The Recommend tab hides the whole refresher, so a pull-down cannot start a cache update
        // there.
        if (position == 3) {
            if (mRecommendFragment == null) {
                mRecommendFragment = new RecommendFragment();
                // Added through the child fragment manager into the main_recommend container, so
                // it is nested inside this fragment.
                getChildFragmentManager().beginTransaction().add(R.id.main_recommend, mRecommendFragment).commit();
            }
            mRefresher.setVisibility(View.GONE);
            mRecommend.setVisibility(View.VISIBLE);
        } else {
            // Position 0 maps to news, 1 to jobs, and any other position except 3 to calls.
            mRecycler.setAdapter(position == 0 ? mNewsAdapter : position == 1 ? mJobsAdapter : mCallsAdapter);
            mRecommend.setVisibility(View.GONE);
            mRefresher.setVisibility(View.VISIBLE);
        }
    }

    private void showPopularNews() {
        // Old title views are removed first so that a rebuild after an update does not add a
        // second copy.
        mPopularNews.removeAllViews();
        Cursor cursor = DataBaseManager.getAllPopularNews();
        while (cursor.moveToNext()) {
            // A final local copy, so each click listener keeps its own row's id after the cursor
            // has moved on.
            final long articleID = cursor.getLong(cursor.getColumnIndex("articleID"));
            TextView title = new TextView(getActivity());
            title.setText(cursor.getString(cursor.getColumnIndex("title")));
            // setPadding takes pixels, so the spacing is smaller on denser screens.
            title.setPadding(32, 8, 32, 8);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(DsPopularNewsDisplayActivity.class, String.valueOf(articleID));
                }
            });
            mPopularNews.addView(title);
        }
        // The views keep only the copied strings and ids, so the cursor can be closed once every
        // row has been read.
        cursor.close();
    }

    private void setRecordButton(View button, final String recordType) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(DsRecordActivity.class, recordType);
            }
        });
    }

    /**
     * Every screen opened from here gets its one argument as a string in EXTRA_TEXT, ids included.
     */
    private void openActivity(Class<?> activity, String extra) {
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra(Intent.EXTRA_TEXT, extra);
        startActivity(intent);
    }

    private static String today() {
        // Formats the current moment in the device's default time zone as zero-padded
        // year-month-day, so it equals the stored date only on the same calendar day.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Fetches the latest news, popular news, jobs and calls and replaces the cached ones. When a
     * request fails, the cache stays as it was.
     */
    public class UpdateCacheTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // All four responses are read before any table is cleared, so an IOException from
                // any request returns false with nothing removed.
                String news = NetworkManager.getResponseFromHttpUrl(NetworkManager.buildUrlForLatestNewsQuery(LATEST_COUNT));
                String popularNews = NetworkManager.getResponseFromHttpUrl(NetworkManager.buildUrlForPopularNewsQuery(POPULAR_COUNT));
                String jobs = NetworkManager.getResponseFromHttpUrl(NetworkManager.buildUrlForLatestJobsQuery(LATEST_COUNT));
                String calls = NetworkManager.getResponseFromHttpUrl(NetworkManager.buildUrlForLatestCallsQuery(LATEST_COUNT));

                // Each table is emptied and then refilled from its parsed list, so old items the
                // server no longer returns drop out of the cache.
                DataBaseManager.removeAllNews();
                for (DataScienceNews item : JsonManager.ParseNewsListFrom(news)) {
                    DataBaseManager.addDSSourceNews(item);
                }
                DataBaseManager.removeAllPopularNews();
                for (DataScienceNews item : JsonManager.ParsePopularNewsListFrom(popularNews)) {
                    DataBaseManager.addDSSourcePopularNews(item);
                }
                DataBaseManager.removeAllJobs();
                for (DataScienceJob item : JsonManager.ParseJobListFrom(jobs)) {
                    DataBaseManager.addDSSourceJobs(item);
                }
                DataBaseManager.removeAllCalls();
                for (DataScienceCall item : JsonManager.ParseCallListFrom(calls)) {
                    DataBaseManager.addDSSourceCalls(item);
                }
                String today = today();
                // Storing today's date here stops onCreateView from starting another fetch until
                // the date changes.
                DataBaseManager.updateInformation(today, today, today, null);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // false makes onPostExecute keep the current cursors and titles.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean updated) {
            if (updated) {
                // Queried on the main thread after the background writes, so the adapters show the
                // replaced rows.
                mNewsAdapter.swapCursor(DataBaseManager.getLatestDSNews(LATEST_COUNT));
                mJobsAdapter.swapCursor(DataBaseManager.getLatestDSJobs(LATEST_COUNT));
                mCallsAdapter.swapCursor(DataBaseManager.getLatestDSCalls(LATEST_COUNT));
                showPopularNews();
            }
            // Runs in both outcomes, ending the spinner started either by a pull-down or by
            // onCreateView.
            mRefresher.setRefreshing(false);
        }
    }
}
