/*
 * Shows one Album in a row inflated from template_album_list_item_back: its display name, its item
 * count, a name colour that marks the selected album, and a cover image. initView looks up the
 * three views that bindData then fills. The cover load is posted as a Runnable through
 * AppUtils.post2 rather than run inside bindData.
 */
package com.meltavex.chimesns.android.photo;

import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.zhihu.matisse.internal.entity.Album;

public class TemplateAlbumViewHolder extends BaseViewHolder {
    private TextView nameView;
    private TextView countView;
    RoundedImageView coverView;

    public TemplateAlbumViewHolder() {
        super(AppUtils.inflate2(R.layout.template_album_list_item_back));
    }

    @Override
    public final void initView() {
        nameView = (TextView) itemView.findViewById(R.id.album_name);
        countView = (TextView) itemView.findViewById(R.id.album_media_count);
        coverView = (RoundedImageView) itemView.findViewById(R.id.album_cover);
    }

    @Override
    public final void bindData(Object o) {
        final Album album = (Album) o;
        nameView.setText(album.getDisplayName(RenrenApplication.getContext()));
        countView.setText(String.valueOf(album.getCount()));
        (album.isSelect ? nameView : nameView).setTextColor(AppUtils.getColor2(album.isSelect ? R.color.main_blue : R.color.white));
        // album is final so that the posted Runnable can use it after bindData returns.
        AppUtils.post2(new Runnable() {
            @Override
            public void run() {
                // Each bind builds fresh LoadOptions from withDefaults and overrides only
                // placeholderResId.
                LoadOptions options1 = new LoadOptions().withDefaults();
                options1.placeholderResId = R.color.zhihu_album_dropdown_thumbnail_placeholder;
                ImageLoader.loadUrlWithOptions(coverView, album.getCoverPath(), options1);
            }
        });

    }
}
