package org.lorronix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.lorronix.R;
import org.lorronix.adapter.DsSearchResultAdapter;
import org.lorronix.manager.DataBaseManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs Custom Search queries in the background, shows the results ten at a time, and records each
 * new search in the search history.
 */
public class DsSearchActivity extends AppCompatActivity implements DsSearchResultAdapter.ListItemClickListener {
    private RecyclerView mSearchResultRecycler;
    private EditText mSearchText;
    private DsSearchResultAdapter mSearchResultAdapter;
    private TextView mSearchResultText;
    private TextView mSearchCount;
    private TextView mSearchTime;
    private Button mSearchButton;
    /**
     * Static, so it outlives the activity instance. A recreated activity passes the last results
     * straight to its new adapter in onCreate.
     */
    private static JSONArray itemsList;
    private LinearLayout mSearchResultFoot;
    private ImageButton mSearchResultFirst;
    private ImageButton mSearchResultPrevious;
    private ImageButton mSearchResultNext;
    private ImageButton mSearchResultLast;
    /**
     * Stays null until the first response arrives. It is shared by every task started from this
     * activity.
     */
    private Integer responseCode = null;
    private String responseMessage = "";
    private String key = "YOUR_GOOGLE_API_KEY";
    private String cx = "YOUR_SEARCH_ENGINE_ID";
    /**
     * The search service, from the "ds.search" system property.
     */
    private String endpoint = System.getProperty("ds.search", "https://www.googleapis.com/customsearch/v1");
    /**
     * Static and written from doInBackground on a worker thread; each task also returns it as its
     * result.
     */
    private static String result;
    private int totalResultsN;
    /**
     * One-based index of the first result on the page, moved in steps of ten. It defaults to 0
     * until a response sets it; with totalResultsN also 0, Next and Last refuse.
     */
    private int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_ds_search);

        mSearchText = (EditText) findViewById(R.id.search_content_edit_text);
        mSearchButton = (Button) findViewById(R.id.search_button);

        // search result
        mSearchResultText = (TextView) findViewById(R.id.search_result_text);

        mSearchResultRecycler = (RecyclerView) findViewById(R.id.search_result_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mSearchResultRecycler.setLayoutManager(layoutManager);

        mSearchResultAdapter = new DsSearchResultAdapter(this, itemsList);
        mSearchResultRecycler.setAdapter(mSearchResultAdapter);

        mSearchCount = (TextView) findViewById(R.id.search_result_count);
        mSearchTime = (TextView) findViewById(R.id.search_result_time);

        // Set search button on click listeners.
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // execute google search async task in background

                // check the search content edit text is not empty
                if (mSearchText.getText().length() == 0) {
                    mSearchText.setError("Please at least enter something to search for.");
                    return;
                }
                String searchInput = mSearchText.getText().toString();
                mSearchResultText.setText("Searching for : " + searchInput);

                // hide the keyboard once search initiated
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // construct Google customize search url
                String searchUrl;
                // Uri.encode percent-encodes the query so spaces or '&' cannot split it into extra
                // parameters. No start parameter is sent, so this asks for the first page.
                searchUrl = endpoint + "?q=" +
                        Uri.encode(searchInput) +
                        "&key=" + key + "&cx=" + cx + "&alt=json";

                URL googleSearchUrl = null;
                try {
                    googleSearchUrl = new URL(searchUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                // async task once triggered in background to search query
                new GoogleSearchAsyncTask().execute(googleSearchUrl);

                // The history entry is written as soon as the request is started, independent of
                // its outcome. Only the day is stored, without the time.
                DataBaseManager.addNewSearchHistory(mSearchText.getText().toString(),
                        "All",
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
            }
        });

        // search result foot
        mSearchResultFoot = (LinearLayout) findViewById(R.id.search_result_foot);

        mSearchResultFirst = (ImageButton) findViewById(R.id.search_result_first);
        mSearchResultPrevious = (ImageButton) findViewById(R.id.search_result_previous);
        mSearchResultNext = (ImageButton) findViewById(R.id.search_result_next);
        mSearchResultLast = (ImageButton) findViewById(R.id.search_result_last);

        // Set search result pagination buttons on click listeners.
        mSearchResultFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check the search begins with the first page
                if (startIndex == 1) {
                    Toast.makeText(DsSearchActivity.this, "This is already the first page!", Toast.LENGTH_LONG).show();
                }
                else {
                    String searchInput = mSearchText.getText().toString();
                    mSearchResultText.setText("Searching for : " + searchInput);
                    // hide the keyboard once search initiated
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // construct Google customize search url
                    String searchUrl;
                    // Without a start parameter, this is the same request the search button
                    // builds.
                    searchUrl = endpoint + "?q=" +
                            Uri.encode(searchInput) +
                            "&key=" + key + "&cx=" + cx + "&alt=json";

                    URL googleSearchUrl = null;
                    try {
                        googleSearchUrl = new URL(searchUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    // async task once triggered in background to search query
                    new GoogleSearchAsyncTask().execute(googleSearchUrl);

                    // reset the starting page number to the first page
                    startIndex = 1;
                }
            }
        });
        mSearchResultPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check the search begins with the first page
                if (startIndex == 1) {
                    Toast.makeText(DsSearchActivity.this, "This is already the first page!", Toast.LENGTH_LONG).show();
                }
                else {
                    // decrement the starting page number with per display amount (typically 10)
                    startIndex = startIndex - 10;

                    String searchInput = mSearchText.getText().toString();
                    mSearchResultText.setText("Searching for : " + searchInput);
                    // hide the keyboard once search initiated
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // construct Google customize search url
                    String searchUrl;
                    searchUrl = endpoint + "?q=" +
                            Uri.encode(searchInput) +
                            "&key=" + key + "&cx=" + cx + "&alt=json" +
                            "&start=" + String.valueOf(startIndex);

                    URL googleSearchUrl = null;
                    try {
                        googleSearchUrl = new URL(searchUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    // async task once triggered in background to search query
                    new GoogleSearchAsyncTask().execute(googleSearchUrl);
                }
            }
        });
        mSearchResultNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check if an extra page ahead exceeding the starting page number will cause current page number over the
                // total results after display max size down to 10.
                if (startIndex + 10 > totalResultsN) {
                    Toast.makeText(DsSearchActivity.this, "This is already the last page!", Toast.LENGTH_LONG).show();
                }
                else {
                    // increment the starting page number with per display amount (typically 10)
                    startIndex = startIndex + 10;

                    String searchInput = mSearchText.getText().toString();
                    mSearchResultText.setText("Searching for : " + searchInput);
                    // hide the keyboard once search initiated
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // construct Google customize search url
                    String searchUrl;
                    searchUrl = endpoint + "?q=" +
                            Uri.encode(searchInput) +
                            "&key=" + key + "&cx=" + cx + "&alt=json" +
                            "&start=" + String.valueOf(startIndex);

                    URL googleSearchUrl = null;
                    try {
                        googleSearchUrl = new URL(searchUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    // async task once triggered in background to search query
                    new GoogleSearchAsyncTask().execute(googleSearchUrl);
                }
            }
        });
        mSearchResultLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check if an extra page ahead exceeding the starting page number will cause current page number over the
                // total results after display max size down to 10.
                if (startIndex + 10 > totalResultsN) {
                    Toast.makeText(DsSearchActivity.this, "This is already the last page!", Toast.LENGTH_LONG).show();
                }
                else {
                    // jump the starting index to the beginning of the last page of results
                    startIndex = ((totalResultsN - 1) / 10) * 10 + 1;

                    String searchInput = mSearchText.getText().toString();
                    mSearchResultText.setText("Searching for : " + searchInput);
                    // hide the keyboard once search initiated
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // construct Google customize search url
                    String searchUrl;
                    searchUrl = endpoint + "?q=" +
                            Uri.encode(searchInput) +
                            "&key=" + key + "&cx=" + cx + "&alt=json" +
                            "&start=" + String.valueOf(startIndex);

                    URL googleSearchUrl = null;
                    try {
                        googleSearchUrl = new URL(searchUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    // async task once triggered in background to search query
                    new GoogleSearchAsyncTask().execute(googleSearchUrl);
                }
            }
        });
    }

    // Open the link of the clicked search result item
    @Override
    public void onListItemClick(int clickedItemIndex) {
        try {
            // Opens the "link" field of the item at the clicked position in itemsList.
            openWebPage(String.valueOf(itemsList.getJSONObject(clickedItemIndex).get("link")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is where we listen to when the options menu item has been selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up arrow enabled in onCreate just finishes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // When user click on search result items, let web browser application to open certain website url page
    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starting an ACTION_VIEW intent with no matching app throws ActivityNotFoundException. In
        // that case the click does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    // inner class extended AsyncTask to search query on Google search in the background
    private class GoogleSearchAsyncTask extends AsyncTask<URL, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Hiding the list and footer during the request keeps the pagination buttons from
            // being pressed before startIndex and totalResultsN are updated.
            mSearchResultText.setVisibility(View.VISIBLE);
            mSearchResultRecycler.setVisibility(View.GONE);
            mSearchResultFoot.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(URL... url) {
            // URL passed to the task
            URL googleSearchUrl = url[0];

            HttpURLConnection httpConnection = null;

            try {
                httpConnection = (HttpURLConnection) googleSearchUrl.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                responseCode = httpConnection.getResponseCode();
                responseMessage = httpConnection.getResponseMessage();
            } catch (IOException e) {
                e.printStackTrace();
                // The service could not be reached, so there is no response to read.
                return null;
            }

            try {
                // Only a 200 response body is read. Any other code produces plain text that is not
                // JSON, so the parse in onPostExecute throws and that text is shown instead.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                    String line = "";
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        // readLine strips line breaks, so they are added back; the JSON parse does
                        // not depend on them.
                        stringBuilder.append(line).append("\n");
                    }
                    responseStreamReader.close();

                    result = stringBuilder.toString();

                }
                else {
                    result = "Http ERROR response " + responseMessage + "\n" +
                            "Make sure to replace in code your own Google API key and Search Engine ID";
                }
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                httpConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The list and footer are shown again before the result is checked. If parsing fails,
            // they are hidden again and the response text is shown in their place.
            mSearchResultText.setVisibility(View.GONE);
            mSearchResultRecycler.setVisibility(View.VISIBLE);
            mSearchResultFoot.setVisibility(View.VISIBLE);

            // null comes from an IOException while connecting or reading the body. In that case no
            // parsing is attempted and the earlier counts stay on screen.
            if (s != null && !s.equals("")) {
                try {
                    JSONObject resultsJSON = new JSONObject(s);

                    JSONObject searchInformationJSON = new JSONObject(String.valueOf(resultsJSON.get("searchInformation")));
                    String searchTime   = searchInformationJSON.getString("searchTime");
                    String totalResults = searchInformationJSON.getString("totalResults");

                    // Kept as an int because the Next and Last guards compare against it; a larger
                    // total is capped at the largest int.
                    totalResultsN = (int) Math.min(Long.parseLong(totalResults), Integer.MAX_VALUE);

                    mSearchCount.setText("About " + totalResults + " results. ");
                    mSearchTime.setText("(" + searchTime + " seconds)");

                    // With zero results the adapter is cleared and the pagination footer stays
                    // hidden. The items key is only read in the other branch.
                    if (totalResultsN == 0){
                        mSearchResultAdapter.swapData(null);
                        mSearchResultFoot.setVisibility(View.GONE);
                        // Resetting to 1 makes First and Previous report the first page, and 1 +
                        // 10 > 0 makes Next and Last refuse.
                        startIndex = 1;
                    }
                    else{
                        // itemsList is replaced by the same array handed to the adapter, so a
                        // clicked position indexes the item that is on screen.
                        itemsList = new JSONArray(String.valueOf(resultsJSON.get("items")));
                        mSearchResultAdapter.swapData(itemsList);

                        JSONObject queriesJSON = new JSONObject(String.valueOf(resultsJSON.get("queries")));
                        JSONArray requestJSONAry = new JSONArray(String.valueOf(queriesJSON.get("request")));
                        // Only the first entry of queries.request is read; it describes the
                        // request that produced this page.
                        JSONObject oneRequestJSON = new JSONObject(String.valueOf(requestJSONAry.get(0)));
                        // The server's own startIndex replaces whatever the pagination buttons
                        // computed locally, so later Previous/Next/Last arithmetic starts from the
                        // page actually served.
                        startIndex =  oneRequestJSON.getInt("startIndex");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mSearchResultText.setText(s);
                    mSearchResultText.setVisibility(View.VISIBLE);
                    mSearchResultRecycler.setVisibility(View.GONE);
                    mSearchResultFoot.setVisibility(View.GONE);
                }
            }
        }
    }
}
