/*
 * Holds one titled, horizontally scrolling strip of feeds inside a RecyclerView row. Its
 * HorizontalFeedAdapter is created once and refilled by whichever bind overload is called. The two
 * overloads differ only in the title, where the feed items come from, and the SwitchPageEvent
 * value posted on EventBus when "view all" is clicked.
 */
package com.meltavex.chimesns.android.discovery;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.utils.DensityUtils;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.discovery.adapter.HorizontalFeedAdapter;
import com.meltavex.chimesns.android.discovery.event.SwitchPageEvent;
import com.meltavex.chimesns.android.discovery.model.FollowingFeedsInfo;
import com.meltavex.chimesns.android.discovery.model.UnFollowingFeedsInfo;

import org.greenrobot.eventbus.EventBus;

public class FollowingUnFollowingFeedsViewHolder extends RecyclerView.ViewHolder{
    TextView tvTitle;
    RecyclerView rvFeeds;

    private final Activity activity;
    private final HorizontalFeedAdapter adapter;

    public FollowingUnFollowingFeedsViewHolder(Activity activity, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        super(LayoutInflater.from(activity).inflate(R.layout.following_or_unfollowing_feeds_layout, parent, false));
        // Binding fills tvTitle and rvFeeds, so it must come before rvFeeds is used below.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.adapter = new HorizontalFeedAdapter(activity);

        rvFeeds.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvFeeds.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives the first item a 7dp leading gap, the last item a 7dp trailing gap, and
                // none in between. With 5 items, position 0 gets 7dp on the left and position 4
                // gets 7dp on the right. A single item matches only the first branch, so it gets
                // the left gap only.
                int itemPosition = parent.getChildAdapterPosition(view);
                int space = DensityUtils.dpToPx(7);
                if (itemPosition==0) {
                    outRect.set(space, 0, 0, 0);
                } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, space, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        rvFeeds.setAdapter(adapter);
    }

    public void bind(FollowingFeedsInfo feedsInfo) {
        tvTitle.setText("New from My Network");
        adapter.setFeedItems(feedsInfo.feeds);
        // The listener is replaced on every bind, because the same holder can be reused for either
        // kind of strip.
        adapter.setOnViewAllClickListener(view -> EventBus.getDefault().post(new SwitchPageEvent(-3)));
    }

    public void bind(UnFollowingFeedsInfo feedsInfo) {
        tvTitle.setText("Popular on LOFTY");
        adapter.setFeedItems(feedsInfo.feeds);
        adapter.setOnViewAllClickListener(view -> EventBus.getDefault().post(new SwitchPageEvent(-2)));
    }
}
