/*
 * Tests of the home screen's first load and refresh. Launching the app fills the news, popular
 * news, jobs and calls tables from the server, pulling down on the refresher fetches again, and a
 * second launch on the same day keeps using the cache. Setting the ds.server system property lets
 * a test make the server unreachable.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.manager.DataBaseManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends AppTest {

    @Test
    public void theFirstOpenCachesWhatTheServerServes() throws Exception {
        DsGuideActivity home = launchApp().get();
        assertEquals(20, count(DataBaseManager.getAllNews()));
        assertEquals(3, count(DataBaseManager.getAllPopularNews()));
        assertEquals(20, count(DataBaseManager.getAllJobs()));
        assertEquals(20, count(DataBaseManager.getAllCalls()));
        // The home list shows the 20 cached news rows plus one more item.
        assertEquals(20 + 1, ((RecyclerView) home.findViewById(R.id.main_recycler)).getAdapter().getItemCount());
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.main_refresher)).isRefreshing());
    }

    @Test
    public void pullDownFetchesAgainAndASecondOpenTheSameDayDoesNot() throws Exception {
        DsGuideActivity home = launchApp().get();
        DataBaseManager.removeAllJobs();
        pullDown(home.findViewById(R.id.main_refresher));
        waitFor(() -> count(DataBaseManager.getAllJobs()) == 20);

        DataBaseManager.removeAllJobs();
        // A second activity built on the same day does not fetch again: the jobs removed just
        // before stay at zero, while the news list is still filled from the cache.
        DsGuideActivity again = Robolectric.buildActivity(DsGuideActivity.class).setup().get();
        settle();
        assertEquals(0, count(DataBaseManager.getAllJobs()));
        assertEquals(20 + 1, ((RecyclerView) again.findViewById(R.id.main_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void whenTheServerCantBeReachedTheCacheStays() throws Exception {
        DsGuideActivity home = launchApp().get();
        System.setProperty("ds.server", "http://127.0.0.1:1");
        SwipeRefreshLayout refresher = home.findViewById(R.id.main_refresher);
        pullDown(refresher);
        // Refreshing ends after the failed request, and the cached 20 news and 3 popular items are
        // untouched.
        waitFor(() -> !refresher.isRefreshing());
        assertEquals(20, count(DataBaseManager.getAllNews()));
        assertEquals(3, count(DataBaseManager.getAllPopularNews()));
    }
}
