/*
 * Shows search results held in a JSONArray as a RecyclerView list, one row per array element.
 * onBindViewHolder reads the title, snippet and display link from the element at the row's
 * position. swapData replaces the array and redraws every row. A click reports only the row's
 * adapter position, so the listener must look the item up in the same array itself.
 */
package org.lorronix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.lorronix.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DsSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case the list shows no rows.
     */
    private JSONArray mSearchResultItems;
    private final ListItemClickListener mOnClickListener;

    public interface ListItemClickListener {
        void onListItemClick(int position);
    }

    public DsSearchResultAdapter(ListItemClickListener onClickListener,
                                 JSONArray items) {
        mOnClickListener = onClickListener;
        mSearchResultItems = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false);
        return new DsSearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DsSearchResultViewHolder DSholder = (DsSearchResultViewHolder)holder;

        try {
            // The position indexes the array directly. Each element is read for its "title",
            // "snippet" and "displayLink" values; a missing one shows as empty text.
            JSONObject itemObject = mSearchResultItems.getJSONObject(position);
            String title = itemObject.optString("title");
            String snippet = itemObject.optString("snippet");
            String displayLink = itemObject.optString("displayLink");

            DSholder.mSearchResultTitle.setText(title);
            DSholder.mSearchResultSnippet.setText(snippet);
            DSholder.mSearchResultLink.setText(displayLink);
        } catch (JSONException e) {
            // If the element cannot be read as an object, the holder keeps its previous texts.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (mSearchResultItems == null) return 0;
        return mSearchResultItems.length();

    }


    /**
     * Replaces the array by reference and refreshes every row, since no finer change notification
     * is given; passing null empties the list.
     */
    public void swapData(JSONArray newData) {
        mSearchResultItems = newData;
        notifyDataSetChanged();
    }

    public class DsSearchResultViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener{

        TextView mSearchResultTitle;
        TextView mSearchResultSnippet;
        TextView mSearchResultLink;
        public DsSearchResultViewHolder (View view) {
            super(view);
            mSearchResultTitle = (TextView)view.findViewById(R.id.search_result_item_title);
            mSearchResultSnippet = (TextView)view.findViewById(R.id.search_result_item_snippet);
            mSearchResultLink = (TextView)view.findViewById(R.id.search_result_item_link);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the adapter at click time, not from the time of binding, so
            // it stays correct after earlier rows shift.
            mOnClickListener.onListItemClick(getAdapterPosition());
        }
    }
}
