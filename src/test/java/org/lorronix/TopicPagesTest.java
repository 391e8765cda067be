/*
 * Tests the side-menu topic pages. Each menu item shows a fragment whose rows start
 * DsDisplayActivity with a topic key, and that activity loads the topic's HTML into its WebView.
 * An unknown key leaves the WebView with nothing loaded, and the activities item shows the
 * server's HTML in its own WebView. page() reads the last loadDataWithBaseURL call through
 * Robolectric's shadow, and shownPage() finds the fragment currently shown.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsDisplayActivity;
import org.lorronix.activity.DsGuideActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest extends AppTest {

    private static ShadowWebView.LoadDataWithBaseURL page(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL();
    }

    private static Fragment shownPage(DsGuideActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The first visible fragment is returned; if none is visible the result is null.
            if (page.isVisible()) return page;
        }
        return null;
    }

    @Test
    public void everyTopicRowOpensDsDisplayActivityWithItsPage() throws Exception {
        DsGuideActivity activity = launchApp().get();
        Set<String> keys = new HashSet<>();
        int[] items = {R.id.left_overview, R.id.left_education, R.id.left_resources, R.id.left_scientists, R.id.left_about_us};
        // Row counts per menu item, in the same order as items: 7 + 6 + 11 + 7 + 5 = 36.
        int[] rows = {7, 6, 11, 7, 5};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            // Idling the main looper lets the fragment change started by the click finish before
            // the visible page is looked up.
            shadowOf(activity.getMainLooper()).idle();
            // The rows are the children of the first child of the page's root view.
            ViewGroup list = (ViewGroup) ((ViewGroup) shownPage(activity).getView()).getChildAt(0);
            assertEquals(rows[i], list.getChildCount());
            for (int row = 0; row < list.getChildCount(); row++) {
                list.getChildAt(row).performClick();
                Intent intent = nextStarted(activity);
                assertEquals(DsDisplayActivity.class.getName(), intent.getComponent().getClassName());
                String key = intent.getStringExtra(Intent.EXTRA_TEXT);
                keys.add(key);

                WebView web = open(intent).get().findViewById(R.id.display_web);
                waitFor(() -> page(web) != null);
                assertTrue(key, page(web).data.startsWith("<h1>"));
            }
        }
        // The keys are gathered in a set, so a total of 36, equal to the row count, shows that no
        // two rows share a key.
        assertEquals(36, keys.size());
    }

    @Test
    public void anUnknownTopicLeavesThePageBlank() throws Exception {
        launchApp();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_TEXT, "NoSuchTopic");
        WebView web = Robolectric.buildActivity(DsDisplayActivity.class, intent).setup().get().findViewById(R.id.display_web);
        settle();
        // Nothing was ever loaded into the WebView, so the shadow's last call is null.
        assertNull(page(web));
    }

    @Test
    public void activitiesPageShowsTheServersHtml() throws Exception {
        DsGuideActivity activity = launchApp().get();
        activity.findViewById(R.id.left_activities).performClick();
        shadowOf(activity.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.activities_web);
        waitFor(() -> page(web) != null);
        assertTrue(page(web).data.contains("<h1>Activities</h1>"));
    }
}
