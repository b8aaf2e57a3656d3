/*
 * Shows one referral post as a screen hosted by TerminalIAcitvity: a header with the poster's
 * details, a save toggle and a chat button, above an optional paged list of interested users. The
 * header data comes from one of two sources. A ReferralModel passed in the arguments is copied
 * into fields and rendered at once. When no model is passed, a details request keyed by referralId
 * fills the same fields before render runs. The save and chat handlers reuse the referralId and
 * userId set in that step, and the interested list is loaded by loadData with mPage driven by
 * onRefresh and onLoadMore, only when showInterested is true.
 */
package com.meltavex.chimesns.android.referrals;

import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.feed.model.ReferralModel;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.network.OnInterestedClickCallback;
import com.meltavex.chimesns.android.network.ReferralInterestedAdapter;
import com.meltavex.chimesns.android.network.entity.InterestedEntity;
import com.meltavex.chimesns.android.network.entity.InterestedResult;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.entity.DefaultProfileInfoFactory;
import com.meltavex.chimesns.android.profile.entity.ProfileInfoEntity;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.thirdmanager.WarpLinearLayoutManager;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StringUtils;
import com.meltavex.chimesns.android.view.RoundCornerFrameLayout;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the pull-to-refresh listener and the load-more listener for its own list, so both
 * gestures end in onRefresh and onLoadMore.
 */
public class ReferralDetailFragment extends BaseFragment implements OnPullRefreshListener, LoadMoreListener {

    /**
     * Bound by ReferralDetailFragment_ViewBinding through ButterKnife.bind in onViewCreated; the
     * header views below are instead looked up by hand in initHeaderView, because they live in the
     * inflated header rather than in the fragment layout.
     */
    PullToRefreshLayout mPullToRefreshLayout;
    RecyclerView mRecyclerView;

    /**
     * Header views; they are null until initHeaderView assigns them, so render must not run before
     * that.
     */
    RoundedImageView ivHead;
    XTextView tvName;
    XTextView tvAgent;
    XTextView tvContent;
    XTextView tvLeadType;
    XTextView tvLocation;
    XTextView tvPropertyTypeTitle;
    XTextView tvPropertyType;
    XTextView tvPrice;
    XTextView tvPriceTitle;
    XTextView tvBedsTitle;
    XTextView tvBed;
    XTextView tvBathTitle;
    XTextView tvBath;
    XTextView tvReferralFeeTitle;
    XTextView tvReferralFee;
    XTextView tvTime;
    View btnSave;
    XTextView tvSave;
    ImageView ivFavorited;
    RoundCornerFrameLayout btnChat;
    LinearLayout layoutBtnGroup;

    /**
     * Taken from mAdapter; finishLoad(true) is passed only after a non-empty page arrives, and
     * every other ending passes false.
     */
    private ILoadMoreController mLoadMoreController;
    private ReferralInterestedAdapter mAdapter;
    /**
     * Accumulates across pages; it is cleared only when page 1 arrives, and the whole list is
     * handed to the adapter after each non-empty page.
     */
    private List<InterestedEntity> mInterestedItems = new ArrayList<>();
    private ReferralModel referralModel;
    /**
     * Read from the arguments, then overwritten from referralModel when one is present; the show
     * overload that takes a model puts no referralId, so it reads as 0 until setDetailData copies
     * it.
     */
    private long referralId;
    /**
     * Gates every load of the interested list; only the show overload that takes a referralId can
     * set it to true.
     */
    private boolean showInterested = false;

    /**
     * 1-based page number sent with each request: onRefresh resets it to 1 and onLoadMore adds one
     * before each request, so a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    private int mPage;

    /**
     * Poster and referral details for the header; setDetailData fills them from either source
     * before render reads them.
     */
    private long userId;
    private String userName;
    private String wokeSpace;
    private String headUrl;
    private String contentText;
    private int leadType;
    private String[] location;
    private int propertyType;
    private long price;
    private long priceMax;
    private int bed;
    private float bath;
    private int referralFee;
    private long feedTime;
    /**
     * Current save state; after the first load it changes only when the server confirms a favorite
     * or unfavorite request.
     */
    private boolean favorited;

