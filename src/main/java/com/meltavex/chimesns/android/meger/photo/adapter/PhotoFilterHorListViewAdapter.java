/*
 * Feeds a list of photo filters to a list view, one row per filter with its name and, if the
 * filter has one, a preview drawable. One index is tracked as the selection. The row at that index
 * gets the selected colours and state and reports view type 1, and all other rows report type 0.
 * setComboItems replaces the filters and picks the selection by filter type, while setSelectIndex
 * moves the selection directly. Every change ends in notifyDataSetChanged, which goes to an
 * attached animation adapter instead of this one when one is set.
 */
package com.meltavex.chimesns.android.meger.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.meger.photo.filter.PhotoFilter;
import com.meltavex.filter.gpuimage.FilterType;

import java.util.ArrayList;
import java.util.List;

public class PhotoFilterHorListViewAdapter extends BaseAdapter {

    /**
     * -1 means nothing is selected; it is compared against row positions in setConvertView and
     * getItemViewType.
     */
    private int selectIndex = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PhotoFilter> mComboEffects = new ArrayList<PhotoFilter>();
    private String mOriginPath = null;
    private Bitmap mOriginBitmap;
    private BaseAdapter mAnimationAdapter;
    private boolean isNeedAnimation = false;
    private String TAG = "FilterListAdapter";

    public PhotoFilterHorListViewAdapter(Context context, String originPath) {
        mContext = context;
        mOriginPath = originPath;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Restyles a row for the filter at the given position, relying on getView having stored a
     * ViewHolder as the view's tag. Because rows are recycled, a row may arrive styled for another
     * position, so both branches set the selected state, the text colour and the background
     * colour.
     */
    private void setConvertView(View convertView, PhotoFilter filter, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (position == selectIndex) {
            convertView.setSelected(true);
            holder.label.setTextColor(RenrenApplication.getContext().getResources()
                    .getColor(R.color.gallery_photo_fliter_text_selected));
            holder.label.setBackgroundColor(RenrenApplication.getContext().getResources()
                    .getColor(R.color.gallery_photo_fliter_bg_selected));
        } else {
            convertView.setSelected(false);
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setTextColor(RenrenApplication.getContext().getResources()
                    .getColor(R.color.gallery_photo_fliter_text));
            holder.label.setBackgroundColor(RenrenApplication.getContext().getResources()
                    .getColor(R.color.gallery_photo_fliter_bg));
            holder.background.setVisibility(View.GONE);
        }
        holder.label.setText(filter.name);

        // Only a positive resource id is loaded as the preview image.
        if (filter.mFilterDrableResourceId > 0) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(filter.mFilterDrableResourceId));
        }
    }

    @Override
    public int getCount() {
        return mComboEffects.size();
    }

    public FilterType getFilterType(int index) {
        return mComboEffects.get(index).filterType;
    }

    @Override
    public Object getItem(int position) {
        return mComboEffects != null ? mComboEffects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning 0 or 1 matches getViewTypeCount() of 2, so the list view recycles the selected
        // row apart from the others.
        if (selectIndex != -1 && selectIndex == position)
            return 1;

        return 0;
    }

    public int getSelectedIndex() {
        return selectIndex;
    }

    /**
     * Returns the first index whose filter has this type, or 0 when none matches, so an unknown
     * type falls back to the first filter rather than -1.
     */
    public int getSelectedIndexFromFilterType(FilterType filterType) {
        for (int i = 0; i < mComboEffects.size(); i++) {
            if (mComboEffects.get(i).filterType == filterType)
                return i;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        getItemViewType(position);

        PhotoFilter filter = mComboEffects.get(position);

        // A null convertView means no row can be reused, so a new one is inflated and its child
        // views are cached in a ViewHolder tag for later reuse.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.publisher_photo_filter_item_kengdie, null);

            holder.image = (ImageView) convertView
                    .findViewById(R.id.photo_filter_img_list_item);
            holder.label = (TextView) convertView
                    .findViewById(R.id.photo_filter_text_list_item);
            holder.background = convertView.findViewById(R.id.image_bg_layout);
            convertView.setTag(holder);

        }
        setConvertView(convertView, filter, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // When an animation adapter has been set, only that adapter is notified and this adapter's
        // own observers are not called directly.
        if (mAnimationAdapter != null) {
            mAnimationAdapter.notifyDataSetChanged();
        } else
            super.notifyDataSetChanged();
    }

    public void setAnimationAdalpter(BaseAdapter adapter) {
        this.mAnimationAdapter = adapter;
    }

    public void setComboItems(List<PhotoFilter> items, FilterType type) {
        mComboEffects.clear();
        mComboEffects.addAll(items);

        // If no filter has the given type, the loop never assigns, and selectIndex keeps its
        // previous value.
        for (int i = 0; i < mComboEffects.size(); i++) {
            if (mComboEffects.get(i).filterType == type) {
                selectIndex = i;
                break;
            }
        }

        notifyDataSetChanged();
    }

    public void setOriginImage(String originPath) {
        mOriginPath = originPath;
        this.notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        // True when nothing was selected before or the index changes. For example, -1 to 2 or 1 to
        // 2 gives true, and 2 to 2 gives false.
        isNeedAnimation = selectIndex == -1 || (selectIndex != index);
        selectIndex = index;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private ImageView image;
        private View background;
        private TextView label;
    }
}
