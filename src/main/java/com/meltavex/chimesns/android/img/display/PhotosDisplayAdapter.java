/*
 * Pager adapter that builds one ImageDisplayFragment per PhotoDisplayItem from its own copy of the
 * list. A non-empty previewUrl selects the preview-and-size fragment, and anything else selects
 * the url-only fragment.
 */
package com.meltavex.chimesns.android.img.display;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotosDisplayAdapter extends FragmentStatePagerAdapter {

    private List<PhotoDisplayItem> mItems = new ArrayList<>();

    public PhotosDisplayAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return this.mItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        PhotoDisplayItem item = this.mItems.get(position);
        if (TextUtils.isEmpty(item.previewUrl)) {
            return ImageDisplayFragment.newInstance(item.url);
        } else {
            return ImageDisplayFragment.newInstance(item.previewUrl, item.url, item.previewWidth, item.previewHeight);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged rebuild every page, so a changed url shows
        // at once.
        return POSITION_NONE;
    }

    /**
     * Copies the items into the adapter's list; null leaves it empty, with a count of 0.
     */
    public void setItems(List<PhotoDisplayItem> items) {
        this.mItems.clear();
        if (items != null) {
            this.mItems.addAll(items);
        }
        this.notifyDataSetChanged();
    }
}
