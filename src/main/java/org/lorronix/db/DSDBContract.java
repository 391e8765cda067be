/*
 * Names the tables and columns of two SQLite databases as string constants, which DSDBDataHelper
 * and DSDBRecordHelper join into CREATE TABLE and DROP TABLE statements. Each nested class
 * describes one table. Each implements BaseColumns, so it also carries the _ID and _COUNT names,
 * but only the browsing history and search history tables declare _ID as a column. The constants
 * are the actual column text, so renaming one makes existing databases disagree with the code
 * until the database version is raised and the tables are rebuilt.
 */
package org.lorronix.db;

import android.provider.BaseColumns;

public class DSDBContract {
    /**
     * Columns of the News table in DSData.db; articleID is its INTEGER PRIMARY KEY there, so the
     * table keeps at most one row per article.
     */
    public static final class DSDBNewsEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSNews";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_ARTICLE_ID = "articleID";
        public static final String COLUMN_PUB_DATE = "pubDate";
        public static final String COLUMN_AUTHOR = "author";
        public static final String COLUMN_SOURCE ="source";
        public static final String COLUMN_SOURCE_URL ="sourceUrl";
        /**
         * Tags are stored as one TEXT value per row, so any list of tags has to be packed into a
         * single string before it is stored.
         */
        public static final String COLUMN_TAGS ="tags";
        public static final String COLUMN_SHORT_DESC ="shortDesc";

    }

    /**
     * Columns of the popular news table; unlike News it has a content column and no author or
     * tags, so the two tables cannot be filled from the same set of values.
     */
    public static final class DSDBPopularNewsEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSPopularNews";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_ARTICLE_ID = "articleID";
        public static final String COLUMN_PUB_DATE = "pubDate";
        public static final String COLUMN_SOURCE ="source";
        public static final String COLUMN_SOURCE_URL ="sourceUrl";
        public static final String COLUMN_SHORT_DESC ="shortDesc";
        /**
         * Content is plain TEXT with no length limit in the schema, so a full article body fits in
         * this column.
         */
        public static final String COLUMN_CONTENT = "content";

    }

    /**
     * Columns of the Jobs cache table; only title is declared NOT NULL besides the articleID key,
     * so city, country, employer and pubDate may all be absent.
     */
    public static final class DSDBJobsEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSJobs";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_ARTICLE_ID = "articleID";
        public static final String COLUMN_TAGS ="tags";
        public static final String COLUMN_CITY ="city";
        public static final String COLUMN_COUNTRY ="country";
        public static final String COLUMN_EMPLOYER ="employer";
        /**
         * pubDate is TEXT here, as in every table, so sorting by it compares strings rather than
         * dates.
         */
        public static final String COLUMN_PUB_DATE ="pubDate";
    }

    /**
     * Columns of the Calls cache table; dates and submissionDate are both TEXT, so ordering by
     * them is by string order.
     */
    public static final class DSDBCallsEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSCalls";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_ARTICLE_ID = "articleID";
        public static final String COLUMN_TAGS ="tags";
        public static final String COLUMN_CITY ="city";
        public static final String COLUMN_DATES ="dates";
        public static final String COLUMN_SUBMISSION_DATE ="submissionDate";
    }

    /**
     * Browsing history rows in DSRecord.db are keyed by an autoincrement _ID rather than
     * articleID, so the same article can be stored any number of times.
     */
    public static final class DSDBBrowsingHistoryEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSBrowsingHistory";
        public static final String COLUMN_BROWSING_TITLE = "browsingTitle";
        public static final String COLUMN_ARTICLE_ID = "articleID";
        public static final String COLUMN_BROWSING_TAGS ="browsingTags";
        public static final String COLUMN_BROWSING_DATE ="browsingDate";
        public static final String COLUMN_BROWSING_TYPE ="browsingType";
        public static final String COLUMN_BROWSING_COMMENT ="browsingComment";
        public static final String COLUMN_BROWSING_RATING ="browsingRating";
        /**
         * browsingTime and browsingContentLength are INTEGER NOT NULL, so every insert must supply
         * both; browsingRating is INTEGER but may be null.
         */
        public static final String COLUMN_BROWSING_TIME ="browsingTime";
        public static final String COLUMN_BROWSING_CONTENT_LENGTH ="browsingContentLength";
    }

    /**
     * Saved jobs use articleID as the primary key, so a job can be saved at most once.
     */
    public static final class DSDBSavedJobsEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSSavedJobs";
        public static final String COLUMN_JOBS_TITLE = "jobsTitle";
        public static final String COLUMN_ARTICLE_ID= "articleID";
        public static final String COLUMN_JOBS_TAGS= "jobsTags";
        /**
         * The saving date is TEXT NOT NULL, so an insert without it fails.
         */
        public static final String COLUMN_JOBS_SAVING_DATE= "jobsSavingDate";
    }

    /**
     * Saved calls follow the same layout as saved jobs, one row per articleID.
     */
    public static final class DSDBSavedCallsEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSSavedCalls";
        public static final String COLUMN_CALLS_TITLE = "callsTitle";
        public static final String COLUMN_ARTICLE_ID= "articleID";
        public static final String COLUMN_CALLS_TAGS= "callsTags";
        public static final String COLUMN_CALLS_SAVING_DATE= "callsSavingDate";
    }

    /**
     * Search history rows are keyed by an autoincrement _ID, so repeating the same search adds a
     * new row each time.
     */
    public static final class DSDBSearchHistoryEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSSearchHistory";
        public static final String COLUMN_SEARCH_TYPE = "searchType";
        public static final String COLUMN_SEARCH_CONTENT = "searchContent";
        public static final String COLUMN_SEARCH_TIME = "searchTime";
    }

    /**
     * Per-record timestamps of the last news, jobs and calls refresh, each a nullable TEXT column.
     */
    public static final class DSDBUpdateEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSUpdateInformation";
        /**
         * The column "id" is separate from the inherited _ID constant, whose value is "_id"; the
         * update table uses this one as its primary key.
         */
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_USER = "user";
        public static final String COLUMN_NEWS_UPDATE_TIME = "newsUpdateTime";
        public static final String COLUMN_JOBS_UPDATE_TIME= "jobsUpdateTime";
        public static final String COLUMN_CALLS_UPDATE_TIME= "callsUpdateTime";

    }

    public static final class DSDBProfileEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSUserProfile";
        /**
         * Like the update table, this uses its own "id" column rather than BaseColumns._ID.
         */
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_USER_ACCOUNT = "userAccount";
        public static final String COLUMN_USER_FIRST_NAME = "firstName";
        public static final String COLUMN_USER_LAST_NAME = "lastName";
        public static final String COLUMN_USER_PHONE = "phone";
        public static final String COLUMN_USER_COUNTRY = "country";
        public static final String COLUMN_USER_CITY = "city";
        public static final String COLUMN_USER_OCCUPATION = "occupation";
        public static final String COLUMN_USER_AFFILIATION = "affiliation";
        public static final String COLUMN_USER_RESEARCH_FIELD = "researchField";
        public static final String COLUMN_USER_DEPARTMENT = "department";
        public static final String COLUMN_USER_POSITION = "position";
        public static final String COLUMN_USER_INTEREST_CATEGORY = "interestCategory";

    }

    /**
     * recordIndex and recordDate are column names only; their types are not given here.
     */
    public static final class DSDBRecommendRecordEntry implements BaseColumns{
        public static final String TABLE_NAME = "DSRecommendRecord";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_RECORD_DATE = "recordDate";
        public static final String COLUMN_RECORD_INDEX = "recordIndex";
    }
}
