/*
 * Drives DsSearchActivity against the endpoint that AppTest sets in the ds.search property. Search
 * opens from the home page's action bar menu; a query is typed and submitted, and the tests wait
 * for the count line, the result rows and the page buttons to update. openSearch sets search and
 * results, which every helper uses, so it must run first in each test. A search that runs leaves a
 * row in the DSSearchHistory table, counted here through the record helper's database.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.activity.DsSearchActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DsSearchActivityTest extends AppTest {

    private DsSearchActivity search;
    private RecyclerView results;

    /** From the action bar's search item. */
    private void openSearch() throws Exception {
        DsGuideActivity home = launchApp().get();
        // Fires the menu item as if tapped, and the home page then starts the search screen.
        shadowOf(home).clickMenuItem(R.id.menu_search);
        search = (DsSearchActivity) open(nextStarted(home)).get();
        results = search.findViewById(R.id.search_result_recycler);
    }

    private void searchFor(String text) {
        EditText field = search.findViewById(R.id.search_content_edit_text);
        // The user taps the field (Robolectric tracks the focused view itself).
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        field.setText(text);
        search.findViewById(R.id.search_button).performClick();
    }

    /** Taps a page button and waits until the first result shown changes. */
    private void page(int button) throws Exception {
        // The first title is captured before the tap so the wait can tell when the new page
        // arrives; a new page with the same first title would time out.
        String first = firstTitle();
        search.findViewById(button).performClick();
        waitFor(() -> !firstTitle().equals(first));
    }

    private String firstTitle() {
        // Measuring with unspecified sizes and then laying out gives the rows views. Before
        // results arrive there is no holder at position 0, and the title reads as empty.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder row = results.findViewHolderForAdapterPosition(0);
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.search_result_item_title)).getText().toString();
    }

    private String countLine() {
        return ((TextView) search.findViewById(R.id.search_result_count)).getText().toString();
    }

    private int searchHistoryRows() {
        return count(DsGuideActivity.recordHelper.getReadableDatabase().query("DSSearchHistory", null, null, null, null, null, null));
    }

    @Test
    public void searchListsTenResultsWithCountAndTimeAndRecordsIt() throws Exception {
        openSearch();
        searchFor("data");
        // The server reports 52 results, yet the list below holds only ten, one page.
        waitFor(() -> countLine().equals("About 52 results. "));

        assertEquals(10, results.getAdapter().getItemCount());
        assertTrue(((TextView) search.findViewById(R.id.search_result_time)).getText().toString().endsWith(" seconds)"));
        assertEquals(1, searchHistoryRows());
    }

    @Test
    public void pageButtonsMoveByTenAndStopAtBothEnds() throws Exception {
        openSearch();
        searchFor("committee");
        // Twenty results make two pages of ten.
        waitFor(() -> countLine().equals("About 20 results. "));
        String pageOne = firstTitle();

        // On page one, First and Previous only toast and change nothing.
        search.findViewById(R.id.search_result_first).performClick();
        assertEquals("This is already the first page!", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.search_result_previous).performClick();
        assertEquals("This is already the first page!", ShadowToast.getTextOfLatestToast());

        // 20 results: Last shows the second page, and Next stops there.
        page(R.id.search_result_last);
        String pageTwo = firstTitle();
        assertNotEquals(pageOne, pageTwo);
        // On the second and last page, Next only toasts.
        search.findViewById(R.id.search_result_next).performClick();
        assertEquals("This is already the last page!", ShadowToast.getTextOfLatestToast());

        page(R.id.search_result_previous);
        assertEquals(pageOne, firstTitle());
        page(R.id.search_result_next);
        assertEquals(pageTwo, firstTitle());
        page(R.id.search_result_first);
        assertEquals(pageOne, firstTitle());
    }

    @Test
    public void anErrorAnswerIsShownAndAnUnreachableServiceEndsTheSearch() throws Exception {
        // A path the server does not serve brings back an HTTP error; the message starts with its
        // status text and the result list is hidden.
        System.setProperty("ds.search", System.getProperty("ds.server") + "/no-such-service");
        openSearch();
        searchFor("data");
        waitFor(() -> text(search, R.id.search_result_text).startsWith("Http ERROR response Not Found"));
        assertEquals(View.GONE, results.getVisibility());

        // No answer comes from port 1, and the screen ends the search by hiding its message text.
        System.setProperty("ds.search", "http://127.0.0.1:1/customsearch/v1");
        openSearch();
        searchFor("data");
        waitFor(() -> search.findViewById(R.id.search_result_text).getVisibility() == View.GONE);
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSearchesNothing() throws Exception {
        openSearch();
        searchFor("");
        EditText field = search.findViewById(R.id.search_content_edit_text);
        assertEquals("Please at least enter something to search for.", field.getError().toString());
        // The error sits on the field itself, and no history row is written.
        assertEquals(0, searchHistoryRows());
    }

    @Test
    public void aTappedResultOpensItsLink() throws Exception {
        openSearch();
        // A browser that opens web links
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(search.getPackageManager()).addActivityIfNotPresent(browser);
        // Registering an activity for https view intents gives the result's link an activity to
        // resolve to; the test reads the intent rather than opening it.
        shadowOf(search.getPackageManager()).addIntentFilterForActivity(browser, web);

        searchFor("sports analytics");
        waitFor(() -> countLine().equals("About 3 results. "));
        tapInRow(results, 0, 0);
        Intent view = nextStarted(search);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the first row sends ACTION_VIEW with that result's link as its data.
        assertEquals(Uri.parse("https://news.example.org/news/sports-analytics"), view.getData());
    }
}
