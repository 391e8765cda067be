/*
 * Shows the About page as five tappable rows. Each row starts DsDisplayActivity and passes one
 * fixed type string in Intent.EXTRA_TEXT. The same activity class is launched for every row, and
 * the string is the only thing that differs between the five launches. Changing a string changes
 * what the activity receives.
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
 * For the tab of the About Us page
 */
public class AboutUsFragment extends Fragment {
    /**
     * The rows are looked up once in onCreateView; they are only used to attach click listeners.
     */
    private LinearLayout mContacts;
    private LinearLayout mDSAASteeringCommittee;
    private LinearLayout mHostSupporters;
    private LinearLayout mIEEEDSAAAdvisoryCommittee;
    private LinearLayout mVisionMission;

    /**
     * These type strings are sent as EXTRA_TEXT, one per row; they are final instance fields, not
     * static.
     */
    final String TYPE_VISION_MISSION = "VisionMission";
    final String TYPE_ADVISORY = "IEEEDSAAAdvisoryCommittee";
    final String TYPE_STEERING = "DSAASteeringCommittee";
    final String TYPE_HOST_SUPPORTER = "HostSupporters";
    final String TYPE_CONTACT= "Contacts";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null parent makes the XML root's layout_* attributes get ignored. The
        // inflater and container parameters are not used; the fragment manager attaches the
        // returned view.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_left_about_us,null);
        // The casts require each id to exist in the layout and to be a LinearLayout; a missing id
        // fails on setOnClickListener, and a wrong view type fails on the cast.
        mVisionMission = (LinearLayout) rootView.findViewById(R.id.about_vision_mission);
        mIEEEDSAAAdvisoryCommittee =(LinearLayout) rootView.findViewById(R.id.about_dsaa_advisory);
        mDSAASteeringCommittee = (LinearLayout) rootView.findViewById(R.id.about_dsaa_steering);
        mHostSupporters = (LinearLayout) rootView.findViewById(R.id.about_host_supporter);
        mContacts = (LinearLayout) rootView.findViewById(R.id.about_contact);

        mVisionMission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks can only arrive while the view is shown, so getContext returns the host
                // activity here.
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_VISION_MISSION);
                startActivity(intent);
            }
        });

        mIEEEDSAAAdvisoryCommittee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_ADVISORY);
                startActivity(intent);
            }
        });

        mDSAASteeringCommittee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_STEERING);
                startActivity(intent);
            }
        });

        mHostSupporters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_HOST_SUPPORTER);
                startActivity(intent);
            }
        });

        mContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT,TYPE_CONTACT);
                startActivity(intent);
            }
        });



        // The returned view becomes this fragment's content.
        return rootView;
    }
}
