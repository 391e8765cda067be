/*
 * Calls tab page of RecommendFragment that only inflates the shared content layout and shows the
 * fixed word "Calls" in its text view. It loads no data.
 */
package org.lorronix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.lorronix.R;

public class RecommendCallsFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_content,null);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText("Calls");
        return view;
    }


}