    /**
     * A tapped row opens a chat with that user through the same path as the header's chat button.
     */
    private OnInterestedClickCallback mCallback = new OnInterestedClickCallback() {
        @Override
        public void onInterestedClick(InterestedEntity item) {
            goToChat(item.getUser_id());
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_referral_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Each show overload puts only some of these keys; a missing long reads as 0 and a missing
        // boolean reads as the given default, false.
        referralModel = args.getParcelable("referralModel");
        referralId = args.getLong("referralId");
        showInterested = args.getBoolean("showInterested", false);

        mRecyclerView.setLayoutManager(new WarpLinearLayoutManager(getActivity()));
        mAdapter = new ReferralInterestedAdapter(getActivity(), mCallback);
        mLoadMoreController = mAdapter.getLoadMoreController();
        mPullToRefreshLayout.setOnPullRefreshListener(this);
        // Before any data arrives, the controller is put in the same finished state used after
        // empty or failed loads, so only a successful page passes true to finishLoad.
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.finishLoad(false);
        mLoadMoreController.setLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Inflated with a null parent, so the layout params on the header's root in the XML are
        // not applied at inflation.
        FrameLayout headerView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_feed_referral,
                null);
        initHeaderView(headerView);
        mAdapter.addHeaderView(headerView);

        // Without showInterested no list request is ever made, and later pulls only stop the
        // indicator.
        if (showInterested) {
            onRefresh();
        }
    }

    /**
     * Fetches the target user's profile, then goes on to goToChatInternal with its base info,
     * which carries the relation status. Tapping your own post or row returns at once. A non-zero
     * error_code shows the server's message instead; only onSuccess is overridden here.
     */
    private void goToChat(long userId) {
        if (userId == AccountManager.INSTANCE.getAccount().userId) {
            return;
        }
        ProfileHttpService.getProfileInfoByType(userId, 211109461688415L,
                new GsonResponse(ProfileInfoEntity.class) {
                    @Override
                    public void onSuccess(INetRequest req, BaseGsonEntity response) {
                        ProfileInfoEntity profileInfo = (ProfileInfoEntity) response;
                        if (profileInfo.getError_code() == 0) {
                            ProfileBaseInfo baseInfo = new DefaultProfileInfoFactory(profileInfo)
                                    .getBaseInfo();
                            AppUtils.post2(() -> goToChatInternal(baseInfo));
                        } else {
                            Methods.showToast(profileInfo.getError_msg());
                        }
                    }
                });
    }

    /**
     * When the relation status is NO_WATCH, this first asks the server to modify the relation and
     * opens the chat only if that request succeeds. For any other status it opens the chat at
     * once. A true result from ProfileUtil.handleVerifyStatus ends the flow before any request is
     * sent.
     */
    private void goToChatInternal(final ProfileBaseInfo info) {
        if (info.getRelationStatus() == RelationStatus.NO_WATCH) {
            if (ProfileUtil.handleVerifyStatus(getActivity())) {
                return;
            }
            RelationHttpService.modifyRelation(info.getUserId(), new INetResponse() {
                @Override
                public void onValue(INetRequest req, JsonValue response) {
                    if (response instanceof JsonObject
                            && Methods.isResponseSuccessWithFlag((JsonObject) response, true)) {
                        AppUtils.post2(() -> {
                            RelationStatus status;
                            // Picks the status to broadcast: SINGLE_WATCHED becomes DOUBLE_WATCH,
                            // and any other prior status becomes SINGLE_WATCH.
                            if (info.getRelationStatus() == RelationStatus.SINGLE_WATCHED) {
                                status = RelationStatus.DOUBLE_WATCH;
                            } else {
                                status = RelationStatus.SINGLE_WATCH;
                            }
                            long userId = info.getUserId();
                            info.isPrivacyOn();
                            // The new status is broadcast before the chat screen is shown.
                            RelationUtils.broadcastRelationChange(userId, status);

                            ChatContentFragment.show(
                                    getActivity(),
                                    info.getUserId(),
                                    info.getUserName(),
                                    1,
                                    Session.sUnReadNotificationSingleAndDiscussCount,
                                    MessageSource.SINGLE,
                                    ChatAction.NORMAL_MESSAGE);
                        });
                    }
                }
            }, new String[]{""});
        } else {
            // Any status other than NO_WATCH skips the relation request and goes straight to the
            // chat.
            ChatContentFragment.show(
                    getActivity(),
                    info.getUserId(),
                    info.getUserName(),
                    1,
                    Session.sUnReadNotificationSingleAndDiscussCount,
                    MessageSource.SINGLE,
                    ChatAction.NORMAL_MESSAGE);
        }
    }

