/*
 * Shows a row of photo tiles built from a list of image paths, where the special path "add"
 * renders an add-photo tile instead of an image. Each PhotoViewHolder loads its image with a
 * progress spinner, shows an error image and reload hint on failure, and reloads on tap while that
 * hint is showing. Add and delete taps are reported through IChangePic; the path list is only
 * replaced, never edited, and changes only through updataList.
 */
package com.meltavex.chimesns.android.publish.adatper;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.ImageViewTargetLoadListener;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

public class PublishPhotoListAdapter extends RecyclerView.Adapter<PublishPhotoListAdapter.PhotoViewHolder>{

    private Context mContext;
    /**
     * Holds the adapter's own copy of the paths, so later edits to the caller's list do not show
     * until updataList is called.
     */
    private ArrayList<String> mPhotoPaths = new ArrayList<>();
    private IChangePic mIChangePic;
    public PublishPhotoListAdapter(Context context, List<String> datasets, IChangePic iChangePic){
        this.mContext = context;
        mPhotoPaths = new ArrayList<>(datasets);
        this.mIChangePic = iChangePic;
    }

    @Override
    public int getItemCount() {
        return mPhotoPaths == null ? 0 : mPhotoPaths.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        String path = mPhotoPaths.get(position);
        holder.bind(path, position);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(mContext).inflate(R.layout.publish_photo_list_item, parent, false);
        return new PhotoViewHolder(photoView, mIChangePic);
    }

    /**
     * Replaces the paths with a copy of dataset and redraws every tile.
     */
    public void updataList(List<String> dataset){
        if(mPhotoPaths == null){
            mPhotoPaths = new ArrayList<>();
        }
        mPhotoPaths.clear();
        mPhotoPaths = new ArrayList<>(dataset);
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item)
        FrameLayout item;
        @BindView(R.id.image_view)
        RoundedImageView imageView;
        @BindView(R.id.progress_view)
        CircularProgressView progressView;
        @BindView(R.id.reload_hint)
        TextView reloadHintView;
        @BindView(R.id.delete_btn)
        ImageView delelteBtn;
        @BindView(R.id.add_new_layout)
        View addPicLayout;
        @BindView(R.id.txt_add_photo)
        TextView addPicTxt;
        IChangePic iChangePic;

        PhotoViewHolder(View itemView, IChangePic iChangePic) {
            super(itemView);
            this.iChangePic = iChangePic;
            ButterKnife.bind(this, itemView);
            // Stroke width of 4dp with round caps in opaque white, applied once per holder since
            // holders are reused across positions.
            progressView.setStrokeParams(Methods.dipToPx(4), Paint.Cap.ROUND, 0xffffffff);
        }

        /**
         * Every load resets the spinner and hint first, so a retry after failure starts from the
         * loading state; the listener then ends in either the error image plus hint or the loaded
         * drawable.
         */
        private void loadImage(String path){
            progressView.setVisibility(View.VISIBLE);
            reloadHintView.setVisibility(View.GONE);
            ImageViewTargetLoadListener listener = new ImageViewTargetLoadListener() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    progressView.setVisibility(View.GONE);
                    imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.listing_img_error));
                    reloadHintView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadComplete(Drawable resource) {
                    progressView.setVisibility(View.GONE);
                    imageView.setImageDrawable(resource);
                    reloadHintView.setVisibility(View.GONE);

                }

                @Override
                public void onLoadCanceled(Drawable placeholder) {
                }
            };
            LoadOptions options = LoadOptions.newOptions();
            options.placeholderResId = R.drawable.listing_img_default;
            ImageLoader.loadUrlWithListener(imageView, path, options.copy(), listener);
        }

        /**
         * Tile state depends on both path and position, and each branch resets the visibility of
         * the views it uses, since a holder may have shown the other tile type before.
         */
        public void bind(final String path, int pos){
            // An empty or null path returns before any view is touched, so a recycled holder keeps
            // whatever it last showed.
            if(TextUtils.isEmpty(path)){
                return;
            }
            // The first tile gets no left padding and each later one 9dp, spacing tiles apart
            // without a leading gap.
            if(pos == 0){
                item.setPadding(0, 0, 0, 0);
            } else {
                item.setPadding(Methods.dipToPx(9), 0, 0, 0);
            }
            // "add" is a marker entry, not a file path: it hides the image views and shows the add
            // layout whose text forwards taps to onAddClick.
            if("add".equals(path)){
                delelteBtn.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                reloadHintView.setVisibility(View.GONE);
                addPicLayout.setVisibility(View.VISIBLE);
                addPicTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(iChangePic != null){
                            iChangePic.onAddClick();
                        }
                    }
                });
            } else {
                delelteBtn.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                addPicLayout.setVisibility(View.GONE);
                loadImage(path);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hint is visible only after a failed load, so a tap on a loaded image
                        // does nothing; a tap after failure logs an analytics event and retries
                        // the same path.
                        if(reloadHintView.getVisibility() == View.VISIBLE){
                            new GTMEventSender.EventBuilder()
                                    .setCategory("Listing Publisher-Fill")
                                    .setAction("Pics")
                                    .setLabel("Tap to reload")
                                    .send();
                            loadImage(path);
                        }
                    }
                });
                delelteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(iChangePic != null){
                            // The path, not the position, identifies the photo to delete.
                            iChangePic.onDeleteClick(path);
                        }
                    }
                });
            }
        }
    }

    /**
     * Implemented by the adapter's owner to react to tile taps; neither method is called when the
     * holder was given null.
     */
    public interface IChangePic {
        public void onDeleteClick(String imagePath);
        public void onAddClick();
    }
}
