package org.lorronix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import java.io.IOException;
import java.net.URL;

import org.lorronix.R;
import org.lorronix.manager.NetworkManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity will simply display the whole html web page in the screen
 */
public class DsDisplayActivity extends AppCompatActivity {

    // The render webview for displaying the raw html content from the server
    private static WebView mDisplayWeb;

    /**
     * @param savedInstanceState
     * This method will display the webpage requested by the intent
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_display);

        // The view is static so the static OtherInformationQueryTask can reach it, and each
        // onCreate rebinds it. onDestroy releases it, and a later result is dropped.
        mDisplayWeb = (WebView) findViewById(R.id.display_web);

        // Grab the query passed from the parent activity to display the webpage
        Intent currentIntent = getIntent();
        if(currentIntent.hasExtra(Intent.EXTRA_TEXT)) {
            // The extra is passed unchanged to the URL builder, and without it the page stays
            // blank.
            URL url = NetworkManager.buildUrlForOtherInformationQuery(currentIntent.getStringExtra(Intent.EXTRA_TEXT));
            new OtherInformationQueryTask().execute(url);
        }

    }

    @Override
    protected void onDestroy() {
        mDisplayWeb = null;
        super.onDestroy();
    }

    /**
     * This class will get the raw data in the background
     * so this page will provide the source code for the web page to display a webpage
     */
    public static class OtherInformationQueryTask extends AsyncTask<URL, Void, String> {
        @Override
        protected String doInBackground(URL... params) {
            // Retrieve the encoded request url
            URL rawResourceUrl = params[0];

            // Retrieve the raw response from the news server
            String rawResponse;

            /*
             * Over here, the method getResponseFromHttpUrl handles connecting
             * to the server. If an exception occurs, it will be caught here.
             */
            try {
                rawResponse = NetworkManager.getResponseFromHttpUrl(rawResourceUrl);
            } catch (IOException e) {
                e.printStackTrace();
                // A single space marks failure, matching the check in onPostExecute, so a failed
                // request loads nothing.
                rawResponse = " ";
            }

            return rawResponse;
        }

        @Override
        protected void onPostExecute(String data) {
            // Display the content of the web page onto the browser
            if (data != null && !data.equals(" ") && mDisplayWeb != null) {
                // The page HTML arrives in the "msg" field of a JSON object, and a null base URL
                // renders it directly.
                try {
                    // Parse the json data structure
                    // Get the page content from the response
                    String newsData = new JSONObject(data).getString("msg");
                    mDisplayWeb.loadDataWithBaseURL(null, newsData, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
