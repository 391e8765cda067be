/*
 * Plain holder for one news article, with a getter and setter per field and no checks. The same
 * type serves both latest and popular news, so fields an article lacks simply stay null.
 */
package org.lorronix.entity;

/**
 * A news article, as parsed by JsonManager and stored by DataBaseManager in DSNews or
 * DSPopularNews (only popular news carry content).
 */
public class DataScienceNews {

    private long id;
    private String title;
    private String pubDate;
    private String author;
    private String source;
    private String sourceUrl;
    /**
     * All tags are kept together in one string.
     */
    private String tags;
    private String shortDesc;
    /**
     * Stays null for any article whose setContent was never called, so readers of getContent must
     * allow for null.
     */
    private String content;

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

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
