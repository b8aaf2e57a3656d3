/*
 * Shows a listing's media full screen as one or two swipeable tabs, a video page first when the
 * listing has video and then a photo page, plus a comment, like and share bar when a feed model is
 * given. getArgs fills the fields from the argument bundle. onViewCreated then builds the child
 * fragments, wires the pager and tab strip, and, only when a feed model exists, parses the
 * listing's content JSON and sets up the presenter and input bar. Input bar callbacks go to the
 * presenter, the FeedView callback updateLikeCount refreshes the like icon, and a comment event
 * clears the input text.
 */
package com.meltavex.chimesns.android.feed.media.listing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.course.VideoPlayerActivity;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.feed.comment.BottomFloatInputTheme;
import com.meltavex.chimesns.android.feed.comment.BottomFloatInputView;
import com.meltavex.chimesns.android.feed.entity.ListingGetEntity;
import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;
import com.meltavex.chimesns.android.feed.event.FeedAddCommentEvent;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.view.FeedView;
import com.meltavex.chimesns.android.network.FragmentAdapter;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.tablayout.TabLayout;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListingVideoPhotoDetailFragment extends BaseFragment
        implements BottomFloatInputView.OnInputTextListener,
        BottomFloatInputView.OnLikeClickListener,BottomFloatInputView.OnShareClickListener,
        FeedView{

    /**
     * Keys read by getArgs; callers put their values under these keys in the bundle passed to
     * show.
     */
    public static final String ARGS_FEED_LISTING_MODEL = "args_feed_listing_model";
    public static final String ARGS_PREVIEW_LISTING_MODEL = "args_preview_listing_model";
    public static final String ARGS_LISTING_HAS_VIDEO = "args_listing_has_video";
    public static final String ARGS_PHOTO_POSITION = "args_photo_position";
    public static final String ARGS_PHOTO_WIDTH = "args_photo_width";
    public static final String ARGS_PHOTO_HEIGHT = "args_photo_height";

    @BindView(R.id.title_view_layout)
    RelativeLayout mTitleViewLayout;

    @BindView(R.id.title_view_back)
    View mTitleViewBack;

    @BindView(R.id.detail_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.title_view_tab_layout)
    TabLayout mTabLayout;

    private ArrayList<BaseFragment> mFragmentList;

    private ArrayList<String> titles;

    /**
     * Either model may be null; only mFeedListingModel decides whether the bar, presenter and
     * input view are created, while the preview model is just handed on to the child fragments.
     */
    private ListingModel mFeedListingModel;
    private PublishListingParmBundle mPreviewListingModel;
    private boolean mHasVideo;
    /**
     * When mHasVideo is true this position counts the video as index 0, so a value of 3 means
     * photo index 2 in the photo page.
     */
    private int mPhotoPosition;
    private int mPhotoWidth;
    private int mPhotoHeight;

    private int mCurrentIndex = 0;

    private BaseFragment mCurrentFragment;

    @BindView(R.id.keyboard_layout)
    KeyboardLinearLayout bottomLayout;

    /**
     * Both stay null without a feed model, which is why every callback below checks them before
     * use.
     */
    private FeedPresenter mFeedPresenter;
    private BottomFloatInputView mBottomFloatInputView;

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // Bundle getters give null, false or 0 for absent keys, so a missing photo position opens
        // the first page.
        mFeedListingModel = args.getParcelable(ARGS_FEED_LISTING_MODEL);
        mPreviewListingModel = args.getParcelable(ARGS_PREVIEW_LISTING_MODEL);
        mHasVideo = args.getBoolean(ARGS_LISTING_HAS_VIDEO);
        mPhotoPosition = args.getInt(ARGS_PHOTO_POSITION);
        mPhotoWidth = args.getInt(ARGS_PHOTO_WIDTH);
        mPhotoHeight = args.getInt(ARGS_PHOTO_HEIGHT);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_video_photo_detail_layout;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Binding must run before initFragment and initView, which use the pager, tab layout and
        // bottom layout.
        ButterKnife.bind(this, rootView);

        StatusBarColorUtil.setStatusBarColor(getActivity(), Color.BLACK, false);

        initFragment();
        initView();

        if (mFeedListingModel != null) {
            bottomLayout.setVisibility(View.VISIBLE);

            // The cast requires the feed model to be a ListingGetEntity; its content string is
            // parsed into mInnerEntity before the presenter is built from the model.
            ListingGetEntity listingEntity = (ListingGetEntity) mFeedListingModel;
            listingEntity.mInnerEntity = new Gson().fromJson(listingEntity.content, ListingInnerEntity.class);

            mFeedPresenter = new CommonFeedPresenter(mFeedListingModel);
            mFeedPresenter.setView(this);

            mBottomFloatInputView = new BottomFloatInputView(mRootView, BottomFloatInputTheme.Alpha);
            mBottomFloatInputView.setLikeEnabled(true);
            mBottomFloatInputView.setShareEnabled(true);
            mBottomFloatInputView.setMaxTextLength(240);
            mBottomFloatInputView.setOnInputTextListener(this);
            mBottomFloatInputView.setOnLikeClickListener(this);
            mBottomFloatInputView.setOnShareClickListener(this);

            // The like icon starts from the model's state; later changes come back through
            // updateLikeCount.
            mBottomFloatInputView.setLiked(mFeedListingModel.isLiked());

            // Prefills the input with the commentable's name, passed through EmotionSpanParser
            // first.
            mBottomFloatInputView.setText(EmotionSpanParser.parseEmotions(mContext, mFeedListingModel.getCommentable().getName()));
        }else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the page list and the tab titles in the same order; titles.size() later sets the
     * pager's offscreen limit.
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();

        // With video, page 0 is the video and page 1 the photos; the page listener in initView
        // depends on this when it casts index 1 to ListingPhotoDetailFragment.
        if (mHasVideo) {
            titles = new ArrayList<String>() {{
                add("Video");
                add("Picture");
            }};

            // The video takes position 0, so the photo index is shifted by one
            mFragmentList.add(ListingVideoDetailFragment.newInstance(mFeedListingModel, mPreviewListingModel));
            mFragmentList.add(ListingPhotoDetailFragment.newInstance(mFeedListingModel, mPreviewListingModel, mPhotoPosition - 1, mPhotoWidth, mPhotoHeight));
        } else {
            titles = new ArrayList<String>(){{
                add("Picture");
            }};

            // Without video the position is passed unchanged, so 0 is the first photo.
            mFragmentList.add(ListingPhotoDetailFragment.newInstance(mFeedListingModel, mPreviewListingModel, mPhotoPosition, mPhotoWidth, mPhotoHeight));
        }
    }

    /**
     * The adapter's listener records the selected index; an offscreen limit equal to the page
     * count keeps every page alive, so the photo fragment still exists when the video tab is
     * selected again.
     */
    private void initView() {
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, titles
                , new FragmentSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
            }
        });
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(titles.size());
        mTabLayout.setupWithViewPager(mViewPager);
        // Gives each tab a ListingDetailTabView once the tab layout is tied to the pager.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(new ListingDetailTabView(mContext));
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Going back to the video page resets the photo page with switchToFirstPosition;
                // the fixed index 1 is valid only because page 1 is the photo fragment whenever
                // mHasVideo is true.
                if (mHasVideo && position == 0) {
                    ((ListingPhotoDetailFragment)mFragmentList.get(1)).switchToFirstPosition();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Picks the opening tab: with video and mPhotoPosition 2 it opens tab 1 on photo index 1,
        // while position 0 opens the video; without video tab 0 is the only page.
        if (mHasVideo && mPhotoPosition != 0) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.title_view_back)
    public void onBackClick(){
        // The input is closed before the activity finishes; it is null when there is no feed
        // model.
        if(mBottomFloatInputView != null) {
            mBottomFloatInputView.closeInput(false);
        }
        getActivity().finish();
    }

    @Override
    public void onBottomInputSend(CharSequence text) {
        if(mFeedPresenter != null) {
            // The bar is not cleared here; onAddCommentEvent clears it when the comment event
            // arrives.
            mFeedPresenter.addComment(text.toString(), 0L);
        }
    }

    @Override
    public void onBottomInputCancel(CharSequence text) {

    }

    @Override
    public void updateLikeCount() {
        if(mBottomFloatInputView != null) {
            // Re-reads the like state from the model instead of flipping the icon locally, so the
            // icon follows whatever the presenter left in the model.
            mBottomFloatInputView.setLiked(mFeedListingModel.isLiked());
        }
    }

    @Override
    public void updateCommentCount() {

    }

    @Override
    public void updateShareCount() {

    }

    @Override
    public void onBottomInputShareClick(IconTextView likeView) {
        // Share and like both do nothing without a feed model, since no presenter exists then.
        if(mFeedPresenter != null) {
            mFeedPresenter.share();
        }
    }

    @Override
    public void onBottomInputLikeClick(IconTextView likeView) {
        if(mFeedPresenter != null) {
            mFeedPresenter.toggleLike();
        }
    }

    /**
     * Starts VideoPlayerActivity with the args bundle and this class's name as extras; a context
     * that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, since Android requires it to start an
     * activity from outside an activity task.
     */
    public static void show(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("fragment_args", bundle);
        intent.putExtra("fragment_name", ListingVideoPhotoDetailFragment.class.getName());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(FeedAddCommentEvent event) {
        if(mBottomFloatInputView != null) {
            mBottomFloatInputView.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomFloatInputView != null) {
            // Stores the current input text on the commentable when the fragment pauses; the input
            // view exists only when a feed model does, so the model is non-null here.
            String text = mBottomFloatInputView.getEditText().getText().toString();
            mFeedListingModel.getCommentable().addComment(text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume closes the audio float through the activity that VarComponent returns.
        VarComponent.getActivity().closeAudioFloat();
    }
}
