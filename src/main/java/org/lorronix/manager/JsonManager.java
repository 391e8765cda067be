package org.lorronix.manager;

import java.util.ArrayList;

import org.lorronix.entity.DataScienceCall;
import org.lorronix.entity.DataScienceJob;
import org.lorronix.entity.DataScienceNews;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is JsonManager, mainly for parsing json lists. Json list is basically in the following pattern:
 * ****:[
 * {
 *     *:*
 * },
 *  {
 *      *:*
 *  },]
 * The basic principle is use json objects separated with ',' to form a json list.
 * There are such functions:
 * - ParsePopularNewsListFrom: used to parse json data from data source.
 * - ParseNewsListFrom: used to parse json data from data source.
 * - ParseJobListFrom: used to parse json data from data source.
 * - ParseCallListFrom: used to parse json data from data source.
 */

public class JsonManager {
    /**
     * Parse a full json represented json list into an array list of popular news.
     * @param fullJson The Json value.
     * @return All the data in an array list.
     */
    public static ArrayList<DataScienceNews> ParsePopularNewsListFrom(String fullJson) {
        ArrayList<DataScienceNews> result = new ArrayList<>();
        JSONObject jsonObjects;
        try {
            // The input must be a JSON object holding an items key. Malformed text or a missing
            // key throws JSONException before any item is read.
            jsonObjects = new JSONObject(fullJson);
            // items is turned back into text and parsed again, so it must itself be a JSON array;
            // an object or plain string here throws JSONException.
            String itemsJson = String.valueOf(jsonObjects.get("items"));
            JSONArray mArray = new JSONArray(itemsJson);
            int newsNumber = mArray.length(), i;
            for (i = 0; i < newsNumber; i++) {
                DataScienceNews mNews = new DataScienceNews();
                JSONObject mOneData = mArray.getJSONObject(i);
                // The cast requires id to arrive as an Integer. An id beyond the int range arrives
                // as Long and throws ClassCastException, which the JSONException handler below
                // does not catch.
                long ID = (Integer) mOneData.get("id");
                // get throws JSONException on any absent field, ending the loop. A JSON null
                // counts as present and becomes the text "null" through String.valueOf.
                String newsTitle = String.valueOf(mOneData.get("title")),
                        newsDate = String.valueOf(mOneData.get("pubDate")),
                        newsSource = String.valueOf(mOneData.get("source")),
                        newsSourceUrl = String.valueOf(mOneData.get("sourceUrl")),
                        newsShortDesc = String.valueOf(mOneData.get("shortDesc")),
                        newsContent = String.valueOf(mOneData.get("content"));
                mNews.setID(ID);
                mNews.setTitle(newsTitle);
                mNews.setPubDate(newsDate);
                mNews.setSource(newsSource);
                mNews.setSourceUrl(newsSourceUrl);
                mNews.setShortDesc(newsShortDesc);
                mNews.setContent(newsContent);
                // Items are appended in array order, so the list keeps the feed's order.
                result.add(mNews);
            }
        } catch (JSONException e) {
            // The error is only logged, and items parsed before the failing one stay in the list.
            // Example: if the third of five items lacks title, two news objects are returned.
            e.printStackTrace();
        }
        // Never null; the list is empty when the input has no items or fails before the first one.
        return result;
    }

