/*
 * Shows one of three Cursor-backed lists (browsing history, saved jobs or saved calls) in a
 * RecyclerView, picked by the record type given to the constructor, with a footer row after the
 * last record. getItemCount adds one to the chosen cursor's count. getItemViewType maps the last
 * position to the footer and every other position to a browsing or saved row layout.
 * onBindViewHolder moves the matching cursor to the position and copies its columns into the
 * holder. Each bound row stores its article ID and content type as view tags, which the holder's
 * click handler reads back and passes to the ListItemClickListener.
 */
package org.lorronix.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.lorronix.R;

public class DsRecordAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Receives the article ID and content type read back from a clicked row's view tags.
     */
    public interface ListItemClickListener {
        void onListItemClick(long articleID, String contentType);
    }

    /**
     * The cursors are held by reference; recordType decides which one sets the row count and which
     * one binding reads.
     */
    private Cursor mBrowsingHistoryCursor;
    private Cursor mSavedJobsCursor;
    private Cursor mSavedCallsCursor;

    /**
     * Expected to be BROWSING_HISTORY, SAVED_JOBS or SAVED_CALLS; it is set only in the
     * constructor, so it stays fixed for the adapter's life.
     */
    private int recordType;

    final int BROWSING_HISTORY = 0;
    final int SAVED_JOBS = 1;
    final int SAVED_CALLS = 2;


    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they are
     * separate from the record type constants above.
     */
    private final int TYPE_ITEM_BROWSING_RECORD = 1;
    private final int TYPE_ITEM_SAVED_RECORD = 2;
    private final int TYPE_FOOTER = 4;

    private final ListItemClickListener mOnClickListener;

    /**
     * Overwritten on every bind with the current row's type; clicks do not read it, since each row
     * keeps its own copy as a view tag.
     */
    private String contentType;

    public DsRecordAdapter(Cursor browsingHistoryCursor,
                           Cursor savedJobsCursor,
                           Cursor savedCallsCursor,
                           int type,
                           ListItemClickListener onClickListener) {
        mBrowsingHistoryCursor = browsingHistoryCursor;
        mSavedJobsCursor = savedJobsCursor;
        mSavedCallsCursor = savedCallsCursor;
        recordType = type;
        mOnClickListener = onClickListener;
    }

    /**
     * Each holder looks up its own view IDs, so each view type must inflate the layout that
     * matches its holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (viewType == TYPE_ITEM_SAVED_RECORD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record,parent,false);
            return new DsSavedRecordViewHolder(view);

        } else if (viewType == TYPE_ITEM_BROWSING_RECORD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_type,parent,false);
            return new DsBrowsingRecordViewHolder(view);

        } else if (viewType == TYPE_FOOTER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_no_more,parent,false);
            return new FootViewHolder(view);
    }
        else return null;
    }

    /**
     * The footer has nothing to bind. Record rows use the adapter position as the cursor position
     * directly; this works because the footer is the last position, so positions 0 to count-1 map
     * one to one onto cursor rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  FootViewHolder) return;
        if ( holder instanceof DsBrowsingRecordViewHolder) {
            DsBrowsingRecordViewHolder browsingHolder = (DsBrowsingRecordViewHolder) holder;
            // If the cursor cannot move to the position, the holder keeps whatever it showed
            // before.
            if (!mBrowsingHistoryCursor.moveToPosition(position))
            return;

            long articleID = mBrowsingHistoryCursor.getLong(mBrowsingHistoryCursor.getColumnIndex("articleID"));
            String browsingTitle = mBrowsingHistoryCursor.getString(mBrowsingHistoryCursor.getColumnIndex("browsingTitle"));
            contentType = mBrowsingHistoryCursor.getString(mBrowsingHistoryCursor.getColumnIndex("browsingType"));
            String  browsingDate = mBrowsingHistoryCursor.getString(mBrowsingHistoryCursor.getColumnIndex("browsingDate"));
            String  browsingTags = mBrowsingHistoryCursor.getString(mBrowsingHistoryCursor.getColumnIndex("browsingTags"));

            // The tags carry the row's identity to the click handler, so a recycled holder reports
            // the row it was last bound to.
            browsingHolder.itemView.setTag(R.id.content_article_id, articleID);
            browsingHolder.itemView.setTag(R.id.content_type, contentType);
            browsingHolder.mBrowsingTitle.setText(browsingTitle);
            browsingHolder.mBrowsingType.setText(contentType);
            browsingHolder.mBrowsingTime.setText(browsingDate);
            // Tags come as one comma-separated string; for example, "a,b,c" splits into three
            // pieces that fill the first three of the five tag slots.
            String[] tags = browsingTags.split(",");
            // All five tag views are hidden first so a recycled holder does not keep tags from an
            // earlier row that had more. Then only as many as there are pieces, up to five, are
            // shown, and any pieces past the fifth are dropped.
            for (int i = 0; i < 5; i++) {
                browsingHolder.mBrowsingTags[i].setVisibility(View.GONE);
            }
            for (int j = 0; j < tags.length && j < 5; j++) {
                browsingHolder.mBrowsingTags[j].setText(tags[j]);
                browsingHolder.mBrowsingTags[j].setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof DsSavedRecordViewHolder) {
            DsSavedRecordViewHolder savedHolder = (DsSavedRecordViewHolder) holder;

            long articleID;
            String recordTitle;
            // Saved rows share one layout. The switch picks the cursor and column names, and the
            // type label is a fixed string rather than a column value.
            switch (recordType) {
                case SAVED_JOBS:
                    if (!mSavedJobsCursor.moveToPosition(position)){
                        return;
                    }
                    articleID = mSavedJobsCursor.getLong(mSavedJobsCursor.getColumnIndex("articleID"));
                    recordTitle = mSavedJobsCursor.getString(mSavedJobsCursor.getColumnIndex("jobsTitle"));
                    contentType = "Jobs";
                    String recordTime = mSavedJobsCursor.getString(mSavedJobsCursor.getColumnIndex("jobsSavingDate"));
                    String recordTags = mSavedJobsCursor.getString(mSavedJobsCursor.getColumnIndex("jobsTags"));

                    savedHolder.itemView.setTag(R.id.content_article_id, articleID);
                    savedHolder.itemView.setTag(R.id.content_type, contentType);

                    savedHolder.mRecordTitle.setText(recordTitle);
                    savedHolder.mRecordType.setText(contentType);
                    savedHolder.mRecordTime.setText(recordTime);

                    String[] jobsTags = recordTags.split(",");
                    for (int i = 0; i < 5; i++) {
                        savedHolder.mRecordTags[i].setVisibility(View.GONE);
                    }
                    for (int j = 0; j < jobsTags.length && j < 5; j++) {
                        savedHolder.mRecordTags[j].setText(jobsTags[j]);
                        savedHolder.mRecordTags[j].setVisibility(View.VISIBLE);
                    }
                    break;

                case SAVED_CALLS:
                    if (!mSavedCallsCursor.moveToPosition(position)){
                        return;
                    }
                    articleID = mSavedCallsCursor.getLong(mSavedCallsCursor.getColumnIndex("articleID"));
                    recordTitle = mSavedCallsCursor.getString(mSavedCallsCursor.getColumnIndex("callsTitle"));
                    contentType = "Calls";
                    // recordTime and recordTags were declared in the SAVED_JOBS case; they are in
                    // scope here because both cases share the switch block, and they are assigned
                    // before use.
                    recordTime = mSavedCallsCursor.getString(mSavedCallsCursor.getColumnIndex("callsSavingDate"));
                    recordTags = mSavedCallsCursor.getString(mSavedCallsCursor.getColumnIndex("callsTags"));

                    savedHolder.itemView.setTag(R.id.content_article_id, articleID);
                    savedHolder.itemView.setTag(R.id.content_type, contentType);

                    savedHolder.mRecordTitle.setText(recordTitle);
                    savedHolder.mRecordType.setText(contentType);
                    savedHolder.mRecordTime.setText(recordTime);

                    // Same five-slot tag handling as the browsing row: hide all, then show up to
                    // five pieces.
                    String[] callsTags = recordTags.split(",");
                    for (int i = 0; i < 5; i++) {
                        savedHolder.mRecordTags[i].setVisibility(View.GONE);
                    }
                    for (int j = 0; j < callsTags.length && j < 5; j++) {
                        savedHolder.mRecordTags[j].setText(callsTags[j]);
                        savedHolder.mRecordTags[j].setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }





        }

    }

    /**
     * With 3 records getItemCount is 4, so position 3 gives TYPE_FOOTER and positions 0 to 2 give
     * the row type for recordType.
     */
    @Override
    public int getItemViewType(int position) {
        if (position+1 == getItemCount()) {

            //this is where we'll add footer
            return TYPE_FOOTER;
        } else {
            switch (recordType) {
                case BROWSING_HISTORY:
                    return TYPE_ITEM_BROWSING_RECORD;
                case SAVED_JOBS:
                case SAVED_CALLS:
                    return TYPE_ITEM_SAVED_RECORD;
            }

        }
        // Reached only when recordType matches none of the three record constants.
        return -1;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        switch (recordType) {
            case BROWSING_HISTORY:
                return mBrowsingHistoryCursor.getCount() + 1;
            case SAVED_JOBS:
                return mSavedJobsCursor.getCount() + 1;
            case SAVED_CALLS:
                return mSavedCallsCursor.getCount() + 1;
            // An unknown record type gives an empty list, with no footer either.
            default:
                return 0;
        }
    }

    /**
     * The five tag views are looked up in a fixed order, so index i of mBrowsingTags is the i-th
     * slot that onBindViewHolder fills.
     */
    private class DsBrowsingRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mBrowsingTitle;
        TextView mBrowsingType;
        TextView[] mBrowsingTags = new TextView[5];
        TextView mBrowsingTime;

        public DsBrowsingRecordViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mBrowsingTitle = (TextView) itemView.findViewById(R.id.item_title);
            mBrowsingType = (TextView) itemView.findViewById(R.id.item_type);
            mBrowsingTime = (TextView) itemView.findViewById(R.id.item_time);
            mBrowsingTags[0] = (TextView) itemView.findViewById(R.id.item_tag1);
            mBrowsingTags[1] = (TextView) itemView.findViewById(R.id.item_tag2);
            mBrowsingTags[2] = (TextView) itemView.findViewById(R.id.item_tag3);
            mBrowsingTags[3] = (TextView) itemView.findViewById(R.id.item_tag4);
            mBrowsingTags[4] = (TextView) itemView.findViewById(R.id.item_tag5);
        }

        @Override
        public void onClick(View v) {
            // The cast unboxes the Long stored during binding, so the tag must have been set
            // before a click.
            long articleID = (long) itemView.getTag(R.id.content_article_id);
            String contentType = (String) itemView.getTag(R.id.content_type);
            mOnClickListener.onListItemClick(articleID, contentType);
        }
    }

    /**
     * Same structure as the browsing holder, but it uses the saved-record layout's view IDs.
     */
    private class DsSavedRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView mRecordTitle;
        TextView mRecordType;
        TextView[] mRecordTags = new TextView[5];
        TextView mRecordTime;

        public DsSavedRecordViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mRecordTitle = (TextView) itemView.findViewById(R.id.record_title);
            mRecordType = (TextView) itemView.findViewById(R.id.record_type);
            mRecordTime = (TextView) itemView.findViewById(R.id.record_time);
            mRecordTags[0] = (TextView) itemView.findViewById(R.id.record_tag1);
            mRecordTags[1] = (TextView) itemView.findViewById(R.id.record_tag2);
            mRecordTags[2] = (TextView) itemView.findViewById(R.id.record_tag3);
            mRecordTags[3] = (TextView) itemView.findViewById(R.id.record_tag4);
            mRecordTags[4] = (TextView) itemView.findViewById(R.id.record_tag5);
        }

        @Override
        public void onClick(View v) {
            long articleID = (long) itemView.getTag(R.id.content_article_id);
            String contentType = (String) itemView.getTag(R.id.content_type);
            mOnClickListener.onListItemClick(articleID, contentType);
        }
    }

    // viewholder for FOOTER
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer rows carry no data and no click handling.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
