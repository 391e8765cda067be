/*
 * Runs the app's main screen: a left drawer with seven menu rows, each of which swaps the page in
 * content_frame. Tapping a row clears the selection on every row, changes the page in one fragment
 * transaction, marks the tapped row and closes the drawer. Each page's fragment is created the
 * first time its row is chosen and kept in a field, so later switches only hide and show existing
 * instances. onCreate also sets a greeting title from the current hour, opens the four database
 * helpers held in static fields, and adds the home page. The action bar's search item opens
 * DsSearchActivity.
 */
package org.lorronix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;

import org.lorronix.R;
import org.lorronix.db.DSDBDataHelper;
import org.lorronix.db.DSDBRecommendHelper;
import org.lorronix.db.DSDBRecordHelper;
import org.lorronix.db.DSDBUserHelper;
import org.lorronix.fragment.AboutUsFragment;
import org.lorronix.fragment.ActivitiesFragment;
import org.lorronix.fragment.EducationFragment;
import org.lorronix.fragment.MainFragment;
import org.lorronix.fragment.OverviewFragment;
import org.lorronix.fragment.ResourcesFragment;
import org.lorronix.fragment.ScientistsFragment;
import org.lorronix.manager.DataBaseManager;

public class DsGuideActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    //interface for open drawerLayout
    public interface MainDrawerListener {
        /**
         * Implemented by drawerListener and passed to each MainFragment, so the home page can open
         * the drawer without holding the DrawerLayout.
         */
        public void open();
    }

    private RelativeLayout    mLeftHome;
    private RelativeLayout    mLeftOverview;
    private RelativeLayout    mLeftActivities;
    private RelativeLayout    mLeftEducation;
    private RelativeLayout    mLeftResources;
    private RelativeLayout    mLeftScientists;
    private RelativeLayout    mLeftAboutUs;
    /**
     * Starts as the home row to match the home fragment added in onCreate and the row marked in
     * initLeftMenu; a tap on the row already recorded here is ignored.
     */
    private int               currentSelectItem = R.id.left_home;

    //initial all of the database
    public static DSDBDataHelper      dataHelper;
    /**
     * These static helpers are replaced with new instances on every onCreate, through setDataBase.
     */
    public static DSDBRecordHelper    recordHelper;
    public static DSDBUserHelper      userHelper;
    public static DSDBRecommendHelper recommendHelper;

    //different fragments
    private MainFragment           mMainFragment;
    /**
     * Each page field stays null until its row is first chosen; hideFragments and changeFragment
     * rely on null meaning the fragment was never added.
     */
    private OverviewFragment       mOverviewFragment;
    private ActivitiesFragment     mActivitiesFragment;
    private EducationFragment      mEducationFragment;
    private ResourcesFragment      mResourcesFragment;
    private ScientistsFragment mScientistFragment;
    private AboutUsFragment        mAboutUsFragment;


    /**
     * Opens the drawer from the left edge; every MainFragment built here gets this same listener.
     */
    private MainDrawerListener    drawerListener             = new MainDrawerListener() {
        @Override
        public void open() {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    };

    private View.OnClickListener onLeftMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Comparing with the recorded id keeps a second tap on the current row from re-running
            // the transaction and from clearing its mark.
            if(currentSelectItem != v.getId()) {
                currentSelectItem = v.getId();
                // Clearing every row before marking the tapped one leaves exactly one row
                // selected. For example, on Overview a tap on Education hides Overview, adds or
                // shows Education, marks only the Education row and closes the drawer.
                noItemSelect();
                changeFragment(v.getId());
                switch (v.getId()) {
                    case R.id.left_home:
                        mLeftHome.setSelected(true);
                        break;
                    case R.id.left_overview:
                        mLeftOverview.setSelected(true);
                        break;
                    case R.id.left_activities:
                        mLeftActivities.setSelected(true);
                        break;
                    case R.id.left_education:
                        mLeftEducation.setSelected(true);
                        break;
                    case R.id.left_resources:
                        mLeftResources.setSelected(true);
                        break;
                    case R.id.left_scientists:
                        mLeftScientists.setSelected(true);
                        break;
                    case R.id.left_about_us:
                        mLeftAboutUs.setSelected(true);
                        break;
                    default:
                        break;
                }
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // No saved fragments are restored: the home fragment below is added afresh, and the
        // fields that track the pages start empty, so a recreated screen starts at home.
        super.onCreate(null);
        // The layout must be set before initLeftMenu and the drawer lookup, since both find their
        // views in it.
        setContentView(R.layout.activity_ds_guide);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        initLeftMenu();
        setTitle();

        setDataBase();

        mMainFragment = new MainFragment(drawerListener);
        // Added directly rather than through changeFragment; because currentSelectItem already
        // holds the home id, this instance is only shown again after another page has hidden it.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mMainFragment).commit();

    }


    /**
     * Binds the seven drawer rows to the one shared click listener, which tells rows apart by view
     * id.
     */
    private void initLeftMenu() {

        // init left menu
        mLeftHome = (RelativeLayout) findViewById(R.id.left_home);
        mLeftOverview = (RelativeLayout) findViewById(R.id.left_overview);
        mLeftActivities = (RelativeLayout) findViewById(R.id.left_activities);
        mLeftEducation = (RelativeLayout) findViewById(R.id.left_education);
        mLeftResources = (RelativeLayout) findViewById(R.id.left_resources);
        mLeftScientists = (RelativeLayout) findViewById(R.id.left_scientists);
        mLeftAboutUs = (RelativeLayout) findViewById(R.id.left_about_us);
        // add on click listener
        mLeftHome.setOnClickListener(onLeftMenuClickListener);
        mLeftOverview.setOnClickListener(onLeftMenuClickListener);
        mLeftActivities.setOnClickListener(onLeftMenuClickListener);
        mLeftEducation.setOnClickListener(onLeftMenuClickListener);
        mLeftResources.setOnClickListener(onLeftMenuClickListener);
        mLeftScientists.setOnClickListener(onLeftMenuClickListener);
        mLeftAboutUs.setOnClickListener(onLeftMenuClickListener);
        // default: select home
        mLeftHome.setSelected(true);
    }

    /**
     * Builds a single transaction: it hides every page created so far, then adds the chosen page
     * the first time or shows its kept instance. Hidden fragments keep their views, so a page
     * returns as it was left.
     */
    private void changeFragment(int leftMenuId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (leftMenuId == R.id.left_home) {
            if (mMainFragment == null) {
                mMainFragment = new MainFragment(drawerListener);
                transaction.add(R.id.content_frame, mMainFragment);
            } else {
                transaction.show(mMainFragment);
            }
        } else if (leftMenuId == R.id.left_overview) {
            if (mOverviewFragment == null) {
                mOverviewFragment = new OverviewFragment();
                transaction.add(R.id.content_frame, mOverviewFragment);
            } else {
                transaction.show(mOverviewFragment);
            }
        } else if (leftMenuId == R.id.left_activities) {
            if (mActivitiesFragment == null) {
                mActivitiesFragment = new ActivitiesFragment();
                transaction.add(R.id.content_frame, mActivitiesFragment);
            } else {
                transaction.show(mActivitiesFragment);
            }
        } else if (leftMenuId == R.id.left_education) {
            if (mEducationFragment == null) {
                mEducationFragment = new EducationFragment();
                transaction.add(R.id.content_frame, mEducationFragment);
            } else {
                transaction.show(mEducationFragment);
            }
        } else if (leftMenuId == R.id.left_resources) {
            if (mResourcesFragment == null) {
                mResourcesFragment = new ResourcesFragment();
                transaction.add(R.id.content_frame, mResourcesFragment);
            } else {
                transaction.show(mResourcesFragment);
            }
        } else if (leftMenuId == R.id.left_scientists) {
            if (mScientistFragment == null) {
                mScientistFragment = new ScientistsFragment();
                transaction.add(R.id.content_frame, mScientistFragment);
            } else {
                transaction.show(mScientistFragment);
            }
        } else if (leftMenuId == R.id.left_about_us) {
            if (mAboutUsFragment == null) {
                mAboutUsFragment = new AboutUsFragment();
                transaction.add(R.id.content_frame, mAboutUsFragment);
            } else {
                transaction.show(mAboutUsFragment);
            }
        }
        // commitAllowingStateLoss does not throw if the activity has already saved its state; in
        // that case the change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skips null fields, since those pages were never added and cannot be hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mMainFragment != null) {
            transaction.hide(mMainFragment);
        }
        if (mOverviewFragment != null) {
            transaction.hide(mOverviewFragment);
        }
        if (mActivitiesFragment != null) {
            transaction.hide(mActivitiesFragment);
        }
        if (mEducationFragment != null) {
            transaction.hide(mEducationFragment);
        }
        if (mResourcesFragment != null) {
            transaction.hide(mResourcesFragment);
        }
        if (mScientistFragment != null) {
            transaction.hide(mScientistFragment);
        }
        if (mAboutUsFragment != null) {
            transaction.hide(mAboutUsFragment);
        }
    }

    /**
     * Used before marking a new row, so the drawer never shows two rows selected at once.
     */
    private void noItemSelect() {
        mLeftHome.setSelected(false);
        mLeftOverview.setSelected(false);
        mLeftActivities.setSelected(false);
        mLeftEducation.setSelected(false);
        mLeftResources.setSelected(false);
        mLeftScientists.setSelected(false);
        mLeftAboutUs.setSelected(false);
    }


    // set title as good morning, good night, etc.
    private void setTitle(){
        ActionBar actionBar = getSupportActionBar();
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Hours 0 to 3 give "Good Night", 4 to 11 "Good Morning", 12 to 17 "Good Afternoon" and 18
        // to 23 "Good Evening"; at 15:30 the hour is 15, which falls in the afternoon branch. The
        // title is set only in onCreate, so it keeps the greeting from the time the screen was
        // created.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if(currentHour < 4){
            actionBar.setTitle("Good Night");
        }else if(currentHour < 12){
            actionBar.setTitle("Good Morning");
        }else if(currentHour < 18){
            actionBar.setTitle("Good Afternoon");
        }else{
            actionBar.setTitle("Good Evening");
        }
    }

    //initial all of the databases
    private void setDataBase() {
        // Each helper gets this activity as its context; DataBaseManager.initial() runs only after
        // all four static fields are assigned.
        dataHelper = new DSDBDataHelper(this);
        recordHelper = new DSDBRecordHelper(this);
        userHelper = new DSDBUserHelper(this);
        recommendHelper = new DSDBRecommendHelper(this);
        DataBaseManager.initial();
    }


    /**
     * implement search option in menu_bar
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ds_discover, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_search:
                // The search item is consumed here by opening the search screen; every other item
                // falls through to the superclass.
                startActivity(new Intent(this, DsSearchActivity.class));
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }


}
