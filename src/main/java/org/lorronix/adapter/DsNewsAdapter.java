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
import org.lorronix.activity.DsNewsTagsActivity;

/*
***************************      DS News Adapter      **************************

    Provide views to RecyclerView with data from news.
    The adapter handles the layout of each item news list
    including the news tags, up to 5. Plus a footer with a
    progress bar.

    How: This implementation uses a ViewHolder pattern
    in which 2 view types are supported: item and footer
    (progress bar).
    When clicking on a news tag we open the list of
    news marked with that tag.

* */

public class DsNewsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /* Instance member variables
    /* */

    private final int TYPE_ITEM = 1;
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder inflates a layout only for
     * these two values.
     */
    private final int TYPE_FOOTER = 2;

    // Cursor holding the news data
    private Cursor mNewsCursor;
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
    public DsNewsAdapter(Context context, ListItemClickListener listener, Cursor cursor) {
        this.mOnClickListener = listener;
        mNewsCursor = cursor;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {

            // Get access to the context and inflater
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the corresponding view item layout
            view = inflater.inflate(R.layout.item_news, parent, false);

            return new DsNewsViewHolder(view);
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
        } else if (holder instanceof DsNewsViewHolder) {

            DsNewsViewHolder vh = (DsNewsViewHolder) holder;

            // Move the mNewsCursor to the position
            if (!mNewsCursor.moveToPosition(position)) {
                return; // bail if the position is out of range
            }

            // These column names must match the query behind the cursor, and the reads depend on
            // moveToPosition having succeeded.
            long articleId = mNewsCursor.getLong(mNewsCursor.getColumnIndex("articleID"));
            String title = mNewsCursor.getString(mNewsCursor.getColumnIndex("title"));
            String pubDate = mNewsCursor.getString(mNewsCursor.getColumnIndex("pubDate"));
            String source = mNewsCursor.getString(mNewsCursor.getColumnIndex("source"));
            String shortDesc = mNewsCursor.getString(mNewsCursor.getColumnIndex("shortDesc"));
            String tagsString = mNewsCursor.getString(mNewsCursor.getColumnIndex("tags"));

            // Store the article id for the news in the view holder's tag
            vh.itemView.setTag(articleId);

            // Setting the last ID
            if (lastId == -1) {
                // The value -1 means no row has been bound yet. Afterwards only a smaller id
                // replaces it, so bind order does not matter. swapCursor does not reset it.
                lastId = articleId; //initial id
            } else {
                if (articleId < lastId)
                    lastId = articleId;
            }

            //Data binding --> Bind data to the views
            vh.mNewsTitle.setText(title);
            vh.mNewsDate.setText(pubDate);
            vh.mNewsSource.setText(source);
            vh.mNewsAbstract.setText(shortDesc);

            // Recycled holders keep the visibility from their previous row, so all five tag views
            // are hidden before binding.
            for (int i = 0; i < 5; i++) {
                vh.mNewsTags[i].setVisibility(View.GONE);
            }

            // An empty tags string splits into one empty element, so the first tag view is shown
            // blank.
            String tags[] = tagsString.split(",");
            // Data binding--> bind the news tags
            for (int j = 0; j < tags.length && j < 5; j++) {
                // Tag j fills view j, so "a,b" shows views 0 and 1. Tags past the fifth are not
                // shown.
                vh.mNewsTags[j].setText(tags[j]);
                vh.mNewsTags[j].setVisibility(View.VISIBLE);
                vh.mNewsTags[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openNewsByTagsIntent = new Intent(mContext, DsNewsTagsActivity.class);
                        // The text is read at click time, so it is the tag most recently bound to
                        // this recycled view.
                        openNewsByTagsIntent.putExtra(Intent.EXTRA_TEXT, ((TextView) v).getText());
                        mContext.startActivity(openNewsByTagsIntent);

                    }

                });

            }

        }
    }

    @Override
    public int getItemCount() {

        // One extra slot for the footer. Three rows give four items, and an empty cursor shows
        // only the footer.
        return (mNewsCursor == null ? 0 : mNewsCursor.getCount()) + 1;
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
     * @param newCursor the new cursor that will replace the existing one
     */
    public void swapCursor(Cursor newCursor) {
        // Always close the previous mNewsCursor first
        if (mNewsCursor != null) mNewsCursor.close();
        // The old cursor is closed before it is replaced. A null cursor is stored without a
        // refresh.
        mNewsCursor = newCursor;
        if (newCursor != null) {
            // Force the RecyclerView to refresh
            this.notifyDataSetChanged();
        }
    }

    /**
     * Item row holder. A click on the whole row reports the article id held in the row's tag.
     */
    public class DsNewsViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

       /* Creating views variables access
       /*
        */
        TextView mNewsTitle;
        TextView mNewsDate;
        TextView mNewsSource;
        TextView mNewsAbstract;
        TextView[] mNewsTags = new TextView[5];

        public DsNewsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            // Creates variable access to the views in the view items layout
            mNewsTitle = (TextView) view.findViewById(R.id.news_title);
            mNewsDate = (TextView) view.findViewById(R.id.news_date);
            mNewsSource = (TextView) view.findViewById(R.id.news_source);
            mNewsAbstract = (TextView) view.findViewById(R.id.news_abstract);
            mNewsTags[0] = (TextView) view.findViewById(R.id.news_tag1);
            mNewsTags[1] = (TextView) view.findViewById(R.id.news_tag2);
            mNewsTags[2] = (TextView) view.findViewById(R.id.news_tag3);
            mNewsTags[3] = (TextView) view.findViewById(R.id.news_tag4);
            mNewsTags[4] = (TextView) view.findViewById(R.id.news_tag5);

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
