/*
 * Binds one grid cell to a PhotoBean: a thumbnail, a selection overlay and, in position mode, a
 * check view showing the photo's place among the selected photos. setData reloads the image only
 * when the bean differs from the last one bound, and mPhotoLoaded stays false until that load
 * completes, so earlier taps are ignored. In replace mode a tap only posts 1008 and leaves the
 * flag for the list to set. Otherwise the tap flips the flag itself, updates SelectPhotoCollection
 * and posts 1005 or 1006, which PhotoListFragment answers with a redraw.
 */
package com.meltavex.chimesns.android.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.LoadListener;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.zhihu.matisse.internal.ui.widget.TemplateSelectPhotoCheckView;

import org.greenrobot.eventbus.EventBus;

public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private final ImageView mPhotoImageView;
    private final View mSelectView;
    private final TemplateSelectPhotoCheckView mSelectPositionView;
    private PhotoBean mPhotoBean;
    /**
     * Set true by the load listener; onClick does nothing while it is false.
     */
    private boolean mPhotoLoaded;

    private final boolean isShowPosition;
    private final boolean isRepalce;

    public PhotoViewHolder(Context context,ViewGroup parent,boolean isShowPosition, boolean isRepalce)
    {
        super(AppUtils.inflateInto(R.layout.grid_photo_item,parent));
        this.isShowPosition = isShowPosition;
        this.isRepalce = isRepalce;

        mPhotoImageView = (ImageView)itemView.findViewById(R.id.media_thumbnail);
        mSelectView = itemView.findViewById(R.id.select_overlay);
        mSelectPositionView = (TemplateSelectPhotoCheckView) itemView.findViewById(R.id.check_view);
        mSelectPositionView.setReplace(isRepalce);

        itemView.setOnClickListener(this);
    }


    public void setData(PhotoBean photo)
    {
        // Computed before mPhotoBean is replaced. On the first bind mPhotoBean is null and
        // equals(null) is false, so the image loads. Rebinding an equal bean skips the reload but
        // still refreshes the overlay below.
        boolean changed = !photo.equals(mPhotoBean);
        mPhotoBean = photo;
        if(changed)
        {
            mPhotoLoaded = false;
            LoadOptions options = new LoadOptions();
            options.errorResId = R.drawable.template_error;
            options = options.normalize().build();
            ImageLoader.loadUrlWithListener(mPhotoImageView,photo.path, options, new LoadListener() {
                @Override
                public void onLoadComplete(Drawable drawable)
                {
                    mPhotoLoaded = true;
                }
            });
        }

        if(mPhotoBean.isSelect)
        {
            mSelectView.setVisibility(View.VISIBLE);
            if(isShowPosition)
            {
                SelectPhotoCollection selectPhotoCollection = SelectPhotoCollection.getInstance();
                int checkedNum = 0;
                // checkedNum is the 1-based place of this photo in selectedPhotos, matched by id;
                // the third entry shows 3, and an absent id leaves 0.
                for(int i = 0;i < selectPhotoCollection.selectedPhotos.size();i++)
                {
                    PhotoBean item = selectPhotoCollection.selectedPhotos.get(i);
                    if(mPhotoBean.id == item.id)
                    {
                        checkedNum = i + 1;
                        break;
                    }
                }

                mSelectPositionView.setCheckedNum(checkedNum);
                mSelectPositionView.setVisibility(View.VISIBLE);
            }
            else
            {
                mSelectPositionView.setVisibility(View.GONE);
            }
        }
        else
        {
            mSelectView.setVisibility(View.GONE);
            if(isShowPosition)
            {
                // Unselected cells pass Integer.MIN_VALUE instead of a place, and the check view
                // stays visible in position mode.
                mSelectPositionView.setCheckedNum(Integer.MIN_VALUE);
                mSelectPositionView.setVisibility(View.VISIBLE);
            }
            else
            {
                mSelectPositionView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if(!mPhotoLoaded)
        {//图片没有加载成功，不能操作
            return;
        }

        //单选
        if(isRepalce)
        {
            // Replace mode never changes the flag here; it posts 1008 with the bean, and only for
            // a photo not already selected.
            if(!mPhotoBean.isSelect)
            {
                EventBus.getDefault().post(new EventCenter<>(1008,mPhotoBean));
            }
        }
        //多选
        else
        {
            // The flag is flipped before the collection is updated, so a failing add has to flip
            // it back.
            mPhotoBean.isSelect = !mPhotoBean.isSelect;
            if(mPhotoBean.isSelect)
            {
                try
                {
                    SelectPhotoCollection.getInstance().add(mPhotoBean);
                    EventBus.getDefault().post(new EventCenter<>(1005,mPhotoBean));
                }
                catch (IllegalArgumentException e)
                {
                    // If add throws IllegalArgumentException, the flip is undone, 1005 is not
                    // posted, and a non-empty message is passed to Methods.showToastWithFlag.
                    mPhotoBean.isSelect = !mPhotoBean.isSelect;
                    String message = e.getMessage();
                    if(!TextUtils.isEmpty(message))
                    {
                        Methods.showToastWithFlag(message,false);
                    }
                }
            }
            else
            {
                // Removal is followed by 1006, which PhotoListFragment answers with a redraw.
                SelectPhotoCollection.getInstance().remove(mPhotoBean);
                EventBus.getDefault().post(new EventCenter<>(1006,mPhotoBean));
            }
        }
    }
}
