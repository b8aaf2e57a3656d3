/*
 * Shows a list of PhotoBean cells as a grid with three kinds of cell. getItemViewType reads each
 * bean's id flags, onCreateViewHolder builds the matching holder, and onBindViewHolder passes data
 * only to photo holders. The camera cell is built entirely in code and reports taps through the
 * EventBus default instance, not to the adapter's owner. The two constructor flags are only passed
 * on to every PhotoViewHolder.
 */
package com.meltavex.chimesns.android.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.event.EventCenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The photo grid of an album: a camera cell (event 1004 when tapped), a listing-photo search cell
 * (SearchViewHolder) and the photos (PhotoViewHolder), as PhotoLoader lists them. The list is
 * held, not copied, so callers change it and call notifyDataSetChanged.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type numbers; only getItemViewType and onCreateViewHolder use them, so they only need
     * to differ from each other.
     */
    private static final int TYPE_CAPTURE = 0;
    private static final int TYPE_SEARCH = 1;
    private static final int TYPE_PHOTO = 2;

    private final Context mContext;
    /**
     * The caller's own list, so changes to it must be followed by a notify call.
     */
    private final List<PhotoBean> mPhotoList;
    private final boolean isShowPosition;
    private final boolean isRepalce;

    public PhotoAdapter(Context context, List<PhotoBean> photoList, boolean isShowPosition, boolean isRepalce) {
        mContext = context;
        mPhotoList = photoList;
        this.isShowPosition = isShowPosition;
        this.isRepalce = isRepalce;
    }

    @Override
    public int getItemViewType(int position) {
        // The capture test comes first, so a bean is a camera cell even if another flag were also
        // true; anything neither capture nor search is a photo.
        PhotoBean photo = mPhotoList.get(position);
        if (photo.isCapture()) {
            return TYPE_CAPTURE;
        }
        return photo.isSearch() ? TYPE_SEARCH : TYPE_PHOTO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAPTURE) {
            return new CaptureViewHolder(mContext);
        } else if (viewType == TYPE_SEARCH) {
            return new SearchViewHolder(parent);
        }
        return new PhotoViewHolder(mContext, parent, isShowPosition, isRepalce);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Camera and search holders are not given their bean, because they show the same thing at
        // every position.
        if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder) holder).setData(mPhotoList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of throwing.
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    /**
     * The camera cell: a square labelled cell that asks the picker to take a photo.
     */
    static class CaptureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CaptureViewHolder(Context context) {
            super(new TextView(context));
            TextView label = (TextView) itemView;
            // The cell is as tall as a quarter of the screen width, e.g. 1080 px wide gives 270
            // px.
            int size = context.getResources().getDisplayMetrics().widthPixels / 4;
            label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            label.setGravity(Gravity.CENTER);
            label.setText(R.string.photo_take_photo);
            label.setBackgroundColor(0xFFE4E7EE);
            label.setTextColor(0xFF1D2129);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap is posted as a bare event code with no bean or position, so whoever reacts
            // must be registered on the default bus.
            EventBus.getDefault().post(new EventCenter(1004));
        }
    }
}