    /**
     * Finds each header view by id inside the given header, then fills them; setDetailData must
     * come last because render writes to every one of these fields.
     */
    private void initHeaderView(FrameLayout v) {
        ivHead = v.findViewById(R.id.iv_head);
        tvName = v.findViewById(R.id.tv_name);
        tvAgent = v.findViewById(R.id.tv_agent);
        tvContent = v.findViewById(R.id.tv_content);
        tvLeadType = v.findViewById(R.id.tv_lead_type);
        tvLocation = v.findViewById(R.id.tv_location);
        tvPropertyTypeTitle = v.findViewById(R.id.tv_property_type_title);
        tvPropertyType = v.findViewById(R.id.tv_property_type);
        tvPrice = v.findViewById(R.id.tv_price);
        tvBedsTitle = v.findViewById(R.id.tv_beds_title);
        tvBed = v.findViewById(R.id.tv_bed);
        tvBathTitle = v.findViewById(R.id.tv_bath_title);
        tvBath = v.findViewById(R.id.tv_bath);
        tvReferralFeeTitle = v.findViewById(R.id.tv_referral_fee_title);
        tvReferralFee = v.findViewById(R.id.tv_referral_fee);
        tvTime = v.findViewById(R.id.tv_time);
        btnSave = v.findViewById(R.id.btn_save);
        ivFavorited = v.findViewById(R.id.iv_favorited);
        btnChat = v.findViewById(R.id.btn_chat);
        layoutBtnGroup = v.findViewById(R.id.layout_btn_group);
        tvPriceTitle = v.findViewById(R.id.tv_price_title);
        tvSave = v.findViewById(R.id.tv_save);

        setDetailData();
    }

    /**
     * With a model, copies its values into the fields and renders at once. Without one, shows the
     * progress bar, requests the referral by referralId, and renders on the UI thread from the
     * reply's sender and referral objects. The progress bar is dismissed whether or not the reply
     * reports success, but render runs only on success, so a failed reply leaves the header
     * unfilled.
     */
    private void setDetailData() {
        if (referralModel != null) {
            referralId = referralModel.getReferId();
            userId = referralModel.getUserId();
            userName = referralModel.getUserName();
            wokeSpace = referralModel.getWokeSpace();
            headUrl = referralModel.getHeadUrl();
            contentText = referralModel.getContentText();
            leadType = referralModel.getLeadType();
            location = referralModel.getLocation();
            propertyType = referralModel.getPropertyType();
            price = referralModel.getPrice();
            priceMax = referralModel.getPriceMax();
            bed = referralModel.getBed();
            bath = referralModel.getBath();
            referralFee = referralModel.getReferralFee();
            feedTime = referralModel.getFeedTime();
            favorited = referralModel.favorited();
            render();
        } else {
            showProgressBar();
            NetworkHttpService.getReferralDetails(referralId, new INetResponse() {

                @Override
                public void onValue(INetRequest req, JsonValue responseValue) {
                    runOnUiThread(() -> {
                        JsonObject response = (JsonObject) responseValue;
                        if (Methods.isResponseSuccessDefault(response)) {
                            JsonObject user = response.getObject("sender");
                            JsonObject refer = response.getObject("referral");
                            favorited = response.getBoolean("favorited");
                            userName = user.getString("username");
                            userId = user.getLong("user_id");
                            // Built as the job title name, a middle dot, then the workplace; a
                            // title T and a workplace W give "T · W".
                            wokeSpace = ProfileUtil.getCoachItemName((int) user.getLong("job_title_id")) + " · "
                                    + user.getString("workplace_name");
                            headUrl = user.getString("avatar");
                            contentText = refer.getString("description");
                            leadType = (int) refer.getLong("leadType");
                            // The server sends locations as one string separated by semicolons,
                            // and render joins them back with the same separator, so "A;B" becomes
                            // ["A", "B"] and shows as "A;B" again.
                            location = refer.getString("location").split(";");
                            propertyType = (int) refer.getLong("propertyType");
                            price = refer.getLong("price");
                            priceMax = refer.getLong("priceMax");
                            bed = (int) refer.getLong("bed");
                            bath = (float) refer.getDouble("bath");
                            referralFee = (int) refer.getLong("referralFee");
                            feedTime = refer.getLong("createTime");
                            render();
                        }
                        dismissProgressBar();
                    });
                }
            });
        }
    }

