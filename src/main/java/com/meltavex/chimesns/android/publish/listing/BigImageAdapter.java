/*
 * Shows up to the first three bitmaps in a RecyclerView. Each image is as wide as the screen's
 * short side, with its height scaled to keep the bitmap's aspect ratio. Each holder sets its
 * ImageView's height before setting the bitmap.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

public class BigImageAdapter extends RecyclerView.Adapter<BigImageAdapter.PhotoViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list show on the next bind.
     */
    private List<Bitmap> mBitmapList = new ArrayList<>();

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;

        public PhotoViewHolder(List<Bitmap> bitmapList, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, Bitmap bitmap, int size) {
            // The cast requires the ImageView's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams photoLayoutParams = (LinearLayout.LayoutParams)mImageView.getLayoutParams();
            // For example, a short side of 1080 and an 800x600 bitmap give 1080 * 600 / 800 = 810.
            // The 1f moves the division into float math, so it is not cut off by integer division,
            // and the cast then truncates.
            int targetHeight = (int) (Variables.screenShortSide * bitmap.getHeight() * 1f / bitmap.getWidth());
            photoLayoutParams.height = targetHeight;

            mImageView.setLayoutParams(photoLayoutParams);
            mImageView.setImageBitmap(bitmap);
        }

    }

    public BigImageAdapter(List<Bitmap> bitmapList){
        mBitmapList = bitmapList;
    }

    @Override
    public int getItemCount() {
        // The count is capped at three, so a list of five bitmaps binds only positions 0 to 2.
        if(mBitmapList.size() > 3){
            return 3;
        }
        return mBitmapList.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        holder.bind(position, mBitmapList.get(position), mBitmapList.size());
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the application context rather than the parent's context.
        LayoutInflater inflater = LayoutInflater.from(RenrenApplication.getContext());
        View view = inflater.inflate(R.layout.listing_guide_detail_image_item, parent, false);
        return new PhotoViewHolder(mBitmapList, view);
    }

}
