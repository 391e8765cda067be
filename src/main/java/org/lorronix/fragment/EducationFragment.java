/*
 * Shows the Education page as six tappable rows. Each row starts DsDisplayActivity with its own
 * type string in Intent.EXTRA_TEXT. All six listeners share one shape and differ only in the
 * string they send. Adding a row therefore needs a layout id, a field, a string and another
 * listener.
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

/**
 * For the tab of the education page
 */
public class EducationFragment extends Fragment {
    /**
     * Each field is set once from the inflated layout and then only used to attach a listener.
     */
    private LinearLayout mCoreKnowledgeAndSkillSet;
    private LinearLayout mDataScienceEducationOverview;
    private LinearLayout mDataScienceEducationalFramework;
    private LinearLayout mDataScienceManagement;
    private LinearLayout mGlobalAwardedCourses;
    private LinearLayout mOnlineCourses;

    /**
     * Several strings differ from the field names; for example, the core row sends
     * "DataScienceCoreKnowledgeAndSkills". The value sent is the literal, not the constant's name.
     */
    final String TYPE_DATA_SCIENCE_EDUCATION_OVERVIEW = "DataScienceEducationOverview";
    final String TYPE_DATA_SCIENCE_EDUCATIONAL_FRAMEWORK = "DataScienceEducationalFramework";
    final String TYPE_CORE_KNOWLEDGE_AND_SKILL_SET= "DataScienceCoreKnowledgeAndSkills";
    final String TYPE_DATA_SCIENCE_MANAGEMENT = "DataScienceManagement";
    final String TYPE_GLOBAL_AWARDED_COURSES = "AwardedDataScienceCourses";
    final String TYPE_ONLINE_COURSES = "OnlineDataScienceCourses";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent drops the root layout_* attributes; the inflater and
        // container parameters are unused.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_left_education,null);

        // Each id must exist in fragment_left_education and be a LinearLayout; otherwise the cast
        // or the listener call below fails.
        mDataScienceEducationOverview = (LinearLayout) rootView.findViewById(R.id.education_overview);
        mDataScienceEducationalFramework = (LinearLayout) rootView.findViewById(R.id.education_framework);
        mCoreKnowledgeAndSkillSet = (LinearLayout) rootView.findViewById(R.id.education_core);
        mDataScienceManagement = (LinearLayout) rootView.findViewById(R.id.education_management);
        mGlobalAwardedCourses = (LinearLayout) rootView.findViewById(R.id.education_global_courses);
        mOnlineCourses = (LinearLayout) rootView.findViewById(R.id.education_online_courses);

        mDataScienceEducationOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent names the activity class explicitly, so only DsDisplayActivity
                // receives it.
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_DATA_SCIENCE_EDUCATION_OVERVIEW);
                startActivity(intent);
            }
        });

        mDataScienceEducationalFramework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch as the overview row, with the framework string.
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_DATA_SCIENCE_EDUCATIONAL_FRAMEWORK);
                startActivity(intent);
            }
        });

        mCoreKnowledgeAndSkillSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The core row sends the skills string shown above.
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_CORE_KNOWLEDGE_AND_SKILL_SET);
                startActivity(intent);
            }
        });

        mDataScienceManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch, with the management string.
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_DATA_SCIENCE_MANAGEMENT);
                startActivity(intent);
            }
        });

        mGlobalAwardedCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global courses row sends "AwardedDataScienceCourses".
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_GLOBAL_AWARDED_COURSES);
                startActivity(intent);
            }
        });

        mOnlineCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online courses row sends "OnlineDataScienceCourses".
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_ONLINE_COURSES);
                startActivity(intent);
            }
        });

        // The view is returned with all six listeners attached.
        return rootView;
    }
}
