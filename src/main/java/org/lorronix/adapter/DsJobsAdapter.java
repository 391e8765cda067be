package org.lorronix.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.lorronix.R;
import org.lorronix.activity.DsJobsTagsActivity;

/*
***************************      DS Jobs Adapter      **************************

    Provide views to RecyclerView with data from jobs.
    The adapter handles the layout of each item job list
    including the job tags, up to 5. Plus a footer with a
    progress bar.

    How: This implementation uses a ViewHolder pattern
    in which 2 view types are supported: item and footer
    (progress bar).
    When clicking on a job tag we open the list of
    jobs marked with that tag.

* */

public class DsJobsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /* Instance member variables
    /* */
    private final int TYPE_ITEM = 1;
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder inflates a layout only for
     * these two values.
     */
    private final int TYPE_FOOTER = 2;

    // Cursor holding the jobs data
    private Cursor mJobsCursor;
    /**
     * Used to start the tag activity when a tag is clicked.
     */
    private Context mContext;

    // The click listener for when an item in the RecyclerView is clicked
    private final ListItemClickListener mOnClickListener;

    // LoadState for the footer
    private int loadState = 2;

    // Constants for footer loading state
    public final int LOADING = 1;
    /**
     * Footer states for setLoadState. The initial loadState of 2 equals LOADING_COMPLETE, so the
     * footer starts invisible but keeps its space.
     */
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    // Smallest article id bound so far in the list
    public long lastId = -1;


        /**
         * ListItemClickListener interface for our click handler, notified with the
         * article id of the clicked item.
         *
         */
    public interface ListItemClickListener {
        void onListItemClick(long id);
    }


    /**
     * The adapter takes ownership of this cursor, and swapCursor closes it. A null cursor counts
     * as empty, so only the footer shows.
     */
    public DsJobsAdapter(Context context, ListItemClickListener listener, Cursor cursor) {
        this.mContext = context;
        mOnClickListener = listener;
        mJobsCursor = cursor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {

            // Get access to the context and inflater
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the corresponding view item layout
            view = inflater.inflate(R.layout.item_job, parent, false);

            return new DsJobsViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {

            // Get access to the context and inflater
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the corresponding view footer layout
            view = inflater.inflate(R.layout.block_pull_to_load_more, parent, false);

            return new FootViewHolder(view);
        }
        // Only reached for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            // A loadState outside 1 to 3 leaves a recycled footer's visibility unchanged.
            switch (loadState){
                case LOADING:
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    break;

                case LOADING_COMPLETE:
                    // INVISIBLE keeps the footer's height, while GONE below collapses it.
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    break;

                case LOADING_END:
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof DsJobsViewHolder) {

            DsJobsViewHolder vh = (DsJobsViewHolder) holder;

            // Move the mJobsCursor to the position
            if (!mJobsCursor.moveToPosition(position)) {
                return; // bail if the position is out of range
            }

            // These column names must match the query behind the cursor, and the reads depend on
            // moveToPosition having succeeded.
            long articleId = mJobsCursor.getLong(mJobsCursor.getColumnIndex("articleID"));
            String title = mJobsCursor.getString(mJobsCursor.getColumnIndex("title"));
            String pubDate = mJobsCursor.getString(mJobsCursor.getColumnIndex("pubDate"));
            String employer = mJobsCursor.getString(mJobsCursor.getColumnIndex("employer"));
            String tagsString = mJobsCursor.getString(mJobsCursor.getColumnIndex("tags"));
            String city = mJobsCursor.getString(mJobsCursor.getColumnIndex("city"));
            String country = mJobsCursor.getString(mJobsCursor.getColumnIndex("country"));

            // Setting the last ID
            if (lastId == -1) {
                // The value -1 means no row has been bound yet. Afterwards only a smaller id
                // replaces it, and swapCursor does not reset it.
                lastId = articleId; //initial id
            } else {
                if (articleId < lastId)
                    lastId = articleId;
            }

            // Store the article id for the job in the view holder's tag
            vh.itemView.setTag(articleId);

            // Data binding --> Bind data to the views
            vh.mJobsTitle.setText(title);
            vh.mJobsDate.setText(pubDate);
            vh.mJobsSource.setText(employer);
            // City and country are joined with a comma, for example "Paris, France".
            vh.mJobsLoc.setText(city + ", " + country);

            // An empty tags string splits into one empty element, so the first tag view is shown
            // blank.
            String tags[] = tagsString.split(",");
            // Recycled holders keep the visibility from their previous row, so all five tag views
            // are hidden before the current tags are bound.
            for (int i = 0; i < 5; i++) {
                vh.mJobsTags[i].setVisibility(View.GONE);
            }

            // Data binding--> bind the job tags
            for (int j = 0; j < tags.length && j < 5; j++) {
                // Tag j fills view j, so "a,b" shows views 0 and 1 and leaves views 2 to 4 hidden.
                // Tags past the fifth are not shown.
                vh.mJobsTags[j].setText(tags[j]);
                vh.mJobsTags[j].setVisibility(View.VISIBLE);
                vh.mJobsTags[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openJobByTagsIntent = new Intent(mContext, DsJobsTagsActivity.class);
                        // The text is read at click time, so it is the tag most recently bound to
                        // this recycled view.
                        openJobByTagsIntent.putExtra(Intent.EXTRA_TEXT, ((TextView) v).getText());
                        mContext.startActivity(openJobByTagsIntent);

                    }

                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // One extra slot for the footer. Three rows give four items, and an empty cursor shows
        // only the footer.
        return (mJobsCursor == null ? 0 : mJobsCursor.getCount()) + 1;
    }


    @Override
    public int getItemViewType(int position) {

        // Only the last position is the footer, and every earlier position is a cursor row.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * Swaps the Cursor currently held in the adapter with a new one
     * and triggers a UI refresh.
     *
     *
     * @param newCursor the new cursor that will replace the existing one
     */
    public void swapCursor(Cursor newCursor) {
        // Always close the previous mJobsCursor first
        if (mJobsCursor != null) mJobsCursor.close();
        // The old cursor is closed before it is replaced. A null cursor is stored without a
        // refresh.
        mJobsCursor = newCursor;
        if (newCursor != null) {
            // Force the RecyclerView to refresh
            this.notifyDataSetChanged();
        }
    }

    /**
     * Item row holder. A click on the whole row reports the article id held in the row's tag.
     */
    public class DsJobsViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {


        /* Creating views variables access
        /*
         */
        private TextView mJobsSource;
        private TextView mJobsDate;
        private TextView mJobsLoc;
        private TextView mJobsTitle;
        private TextView[] mJobsTags = new TextView[5];


        public DsJobsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            // Creates variable access to the views in the view items layout
            mJobsSource = (TextView) view.findViewById(R.id.job_source);
            mJobsDate = (TextView) view.findViewById(R.id.job_date);
            mJobsLoc = (TextView) view.findViewById(R.id.job_location);
            mJobsTitle = (TextView) view.findViewById(R.id.job_title);
            mJobsDate = (TextView) view.findViewById(R.id.job_date);
            mJobsDate = (TextView) view.findViewById(R.id.job_date);
            mJobsTags[0] = (TextView) view.findViewById(R.id.job_tag1);
            mJobsTags[1] = (TextView) view.findViewById(R.id.job_tag2);
            mJobsTags[2] = (TextView) view.findViewById(R.id.job_tag3);
            mJobsTags[3] = (TextView) view.findViewById(R.id.job_tag4);
            mJobsTags[4] = (TextView) view.findViewById(R.id.job_tag5);

        }

        /*
        * --> on click in the item of the list notify the listener with the article id
         */

        @Override
        public void onClick(View v) {
            // The unboxing cast relies on onBindViewHolder having stored a Long in the tag.
            long articleId = (long) (itemView.getTag());
            mOnClickListener.onListItemClick(articleId);

        }


    }

    //Footer viewholder for the progress bar
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;


        FootViewHolder(View convertView) {
            super(convertView);

            pbLoading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) convertView.findViewById(R.id.tv_loading);
        }
    }

    //Method to update the footer state
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // notifyDataSetChanged rebinds every row, not just the footer.
        notifyDataSetChanged();
    }
}
