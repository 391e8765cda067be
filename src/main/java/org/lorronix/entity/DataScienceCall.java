/*
 * Plain holder for one call for papers, with a getter and setter per field and no checks, so any
 * String field is null and the id is 0 until set.
 */
package org.lorronix.entity;

/**
 * A call for papers, as parsed by JsonManager and stored by DataBaseManager in DSCalls.
 */
public class DataScienceCall {

    private long id;
    private String title;
    /**
     * All tags are kept together in one string, not as a list.
     */
    private String tags;
    private String city;
    /**
     * dates and submissionDate stay as the text given to their setters; nothing here parses or
     * compares them.
     */
    private String dates;
    private String submissionDate;

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }
}
