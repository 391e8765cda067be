/*
 * Plain holder for one job, with a getter and setter per field and no validation. Any String field
 * is null and the id is 0 until its setter is called.
 */
package org.lorronix.entity;

/**
 * A job, as parsed by JsonManager and stored by DataBaseManager in DSJobs.
 */
public class DataScienceJob {

    private long id;
    private String title;
    /**
     * All tags are kept in one string. Matching a single tag, as DsJobsTagsActivity needs, happens
     * in DataBaseManager.getJobsWithTag.
     */
    private String tags;
    private String city;
    private String country;
    private String employer;
    /**
     * Kept as the text given to the setter; nothing here parses or orders by it.
     */
    private String pubDate;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
