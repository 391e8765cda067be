package org.lorronix.manager;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

/**
 * This is NetworkManager, which builds the URLs of the app's server requests and reads their
 * answers. The server's base URL comes from the "ds.server" system property, read each time a URL
 * is built, and defaults to http://localhost:8080.
 */
public class NetworkManager {

    /**
     * Builds base URL + path, with the query parameters given as name, value pairs.
     */
    private static URL buildUrl(String path, String... params) {
        Uri.Builder builder = Uri.parse(System.getProperty("ds.server", "http://localhost:8080") + path).buildUpon();
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        try {
            return new URL(builder.build().toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    // List queries for the home page's cache refresh, newest first.
    public static URL buildUrlForLatestNewsQuery(int count) {
        return buildUrl("/news/latest", "count", String.valueOf(count));
    }

    public static URL buildUrlForPopularNewsQuery(int count) {
        return buildUrl("/news/popular", "count", String.valueOf(count));
    }

    public static URL buildUrlForLatestJobsQuery(int count) {
        return buildUrl("/jobs/latest", "count", String.valueOf(count));
    }

    public static URL buildUrlForLatestCallsQuery(int count) {
        return buildUrl("/calls/latest", "count", String.valueOf(count));
    }

    /**
     * Up to count items with this tag whose id is below lastId (any id when lastId is -1).
     */
    public static URL buildUrlForMoreNewsQueryByTag(long lastId, String tag, int count) {
        return buildUrl("/news/more", "lastId", String.valueOf(lastId), "tag", tag, "count", String.valueOf(count));
    }

    public static URL buildUrlForMoreJobsQueryByTag(long lastId, String tag, int count) {
        return buildUrl("/jobs/more", "lastId", String.valueOf(lastId), "tag", tag, "count", String.valueOf(count));
    }

    public static URL buildUrlForMoreCallsQueryByTag(long lastId, String tag, int count) {
        return buildUrl("/calls/more", "lastId", String.valueOf(lastId), "tag", tag, "count", String.valueOf(count));
    }

    // Single items by id.
    public static URL buildUrlForNewsQueryByID(long id) {
        return buildUrl("/news/item", "id", String.valueOf(id));
    }

    public static URL buildUrlForJobsQueryByID(long id) {
        return buildUrl("/jobs/item", "id", String.valueOf(id));
    }

    public static URL buildUrlForJobsDetailsQuery(long id) {
        return buildUrl("/jobs/details", "id", String.valueOf(id));
    }

    public static URL buildUrlForCallsQueryByID(long id) {
        return buildUrl("/calls/item", "id", String.valueOf(id));
    }

    public static URL buildUrlForCallsDetailsQuery(long id) {
        return buildUrl("/calls/details", "id", String.valueOf(id));
    }

    /**
     * The HTML page of one topic of the left menu pages, by its key.
     */
    public static URL buildUrlForOtherInformationQuery(String key) {
        return buildUrl("/info", "key", key);
    }

    public static URL buildUrlForActivitiesQuery() {
        return buildUrl("/activities");
    }

    /**
     * Recommendations from the browsed ids of each type (comma separated) and the recommend
     * records' indices.
     */
    public static URL buildUrlForRecommendsQuery(String newsIds, String jobsIds, String callsIds, String type,
                                                 int indexAll, int indexNews, int indexJobs) {
        return buildUrl("/recommend", "news", newsIds, "jobs", jobsIds, "calls", callsIds, "type", type,
                "indexAll", String.valueOf(indexAll), "indexNews", String.valueOf(indexNews),
                "indexJobs", String.valueOf(indexJobs));
    }

    /**
     * Returns the entire result from the HTTP response.
     *
     * @param url The URL to fetch the HTTP response from.
     * @return The contents of the HTTP response, null when it is empty.
     * @throws IOException when the request fails or the server answers with an error.
     */
    public static String getResponseFromHttpUrl(URL url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = urlConnection.getInputStream();
            Scanner scanner = new Scanner(in, "UTF-8");
            scanner.useDelimiter("\\A");
            if (scanner.hasNext()) {
                return scanner.next();
            } else {
                return null;
            }
        } finally {
            urlConnection.disconnect();
        }
    }
}
