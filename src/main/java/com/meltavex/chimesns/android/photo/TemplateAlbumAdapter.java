/*
 * Feeds Album rows to SelectAlbumFragment's popup from the list the caller passes in, creating a
 * new TemplateAlbumViewHolder for every request whatever the viewType.
 */
package com.meltavex.chimesns.android.photo;

import android.content.Context;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.zhihu.matisse.internal.entity.Album;

import java.util.List;

public class TemplateAlbumAdapter extends BaseAdapter<Album> {

    public TemplateAlbumAdapter(Context context, List<Album> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder<Album> getViewHolder(int viewType, ViewGroup viewGroup, List<Album> list) {
        return new TemplateAlbumViewHolder();
    }

}
