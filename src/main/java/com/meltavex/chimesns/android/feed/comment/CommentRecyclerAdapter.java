/*
 * Shows a list of comments in a RecyclerView and turns taps on rows into callbacks. setCommentList
 * refills the adapter's own list and refreshes it. Each bind stores the row's position as the item
 * view's tag, and the click, long-click and user-link handlers read that tag back to find the
 * comment. Row taps and long presses go to the registered OnCommentClickListener, while taps on a
 * row's avatar, name, title or time open that comment author's profile. All three handlers return
 * early when Methods.isDoubleClick() is true and ignore positions outside the list.
 */
package com.meltavex.chimesns.android.feed.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表RecyclerView的适配器
 */

public class CommentRecyclerAdapter extends LoadMoreAdapter<CommentRecyclerViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "CommentRecyclerAdapter";

    /**
     * Receives the comment behind a tapped or long-pressed row; the adapter calls it only when a
     * listener is set and the tagged position is inside the list.
     */
    public interface OnCommentClickListener {
        void onCommentClick(CommentModel comment);

        void onCommentLongClick(CommentModel comment);
    }

    private Context mContext;
    private List<CommentModel> mCommentList = new ArrayList<>();
    private OnCommentClickListener mClickListener;

    public CommentRecyclerAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCommentList.size();
    }

    @Override
    protected void onBindItemViewHolder(CommentRecyclerViewHolder holder, int position) {
        holder.bind(mCommentList.get(position));
        // Hides the divider only under the last row: with three comments, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        holder.mDivider.setVisibility(position == mCommentList.size() - 1 ? View.GONE : View.VISIBLE);
        // The tag is the only link from a row view back to its comment; onClick, onLongClick and
        // onUserClick all cast it to int, so it must be set on every bind.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (Methods.isDoubleClick()) {
            return;
        }

        int position = (int) v.getTag();
        // The range check keeps a tag left over from a longer, older list from indexing past the
        // end.
        if (mClickListener != null && position >= 0 && position < mCommentList.size()) {
            mClickListener.onCommentClick(mCommentList.get(position));
        }
    }

    @Override
    protected CommentRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_comment_item, parent, false);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return new CommentRecyclerViewHolder(itemView, new CommentRecyclerViewHolder.OnCommentLinkClickListener() {
            @Override
            public final void onUserClick() {
                if (Methods.isDoubleClick()) {
                    return;
                }

                int position = (int) itemView.getTag();
                if (position >= 0 && position < mCommentList.size()) {
                    ProfileFragment.show(mContext, mCommentList.get(position).getUserId());
                }
            }

            @Override
            public final void onItemClick() {
                // Routes taps on the plain comment text through the same onClick path, so the
                // double-click check and bounds check apply there too.
                CommentRecyclerAdapter.this.onClick(itemView);
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        if (Methods.isDoubleClick()) {
            return true;
        }

        int position = (int) v.getTag();
        if (mClickListener != null && position >= 0 && position < mCommentList.size()) {
            mClickListener.onCommentLongClick(mCommentList.get(position));
        }

        // Returns true even when the event is ignored, so the long press is always reported as
        // consumed.
        return true;
    }

    public void setCommentList(List<CommentModel> data) {
        // Clearing first and skipping a null argument means that passing null empties the list.
        mCommentList.clear();
        if (data != null) {
            mCommentList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        mClickListener = listener;
    }
}