    /**
     * Writes every field into the header, hides the rows whose value is empty or zero, and sets
     * the click handlers; each setter and listener replaces the previous one, so it can run again
     * after new data arrives.
     */
    private void render() {
        tvName.setText(userName);
        tvAgent.setText(wokeSpace);
        GlideApp.with(this).load(headUrl).apply(new RequestOptions().placeholder(R.drawable.common_default_head).error(R.drawable.common_default_head))
                .into(ivHead);
        tvContent.setText(contentText);
        tvContent.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        // Any value other than 1, including 0, shows as a seller lead.
        tvLeadType.setText(leadType == 1 ? "Buyer Lead" : "Seller Lead");
        tvLocation.setText(StringUtils.join(location, ";"));
        // Maps each value that ReferralPropertyTypeEnum.parse returns to its name and joins the
        // names with commas; blockingGet returns without waiting because fromArray emits
        // synchronously on the calling thread.
        tvPropertyType.setText(
                StringUtils.join(
                        Observable.fromArray(ReferralPropertyTypeEnum.parse(propertyType))
                                .map(ReferralPropertyTypeEnum::getName)
                                .toList()
                                .blockingGet()
                                .toArray(new String[0]),
                        ","));
        // Shows a range when both bounds are positive, otherwise whichever bound is positive,
        // otherwise nothing. For example, price 300000 and priceMax 500000 give "$" +
        // formatNumber(300000) + " - $" + formatNumber(500000), while 0 and 500000 give only the
        // max. An empty string hides the price and its title below.
        String priceStr = "";
        if (price > 0 && priceMax > 0) {
            priceStr = priceStr + "$" + StringUtils.formatNumber(price) + " - $" + StringUtils.formatNumber(priceMax);
        } else if (price > 0) {
            priceStr = priceStr + "$" + StringUtils.formatNumber(price);
        } else if (priceMax > 0) {
            priceStr = priceStr + "$" + StringUtils.formatNumber(priceMax);
        }
        tvPrice.setText(priceStr);
        tvBed.setText(bed + "");
        // bath is a float, so 2.0f becomes "2.0" before it is passed to trimTrailingZeros.
        tvBath.setText(StringUtils.trimTrailingZeros(bath + ""));
        // Shown as a percentage, so 25 becomes "25%".
        tvReferralFee.setText(referralFee + "%");
        // Each value and its title use the same condition, so they hide together: empty text for
        // price and property type, and a zero value for beds, baths and fee.
        tvPrice.setVisibility(TextUtils.isEmpty(tvPrice.getText()) ? View.GONE : View.VISIBLE);
        tvPriceTitle.setVisibility(TextUtils.isEmpty(tvPrice.getText()) ? View.GONE : View.VISIBLE);
        tvPropertyTypeTitle.setVisibility(TextUtils.isEmpty(tvPropertyType.getText()) ? View.GONE : View.VISIBLE);
        tvPropertyType.setVisibility(TextUtils.isEmpty(tvPropertyType.getText()) ? View.GONE : View.VISIBLE);
        tvBed.setVisibility(bed == 0 ? View.GONE : View.VISIBLE);
        tvBedsTitle.setVisibility(bed == 0 ? View.GONE : View.VISIBLE);
        tvBath.setVisibility(bath == 0 ? View.GONE : View.VISIBLE);
        tvBathTitle.setVisibility(bath == 0 ? View.GONE : View.VISIBLE);
        tvReferralFeeTitle.setVisibility(referralFee == 0 ? View.GONE : View.VISIBLE);
        tvReferralFee.setVisibility(referralFee == 0 ? View.GONE : View.VISIBLE);
        tvTime.setText(new FeedTimeFormat(getActivity(), feedTime).getRelativeTime());
        // The save and chat buttons appear only on other users' posts; this relies on userId
        // having been set by setDetailData before render.
        layoutBtnGroup.setVisibility(
                userId != AccountManager.INSTANCE.getAccount().userId ? View.VISIBLE : View.GONE);

        ivHead.setOnClickListener(v -> ProfileFragment.show(getActivity(), userId));
        renderFavoriteBtn();
        // favorited is read at click time, so each tap toggles against the latest confirmed state,
        // not the state at the last render.
        btnSave.setOnClickListener(v -> {
            if (favorited) {
                unFavorite();
            } else {
                favorite();
            }
        });
        btnChat.setOnClickListener(v -> goToChat(userId));
    }

