/*
 * Shows the photos of one LoginFreeItem as square thumbnail cells. The constructor or setData
 * points photoDatas at the item's photos list, which getCount, getItem and getView read. getView
 * inflates and sizes a cell only for a fresh view and keeps its children in a ViewHolder stored as
 * the view tag. It then loads the image and sets the cover, padding and click handling by
 * position. The fifth cell shows the cover layout, and taps on the fifth or any later cell open
 * the item owner's profile.
 */
package com.meltavex.chimesns.android.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.List;

public class ContactFriendPhotoListAdapter extends BaseAdapter {

    /**
     * Index MAX_PHOTO_SHOW_COUNT - 1 (4, the fifth cell) gets the cover, and taps from that index
     * on open the profile; getCount does not cap the list at this number.
     */
    private final int MAX_PHOTO_SHOW_COUNT = 5;
    /**
     * Same list as mData.photos; stays null when the constructor gets a null item, so getCount
     * then returns 0.
     */
    public List<LoginFreeItem.PhotoInfo> photoDatas;
    public Context mContext;
    public LayoutInflater mInflater;
    public LoginFreeItem mData;

    /**
     * Child views of one cell, looked up once at inflation and reused through the view tag.
     */
    public class ViewHolder {
        public AutoAttachRecyclingImageView imageView;
        public TextView totalCountView;
        public RelativeLayout coverMoreLayout;
    }

    /**
     * A null data is accepted here; the adapter then reports no rows until setData supplies an
     * item.
     */
    public ContactFriendPhotoListAdapter(Context context, LoginFreeItem data) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        if (mData != null) {
            photoDatas = mData.photos;
        }
    }

    @Override
    public int getCount() {
        return (photoDatas != null) ? photoDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position gives null instead of an exception.
        if (photoDatas != null && photoDatas.size() > position) {
            return photoDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // Only fresh views are inflated and sized; a recycled convertView already carries its
        // holder and its sized layout params.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.discover_image_square_item_layout, null);
            viewHolder.imageView =
                    (AutoAttachRecyclingImageView) convertView.findViewById(R.id.square_image_view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            // The side is the screen's short side divided by 3.5, truncated: a 1080 px short side
            // gives 308 px square cells.
            layoutParams.width = (int) (Variables.screenShortSide/3.5);
            layoutParams.height = (int) (Variables.screenShortSide/3.5);
            viewHolder.coverMoreLayout = (RelativeLayout)convertView.findViewById(R.id.cover_more_layout);
            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) viewHolder.coverMoreLayout.getLayoutParams();
            // The cover gets the same size as the image so it lies exactly over it.
            coverParams.width = layoutParams.width;
            coverParams.height = layoutParams.height;
            viewHolder.totalCountView = (TextView)convertView.findViewById(R.id.total_image_count);
            convertView.setTag(viewHolder);
            view = convertView;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The same placeholder drawable is used while loading and when loading fails.
        LoadOptions options = new LoadOptions();
        options.defaultImageRes = R.drawable.news_list_thumb_ddfault;
        options.failedImageRes = R.drawable.news_list_thumb_ddfault;
        viewHolder.imageView.loadImage(photoDatas.get(position).imageUrl, options, null);

        // Visibility is set in both branches because a recycled view may still hold the state of
        // another position.
        if (position == MAX_PHOTO_SHOW_COUNT - 1) {
            viewHolder.coverMoreLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.coverMoreLayout.setVisibility(View.GONE);
        }

        // The first cell gets no left padding and every later cell a 1 dp gap, again set either
        // way for recycled views.
        if (position == 0) {
            view.setPadding(0, 0, 0, 0);
        } else {
            view.setPadding(Methods.dipToPx(1), 0, 0, 0);
        }

        // A listener is attached on each bind so it uses the current position; taps below index 4
        // do nothing.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= MAX_PHOTO_SHOW_COUNT - 1) {
                    ProfileFragment.show(mContext, mData.userId);
                }
            }
        });
        return view;
    }

    /**
     * Replaces the item and list, then makes the list view rebind; item must be non-null here,
     * since its photos are read without a check.
     */
    public void setData(LoginFreeItem item) {
        mData = item;
        photoDatas = mData.photos;
        notifyDataSetChanged();
    }

}
