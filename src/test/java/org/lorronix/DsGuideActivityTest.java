/*
 * Drives DsGuideActivity's home screen: the greeting in the action bar, the four database files it
 * creates, the fragment shown in content_frame, and the left drawer menu. ITEMS and PAGES are
 * parallel arrays, so the menu item at an index must show the fragment class at the same index.
 * The drawer test draws the decor view into a bitmap while it waits, which lets the drawer's slide
 * advance frame by frame.
 */
package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.fragment.AboutUsFragment;
import org.lorronix.fragment.ActivitiesFragment;
import org.lorronix.fragment.EducationFragment;
import org.lorronix.fragment.MainFragment;
import org.lorronix.fragment.OverviewFragment;
import org.lorronix.fragment.ResourcesFragment;
import org.lorronix.fragment.ScientistsFragment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DsGuideActivityTest extends AppTest {

    /**
     * ITEMS[i] pairs with PAGES[i], and home comes last, so the loop ends back on MainFragment.
     */
    private static final int[] ITEMS = {R.id.left_overview, R.id.left_activities, R.id.left_education,
            R.id.left_resources, R.id.left_scientists, R.id.left_about_us, R.id.left_home};
    private static final Class<?>[] PAGES = {OverviewFragment.class, ActivitiesFragment.class, EducationFragment.class,
            ResourcesFragment.class, ScientistsFragment.class, AboutUsFragment.class, MainFragment.class};

    @Test
    public void homeScreenGreetsOpensTheDatabasesAndShowsMainFragment() throws Exception {
        DsGuideActivity activity = launchApp().get();

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The greeting depends on the hour: night before 4, morning before 12, afternoon before
        // 18, evening after that. For example, hour 15 gives Good Afternoon.
        String greeting = hour < 4 ? "Good Night" : hour < 12 ? "Good Morning" : hour < 18 ? "Good Afternoon" : "Good Evening";
        assertEquals(greeting, activity.getSupportActionBar().getTitle());
        for (String db : new String[]{"DSData.db", "DSRecord.db", "DSUser.db", "DSRecommend.db"}) {
            assertTrue(db, activity.getDatabasePath(db).exists());
        }
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(home instanceof MainFragment);
        assertTrue(home.isVisible());
        // The home menu item is marked selected at launch.
        assertTrue(activity.findViewById(R.id.left_home).isSelected());
    }

    @Test
    public void aRotatedScreenShowsTheHomePageAlone() throws Exception {
        ActivityController<DsGuideActivity> app = launchApp();
        // Overview is open before recreate, yet afterwards only MainFragment may exist.
        app.get().findViewById(R.id.left_overview).performClick();
        DsGuideActivity activity = app.recreate().get();
        // Lets the recreated activity finish its background work before its fragments are counted.
        settle();

        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, pages.size());
        assertTrue(pages.get(0) instanceof MainFragment);
        assertTrue(pages.get(0).isVisible());
        assertTrue(activity.findViewById(R.id.left_home).isSelected());
    }

    @Test
    public void eachLeftMenuItemShowsItsPageAloneAndClosesTheDrawer() throws Exception {
        DsGuideActivity activity = launchApp().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer slides while the window is drawn frame by frame.
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));

        for (int i = 0; i < ITEMS.length; i++) {
            // main_menu opens the drawer, which then slides only as frames are drawn.
            activity.findViewById(R.id.main_menu).performClick();
            waitFor(() -> {
                activity.getWindow().getDecorView().draw(screen);
                return drawer.isDrawerOpen(Gravity.LEFT);
            });

            activity.findViewById(ITEMS[i]).performClick();
            waitFor(() -> {
                activity.getWindow().getDecorView().draw(screen);
                // isDrawerVisible stays true while any part of the drawer shows, so this waits
                // until it is fully closed, not merely closing.
                return !drawer.isDrawerVisible(Gravity.LEFT);
            });
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page.getId() == R.id.content_frame) {
                    // Only fragments in content_frame are checked: the one matching PAGES[i] must
                    // be visible and every other one hidden, and the message names the failing
                    // class.
                    assertEquals(page.getClass().getSimpleName(), PAGES[i].isInstance(page), page.isVisible());
                }
            }
            for (int item : ITEMS) {
                View view = activity.findViewById(item);
                // Exactly one menu item, the one just tapped, is selected.
                assertEquals(item == ITEMS[i], view.isSelected());
            }
        }
        // Tapping through every item, home included, must not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
