/*
 * Shows the overview menu layout and makes each of its seven rows a button that opens
 * DsDisplayActivity. onCreateView inflates the layout, finds the rows by id and stores them in the
 * fields, then gives each row its own click listener. Every listener builds the same explicit
 * intent and differs only in the key string it puts under Intent.EXTRA_TEXT. No other extra is
 * set, so that string is the only thing the activity learns about which row was tapped.
 */
package org.lorronix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.lorronix.R;
import org.lorronix.activity.DsDisplayActivity;

public class OverviewFragment extends Fragment {
    /**
     * Row views of the inflated layout. They are assigned in onCreateView, are null before it
     * runs, and are used only there to attach listeners.
     */
    private LinearLayout mDataScienceOverview;
    private LinearLayout mDataScienceJourney;
    private LinearLayout mWhatIsDataScience;
    private LinearLayout mFeaturesOfTheEra;
    private LinearLayout mDataDNA;
    private LinearLayout mChallengesAndDirections;
    private LinearLayout mMythsAndPitfalls;
    /**
     * One key per row, sent as the EXTRA_TEXT value. Changing a value changes what the activity
     * receives for that row, while the constant's name stays the same.
     */
    final String TYPE_DATA_SCIENCE_OVERVIEW = "DataScienceOverview";
    final String TYPE_DATA_SCIENCE_JOURNEY = "DataScienceJourney";
    final String TYPE_WHAT_IS_DATA_SCIENCE = "WhatIsDataScience";
    final String TYPE_FEATURES_OF_THE_ERA = "FeaturesOfDSAEra";
    final String TYPE_DATA_DNA = "DataDNA";
    final String TYPE_CHALLENGES_AND_DIRECTIONS = "DisciplinaryChallengesAndDirections";
    final String TYPE_MYTHS_AND_PITFALLS = "MythsAndPitfalls";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity's inflater and no parent, so container is not used here. The
        // view is returned at the end and the fragment manager attaches it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_left_overview, null);
        // Each lookup needs the layout to hold a view with that id that is a LinearLayout. A
        // missing id gives null, and the setOnClickListener call below then throws; a view of
        // another type fails the cast.
        mDataScienceOverview = (LinearLayout) view.findViewById(R.id.overview_data_science);
        mDataScienceJourney = (LinearLayout) view.findViewById(R.id.overview_data_science_journey);
        mWhatIsDataScience = (LinearLayout) view.findViewById(R.id.overview_what_is_data_science);
        mFeaturesOfTheEra = (LinearLayout) view.findViewById(R.id.overview_features_of_era);
        mDataDNA = (LinearLayout) view.findViewById(R.id.overview_data_dna);
        mChallengesAndDirections = (LinearLayout) view.findViewById(R.id.overview_challenges_and_directions);
        mMythsAndPitfalls = (LinearLayout) view.findViewById(R.id.overview_myths_and_pitfalls);

        // The seven listeners repeat one form: an explicit intent to DsDisplayActivity, the row's
        // key as EXTRA_TEXT, then startActivity from the fragment. To add a row, add a field, a
        // key, a lookup and a listener of this form.
        mDataScienceOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is fetched when the row is tapped, not when the listener is built.
                Intent intent = new Intent(OverviewFragment.this.getContext(), DsDisplayActivity.class);
                // Each listener passes a different key. Giving a row another row's key would open
                // the wrong entry without any error.
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_DATA_SCIENCE_OVERVIEW);
                startActivity(intent);
            }
        });

        mDataScienceJourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverviewFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_DATA_SCIENCE_JOURNEY);
                startActivity(intent);
            }
        });

        mWhatIsDataScience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverviewFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_WHAT_IS_DATA_SCIENCE);
                startActivity(intent);
            }
        });

        mFeaturesOfTheEra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverviewFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_FEATURES_OF_THE_ERA);
                startActivity(intent);
            }
        });

        mDataDNA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverviewFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_DATA_DNA);
                startActivity(intent);
            }
        });

        mChallengesAndDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverviewFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_CHALLENGES_AND_DIRECTIONS);
                startActivity(intent);
            }
        });

        mMythsAndPitfalls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverviewFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_MYTHS_AND_PITFALLS);
                startActivity(intent);
            }
        });

        return view;
    }
}
