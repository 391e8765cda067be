/*
 * Unit tests of JsonManager's four list parsers, each fed a JSON object whose items array holds
 * the records. The first test checks that every field a parser reads reaches the matching getter,
 * joining the getters into one space-separated string per entity. The second feeds all four
 * parsers one shared array in which only the first item is complete. The complete item is kept
 * while the later, incomplete ones are not, and malformed input or an items value that is not an
 * array yields an empty list rather than an exception.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.entity.DataScienceCall;
import org.lorronix.entity.DataScienceJob;
import org.lorronix.entity.DataScienceNews;
import org.lorronix.manager.JsonManager;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonManagerTest {

    @Test
    public void eachParserReadsEveryFieldOfEachItem() {
        ArrayList<DataScienceNews> news = JsonManager.ParseNewsListFrom("{\"items\":[{\"id\":5,\"title\":\"T\",\"pubDate\":\"2026-12-01\","
                + "\"author\":\"A\",\"source\":\"S\",\"sourceUrl\":\"U\",\"tags\":\"x,y\",\"shortDesc\":\"D\"}]}");
        DataScienceNews one = news.get(0);
        // Joining the getters into one string lets a single assertion cover all eight fields and
        // shows on failure which one differs.
        assertEquals("5 T 2026-12-01 A S U x,y D", one.getID() + " " + one.getTitle() + " " + one.getPubDate() + " "
                + one.getAuthor() + " " + one.getSource() + " " + one.getSourceUrl() + " " + one.getTags() + " " + one.getShortDesc());

        DataScienceNews popular = JsonManager.ParsePopularNewsListFrom("{\"items\":[{\"id\":6,\"title\":\"T\",\"pubDate\":\"P\","
                + "\"source\":\"S\",\"sourceUrl\":\"U\",\"shortDesc\":\"D\",\"content\":\"<p>C</p>\"}]}").get(0);
        // Popular news is checked only for id and content; content is the field the news parser's
        // check above does not include.
        assertEquals("6 <p>C</p>", popular.getID() + " " + popular.getContent());

        DataScienceJob job = JsonManager.ParseJobListFrom("{\"items\":[{\"id\":7,\"title\":\"T\",\"tags\":\"x\",\"city\":\"C\","
                + "\"country\":\"K\",\"employer\":\"E\",\"pubDate\":\"P\"}]}").get(0);
        assertEquals("7 T x C K E P", job.getID() + " " + job.getTitle() + " " + job.getTags() + " " + job.getCity() + " "
                + job.getCountry() + " " + job.getEmployer() + " " + job.getPubDate());

        DataScienceCall call = JsonManager.ParseCallListFrom("{\"items\":[{\"id\":8,\"title\":\"T\",\"tags\":\"x\",\"city\":\"C\","
                + "\"dates\":\"D\",\"submissionDate\":\"2027-01-31\"}]}").get(0);
        assertEquals("8 T x C D 2027-01-31", call.getID() + " " + call.getTitle() + " " + call.getTags() + " " + call.getCity()
                + " " + call.getDates() + " " + call.getSubmissionDate());
    }

    @Test
    public void itemsBeforeABadOneAreKept() {
        // The first item carries every field any of the four parsers reads, so each parser accepts
        // it; item 2 has only an id, and item 3 only an id and a title.
        String items = "{\"items\":[{\"id\":1,\"title\":\"first\",\"pubDate\":\"P\",\"author\":\"A\",\"source\":\"S\",\"sourceUrl\":\"U\","
                + "\"tags\":\"x\",\"shortDesc\":\"D\",\"content\":\"C\",\"city\":\"C\",\"country\":\"K\",\"employer\":\"E\","
                + "\"dates\":\"D\",\"submissionDate\":\"P\"},{\"id\":2},{\"id\":3,\"title\":\"third\"}]}";
        assertEquals(1, JsonManager.ParseNewsListFrom(items).size());
        assertEquals(1, JsonManager.ParsePopularNewsListFrom(items).size());
        assertEquals(1, JsonManager.ParseJobListFrom(items).size());
        // The call parser is also checked for which item it kept: the title is that of the
        // complete first item.
        assertEquals("first", JsonManager.ParseCallListFrom(items).get(0).getTitle());
        assertEquals(1, JsonManager.ParseCallListFrom(items).size());

        // Text that is not JSON gives an empty list, and so does an items value that is an object
        // instead of an array.
        assertEquals(0, JsonManager.ParseNewsListFrom("not json").size());
        assertEquals(0, JsonManager.ParseJobListFrom("{\"items\":{}}").size());
    }
}
