/*
 * Checks that the first popular-news title on the home screen opens the popular news display for
 * article 203. That display shows the stored title, source, date and HTML content, shares a fixed
 * text, and adds a history row when paused.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.activity.DsPopularNewsDisplayActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PopularNewsTest extends AppTest {

    @Test
    public void aPopularTitleOpensTheStoredArticleAndLeavingRecordsIt() throws Exception {
        DsGuideActivity home = launchApp().get();
        LinearLayout titles = home.findViewById(R.id.main_popular_news);
        // The home screen lists one title view for each cached popular article, 3 in all.
        assertEquals(3, titles.getChildCount());
        titles.getChildAt(0).performClick();
        Intent intent = nextStarted(home);
        assertEquals(DsPopularNewsDisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("203", intent.getStringExtra(Intent.EXTRA_TEXT));

        ActivityController<DsPopularNewsDisplayActivity> screen = open(intent);
        DsPopularNewsDisplayActivity article = screen.get();
        assertEquals("From analytics to decisions", text(article, R.id.popular_news_title));
        assertEquals("The Data Journal", text(article, R.id.popular_news_source));
        assertEquals("2026-11-23", text(article, R.id.popular_news_date));
        WebView content = article.findViewById(R.id.popular_news_content);
        // The content is the stored HTML, passed through loadDataWithBaseURL rather than loaded
        // from a URL.
        assertEquals("<h2>From analytics to decisions</h2><p>Turning analysis into action in organisations.</p>"
                + "<p>Experts from research and industry share what they learned.</p>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);
        article.findViewById(R.id.popular_news_share).performClick();
        // Share sends the text Popular News, not an article address.
        assertEquals("Popular News", shared(article));

        screen.pause();
        // Popular news rows carry the kind Pop News and the word Null in place of tags.
        assertEquals("203 Pop News Null;", history());
    }
}
