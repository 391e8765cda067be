/*
 * Fetches an HTML fragment for the activities page and shows it in a WebView. onCreateView builds
 * the request URL through NetworkManager and starts an AsyncTask. doInBackground downloads the
 * body off the main thread. onPostExecute runs on the main thread, parses the body as JSON and
 * loads its "msg" string as HTML. The static field is how the static task reaches the current
 * view.
 */
package org.lorronix.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.net.URL;

import org.lorronix.R;
import org.lorronix.manager.NetworkManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For the tab of the data science activities page
 */
public class ActivitiesFragment extends Fragment {

    /**
     * Static, so the static task below can reach it. Each onCreateView replaces it, so a result
     * goes to the most recently created view; onDestroyView releases it, and a later result is
     * dropped.
     */
    private static WebView mActivitiesWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_left_activities,null);
        mActivitiesWebView = (WebView)rootView.findViewById(R.id.activities_web);
        // Each time the view is created, a new request is sent; nothing is cached, so returning to
        // the tab downloads the page again.
        URL activitiesQueryUrl = NetworkManager.buildUrlForActivitiesQuery();
        new ActivitiesQueryTask().execute(activitiesQueryUrl);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivitiesWebView = null;
    }

    public static class ActivitiesQueryTask extends AsyncTask<URL, Void, String> {

        @Override
        protected String doInBackground(URL... params) {
            // Only the first URL passed to execute is used.
            URL requestURL = params[0];
            String response = null;
            try {
                response = NetworkManager.getResponseFromHttpUrl(requestURL);
            } catch (IOException e) {
                // A single space marks a failed download for onPostExecute, so a real body that is
                // exactly " " is treated as a failure too.
                response = " ";
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The page is skipped when the response is null, when it is the failure marker, or
            // when the view has been destroyed.
            if(response != null && !response.equals(" ") && mActivitiesWebView != null){
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException if "msg" is missing; that is caught below and
                    // the WebView stays blank.
                    String activitiesHtml = obj.getString("msg");
                    // With a null base URL, relative links in the HTML resolve against
                    // about:blank; the content is read as UTF-8 HTML.
                    mActivitiesWebView.loadDataWithBaseURL(null,activitiesHtml,"text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }
}
