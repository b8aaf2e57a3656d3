package com.meltavex.chimesns.android.news;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The heads of the latest profile viewers in the notification list header, at most
 * NewsNewFragment.MAX_PROFILE_VIEWS_HEAD_COUNT of them.
 */
public class ProfileViewsHeadAdapter extends RecyclerView.Adapter<ProfileViewsHeadAdapter.HeadHolder> {

    private final ArrayList<String> mHeadUrls = new ArrayList<String>();
    private int mViewerCount;

    public void setItems(List<String> headUrls) {
        mHeadUrls.clear();
        for (String url : headUrls) {
            if (mHeadUrls.size() == NewsNewFragment.MAX_PROFILE_VIEWS_HEAD_COUNT) {
                break;
            }
            mHeadUrls.add(url);
        }
        notifyDataSetChanged();
    }

    /**
     * The number of new viewers; no heads are shown while there is none.
     */
    public void setViewerCount(int count) {
        mViewerCount = count;
        notifyDataSetChanged();
    }

    @Override
    public HeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = DisplayUtil.dpToPx(32f);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DisplayUtil.dpToPx(4f);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new HeadHolder(view);
    }

    @Override
    public void onBindViewHolder(HeadHolder holder, int position) {
        ImageLoader.loadUrl((ImageView) holder.itemView, mHeadUrls.get(position));
    }

    @Override
    public int getItemCount() {
        return mViewerCount > 0 ? mHeadUrls.size() : 0;
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        HeadHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
