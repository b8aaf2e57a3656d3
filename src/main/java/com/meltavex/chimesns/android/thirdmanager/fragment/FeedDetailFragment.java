/*
 * Shows one social post and its comments, for an account and a feed id passed in the arguments.
 * onViewCreated builds a pull-to-refresh list whose adapter has a header view for the post and is
 * built over mDataList for the comments. onActivityCreated then starts two requests, one for the
 * post and one for its comments, and each pull repeats both. Each callback stops the refresh
 * indicator and fills its own part: the post fills the header and an optional single image, and
 * the comments replace the list's contents. mDataList is created once and afterwards only cleared
 * and refilled.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.comment.BottomFloatInputView;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.socialaccount.ISocialCommentCallback;
import com.meltavex.chimesns.android.socialaccount.ISocialFeedCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.thirdmanager.adapter.CommentAdapter;
import com.meltavex.chimesns.android.thirdmanager.bean.CommentBean;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;
import com.meltavex.chimesns.android.thirdmanager.bean.ImgBean;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailFragment extends BaseFragment implements OnPullRefreshListener{
    private PullToRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mHeaderView;
    private ImageView mAccountImgView;
    private TextView mAccountNameView;
    private ImageView mSocialTypeView;
    private TextView mTimeView;
    private TextView mContentView;
    private TextView mCommentCountsView;
    private List<CommentBean> mDataList;

    private CommentAdapter mCommentAdapter;
    private SocialAccount mSocialAccount;
    private String mFeedId;

    private BottomFloatInputView mBottomFloatInputView;


    /**
     * Argument keys read by getArgs; callers of show put the account parcelable and the feed id
     * under these names.
     */
    public static final String SOCIAL_ACCOUNT = "social_account";
    public static final String FEED_ID = "feed_id";

    public static void show(Context context, Bundle bundle){
        TerminalIAcitvity.show(context, FeedDetailFragment.class, bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so the refresh layout, list and header views that the
        // callbacks write to already exist.
        initData();
    }

    @Override
    public void getArgs(Bundle args) {
        // Both values go to each fetch in initData; the account also supplies the header's avatar,
        // logo and name.
        mSocialAccount = args.getParcelable(SOCIAL_ACCOUNT);
        mFeedId = args.getString(FEED_ID);
    }

    @Override
    public int getContentLayout() {
        return R.layout.feed_detail_fragment;
    }

    @Override
    public String onSetTitleString() {
        return "Feed Details";
    }

    private void initData() {
        // Each of the two callbacks turns off the refresh indicator on its own, so the first reply
        // to arrive stops it.
        SocialManagerUtils.fetchFeed(mSocialAccount, mFeedId, new ISocialFeedCallback() {
            @Override
            public void onFeedLoaded(FeedBean bean) {
                mRefreshLayout.setRefreshing(false);
                // A null feed leaves the header unchanged; only the refresh indicator is reset.
                if (bean != null) {
                    LoadOptions options = new LoadOptions().asHeadImage();
                    options.emptyImageResId = R.drawable.common_default_head;
                    ImageLoader.loadUrlWithOptions(mAccountImgView, mSocialAccount.accountImgUrl, options);
                    mSocialTypeView.setImageResource(mSocialAccount.getAccountLogo());
                    mAccountNameView.setText(mSocialAccount.accountName);
                    mTimeView.setText(bean.createdTimeText);
                    mContentView.setText(bean.message);
                    List<ImgBean> list = bean.images;
                    // Only a post with exactly one image gets a preview; with no images or
                    // several, both stubs stay uninflated.
                    if (list != null && list.size() != 0 && list.size() == 1) {
                      ImgBean imgBean = list.get(0);
                      // Orientation picks the stub: 1200x800 and a 600x600 square both take the
                      // horizontal one, while 600x900 takes the vertical one.
                      if (imgBean.width >= imgBean.height) {
                        ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id
                                .list_schedued_item_horizontal);
                        // An inflated ViewStub leaves the hierarchy, so on a later refresh this
                        // lookup returns null and the check skips a second inflate. The image view
                        // found next is the one inflated the first time.
                        if (viewStub != null) {
                          viewStub.inflate();
                        }
                        ImageView imageView = (ImageView) mRootView.findViewById(R.id
                                .feed_item_single_iv_horizontal);
                        ImageLoader.loadUrl(imageView, imgBean.url);
                      } else {
                        // 竖屏
                        ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id
                                .list_schedued_item_vertical);
                        if (viewStub != null) {
                          viewStub.inflate();
                        }
                        ImageView imageView = (ImageView) mRootView.findViewById(R.id
                                .feed_item_single_iv_vertical);
                        ImageLoader.loadUrl(imageView, imgBean.url);
                      }
                    }
                }

            }
        });

        SocialManagerUtils.fetchComments(mSocialAccount, mFeedId, "", new ISocialCommentCallback() {
            @Override
            public void onCommentsLoaded(List<CommentBean> bean) {
                mRefreshLayout.setRefreshing(false);
                // The count is the size of the returned list, so three comments show "All 3
                // comments".
                mCommentCountsView.setText("All "+bean.size() + " comments");
                // The list is emptied and refilled in place rather than replaced, because the
                // adapter was constructed with this same object; after that the adapter is told to
                // redraw.
                mDataList.clear();
                mDataList.addAll(bean);
                mCommentAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBottomFloatInputView = new BottomFloatInputView(view);
        mBottomFloatInputView.setLikeEnabled(true);
        mBottomFloatInputView.setShareEnabled(false);
        mBottomFloatInputView.setEmotionEnabled(false);

        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnPullRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.detail_recycler_view);
        mDataList = new ArrayList<>();
        // mDataList must exist before the adapter is built over it, and initData later refills
        // this same list.
        mCommentAdapter = new CommentAdapter(mContext,mDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mCommentAdapter);

        //HeaderView
        mHeaderView = AppUtils.inflate2(R.layout.view_feed_detail_header);
        mAccountImgView = (ImageView) mHeaderView.findViewById(R.id.list_feed_detail_comment_header);
        mSocialTypeView = (ImageView) mHeaderView.findViewById(R.id.list_feed_detail_comment_socal_type);
        mAccountNameView = (TextView) mHeaderView.findViewById(R.id.list_accont_classifyt_name);
        mTimeView = (TextView) mHeaderView.findViewById(R.id.list_accont_classifyt_socail_type);
        mContentView = (TextView) mHeaderView.findViewById(R.id.view_feed_detail_header_content);
        mCommentCountsView = (TextView) mHeaderView.findViewById(R.id.view_feed_detail_header_comment_counts);
        mCommentAdapter.addHeaderView(mHeaderView);
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
