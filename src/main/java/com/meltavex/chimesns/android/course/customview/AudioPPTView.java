/*
 * Shows lecture slides in a snapping, scaling RecyclerView with a page counter and a per-slide
 * duration label, and keeps the visible slide in step with an AudioNoDesc player. After
 * bindAudioManager, each progress tick maps the audio position to the slide whose start it has
 * reached, and scrolls there when that slide changes. Scrolling updates the counter and fades the
 * label by how far the centred slide has moved. Tapping the centred slide opens a photo viewer.
 * The play button seeks the audio to the centred slide's start.
 */
package com.meltavex.chimesns.android.course.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.bumptech.glide.request.RequestOptions;
import com.leochuan.ScaleLayoutManager;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.CourseSectionItem;
import com.meltavex.chimesns.android.img.display.PhotosDisplayActivity;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioPPTView extends RelativeLayout {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.index)
    TextView mIndexView;
    @BindView(R.id.play_txt)
    TextView mPlayTextView;

    private PagerSnapHelper mSnapHelper;

    private PPTAdapter mAdapter;

    private List<CourseSectionItem.SlideShows> mSlideList = new ArrayList<>();
    /**
     * Adapter position of the snapped slide. −1 means none is known yet, which forces the next
     * updateIndexView to rewrite the labels.
     */
    private int mCurrentPosition = -1;

    private AudioNoDesc mAudioManager;

    private boolean mOpenedPhotoDisplay; //是否在子页面放大了图片
    private int mLastLocatePosition;     //最近一次播放定位的页

    public AudioPPTView(Context context) {
        super(context);
        init();
    }

    public AudioPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Gap passed to ScaleLayoutManager. It is negative, so neighbouring slides overlap, and
     * updateIndexView reuses it for the fade range.
     */
    private int mItemSpace;

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.audio_ppt_layout, this, true);
        ButterKnife.bind(this, this);

        // At 1080 px wide and density 3: 1080 − 204 + 72 = 948 px, and the space is −(948 × 0.22 /
        // 2 + 27) ≈ −131 px, so side slides shrunk to 78% are pulled inward.
        int maxItemHeight = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(68) + DisplayUtil.dpToPx(24);
        mItemSpace = -(int) (maxItemHeight * (1 - 0.78f) / 2 + DisplayUtil.dpToPx(9));

        ScaleLayoutManager layoutManager =
                new ScaleLayoutManager.Builder(getContext(), mItemSpace)
                        .setMinScale(0.78f)
                        .build();

        mRecyclerView.setLayoutManager(layoutManager);
        mSnapHelper = new PagerSnapHelper();
        // The snap helper settles on one centred slide, and updateIndexView also asks it for the
        // centred view.
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        int imageWidth = maxItemHeight - DisplayUtil.dpToPx(24);
        // The image keeps a 308:220 ratio plus 24dp: from 948 px, the width is 876 px and the
        // height 625 + 72 = 697 px. The adapter's first argument gets the full item size, not this
        // image width.
        int imageHeight = (int) (220f * imageWidth / 308) + DisplayUtil.dpToPx(24);
        mAdapter = new PPTAdapter(maxItemHeight, imageHeight);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll frame, so the fade tracks the finger while the labels
                // change only when a new slide is centred.
                updateIndexView();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Presentation")
                            .setAction("Slide page").send();

                }
            }
        });
    }

    /**
     * 根据媒体播放位置查找PPT页面
     *
     * @param position 媒体播放进度
     * @return PPT页面索引
     */
    private int findSlidePosition(long position) {
        // Returns the last slide whose start, in seconds, the position has reached. With starts 0,
        // 30 and 90 s, 45000 ms stops at index 2 and returns 1, and 10000 ms returns 0. Past the
        // last start it returns the last index, and for an empty list 0.
        for (int i = 0; i < mSlideList.size(); i++) {
            CourseSectionItem.SlideShows slides = mSlideList.get(i);
            if (position < TimeUnit.SECONDS.toMillis(slides.startPoint)) {
                return Math.max(i - 1, 0);
            }
        }
        return Math.max(mSlideList.size() - 1, 0);
    }

    /**
     * 绑定音频播放
     *
     * @param jzvd 音频播放器
     */
    public void bindAudioManager(AudioNoDesc jzvd) {
        mAudioManager = jzvd;
        // Scrolls only when the located slide changes. A user who swipes away is not pulled back
        // on every tick, only when the audio enters another slide.
        mAudioManager.setProgressListener(position -> {
            int positionTarget = findSlidePosition(position);
            if (positionTarget != mLastLocatePosition) {
                mLastLocatePosition = positionTarget;
                mRecyclerView.smoothScrollToPosition(positionTarget);
            }
        });
    }

    /**
     * 更新当前页码和播放时间显示
     */
    private void updateIndexView() {
        View centerView = mSnapHelper.findSnapView(mRecyclerView.getLayoutManager());
        if (centerView != null) {
            // A negative position means the view is not tied to an adapter item, so nothing is
            // updated.
            int position = mRecyclerView.getChildAdapterPosition(centerView);
            if (position >= 0) {
                if (position != mCurrentPosition) {
                    mCurrentPosition = position;
                    // 1-based counter: index 2 of 10 shows "3 / 10".
                    String string = (position + 1) + " / " + mAdapter.getItemCount();
                    mIndexView.setText(string);
                    mPlayTextView.setText(DateUtils.formatDuration(mSlideList.get(position).differDuration));
                    mPlayTextView.getParent().requestLayout();
                }
                //页面滑动时，根据偏移调整播放文字的透明度
                if (centerView.getWidth() > 0) {
                    // How far the centred view's left edge is from where an exactly centred view
                    // would sit.
                    int moveX = Math.abs((mRecyclerView.getWidth() - centerView.getWidth()) / 2 - centerView.getLeft());
                    // Alpha reaches 0 at half of the width plus the negative gap. With width 948
                    // and gap −131 that range is 817, so moveX 0 gives 1 and moveX 408 gives about
                    // 0.
                    float a = 1.0F - (float) moveX / (mItemSpace + centerView.getWidth()) * 2;
                    mPlayTextView.setAlpha(a);
                } else {
                    mPlayTextView.setAlpha(1.0f);
                }
            }
        }
    }

    @OnClick(R.id.play_layout)
    void onPlayClick() {
        new GTMEventSender.EventBuilder().setCategory("Training_Lecture Detail_Presentation").
                setAction("Play from the page").send();
        // Needs a bound player and a known centred slide, and only seeks while playing or paused.
        if (mAudioManager != null && mCurrentPosition >= 0) {
            int state = mAudioManager.currentState;
            if (state == Jzvd.CURRENT_STATE_PLAYING || state == Jzvd.CURRENT_STATE_PAUSE) {
                long position = TimeUnit.SECONDS.toMillis(mSlideList.get(mCurrentPosition).startPoint);
                JZMediaManager.seekTo(position);
                // A paused player is also resumed after the seek.
                if (state == Jzvd.CURRENT_STATE_PAUSE) {
                    Jzvd.goOnPlayOnResume();
                }
            }
        }
    }

    public void onResume() {
        //未查看大图时，返回后定位到最近一次播放所在的页
        if (!mOpenedPhotoDisplay) {
            mRecyclerView.smoothScrollToPosition(mLastLocatePosition);
        }
        // Cleared on every resume, so only the return from the photo viewer skips the scroll.
        mOpenedPhotoDisplay = false;
    }

    /**
     * 设置数据
     *
     * @param slideList PPT页面列表
     */
    public void setData(List<CourseSectionItem.SlideShows> slideList) {
        mSlideList.clear();
        if (slideList != null) {
            mSlideList.addAll(slideList);
        }
        mAdapter.notifyDataSetChanged();
        // Reset so that updateIndexView rewrites the labels even if the same index stays centred.
        mCurrentPosition = -1;
        updateIndexView();
    }

    class PPTAdapter extends RecyclerView.Adapter<PPTAdapter.Holder> {
        private int mImgWidth;
        private int mImgHeight;

        PPTAdapter(int imgWidth, int imgHeight) {
            mImgWidth = imgWidth;
            mImgHeight = imgHeight;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.audio_ppt_item_view, viewGroup, false);
            Holder holder = new Holder(itemView);
            ViewGroup.LayoutParams layoutParams = holder.mImageView.getLayoutParams();
            layoutParams.width = mImgWidth;
            layoutParams.height = mImgHeight;
            holder.mImageView.setLayoutParams(layoutParams);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // Tapping the centred slide opens every slide URL in the viewer at that index
                    // and sets the flag that onResume checks. Tapping a side slide scrolls it to
                    // the centre.
                    if (position == mCurrentPosition) {
                        List<String> strings = new ArrayList<>();
                        for (CourseSectionItem.SlideShows slideShows : mSlideList) {
                            strings.add(slideShows.showUrl);
                        }
                        PhotosDisplayActivity.show(getContext(), strings, position, 1L);
                        mOpenedPhotoDisplay = true;
                    } else {
                        mRecyclerView.smoothScrollToPosition(position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            holder.bind(mSlideList.get(i));
        }

        @Override
        public int getItemCount() {
            return mSlideList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView mImageView;

            Holder(@NonNull View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.image_view);
            }

            void bind(CourseSectionItem.SlideShows slideShows) {
                // Glide shows the default article image while loading and when the load fails.
                GlideApp.with(itemView.getContext())
                        .asDrawable()
                        .load(slideShows.showUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.rss_article_default_img)
                        .error(R.drawable.rss_article_default_img))
                        .into(mImageView);
            }
        }
    }
}
