/*
 * Shows one chosen photo as a circular, center-cropped thumbnail with a delete button; tapping
 * delete posts an EventCenter with code 1015 carrying the bound PhotoBean on the default EventBus.
 */
package com.meltavex.chimesns.android.meger.photo.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.photo.PhotoBean;
import com.meltavex.chimesns.android.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class SelectPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView mImgView;
    /**
     * Replaced on every bind, so a delete tap reports the photo this recycled holder currently
     * shows.
     */
    private PhotoBean mPhotoBean;
    private final View mDeleteBtnView;

    public SelectPhotoViewHolder() {
        super(AppUtils.inflate2(R.layout.list_select_photo_item));
        mImgView = itemView.findViewById(R.id.list_template_item);
        mDeleteBtnView = itemView.findViewById(R.id.list_template_item_delete);
        // Only the delete button listens; taps elsewhere in the row post nothing.
        mDeleteBtnView.setOnClickListener(this);
    }

    public void bind(PhotoBean data) {
        mPhotoBean = data;
        LoadOptions options = new LoadOptions();
        // A color resource fills the view while the image at data.path loads.
        options.placeholderResId = R.color.zhihu_item_placeholder;
         options = options.centerCrop().circle();
        ImageLoader.loadUrlWithOptions(mImgView, data.path, options);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.list_template_item_delete){
            EventBus.getDefault().post(new EventCenter<>(1015, mPhotoBean));
        }
    }
}