    /**
     * Parse a full json represented json list into an array list of normal ds news.
     * @param fullJson The Json value.
     * @return All the data in an array list.
     */
    public static ArrayList<DataScienceNews> ParseNewsListFrom(String fullJson) {
        ArrayList<DataScienceNews> result = new ArrayList<>();
        JSONObject jsonObjects;
        try {
            jsonObjects = new JSONObject(fullJson);
            String itemsJson = String.valueOf(jsonObjects.get("items"));
            JSONArray mArray = new JSONArray(itemsJson);
            int newsNumber = mArray.length(), i;
            for (i = 0; i < newsNumber; i++) {
                DataScienceNews mNews = new DataScienceNews();
                JSONObject mOneData = mArray.getJSONObject(i);
                // Same id rule as popular news: an id outside the int range throws
                // ClassCastException uncaught.
                long ID = (Integer) mOneData.get("id");
                // Normal news reads author and tags but no content field; only the popular news
                // parser fills content.
                String newsTitle = String.valueOf(mOneData.get("title")),
                        newsDate = String.valueOf(mOneData.get("pubDate")),
                        newsAuthor = String.valueOf(mOneData.get("author")),
                        newsSource = String.valueOf(mOneData.get("source")),
                        newsSourceUrl = String.valueOf(mOneData.get("sourceUrl")),
                        newsTags = String.valueOf(mOneData.get("tags")),
                        newsShortDesc = String.valueOf(mOneData.get("shortDesc"));
                mNews.setID(ID);
                mNews.setTitle(newsTitle);
                mNews.setPubDate(newsDate);
                mNews.setAuthor(newsAuthor);
                mNews.setSource(newsSource);
                mNews.setSourceUrl(newsSourceUrl);
                mNews.setTags(newsTags);
                mNews.setShortDesc(newsShortDesc);
                result.add(mNews);
            }
        } catch (JSONException e) {
            // Same partial-result rule: items parsed before a failure are returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parse a full json represented json list into an array list of jobs.
     * @param fullJson The Json value.
     * @return All the data in an array list.
     */
    public static ArrayList<DataScienceJob> ParseJobListFrom(String fullJson) {
        ArrayList<DataScienceJob> result = new ArrayList<>();
        JSONObject jsonObjects;
        try {
            jsonObjects = new JSONObject(fullJson);
            String itemsJson = String.valueOf(jsonObjects.get("items"));
            JSONArray mArray = new JSONArray(itemsJson);
            int jobNumber = mArray.length(), i;
            for (i = 0; i < jobNumber; i++) {
                DataScienceJob mJob = new DataScienceJob();
                JSONObject mOneData = mArray.getJSONObject(i);
                // Same id rule: an id outside the int range throws ClassCastException uncaught.
                long ID = (Integer) mOneData.get("id");
                String jobTitle = String.valueOf(mOneData.get("title")),
                        jobTags = String.valueOf(mOneData.get("tags")),
                        jobCity = String.valueOf(mOneData.get("city")),
                        jobCountry = String.valueOf(mOneData.get("country")),
                        jobEmployer = String.valueOf(mOneData.get("employer")),
                        jobDate = String.valueOf(mOneData.get("pubDate"));
                mJob.setID(ID);
                mJob.setTitle(jobTitle);
                mJob.setTags(jobTags);
                mJob.setCity(jobCity);
                mJob.setCountry(jobCountry);
                mJob.setEmployer(jobEmployer);
                mJob.setPubDate(jobDate);
                result.add(mJob);
            }
        } catch (JSONException e) {
            // Same partial-result rule: jobs parsed before a failure are returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parse a full json represented json list into an array list of calls.
     * @param fullJson The Json value.
     * @return All the data in an array list.
     */
    public static ArrayList<DataScienceCall> ParseCallListFrom(String fullJson) {
        ArrayList<DataScienceCall> result = new ArrayList<>();
        JSONObject jsonObjects;
        try {
            jsonObjects = new JSONObject(fullJson);
            String itemsJson = String.valueOf(jsonObjects.get("items"));
            JSONArray mArray = new JSONArray(itemsJson);
            int callNumber = mArray.length(), i;
            for (i = 0; i < callNumber; i++) {
                DataScienceCall mCall = new DataScienceCall();
                JSONObject mOneData = mArray.getJSONObject(i);
                // Same id rule: an id outside the int range throws ClassCastException uncaught.
                long ID = (Integer) mOneData.get("id");
                String callTitle = String.valueOf(mOneData.get("title")),
                        callTags = String.valueOf(mOneData.get("tags")),
                        callCity = String.valueOf(mOneData.get("city")),
                        callDates = String.valueOf(mOneData.get("dates")),
                        callSubmitDate = String.valueOf(mOneData.get("submissionDate"));
                mCall.setID(ID);
                mCall.setTitle(callTitle);
                mCall.setTags(callTags);
                mCall.setCity(callCity);
                mCall.setDates(callDates);
                mCall.setSubmissionDate(callSubmitDate);
                result.add(mCall);
            }
        } catch (JSONException e) {
            // Same partial-result rule: calls parsed before a failure are returned.
            e.printStackTrace();
        }
        return result;
    }
}
