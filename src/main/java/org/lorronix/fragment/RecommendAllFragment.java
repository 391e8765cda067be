/*
 * Builds and shows the recommendation list for the "All" tab. onCreateView runs on the main
 * thread: it reads the browsing history through DataBaseManager, groups article ids into three
 * comma-terminated lists, reads or creates the three stored paging records, gets the query URL
 * from NetworkManager and starts RecommendQueryTask. The task fetches the response off the main
 * thread. In onPostExecute it turns the JSON items into a cursor for DsRecordAdapter on
 * mRecommendRecycler. That field is the only state the two parts share, so it is set before the
 * task starts.
 */
package org.lorronix.fragment;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lorronix.R;
import org.lorronix.activity.DsRecordActivity;
import org.lorronix.adapter.DsRecordAdapter;
import org.lorronix.manager.DataBaseManager;
import org.lorronix.manager.NetworkManager;

/**
 * "All" recommendation tab. It collects browsed article ids by type, then works out per-category
 * page indices that restart each day, and sends the recommendation query. The answer is listed
 * with the browsing history rows, and a tapped row opens its item by type.
 */
public class RecommendAllFragment extends Fragment {

    /**
     * Set in onCreateView and read by RecommendQueryTask.onPostExecute once the response arrives.
     */
    private RecyclerView mRecommendRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recommend_all,null);
        mRecommendRecycler = (RecyclerView) view.findViewById(R.id.recommend_recycler_all);

        Cursor cursor = DataBaseManager.getAllBrowsingHistory();
        // Each id is followed by a comma, so News ids 12 and 40 give "12,40,". A type with no
        // history stays an empty string, and rows of any other type are skipped.
        String strNewsId = "", strJobsId = "", strCallsId = "";
        while(cursor.moveToNext()){
            String browseType = cursor.getString(cursor.getColumnIndex("browsingType"));
            long articleId = cursor.getLong(cursor.getColumnIndex("articleID"));
            if(browseType.equals("News")){
                strNewsId += String.valueOf(articleId) + ",";
            } else if(browseType.equals("Jobs")){
                strJobsId += String.valueOf(articleId) + ",";
            } else if(browseType.equals("Calls")){
                strCallsId += String.valueOf(articleId) + ",";
            }
        }
        cursor.close();

        // Dates are stored and compared as year-month-day text in the device's time zone, so the
        // indices reset at the first open after local midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strToday = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Cursor recordCursor = DataBaseManager.getRecommendRecord();
        int recordCount = recordCursor.getCount();
        int recordIndexAll,recordIndexNews,recordIndexJobs;
        // Records 0, 1 and 2 hold the page index and its date for all, news and jobs, in that
        // order. When none are stored, all three are created at index 1 for today.
        if(recordCount == 0){
            //first time click recommend
            DataBaseManager.addRecommendRecord(0,strToday,1);
            DataBaseManager.addRecommendRecord(1,strToday,1);
            DataBaseManager.addRecommendRecord(2,strToday,1);
            recordIndexAll = recordIndexNews = recordIndexJobs = 1;
        } else {
            //not the first time click recommend
            recordCursor.moveToFirst();
            String recordDate = recordCursor.getString(recordCursor.getColumnIndex("recordDate"));
            // A record from an earlier day goes back to index 1 and is saved with today's date. A
            // record from today keeps its stored index unchanged, so each open on the same day
            // sends the same index.
            if(!recordDate.equals(strToday)){
                recordIndexAll = 1;
                DataBaseManager.updateRecommendRecord(0,strToday,recordIndexAll);
            } else {
                recordIndexAll = recordCursor.getInt(recordCursor.getColumnIndex("recordIndex"));
            }
            recordCursor.moveToNext();
            recordDate = recordCursor.getString(recordCursor.getColumnIndex("recordDate"));
            if(!recordDate.equals(strToday)){
                recordIndexNews = 1;
                DataBaseManager.updateRecommendRecord(1,strToday,recordIndexNews);
            } else {
                recordIndexNews = recordCursor.getInt(recordCursor.getColumnIndex("recordIndex"));
            }
            recordCursor.moveToNext();
            recordDate = recordCursor.getString(recordCursor.getColumnIndex("recordDate"));
            if(!recordDate.equals(strToday)){
                recordIndexJobs = 1;
                DataBaseManager.updateRecommendRecord(2,strToday,recordIndexJobs);
            } else {
                recordIndexJobs = recordCursor.getInt(recordCursor.getColumnIndex("recordIndex"));
            }
        }
        recordCursor.close();
        //request for recommend
        URL recommendUrl = NetworkManager.buildUrlForRecommendsQuery(strNewsId,strJobsId,strCallsId,"all",recordIndexAll,recordIndexNews,recordIndexJobs);
        new RecommendQueryTask().execute(recommendUrl);

        return view;
    }

    /**
     * Sends the recommendation query and lists the recommended items.
     */
    public class RecommendQueryTask extends AsyncTask<URL, Void, String> {

        @Override
        protected String doInBackground(URL... params) {
            try {
                // Runs off the main thread. An IOException is printed and turned into null, which
                // onPostExecute takes as no answer.
                return NetworkManager.getResponseFromHttpUrl(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // With no response, this task sets no adapter, and the recycler keeps whatever it
            // showed before.
            if (response == null) return;
            // The items take the columns of browsing history rows, which DsRecordAdapter shows.
            MatrixCursor cursor = new MatrixCursor(new String[]{"articleID", "browsingType", "browsingTitle", "browsingDate", "browsingTags"});
            try {
                // Expects an object whose "items" array holds objects with id, type, title,
                // pubDate and tags. A JSONException stops parsing at that item, and the rows added
                // before it are still listed.
                JSONArray items = new JSONObject(response).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    cursor.addRow(new Object[]{item.getLong("id"), item.getString("type"), item.getString("title"),
                            item.getString("pubDate"), item.getString("tags")});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 0: the browsing history type of DsRecordAdapter
            mRecommendRecycler.setAdapter(new DsRecordAdapter(cursor, null, null, 0, new DsRecordAdapter.ListItemClickListener() {
                @Override
                public void onListItemClick(long articleID, String contentType) {
                    // The row's id and type are passed on, so DsRecordActivity chooses what to
                    // open from the type.
                    DsRecordActivity.openRecord(getActivity(), articleID, contentType);
                }
            }));
        }
    }
}
