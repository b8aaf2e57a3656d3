/*
 * Shows a listing's photos one per page in a ViewPager, with a label for the current page and the
 * total. newInstance packs the arguments, and getArgs reads them back. Once the view exists,
 * initView takes the photo list from the feed model if there is one, or else from the preview
 * bundle. It then attaches an adapter that builds one ImageDisplayFragment per URL. The label, the
 * page listener and the adapter all read mPhotoList, so it is filled before the adapter is set.
 * switchToFirstPosition lets a caller jump back to page 0.
 */
package com.meltavex.chimesns.android.feed.media.listing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.feed.entity.ListingGetEntity;
import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.img.display.ImageDisplayFragment;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.IgnoreKBRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ListingPhotoDetailFragment extends BaseFragment {

    @BindView(R.id.view_pager_layout)
    IgnoreKBRelativeLayout mViewPagerLayout;
    @BindView(R.id.photo_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.photo_index)
    TextView mPhotoIndex;

    private ListingModel mFeedListingModel;
    private PublishListingParmBundle mPreviewListingModel;
    /**
     * Starting page index; a caller's -1 becomes 0 in getArgs.
     */
    private int mPhotoPosition;

    /**
     * Passed unchanged to every ImageDisplayFragment the adapter creates.
     */
    private int mPhotoWidth;
    private int mPhotoHeight;

    /**
     * Replaced in initView by the feed URLs or the preview paths; getCount, the index label and
     * the page listener all read it.
     */
    private List<String> mPhotoList = new ArrayList<>();

    /**
     * Keys must match the ones newInstance writes; a missing int key reads as 0 and a missing
     * parcelable as null.
     */
    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mFeedListingModel = args.getParcelable("args_feed_listing_model");
        mPreviewListingModel = args.getParcelable("args_preview_listing_model");
        mPhotoPosition = args.getInt("args_photo_position");
        mPhotoWidth = args.getInt("args_photo_width");
        mPhotoHeight = args.getInt("args_photo_height");
        // -1 is taken as no chosen position and mapped to the first photo.
        if (mPhotoPosition == -1) {
            mPhotoPosition = 0;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_photo_detail_layout;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPagerLayout.getLayoutParams();
        // Margin in dp: 60 when showing a feed listing and 10 for a preview, converted with
        // Methods.dipToPx before it is applied.
        int bottomMargin = 10;
        // The feed model wins when both are set; when it is null, the preview bundle must be
        // non-null or the else branch throws.
        if (mFeedListingModel != null) {
            bottomMargin = 60;
            // The feed model must be a ListingGetEntity or the cast throws ClassCastException;
            // mInnerEntity is parsed from the JSON in content before any getter on the model is
            // called.
            ListingGetEntity getEntity = ((ListingGetEntity) mFeedListingModel);
            getEntity.mInnerEntity = new Gson().fromJson(getEntity.content, ListingInnerEntity.class);
            mPhotoList = mFeedListingModel.getPreviewPhotoUrls();
        } else {
            mPhotoList = mPreviewListingModel.mPhotoPaths;
        }
        params.bottomMargin = Methods.dipToPx(bottomMargin);
        mViewPagerLayout.setLayoutParams(params);
        // The label gets a 1-based position: with mPhotoPosition 2 and five photos, it passes 3
        // and 5 to the media_index format.
        mPhotoIndex.setText(getString(R.string.media_index, mPhotoPosition + 1, mPhotoList.size()));
        mViewPager.setAdapter(new ListingPhotoAdapter(getChildFragmentManager()));
        // Set after the adapter so the page exists; ViewPager clamps an index past the end to the
        // last page.
        mViewPager.setCurrentItem(mPhotoPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Same 1-based conversion for the newly selected page i.
                mPhotoIndex.setText(getString(R.string.media_index, i + 1, mPhotoList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Both models are stored; the feed model takes precedence in initView, so pass null for the
     * unused one; photoPosition -1 means the first photo.
     */
    public static ListingPhotoDetailFragment newInstance(ListingModel feedEntity, PublishListingParmBundle previewListingModel,int photoPosition, int photoWidth, int photoHeight) {
        ListingPhotoDetailFragment fragment = new ListingPhotoDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("args_feed_listing_model", feedEntity);
        args.putParcelable("args_preview_listing_model", previewListingModel);
        args.putInt("args_photo_position", photoPosition);
        args.putInt("args_photo_width", photoWidth);
        args.putInt("args_photo_height", photoHeight);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Being a state-saving adapter on the child fragment manager, it may destroy off-screen pages
     * and rebuild them from getItem when they return.
     */
    class ListingPhotoAdapter extends FragmentStatePagerAdapter {

        public ListingPhotoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The same URL is passed as both of the first two arguments.
            return ImageDisplayFragment.newInstance(mPhotoList.get(position), mPhotoList.get(position), mPhotoWidth, mPhotoHeight);
        }
    }

    /**
     * mViewPager is null until the views are bound and again after unbinding, hence the check.
     */
    public void switchToFirstPosition() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }
}
