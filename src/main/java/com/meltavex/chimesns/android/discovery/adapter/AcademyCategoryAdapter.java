/*
 * Supplies academy category cells, each with an icon and a tab name, from a list of
 * AcademyGroupInfo.TabInfo. setDataList replaces the contents and refreshes. getView reuses row
 * views through a ViewHolder stored as the view tag. Each call sizes the cell, loads the icon and
 * sets a tap that opens AcademyTabFragment for that tab.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.discovery.AcademyTabFragment;
import com.meltavex.chimesns.android.discovery.model.AcademyGroupInfo;
import com.meltavex.chimesns.android.discovery.model.AcademyTitleInfo;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;

public class AcademyCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AcademyGroupInfo.TabInfo> mCategoryList = new ArrayList<>();

    public AcademyCategoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCategoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item after setDataList replaces
        // the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final AcademyGroupInfo.TabInfo info = (AcademyGroupInfo.TabInfo) getItem(i);

        ViewHolder holder;
        // findViewById runs only for a newly inflated view; a recycled view brings its holder back
        // through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.academy_category_item, null);

            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.category_item_layout);
            holder.categoryImage = (AutoAttachRecyclingImageView) view.findViewById(R.id.category_img);
            holder.categoryName = (XTextView) view.findViewById(R.id.category_name);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        // The width is a quarter of the screen's short side less 30dp, using integer division.
        // Example: 1080px short side and 30dp = 90px gives (1080 - 90) / 4 = 247px. The height is
        // always 92dp.
        layoutParams.width = (Variables.screenShortSide - Methods.dipToPx(30))/4;
        layoutParams.height = Methods.dipToPx(92);
        holder.itemLayout.setLayoutParams(layoutParams);

        // A fresh options object is built on each call, with the same image for loading and
        // failure.
        LoadOptions options = LoadOptions.createNew().buildOptions();
        options.imageResOnLoading = R.drawable.rss_article_default_img_first;
        options.imageResOnFail = R.drawable.rss_article_default_img_first;
        ImageLoader.loadUrlWithOptions(holder.categoryImage, info.iconUrl, options);

        holder.categoryName.setText(info.tabName);

        // The listener is replaced on every call, so a recycled view opens the tab of its current
        // item.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcademyTabFragment.show(mContext, new AcademyTitleInfo(info.tabName, info.tabId));
            }
        });
        return view;
    }

    /**
     * The given list is copied in after clearing, so an empty list leaves the adapter with no
     * cells.
     */
    public void setDataList(ArrayList<AcademyGroupInfo.TabInfo> list) {
        mCategoryList.clear();
        mCategoryList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the three looked-up views and lives as the row view's tag.
     */
    class ViewHolder{
        RelativeLayout itemLayout;
        AutoAttachRecyclingImageView categoryImage;
        XTextView categoryName;
    }
}
