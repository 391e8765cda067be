/*
 * Hosts the four recommendation tabs. A ViewPager backed by FragmentAdapter holds the All, News,
 * Jobs and Calls pages in that order, and the TabLayout builds its tabs from the pager once the
 * adapter is set.
 */
package org.lorronix.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.lorronix.R;
import org.lorronix.adapter.FragmentAdapter;

public class RecommendFragment extends Fragment{
    private ViewPager mViewPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend,null);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // With a limit of 2, the pages up to two steps from the shown one stay created, so while
        // All is shown the News and Jobs pages are kept built too.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);

        // The pages are nested in this fragment, so its child fragment manager holds them.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        RecommendAllFragment allFragment = new RecommendAllFragment();
        RecommendNewsFragment newsFragment = new RecommendNewsFragment();
        RecommendJobsFragment jobsFragment = new RecommendJobsFragment();
        RecommendCallsFragment callsFragment = new RecommendCallsFragment();
        // The order of addFragment calls fixes the page order, and All goes first because it is
        // the page at index 0, the item selected above.
        fragmentAdapter.addFragment(allFragment,"All");
        fragmentAdapter.addFragment(newsFragment,"News");
        fragmentAdapter.addFragment(jobsFragment,"Jobs");
        fragmentAdapter.addFragment(callsFragment,"Calls");
        mViewPager.setAdapter(fragmentAdapter);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // This call follows setAdapter because the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(mViewPager);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("Welcome!");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        return view;
    }
}
