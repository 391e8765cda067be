/*
 * Robolectric tests of the news screens. A row on the home list starts the news display with the
 * article id as EXTRA_TEXT. The display fills title, date, source and up to five tag views, loads
 * the article's source URL in a WebView, and adds a history row when paused. An article missing
 * from the cache is fetched from the server, and a failed fetch still records the visit under its
 * id with no tags. Tag screens list the cached news with a tag and add older matching items on
 * pull-down or when scrolled to the end.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.activity.DsNewsDisplayActivity;
import org.lorronix.activity.DsNewsTagsActivity;
import org.lorronix.entity.DataScienceNews;
import org.lorronix.manager.DataBaseManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

    @Test
    public void aNewsRowOpensTheArticleAndLeavingRecordsTheVisit() throws Exception {
        DsGuideActivity home = launchApp().get();
        tapInRow(home.findViewById(R.id.main_recycler), 0, 0);
        Intent intent = nextStarted(home);
        assertEquals(DsNewsDisplayActivity.class.getName(), intent.getComponent().getClassName());
        // The first row of the home list is article 126.
        assertEquals("126", intent.getStringExtra(Intent.EXTRA_TEXT));

        ActivityController<DsNewsDisplayActivity> screen = open(intent);
        DsNewsDisplayActivity article = screen.get();
        assertEquals("A new study on energy forecasting", text(article, R.id.news_title));
        assertEquals("2026-11-26", text(article, R.id.news_date));
        assertEquals("Ben Okafor, Analytics Review", text(article, R.id.news_source));
        assertEquals("energy", text(article, R.id.news_display_tag1));
        assertEquals("time series", text(article, R.id.news_display_tag2));
        // With two tags, only the separator between tag1 and tag2 is shown; the second separator
        // and the third tag view are gone.
        assertEquals(View.VISIBLE, article.findViewById(R.id.news_display_tags_separator1).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.news_display_tags_separator2).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.news_display_tag3).getVisibility());
        String url = "https://analytics.example.com/news/energy-forecasting";
        // The article page is loaded by URL from its source address, not from stored HTML.
        assertEquals(url, shadowOf((WebView) article.findViewById(R.id.news_web_view)).getLastLoadedUrl());

        article.findViewById(R.id.news_share).performClick();
        assertEquals(url, shared(article));

        screen.pause();
        // Pausing is enough to write the history row: the article id, the kind News and its tags.
        assertEquals("126 News energy,time series;", history());
    }

    @Test
    public void anArticleThatIsNotCachedComesFromTheServer() throws Exception {
        launchApp();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_TEXT, "101");
        ActivityController<DsNewsDisplayActivity> screen = open(intent.setClassName("org.lorronix", DsNewsDisplayActivity.class.getName()));
        DsNewsDisplayActivity article = screen.get();
        // The article is fetched only after the screen opens, so the title is polled until the
        // server's copy is shown.
        waitFor(() -> text(article, R.id.news_title).equals("Causal Inference in practice: what changed this year"));
        assertEquals("statistics", text(article, R.id.news_display_tag3));

        screen.pause();
        // The row carries all three tags from the fetched article.
        assertEquals("101 News machine learning,causality,statistics;", history());
    }

    @Test
    public void anArticleThatCannotArriveIsRecordedUnderItsOwnId() throws Exception {
        DsGuideActivity home = launchApp().get();
        // Visiting 126 first, while the server is still reachable, leaves an earlier row in the
        // history, so the check below looks for the new row with contains.
        open(new Intent(home, DsNewsDisplayActivity.class).putExtra(Intent.EXTRA_TEXT, "126")).pause();
        // The server can't be reached for the next article, which is not cached.
        System.setProperty("ds.server", "http://127.0.0.1:1");
        ActivityController<DsNewsDisplayActivity> screen = open(new Intent(home, DsNewsDisplayActivity.class).putExtra(Intent.EXTRA_TEXT, "101"));
        settle();
        // The title stays empty when the article can't be fetched.
        assertEquals("", text(screen.get(), R.id.news_title));

        screen.pause();
        // The visit is still recorded under id 101 with an empty tag list; the whole history
        // string doubles as the failure message.
        assertTrue(history(), history().contains("101 News ;"));
    }

    @Test
    public void anArticleWithSixTagsIsListedAndShownWithTheFirstFive() throws Exception {
        launchApp();
        DataScienceNews six = new DataScienceNews();
        six.setID(900);
        six.setTitle("Six tags");
        // Six tags are stored, one more than the display has tag views for.
        six.setTags("t1,t2,t3,t4,t5,t6");
        DataBaseManager.addDSSourceNews(six);
        Intent intent = new Intent().setClassName("org.lorronix", DsNewsTagsActivity.class.getName());
        DsNewsTagsActivity tagged = (DsNewsTagsActivity) open(intent.putExtra(Intent.EXTRA_TEXT, "t6")).get();
        tapInRow(tagged.findViewById(R.id.news_tags_recycler), 0, 0);

        DsNewsDisplayActivity article = (DsNewsDisplayActivity) open(nextStarted(tagged)).get();
        assertEquals("Six tags", text(article, R.id.news_title));
        // The fifth tag view shows t5, so the first five tags are shown in order and t6 is
        // dropped.
        assertEquals("t5", text(article, R.id.news_display_tag5));
    }

    @Test
    public void aTagListsItsCachedNewsAndPullDownLoadsFiveOlder() throws Exception {
        DsGuideActivity home = launchApp().get();
        // Tapping the second tag view of row 5 starts the tag screen for that tag rather than the
        // article.
        tapInRow(home.findViewById(R.id.main_recycler), 5, R.id.news_tag2);
        Intent intent = nextStarted(home);
        assertEquals("statistics", intent.getStringExtra(Intent.EXTRA_TEXT));

        DsNewsTagsActivity tagged = (DsNewsTagsActivity) open(intent).get();
        RecyclerView list = tagged.findViewById(R.id.news_tags_recycler);
        // Three cached articles carry the tag; the list has one item more than its rows.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        pullDown(tagged.findViewById(R.id.news_tags_refresher));
        waitFor(() -> list.getAdapter().getItemCount() == 8 + 1);
        // The five articles added by the pull-down are also written to the database, which now
        // holds 8 with the tag.
        assertEquals(8, count(DataBaseManager.getNewsWithTag("statistics")));
    }

    @Test
    public void scrollingToTheEndLoadsOlderNewsWithTheTag() throws Exception {
        launchApp();
        Intent intent = new Intent().setClassName("org.lorronix", DsNewsTagsActivity.class.getName());
        DsNewsTagsActivity tagged = (DsNewsTagsActivity) open(intent.putExtra(Intent.EXTRA_TEXT, "analytics")).get();
        RecyclerView list = tagged.findViewById(R.id.news_tags_recycler);
        // Five cached articles carry the analytics tag.
        assertEquals(5 + 1, list.getAdapter().getItemCount());

        // Position 5 is the extra item after the last row; scrolling there makes the list load
        // more, and the wait ends once one more article is listed.
        list.smoothScrollToPosition(5);
        waitFor(() -> list.getAdapter().getItemCount() == 6 + 1);
    }
}
