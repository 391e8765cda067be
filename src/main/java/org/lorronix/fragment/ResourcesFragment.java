/*
 * Shows the resources menu layout and turns each of its eleven rows into a button that opens
 * DsDisplayActivity. onCreateView inflates the layout, finds every row by id and stores it in a
 * field, then attaches one listener per row. Each listener sends the same explicit intent to
 * DsDisplayActivity, with only the row's key string under Intent.EXTRA_TEXT. No other extra is
 * set, so that string is all the activity is told about the tap. The fragment keeps no state
 * beyond the row references and the fixed keys.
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

public class ResourcesFragment extends Fragment {
    /**
     * Row views of the inflated layout, filled in by onCreateView. They stay null until it has run
     * and are used only there to attach listeners.
     */
    private LinearLayout mDataScienceKnowledgeMap;
    private LinearLayout mDataAZDictionary;
    private LinearLayout mDataScienceTools;
    private LinearLayout mActionableKnowledgeDiscovery;
    private LinearLayout mAgentMining;
    private LinearLayout mBehaviorInformatics;
    private LinearLayout mEducationalDataAnalytics;
    private LinearLayout mFinancialDataAnalytics;
    private LinearLayout mGovernmentDataAnalytics;
    private LinearLayout mNonIIDLearning;
    private LinearLayout mSocialSecurityAnalytics;
    /**
     * One key per row, sent as the EXTRA_TEXT value. The string is what gets sent, not the
     * constant's name: TYPE_BEHAVIOR_ANALYTICS sends "BehaviorInformatics" and TYPE_NON_IID sends
     * "NonIIDLearning". To trace a row to what the activity receives, search by the value.
     */
    final String TYPE_DATA_SCIENCE_KNOWLEDGE_MAP = "DataScienceKnowledgeMap";
    final String TYPE_DATA_SCIENCE_DICTIONARY = "DataAZDictionary";
    final String TYPE_DATA_SCIENCE_TOOLS = "DataScienceTools";
    final String TYPE_ACTIONABLE_KNOWLEDGE_DISCOVERY = "ActionableKnowledgeDiscovery";
    final String TYPE_AGENT_MINING = "AgentMining";
    final String TYPE_BEHAVIOR_ANALYTICS = "BehaviorInformatics";
    final String TYPE_EDUCATIONAL_ANALYTICS = "EducationalDataAnalytics";
    final String TYPE_FINANCIAL_ANALYTICS = "FinancialDataAnalytics";
    final String TYPE_GOVERNMENT_ANALYTICS = "GovernmentDataAnalytics";
    final String TYPE_NON_IID = "NonIIDLearning";
    final String TYPE_SOCIAL_ANALYTICS = "SocialSecurityAnalytics";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container is unused. The returned view is attached by the
        // fragment manager.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_left_resources, null);
        // Every id must exist in fragment_left_resources and name a LinearLayout. A missing id
        // yields null, and the setOnClickListener call further down throws; any other view type
        // fails the cast. Some ids differ from their field names, such as resources_none_iid for
        // mNonIIDLearning and resources_behavior_analytics for mBehaviorInformatics.
        mDataScienceKnowledgeMap = (LinearLayout) view.findViewById(R.id.resources_knowledge_map);
        mDataAZDictionary = (LinearLayout) view.findViewById(R.id.resources_dictionary);
        mDataScienceTools = (LinearLayout) view.findViewById(R.id.resources_tools);
        mActionableKnowledgeDiscovery = (LinearLayout) view.findViewById(R.id.resources_actionable_knowledge_discovery);
        mAgentMining = (LinearLayout) view.findViewById(R.id.resources_agent_mining);
        mBehaviorInformatics = (LinearLayout) view.findViewById(R.id.resources_behavior_analytics);
        mEducationalDataAnalytics = (LinearLayout) view.findViewById(R.id.resources_educational_analytics);
        mFinancialDataAnalytics = (LinearLayout) view.findViewById(R.id.resources_financial_analytics);
        mGovernmentDataAnalytics = (LinearLayout) view.findViewById(R.id.resources_government_analytics);
        mNonIIDLearning = (LinearLayout) view.findViewById(R.id.resources_none_iid);
        mSocialSecurityAnalytics = (LinearLayout) view.findViewById(R.id.resources_social_security);

        // All eleven listeners share one form: build an explicit intent for DsDisplayActivity from
        // the fragment's context, put the row's key under EXTRA_TEXT, and start it from the
        // fragment. A new row needs a field, a key constant, a lookup and a listener in this form.
        mDataScienceKnowledgeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is fetched when the row is tapped, not when the listener is made.
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                // Each listener passes a different key. Pairing a row with another row's key would
                // open the wrong entry without any error.
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_DATA_SCIENCE_KNOWLEDGE_MAP);
                startActivity(intent);
            }
        });

        mDataAZDictionary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_DATA_SCIENCE_DICTIONARY);
                startActivity(intent);
            }
        });

        mDataScienceTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_DATA_SCIENCE_TOOLS);
                startActivity(intent);
            }
        });

        mActionableKnowledgeDiscovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_ACTIONABLE_KNOWLEDGE_DISCOVERY);
                startActivity(intent);
            }
        });

        mAgentMining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_AGENT_MINING);
                startActivity(intent);
            }
        });

        mBehaviorInformatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_BEHAVIOR_ANALYTICS);
                startActivity(intent);
            }
        });

        mEducationalDataAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_EDUCATIONAL_ANALYTICS);
                startActivity(intent);
            }
        });

        mFinancialDataAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_FINANCIAL_ANALYTICS);
                startActivity(intent);
            }
        });

        mGovernmentDataAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_GOVERNMENT_ANALYTICS);
                startActivity(intent);
            }
        });

        mNonIIDLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_NON_IID);
                startActivity(intent);
            }
        });

        mSocialSecurityAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResourcesFragment.this.getContext(), DsDisplayActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, TYPE_SOCIAL_ANALYTICS);
                startActivity(intent);
            }
        });

        return view;
    }
}
