/*
 * Shows a feed's images full-screen in a swipeable pager, with an index label and a bottom input
 * bar for like, share and comment. The FeedMedia parcel arrives in the intent and is read in
 * getArgs. It then drives the pager count and fragments, the starting page, the index text, and
 * the feed model handed to a CommonFeedPresenter. Input bar callbacks forward to the presenter,
 * and FeedView callbacks such as updateLikeCount refresh the bar from the shared model. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, and clears the input
 * when a comment-added event arrives.
 */
package com.meltavex.chimesns.android.feed.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.feed.comment.BottomFloatInputTheme;
import com.meltavex.chimesns.android.feed.comment.BottomFloatInputView;
import com.meltavex.chimesns.android.feed.entity.ListingGetEntity;
import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;
import com.meltavex.chimesns.android.feed.event.FeedAddCommentEvent;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.view.FeedView;
import com.meltavex.chimesns.android.img.display.ImageDisplayFragment;
import com.meltavex.chimesns.android.utils.AndroidBug5497Workaround;
import com.meltavex.chimesns.android.view.IconTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedMediaActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        BottomFloatInputView.OnInputTextListener, BottomFloatInputView.OnLikeClickListener,
        BottomFloatInputView.OnShareClickListener, FeedView{

    /**
     * Extra keys shared by the show methods, getArgs and onSaveInstanceState; renaming one breaks
     * the round trip between them.
     */
    private static final String ARG_KEY_MEDIA = "feed_media";
    private static final String ARG_KEY_WIDTH = "preview_width";
    private static final String ARG_KEY_HEIGHT = "preview_height";

    private static final String TAG = "FeedMediaActivity";

    @BindView(R.id.media_root)
    View mRootView;

    @BindView(R.id.media_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.index)
    TextView mIndexTV;

    /**
     * Preview size passed to each ImageDisplayFragment; it is 0 when the caller used the show
     * overload without sizes.
     */
    private int mPreviewWidth;

    private int mPreviewHeight;

    private BottomFloatInputView mBottomFloatInputView;

    private FeedPresenter mFeedPresenter;

    /**
     * Set only in getArgs; onCreate finishes the activity when it is still null.
     */
    private FeedMedia mMedia;

    /**
     * Starts the viewer without preview sizes, so getArgs falls back to 0 for both.
     */
    public static void show(Activity activity, FeedMedia media) {
        Intent intent = new Intent(activity, FeedMediaActivity.class);
        intent.putExtra(ARG_KEY_MEDIA, media);
        activity.startActivity(intent);
    }

    public static void show(Activity activity, FeedMedia media, int previewWidth, int previewHeight) {
        Intent intent = new Intent(activity, FeedMediaActivity.class);
        intent.putExtra(ARG_KEY_MEDIA, media);
        intent.putExtra(ARG_KEY_WIDTH, previewWidth);
        intent.putExtra(ARG_KEY_HEIGHT, previewHeight);
        activity.startActivity(intent);
    }

    /**
     * Puts the same three extras into the intent as the sized overload.
     */
    public static void show(Activity activity, FeedMedia media, View shareView, int previewWidth,
                            int previewHeight) {

        Intent intent = new Intent(activity, FeedMediaActivity.class);
        intent.putExtra(ARG_KEY_MEDIA, media);
        intent.putExtra(ARG_KEY_WIDTH, previewWidth);
        intent.putExtra(ARG_KEY_HEIGHT, previewHeight);
        activity.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Reads the media parcel and the preview sizes, defaulting each size to 0 when its key is
     * absent.
     */
    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);

        mMedia = args.getParcelable(ARG_KEY_MEDIA);

        mPreviewWidth = args.getInt(ARG_KEY_WIDTH, 0);
        mPreviewHeight = args.getInt(ARG_KEY_HEIGHT, 0);
    }

    /**
     * Runs on the main thread because it touches the input view; it clears the text for any added
     * comment, whatever feedId the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(FeedAddCommentEvent event) {
        mBottomFloatInputView.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_media_activity);

        AndroidBug5497Workaround.assistActivity(this);

        // The isRegistered check avoids EventBus's error when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StatusBarUtil.setTransparent(this);

        setStatusBarColor(Color.TRANSPARENT, false);

        // Binding must follow setContentView and come before any use of mRootView, mViewPager or
        // mIndexTV.
        ButterKnife.bind(this);

        // Without a media parcel there is nothing to show, so the activity closes before the pager
        // or presenter are built.
        if (mMedia == null) {
            finish();
            return;
        }

        // For listing entities, the JSON in content is parsed into mInnerEntity with Gson before
        // the presenter receives the model; malformed JSON makes Gson throw here.
        if (mMedia.getFeedModel() instanceof ListingGetEntity) {

            ListingGetEntity listingGetEntity = (ListingGetEntity)mMedia.getFeedModel();
            listingGetEntity.mInnerEntity = new Gson().fromJson(listingGetEntity.content, ListingInnerEntity.class);
        }

        mViewPager.setAdapter(new MediaAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // Jumps to the tapped image; this must come after setAdapter so the index falls within
        // getCount.
        mViewPager.setCurrentItem(mMedia.getPosition());

        // The presenter wraps the shared feed model, and setView(this) lets it call back into the
        // FeedView methods below.
        mFeedPresenter = new CommonFeedPresenter(mMedia.getFeedModel());
        mFeedPresenter.setView(this);

        // Sets up the input bar with like and share buttons and a 240-character cap; this activity
        // handles all three listener callbacks.
        mBottomFloatInputView = new BottomFloatInputView(mRootView, BottomFloatInputTheme.Alpha);
        mBottomFloatInputView.setLikeEnabled(true);
        mBottomFloatInputView.setShareEnabled(true);
        mBottomFloatInputView.setMaxTextLength(240);
        mBottomFloatInputView.setOnInputTextListener(this);
        mBottomFloatInputView.setOnLikeClickListener(this);
        mBottomFloatInputView.setOnShareClickListener(this);
        mBottomFloatInputView.setLiked(mMedia.getFeedModel().isLiked());
        // Seeds the input with the commentable's getName text, rendered through EmotionSpanParser.
        mBottomFloatInputView.setText(EmotionSpanParser.parseEmotions(this,
                mMedia.getFeedModel().getCommentable().getName()));

        mIndexTV.setVisibility(View.VISIBLE);
        // The index label is one-based: a starting position of 2 in 5 images formats the string
        // with 3 and 5.
        mIndexTV.setText(getString(R.string.media_index, mMedia.getPosition() + 1, mMedia.getSize()));
        Typeface typeface = Typeface.createFromAsset(RenrenApplication.getContext().getAssets(), "fonts/SF-Pro-Text-Semibold.otf");
        mIndexTV.setTypeface(typeface);
    }

    /**
     * Closes the input bar first, then runs the normal back handling.
     */
    @OnClick(R.id.back)
    public void onBackClick() {
        mBottomFloatInputView.closeInput(false);
        onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Updates the label only while it is shown; swiping from page 0 to page 1 of 4 formats it with
     * 2 and 4.
     */
    @Override
    public void onPageSelected(int position) {
        if (mIndexTV.isShown()) {
            mIndexTV.setText(getString(R.string.media_index, position + 1, mMedia.getSize()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * mFeedPresenter stays null when onCreate returned early for missing media, hence the null
     * check here and in the other bar callbacks.
     */
    @Override
    public void onBottomInputLikeClick(IconTextView likeView) {
        if (mFeedPresenter != null) {
            mFeedPresenter.toggleLike();
        }
    }

    /**
     * Sends the typed text as a comment; onAddCommentEvent clears the box, not this method.
     */
    @Override
    public void onBottomInputSend(CharSequence content) {
        if (mFeedPresenter != null) {
            mFeedPresenter.addComment(content.toString(), 0);
        }
    }

    @Override
    public void onBottomInputCancel(CharSequence content) {

    }

    @Override
    public void onBottomInputShareClick(IconTextView shareView) {
        if (mFeedPresenter != null) {
            mFeedPresenter.share();
        }
    }

    /**
     * Writes the fields under the same keys used for the intent extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(ARG_KEY_MEDIA, mMedia);
        outState.putInt(ARG_KEY_WIDTH, mPreviewWidth);
        outState.putInt(ARG_KEY_HEIGHT, mPreviewHeight);
    }

    @Override
    public void updateCommentCount() {

    }

    /**
     * Reads isLiked from the shared model rather than keeping a separate liked state in the
     * activity.
     */
    @Override
    public void updateLikeCount() {
        mBottomFloatInputView.setLiked(mMedia.getFeedModel().isLiked());
    }

    @Override
    public void updateShareCount() {

    }

    /**
     * Hands the current input text to the commentable through addComment each time the activity
     * pauses, even when the text is empty.
     */
    @Override
    public void onPause() {
        super.onPause();
        String text = mBottomFloatInputView.getEditText().getText().toString();
        mMedia.getFeedModel().getCommentable().addComment(text);
    }

    /**
     * Unregisters before super.onDestroy so no event reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Supplies one page per media index. As a state adapter it drops fragments away from the
     * current page and keeps only their saved state.
     */
    class MediaAdapter extends FragmentStatePagerAdapter {

        public MediaAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mMedia.getSize();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment from the preview URL, the full URL and the preview size for
            // this index.
            String previewUrl = mMedia.getPreviewUrl(position);
            String url = mMedia.getUrl(position);

            ImageDisplayFragment fragment = ImageDisplayFragment.newInstance(previewUrl, url,
                    mPreviewWidth, mPreviewHeight);
            return fragment;
        }
    }
}
