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

/*
 * A fragment collecting information about data scientists.
 * It shows seven subtitles: data scientists as a profession, who are data scientists, responsibilities,
 * capability set, qualifications, tools, chief data scientists.
 * Clicking any of them opens DsDisplayActivity with the chosen topic.
 */

public class ScientistsFragment extends Fragment {

    /*
     * Controls to show user's choice of sub-topic about data scientists.
     */
    private LinearLayout mDataScientistsAsProfession, mWhoAreDataScientists, mResponsibilities, mCapabilitySet, mQualifications,
                        mTools, mChiefDataScientists;

    /*
     * String type variables contain the topic we want to show in the next DsDisplayActivity.
     */
    final String TYPE_DATA_SCIENTISTS_AS_PROFESSION = "DataScientistsAsAProfession",
                TYPE_WHO_ARE_DATA_SCIENTISTS = "WhoAreDataScientists",
                TYPE_RESPONSIBILITIES = "ResponsibilitiesOfDataScientists",
                TYPE_CAPABILITY_SET = "CapabilitySetOfDataScientists",
                TYPE_QUALIFICATIONS = "QualificationsOfDataScientists",
                TYPE_TOOLS = "ToolsUsedByDataScientists",
                TYPE_CHIEF_DATA_SCIENTISTS = "ChiefDataScientists";

    /*
     * Show an introduction about data scientists information
     *
     * @param inflater           the system layout inflater
     * @param container          the view container
     * @param savedInstanceState the Bundle savedInstanceState from the activity that create the fragment
     * @result the fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // the fragment view
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_left_scientists, null);

        // initialize all sub-topic controls
        mDataScientistsAsProfession = (LinearLayout) view.findViewById(R.id.scientists_as_profession);
        // Each lookup casts to LinearLayout, so the matching element in fragment_left_scientists
        // must be a LinearLayout or a subclass, or a ClassCastException is thrown. A missing id
        // yields null, and the setOnClickListener call below then throws NullPointerException.
        mWhoAreDataScientists = (LinearLayout) view.findViewById(R.id.scientists_who);
        mResponsibilities = (LinearLayout) view.findViewById(R.id.scientists_responsibilities);
        mCapabilitySet = (LinearLayout) view.findViewById(R.id.scientists_capability_set);
        mQualifications = (LinearLayout) view.findViewById(R.id.scientists_qualification);
        mTools = (LinearLayout) view.findViewById(R.id.scientists_tools);
        mChiefDataScientists = (LinearLayout) view.findViewById(R.id.scientists_chief);

        // The topic string sent in Intent.EXTRA_TEXT is the only extra, so it alone tells
        // DsDisplayActivity which topic to show. The TYPE_ values must stay exactly as that
        // activity expects them, and every listener below follows this same pattern.
        mDataScientistsAsProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_DATA_SCIENTISTS_AS_PROFESSION);
                // This is the fragment's own startActivity, which needs the fragment attached to
                // an activity when the click arrives.
                startActivity(intent);
            }
        });

        mWhoAreDataScientists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_WHO_ARE_DATA_SCIENTISTS);
                startActivity(intent);
            }
        });

        mResponsibilities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_RESPONSIBILITIES);
                startActivity(intent);
            }
        });

        mCapabilitySet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_CAPABILITY_SET);
                startActivity(intent);
            }
        });

        mQualifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_QUALIFICATIONS);
                startActivity(intent);
            }
        });

        // The tools entry passes TYPE_TOOLS; only the constant differs from the other six
        // listeners.
        mTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_TOOLS);
                startActivity(intent);
            }
        });

        mChiefDataScientists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_CHIEF_DATA_SCIENTISTS);
                startActivity(intent);
            }
        });

        // The view was inflated with no parent, so layout_ attributes on the root element of the
        // XML are not applied. The container argument is never used, and the caller attaches the
        // returned view.
        return view;
    }

}
