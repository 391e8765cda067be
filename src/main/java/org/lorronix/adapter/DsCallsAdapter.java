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
import org.lorronix.activity.DsCallsTagsActivity;

/*
***************************      DS Calls Adapter      **************************

    Provide views to RecyclerView with data from calls.
    The adapter handles the layout of each item call list
    including the call tags, up to 5. Plus a footer with a
    progress bar.

    How: This implementation uses a ViewHolder pattern
    in which 2 view types are supported: item and footer
    (progress bar).
    When clicking on a call tag we open the list of
    calls marked with that tag.

* */

public class DsCallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by month minus one, so a month field of 03 picks months[2], "Mar".
     */
    private String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder inflates a layout only for
     * these two values.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /* Instance member variables */
    // Cursor holding the calls data
    private Cursor mCallsCursor;
    /**
     * Kept from the constructor and used to start the tag activity when a tag is clicked.
     */
    private Context mContext;
    // The click listener for when an item in the RecyclerView is clicked
    private final ListItemClickListener mOnClickListener;
    // LoadState for the footer
    private int loadState = 2; //by default footer shows nothing

    // Constants for footer loading state
    public final int LOADING = 1;
    /**
     * Footer states for setLoadState. The initial loadState of 2 equals LOADING_COMPLETE, so the
     * footer starts out invisible but still takes up its space.
     */
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    // Smallest article id bound so far in the list
    public long lastId = -1;


    /**
     * ListItemClickListener interface for our click handler, notified with the
     * article id of the clicked item.
     */
    public interface ListItemClickListener {
        void onListItemClick(long distinctId);
    }

    /**
     * The adapter takes ownership of this cursor, and swapCursor closes it later. A null cursor
     * counts as empty, so only the footer shows.
     */
    public DsCallsAdapter(Context context, ListItemClickListener listener, Cursor cursor) {
        mContext = context;
        mOnClickListener = listener;
        mCallsCursor = cursor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {

            // Get access to the context and inflater
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the corresponding view item layout
            view = inflater.inflate(R.layout.item_call, parent, false);

            return new DsCallsViewHolder(view);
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
            // A loadState outside 1 to 3 changes nothing, so a recycled footer keeps its previous
            // visibility.
            switch (loadState) {
                case LOADING:
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    break;

                case LOADING_COMPLETE:
                    // INVISIBLE hides the spinner and text but keeps the footer's height.
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    break;

                case LOADING_END:
                    // GONE collapses the footer, so no space is left at the end of the list.
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof DsCallsViewHolder) {

            DsCallsViewHolder vh = (DsCallsViewHolder) holder;


            // Move the mCallsCursor to the position
            if (!mCallsCursor.moveToPosition(position)) {
                return; // bail if the position is out of range
            }

            // These column names must match the query behind the cursor. Every read depends on the
            // moveToPosition call above having succeeded.
            long articleId = mCallsCursor.getLong(mCallsCursor.getColumnIndex("articleID"));
            String title = mCallsCursor.getString(mCallsCursor.getColumnIndex("title"));
            String submissionDate = mCallsCursor.getString(mCallsCursor.getColumnIndex("submissionDate"));
            String city = mCallsCursor.getString(mCallsCursor.getColumnIndex("city"));
            String dates = mCallsCursor.getString(mCallsCursor.getColumnIndex("dates"));
            String tagsString = mCallsCursor.getString(mCallsCursor.getColumnIndex("tags"));

            // The value -1 means no row has been bound yet. After that, only a smaller id replaces
            // it, so the result does not depend on the order in which rows are bound. swapCursor
            // does not reset it.
            if (lastId == -1) {
                lastId = articleId; //initial id
            } else {
                if (articleId < lastId)
                    lastId = articleId;
            }

            // Store the article id for the call in the view holder's tag
            vh.itemView.setTag(articleId);


            // Data binding --> Bind data to the views
            vh.mCallsTitle.setText(title);

            // Formatting submission date (yyyy-mm-dd) as dd Mon yyyy
            String dateParts[] = submissionDate.split("-");
            // The split expects yyyy-mm-dd and gives [year, month, day]. Any other shape falls
            // through to the blank deadline.
            if (dateParts.length == 3) {
                int month = Integer.parseInt(dateParts[1]);
                // Prints day, month abbreviation and year on three lines, for example
                // "Deadline\n15 Mar\n" followed by the year.
                vh.mCallsDeadline.setText("Deadline\n" + dateParts[2] + " " + months[month - 1] + "\n" + dateParts[0]);
            } else {
                // Keeps the same three-line shape when the date cannot be split.
                vh.mCallsDeadline.setText("Deadline" + "\n" + "\n");
            }

            // Formatting the city and dates
            if (city.equals("") && dates.equals("")) {
                vh.mCallsCityAndDates.setText("");
            } else {
                // The brackets appear when either field is non-empty. A city X with empty dates
                // shows "[X | ]".
                vh.mCallsCityAndDates.setText("[" + city + " | " + dates + "]");
            }


            // An empty tags string splits into one empty element, so the first tag view is shown
            // with no text.
            String tags[] = tagsString.split(",");
            // Holders are recycled, so every tag view and separator is hidden first. Otherwise a
            // row with fewer tags would still show tags left over from an earlier row.
            vh.mCallsTags[0].setVisibility(View.GONE);

            // Hiding the tags and the tags separators
            for (int i = 1; i < 5; i++) {
                vh.mCallsTags[i].setVisibility(View.GONE);
                // Separator i-1 sits between tag i-1 and tag i. Four separators cover five tags,
                // which is why the constructor leaves slot 4 null.
                vh.mCallsTagsSeparators[i - 1].setVisibility(View.GONE);
            }


            // Data binding--> bind the call tags
            if (tags.length > 0) {
                vh.mCallsTags[0].setText(tags[0]);
                vh.mCallsTags[0].setVisibility(View.VISIBLE);
                vh.mCallsTags[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openCallByTagsIntent = new Intent(mContext, DsCallsTagsActivity.class);
                        // The text is read from the view at click time, so it is whatever tag was
                        // bound to this recycled view most recently.
                        openCallByTagsIntent.putExtra(Intent.EXTRA_TEXT, ((TextView) v).getText());
                        mContext.startActivity(openCallByTagsIntent);
                    }
                });

                // For "a,b,c", tags 1 and 2 are shown along with separators 0 and 1. Tags past the
                // fifth are not shown.
                for (int j = 1; j < tags.length && j < 5; j++) {
                    vh.mCallsTags[j].setText(tags[j]);
                    vh.mCallsTags[j].setVisibility(View.VISIBLE);
                    vh.mCallsTagsSeparators[j - 1].setVisibility(View.VISIBLE);
                    vh.mCallsTags[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent openCallByTagsIntent = new Intent(mContext, DsCallsTagsActivity.class);
                            openCallByTagsIntent.putExtra(Intent.EXTRA_TEXT, ((TextView) v).getText());
                            mContext.startActivity(openCallByTagsIntent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer. A cursor with 4 rows gives 5 items, and the footer sits at
        // position 4. An empty cursor shows only the footer.
        return (mCallsCursor == null ? 0 : mCallsCursor.getCount()) + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is the footer. Every earlier position maps one-to-one onto a
        // cursor row.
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
        // Always close the previous mCallsCursor first
        if (mCallsCursor != null) mCallsCursor.close();
        // The old cursor is closed before it is replaced. A null cursor is stored without a
        // refresh.
        mCallsCursor = newCursor;
        if (newCursor != null) {
            // Force the RecyclerView to refresh
            this.notifyDataSetChanged();
        }
    }

    /**
     * Item row holder. A click on the whole row reports the article id stored in the row's tag.
     */
    public class DsCallsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Creating views variables access
        TextView mCallsTitle;
        TextView mCallsDeadline;
        TextView mCallsCityAndDates;
        TextView[] mCallsTags = new TextView[5];
        TextView[] mCallsTagsSeparators = new TextView[5];


        public DsCallsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            // Creates variable access to the views in the view items layout
            mCallsTitle = (TextView) view.findViewById(R.id.call_title);
            mCallsDeadline = (TextView) view.findViewById(R.id.call_deadline);
            mCallsCityAndDates = (TextView) view.findViewById(R.id.calls_city_and_dates);
            mCallsTags[0] = (TextView) view.findViewById(R.id.call_tag1);
            mCallsTags[1] = (TextView) view.findViewById(R.id.call_tag2);
            mCallsTags[2] = (TextView) view.findViewById(R.id.call_tag3);
            mCallsTags[3] = (TextView) view.findViewById(R.id.call_tag4);
            mCallsTags[4] = (TextView) view.findViewById(R.id.call_tag5);
            mCallsTagsSeparators[0] = (TextView) view.findViewById(R.id.call_tag_separator1);
            mCallsTagsSeparators[1] = (TextView) view.findViewById(R.id.call_tag_separator2);
            mCallsTagsSeparators[2] = (TextView) view.findViewById(R.id.call_tag_separator3);
            mCallsTagsSeparators[3] = (TextView) view.findViewById(R.id.call_tag_separator4);


        }

        /* --> on click in the item of the list notify the listener with the article id

         **/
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
        // notifyDataSetChanged rebinds every row, not just the footer.
        this.loadState = loadState;
        notifyDataSetChanged();
    }
}