    /**
     * Sets the background, label and icon from favorited alone; it runs after every confirmed
     * change and from render.
     */
    private void renderFavoriteBtn() {
        btnSave.setBackgroundResource(favorited ? R.drawable.bg_favorited : R.drawable.bg_unfavorited);
        tvSave.setText(favorited ? "Saved" : "Save");
        ivFavorited.setImageResource(favorited ? R.drawable.ic_my_leads_heart : R.drawable.ic_save_border);
    }

    /**
     * Asks the server to save referralId. Only a successful reply sets favorited, redraws the
     * button, posts ReferralSubscribeEvent(referralId, true) on the default EventBus for any
     * subscriber, and shows a toast. Any other reply leaves the state as it was.
     */
    private void favorite() {
        NetworkHttpService.favoriteReferral(referralId, new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue responseValue) {
                runOnUiThread(() -> {
                    JsonObject response = (JsonObject) responseValue;
                    if (Methods.isResponseSuccessDefault(response)) {
                        favorited = true;
                        renderFavoriteBtn();
                        EventBus.getDefault().post(new ReferralSubscribeEvent(referralId, true));
                        Methods.showToast("This referral is saved in Referral->Manage Referrals.");
                    }
                });
            }
        });
    }

    /**
     * Mirrors favorite: a successful reply sets favorited to false, redraws the button and posts
     * the event with false, with no toast.
     */
    private void unFavorite() {
        NetworkHttpService.unfavoriteReferral(referralId, new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue responseValue) {
                runOnUiThread(() -> {
                    JsonObject response = (JsonObject) responseValue;
                    if (Methods.isResponseSuccessDefault(response)) {
                        favorited = false;
                        renderFavoriteBtn();
                        EventBus.getDefault().post(new ReferralSubscribeEvent(referralId, false));
                    }
                });
            }
        });
    }

    @Override
    public String onSetTitleString() {
        return "Post";
    }

    /**
     * Requests page mPage of the users interested in this referral and parses the body with Gson.
     * Page 1 replaces the list and later pages are appended. The result decides the end state on
     * the UI thread: a non-empty page leads to showLoadedData, an empty or missing page to
     * stopLoadMoreEmpty, a null parse result to stopLoadMore, and a request error to
     * showErrorState.
     */
    private void loadData() {
        ReferralsHttpService.loadReferralFavorites(referralId, mPage, new NetCallback() {

            @Override
            public void onResponseBody(String body, INetRequest req) {
                InterestedResult result = new Gson().fromJson(body, new TypeToken<InterestedResult>() {
                }.getType());
                if (result != null) {
                    List<InterestedEntity> values = result.getInterested();
                    // Clearing before adding means a refresh replaces the whole list in a single
                    // setData.
                    if (mPage == 1) {
                        mInterestedItems.clear();
                    }
                    // An empty or missing page leaves the list as it is and stops auto-load; the
                    // refresh indicator is reset on this path too.
                    if (values != null && values.size() > 0) {
                        mInterestedItems.addAll(values);
                        ReferralDetailFragment.this.runOnUiThread(ReferralDetailFragment.this::showLoadedData);
                    } else {
                        ReferralDetailFragment.this.runOnUiThread(ReferralDetailFragment.this::stopLoadMoreEmpty);
                    }
                } else {
                    ReferralDetailFragment.this.runOnUiThread(ReferralDetailFragment.this::stopLoadMore);
                }
            }

            @Override
            public void onError(INetRequest req) {
                ReferralDetailFragment.this.runOnUiThread(ReferralDetailFragment.this::showErrorState);
            }
        });
    }

    /**
     * Each end state stops the refresh indicator, sets the load-more controller finished and
     * removes the progress bar; only showLoadedData passes true and refreshes the list.
     */
    private void showErrorState() {
        mPullToRefreshLayout.setRefreshing(false);
        mLoadMoreController.finishLoad(false);
        dismissProgressBar();
    }

    private void showLoadedData() {
        mPullToRefreshLayout.setRefreshing(false);
        mLoadMoreController.finishLoad(true);
        dismissProgressBar();
        updateView();
    }

    /**
     * Does the same three steps as stopLoadMore and showErrorState.
     */
    private void stopLoadMoreEmpty() {
        mPullToRefreshLayout.setRefreshing(false);
        mLoadMoreController.finishLoad(false);
        dismissProgressBar();
    }

    private void stopLoadMore() {
        mPullToRefreshLayout.setRefreshing(false);
        mLoadMoreController.finishLoad(false);
        dismissProgressBar();
    }

    /**
     * Hands the whole accumulated list to the adapter, not only the newest page.
     */
    private void updateView() {
        mInterestedItems.size();
        mAdapter.setData(mInterestedItems);
    }

    /**
     * With showInterested, resets to page 1 and sends the request, then shows a toast and returns
     * when the network check fails. Without it, ends the pull and leaves load-more finished.
     */
    @Override
    public void onRefresh() {
        if (showInterested) {
            mPage = 1;
            loadData();
            if (!Methods.isNetworkAvailable(mContext)) {
                Methods.showToast("Uh oh! Something went wrong, please try again later.");
                return;
            }
        } else {
            mPullToRefreshLayout.setRefreshing(false);
            mLoadMoreController.finishLoad(false);
        }
    }

    /**
     * Moves mPage forward before the request, so after a refresh loads page 1, the first load-more
     * asks for page 2.
     */
    @Override
    public void onLoadMore() {
        if (showInterested) {
            mPage++;
            loadData();
        } else {
            mPullToRefreshLayout.setRefreshing(false);
            mLoadMoreController.finishLoad(false);
        }
    }

    /**
     * Opens the screen for a referral id with the interested list turned off.
     */
    public static void show(final Context context, long referralId) {
        show(context, referralId, false);
    }

    /**
     * Puts only the id and the flag, so setDetailData fetches the details from the server.
     */
    public static void show(final Context context, long referralId, boolean showInterested) {
        Bundle args = new Bundle();
        args.putLong("referralId", referralId);
        args.putBoolean("showInterested", showInterested);
        TerminalIAcitvity.show(context, ReferralDetailFragment.class, args);
    }

    /**
     * Passes the whole model, so no details request is made; showInterested is absent and reads as
     * false, and referralId is taken from the model.
     */
    public static void show(final Context context, final ReferralModel item) {
        Bundle args = new Bundle();
        args.putParcelable("referralModel", item);
        TerminalIAcitvity.show(context, ReferralDetailFragment.class, args);
    }
}
