/*
 * Renders the header of a user profile (cover, avatar, name, job line, license, coach courses or
 * service areas, follow or connection counts and relation hints) and handles its taps. Each
 * Resource update arrives through onChanged, is kept in mBaseInfo, and notifyBaseInfoUI then
 * redraws every section from it. Relation actions call RelationHttpService, update mBaseInfo,
 * broadcast the new status and redraw, while RelationUpdateEvent and BuyCourseEvent come back
 * through the EventBus subscribers. Which views show depends on whether the profile is the
 * signed-in user's own and whether privacy is on. The constructor registers with EventBus, so
 * onDestroy must be called to unregister.
 */
package com.meltavex.chimesns.android.profile.view;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayoutSpringBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.course.CourseHttpService;
import com.meltavex.chimesns.android.course.CourseProfileAdapter;
import com.meltavex.chimesns.android.course.ProfileCourseFragment;
import com.meltavex.chimesns.android.discovery.event.BuyCourseEvent;
import com.meltavex.chimesns.android.discovery.model.AcademyInfo;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.MatisseGlideEngine;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.network.NetworkUtil;
import com.meltavex.chimesns.android.network.connection.ConnectionFragment;
import com.meltavex.chimesns.android.network.connection.FriendsFragment;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.fragment.ProfileBasicEditFragment;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.model.RelationInfo;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;


import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the observer of profile data, as the spring callback that stretches the cover, as the
 * click listener for the four count and title views wired in initViews, and as the action-sheet
 * listener for the relation menu.
 */
public class ProfileBaseInfoView implements LifecycleObserver, Observer<Resource<ProfileBaseInfo>>, AppBarLayoutSpringBehavior.SpringOffsetCallback, View.OnClickListener, ActionSheetDialog.OnActionClickListener {
    private static final String TAG = "ProfileBaseInfoView";
    /**
     * Line count the service-areas text collapses to, both on first render and when
     * onServiceAreasClick folds it back.
     */
    private static final int AREAS_INIT_LINES = 3;
    /**
     * Cover height in pixels at rest, computed once in the constructor and used as the base that
     * springCallback adds its offset to.
     */
    private int mCoverHeight;
    private Fragment mFragment;
    /**
     * Profile owner's id from the constructor; onRelationUpdate ignores events for any other user.
     */
    private long mUserId;
    /**
     * Latest profile data; stays null until onChanged first gets data, and most click handlers
     * return early while it is null.
     */
    private ProfileBaseInfo mBaseInfo;
    ImageView mCoverImageView;
    RoundedImageView mHeadImageView;
    TextView mNameTV;
    TextView mJobTitleTV;
    TextView mLicenseIDTV;
    TextView mValidLicenseIdLayout;
    View mImgAdd;
    View mEditIcon;
    LinearLayout mCourseLayout;
    TextView mCourseTitle;
    TextView mCoachDescribe;
    View mCourseArrow;
    RecyclerView mCourseRecycleView;
    RelativeLayout mCourseTitleLayout;
    TextView mServiceAreasTV;
    View mServiceAreasMask;

    View mSelfTopDivider;

    View mMyFollowContainer;
    View mSelfFollowLayout;
    LinearLayout mFollowLayout;
    TextView mFollowerCount;
    TextView mFollowerTitle;
    TextView mFollowingCount;
    TextView mFollowingTitle;

    View mSelfConnectLayout;
    TextView mMyConnectionTV;
    RecyclerView mVisitorFriendHead;
    private FriendHeadAdapter mFriendHeadAdapter;

    View mVisitorContainer;
    View mVisitorFollowingLayout;
    View mVisitorFollowLayout;
    TextView mDimensionTV;
    View mFollowBtn;

    private RelationUpdateManager mRelationUpdateManager;

    View mVisitorConnectLayout;

    View mVisitorRelation;
    ImageView mRelationMore;
    TextView mRelationFirst;
    TextView mRelationSecond;
    RecyclerView mRelationHead;
    private FriendHeadAdapter mRelationHeadAdapter;
    private CourseProfileAdapter mCourseAdapter;

    View mRelationDivider;
    View mBottomDivider;

    /**
     * When true at the moment a relation result reports SINGLE_WATCH or DOUBLE_WATCH, the chat
     * screen opens; the relation callback sets it back to false after every successful result.
     */
    private boolean followFromChatDialog = false;

    /**
     * Coach courses from the last successful fetch, holding only level-0 entries; notifyBaseInfoUI
     * fetches again while it is empty.
     */
    private ArrayList<AcademyInfo> mCoursesList = new ArrayList<>();
    /**
     * Set from the has_more field of the course response; controls the arrow and the "view all"
     * click in setCoachCourseData.
     */
    private boolean hasMoreCourses = false;


    public ProfileBaseInfoView(Fragment fragment, View root, long userId) {
        mUserId = userId;
        // Registration pairs with the unregister in onDestroy; skipping onDestroy leaves this
        // object subscribed to relation and purchase events.
        EventBus.getDefault().register(this);
        mFragment = fragment;
        // Binding must come before initViews, which reads bound views such as mMyFollowContainer
        // and mVisitorContainer.
        ButterKnife.bind(this, root);
        // initViews assigns mVisitorFriendHead, so the adapter and decoration below can only be
        // attached after this call.
        initViews(root, AccountUtil.isCurrentUser(userId));
        // Scales a 145-unit height by screen width over 375 and rounds by adding 0.5 before the
        // int cast truncates; a 1080-pixel-wide screen gives 1080 / 375 × 145 = 417.6, plus 0.5 is
        // 418.1, cast to 418.
        mCoverHeight = (int) ((((float) DisplayUtil.getScreenWidth()) / 375.0f) * 145 + 0.5f);
        mFriendHeadAdapter = new FriendHeadAdapter();
        mVisitorFriendHead.setAdapter(mFriendHeadAdapter);
        // Overlaps the head avatars after the first one
        RecyclerView.ItemDecoration headDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first avatar keeps zero offset; every later one gets a negative left inset
                // of 7dp so it slides under its neighbour.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.setEmpty();
                } else {
                    outRect.set(-DisplayUtil.dpToPx(7.0f), 0, 0, 0);
                }
            }
        };
        mVisitorFriendHead.addItemDecoration(headDecoration);

        mRelationHeadAdapter = new FriendHeadAdapter();
        mRelationHead.setAdapter(mRelationHeadAdapter);
        // The same decoration object is shared with the relation head list, so both rows overlap
        // avatars the same way.
        mRelationHead.addItemDecoration(headDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mFragment.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal layout so coach course cards scroll sideways in a single row.
        mCourseRecycleView.setLayoutManager(linearLayoutManager);

        mCourseAdapter = new CourseProfileAdapter(mFragment.getContext());
        mCourseRecycleView.setAdapter(mCourseAdapter);
    }

    /**
     * Shows either the self or the visitor container and points the four count and title fields at
     * that container's views, so all later code writes to whichever set is visible without
     * checking again.
     */
    private void initViews(View root, boolean isSelf) {
        int headId;
        if (isSelf) {
            mMyFollowContainer.setVisibility(View.VISIBLE);
            mVisitorContainer.setVisibility(View.GONE);
            mFollowerCount = root.findViewById(R.id.self_follower_count);
            mFollowerTitle = root.findViewById(R.id.self_follower_title);
            mFollowingCount = root.findViewById(R.id.self_following_count);
            mFollowingTitle = root.findViewById(R.id.self_following_title);
            headId = R.id.self_friend_head;
        } else {
            mMyFollowContainer.setVisibility(View.GONE);
            mVisitorContainer.setVisibility(View.VISIBLE);
            mFollowerCount = root.findViewById(R.id.visitor_follower_count);
            mFollowerTitle = root.findViewById(R.id.visitor_follower_title);
            mFollowingCount = root.findViewById(R.id.visitor_following_count);
            mFollowingTitle = root.findViewById(R.id.visitor_following_title);
            headId = R.id.visitor_friend_head;
        }
        // The friend-avatar list is also taken from the chosen container, replacing any earlier
        // binding of this field.
        mVisitorFriendHead = root.findViewById(headId);
        // These four views route to onClick, which picks followers or following by view id.
        mFollowerCount.setOnClickListener(this);
        mFollowerTitle.setOnClickListener(this);
        mFollowingCount.setOnClickListener(this);
        mFollowingTitle.setOnClickListener(this);

    }

    public int getCoverHeight() {
        return mCoverHeight;
    }

    @Override
    public void onChanged(Resource<ProfileBaseInfo> r) {
        if (r == null) return;
        new StringBuilder("onChanged: ").append(r.status);
        if (r.data != null) {
            mBaseInfo = r.data;
        } else if (r.code == 120002) {
            RenrenApplication.getCurrentActivity().finish();
        }
        notifyBaseInfoUI();
    }

    /**
     * Rebuilds every header section from mBaseInfo and does nothing until data has arrived. It
     * runs again on each data update, relation event or successful relation action, so each branch
     * sets visibility both ways rather than assuming an earlier state.
     */
    private void notifyBaseInfoUI() {
        if (mBaseInfo == null) return;
        LoadOptions coverOptions = LoadOptions.newInstance();
        coverOptions.loadingImageRes = R.drawable.profile_cover_default;
        coverOptions.failImageRes = R.drawable.profile_cover_default;
        // Both images fall back to a default drawable while loading and on failure, so an empty or
        // broken URL still shows a placeholder.
        ImageLoader.loadUrlWithOptions(mCoverImageView, mBaseInfo.getCoverUrl(), coverOptions.forCover());
        LoadOptions headOptions = LoadOptions.newInstance();
        headOptions.loadingImageRes = R.drawable.common_default_head;
        headOptions.failImageRes = R.drawable.common_default_head;
        ImageLoader.loadUrlWithOptions(mHeadImageView, mBaseInfo.getMainUrl(), headOptions.forHead());

        mNameTV.setText(mBaseInfo.getUserName());
        mNameTV.setVisibility(View.VISIBLE);
        String jobTitle = "";
        // Builds the job line from the coach item name for the title id (skipped when the id is
        // -1) and the work company, joined by a middle dot when both exist; item name A with
        // company B gives "A · B", and only a company gives just "B".
        if (mBaseInfo.getTitleId() != -1 || !TextUtils.isEmpty(mBaseInfo.getWorkCompany())) {
            if (mBaseInfo.getTitleId() != -1) {
                jobTitle = ProfileUtil.getCoachItemName(mBaseInfo.getTitleId());
            }
            if (!TextUtils.isEmpty(mBaseInfo.getWorkCompany())) {
                if (!TextUtils.isEmpty(jobTitle)) {
                    jobTitle = jobTitle + " \u00b7 " + mBaseInfo.getWorkCompany();
                } else {
                    jobTitle = mBaseInfo.getWorkCompany();
                }
            }
        }
        if (!TextUtils.isEmpty(jobTitle)) {
            // The job line goes through Html.fromHtml, so any tags in the item name or company are
            // rendered rather than shown as text.
            mJobTitleTV.setText(Html.fromHtml(jobTitle));
            mJobTitleTV.setVisibility(View.VISIBLE);
        } else {
            mJobTitleTV.setVisibility(View.GONE);
        }
        // A present license id is shown with its prefix string. Without one, the prompt to add a
        // license shows only on the user's own profile and only while the signed-in account is not
        // verified.
        if (!TextUtils.isEmpty(mBaseInfo.getLicenseID())) {
            mLicenseIDTV.setText(mFragment.getString(R.string.licenseid_prefix, mBaseInfo.getLicenseID()));
            mLicenseIDTV.setVisibility(View.VISIBLE);
            mValidLicenseIdLayout.setVisibility(View.GONE);
        } else {
            mLicenseIDTV.setVisibility(View.GONE);
            mValidLicenseIdLayout.setVisibility(AccountManager.INSTANCE.getAccount().isVerified() || !mBaseInfo.isSelf() ? View.GONE : View.VISIBLE);
        }

        // Coach profiles show the course row and description and hide service areas; other
        // profiles do the reverse.
        if (mBaseInfo.isCoach()) {
            String userName = mBaseInfo.getUserName();
            // Names longer than 15 characters are cut to their first 15 plus an ellipsis, so a
            // 20-character name shows as 15 characters and "…".
            if (mBaseInfo.getUserName().length() > 15) {
                userName = mBaseInfo.getUserName().subSequence(0, 15) + "\u2026";
            }
            // Plural "Courses" only when more than one course is already loaded; with an empty
            // list this reads "Course" until setCoachCourseData sets the title again.
            mCourseTitle.setText(String.format("%s's %s", userName, mCoursesList.size() > 1 ? "Courses" : "Course"));

            if (mCoursesList.size() <= 0) {
                // Fetches only while the list is empty, so later redraws reuse the loaded courses;
                // a coach with no level-0 courses sends a new request on each redraw.
                getCoachCourses();
            }

            mServiceAreasTV.setVisibility(View.GONE);
            mServiceAreasMask.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mBaseInfo.getCoachDescription())) {
                mCoachDescribe.setVisibility(View.VISIBLE);
                mCoachDescribe.setText(mBaseInfo.getCoachDescription());

                // Cuts the description to two lines with an ellipsis
                mCoachDescribe.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so truncation runs once per layout
                        // pass it was added for; setText below triggers another layout, which
                        // would otherwise re-enter this code.
                        mCoachDescribe.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        if (mCoachDescribe.getLineCount() > 2) {
                            // getLineEnd(1) is the character offset where the second line ends.
                            // Cutting three characters before it and adding an ellipsis keeps the
                            // text to two lines; a second line ending at offset 80 keeps
                            // characters 0 to 76 plus "…".
                            int index = mCoachDescribe.getLayout().getLineEnd(1);

                            CharSequence crs = mCoachDescribe.getText().subSequence(0, index - 3);
                            crs = crs + "\u2026";
                            mCoachDescribe.setText(crs);
                        }
                    }
                });
            } else {
                mCoachDescribe.setVisibility(View.GONE);
            }
        } else {
            mCoachDescribe.setVisibility(View.GONE);
            // The mask starts hidden on each render and is only turned on by the pre-draw check
            // when the last visible line is ellipsized.
            mServiceAreasMask.setVisibility(View.GONE);
            List<String> areas = mBaseInfo.getServiceAreas();
            if (areas != null && areas.size() > 0) {
                // Areas are joined with " / ", so a list of two areas A and B gives "A / B" inside
                // the prefix string.
                mServiceAreasTV.setText(mFragment.getString(R.string.service_areas_prefix, StringUtils.join(areas, " / ")));
                mServiceAreasTV.setVisibility(View.VISIBLE);
                mServiceAreasTV.setMaxLines(AREAS_INIT_LINES);

                // Shows the mask when the areas text is ellipsized
                mServiceAreasTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // One-shot check: removed before reading the layout so it does not run on
                        // every frame.
                        mServiceAreasTV.getViewTreeObserver().removeOnPreDrawListener(this);
                        Layout layout = mServiceAreasTV.getLayout();
                        if (layout != null && layout.getLineCount() > 0) {
                            // Only the last visible line can carry the ellipsis from the line
                            // limit, so a count above zero there means text was cut off.
                            int ellipsisCount = layout.getEllipsisCount(layout.getLineCount() - 1);
                            if (ellipsisCount > 0) {
                                mServiceAreasMask.setVisibility(View.VISIBLE);
                                // Returning false cancels this drawing pass so the next frame
                                // draws the text together with the newly visible mask; when
                                // nothing was cut, drawing goes on as normal.
                                return false;
                            }
                        }

                        return true;
                    }
                });
            } else {
                mServiceAreasTV.setVisibility(View.GONE);
            }
        }

        // Own profile: privacy on shows the connection row, privacy off shows follower and
        // following counts; the relation hint row is hidden and the add and edit icons are shown.
        if (mBaseInfo.isSelf()) {
            mSelfFollowLayout.setVisibility(mBaseInfo.isPrivacyOn() ? View.GONE : View.VISIBLE);
            mSelfConnectLayout.setVisibility(mBaseInfo.isPrivacyOn() ? View.VISIBLE : View.GONE);

            // Plural string only for more than one friend; 0 and 1 both use the singular form.
            mMyConnectionTV.setText(mBaseInfo.getFriendCount() > 1 ?
                    AppUtils.getFormattedString(R.string.my_connections, mBaseInfo.getFriendCount()) :
                    AppUtils.getFormattedString(R.string.my_connection, mBaseInfo.getFriendCount()));
            List<String> image = mBaseInfo.getFriendHeadUrls();
            if (image != null) {
                // On the own profile a "more" tile appears when the friend count exceeds 4,
                // whatever number of head URLs came back.
                boolean showMore = mBaseInfo.getFriendCount() > 4;
                mFriendHeadAdapter.setItems(image, showMore);
            }

            mVisitorRelation.setVisibility(View.GONE);
            mRelationDivider.setVisibility(View.GONE);

            mImgAdd.setVisibility(View.VISIBLE);
            mEditIcon.setVisibility(View.VISIBLE);
        } else {
            // Visitor view mirrors the own-profile rule: privacy on shows the connect row, off
            // shows the follow row.
            mVisitorFollowLayout.setVisibility(mBaseInfo.isPrivacyOn() ? View.GONE : View.VISIBLE);
            mVisitorConnectLayout.setVisibility(mBaseInfo.isPrivacyOn() ? View.VISIBLE : View.GONE);
            RelationInfo relationInfo = mBaseInfo.getRelationInfo();
            // A missing relation info is passed as degree 0 to the label helper.
            NetworkUtil.setDegreeLabel(relationInfo != null ? relationInfo.relationType : 0, mDimensionTV);
            mDimensionTV.setVisibility(View.VISIBLE);

            // A new manager is built on every redraw and drives the follow button. With privacy on
            // it starts from the friend (connection) status, otherwise from the follow status, and
            // the same privacy flag is passed as its last argument.
            mRelationUpdateManager = new RelationUpdateManager(mFragment.getContext(),
                    new ProfileRelationUpdateCallback(mFollowBtn),
                    mBaseInfo.isPrivacyOn() ?
                            mBaseInfo.getFriendRelationStatus() : mBaseInfo.getRelationStatus(),
                    mBaseInfo.getUserId(),
                    CommentUtils.buildTimedKey(CommentConstants.profile,
                            mBaseInfo.getUserId(), CommentConstants.followLabel, ""),
                    new IRelationCallback() {
                @Override
                public final void onRelationResult(boolean successOrNot,
                        RelationStatus status, JsonObject response) {
                    // Failed results change nothing. Successful ones log a Connect event (privacy
                    // on, APPLY_WATCH or DOUBLE_WATCH) or a Follow event (privacy off,
                    // SINGLE_WATCH or DOUBLE_WATCH), then store the status in the field that
                    // matches the privacy mode.
                    if (!successOrNot) {
                        return;
                    }
                    if (mBaseInfo.isPrivacyOn()) {
                        if (status == RelationStatus.APPLY_WATCH
                                || status == RelationStatus.DOUBLE_WATCH) {
                            new GTMEventSender.EventBuilder().setCategory("Profile")
                                    .setAction("Connect").send();
                        }
                    } else {
                        if (status == RelationStatus.SINGLE_WATCH
                                || status == RelationStatus.DOUBLE_WATCH) {
                            new GTMEventSender.EventBuilder().setCategory("Profile")
                                    .setAction("Follow").send();
                        }
                    }
                    if (mBaseInfo.isPrivacyOn()) {
                        mBaseInfo.setFriendRelationStatus(status);
                    } else {
                        mBaseInfo.setRelationStatus(status);
                    }
                    updateRelationMoreView();
                    // DOUBLE_WATCH marks the user a friend; SINGLE_WATCH marks both followed and
                    // friend; any other status clears both flags. Either of the first two opens
                    // the chat only when followFromChatDialog was set.
                    if (status == RelationStatus.DOUBLE_WATCH) {
                        mBaseInfo.setIsFriend(true);
                        if (followFromChatDialog) {
                            ChatContentFragment.show(mFragment.getContext(),
                                    mBaseInfo.getUserId(), mBaseInfo.getUserName(),
                                    1,
                                    Session.sUnReadNotificationSingleAndDiscussCount,
                                    MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
                        }
                    } else if (status == RelationStatus.SINGLE_WATCH) {
                        mBaseInfo.setHasFollowed(true);
                        mBaseInfo.setIsFriend(true);
                        if (followFromChatDialog) {
                            ChatContentFragment.show(mFragment.getContext(),
                                    mBaseInfo.getUserId(), mBaseInfo.getUserName(),
                                    1,
                                    Session.sUnReadNotificationSingleAndDiscussCount,
                                    MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
                        }
                    } else {
                        mBaseInfo.setIsFriend(false);
                        mBaseInfo.setHasFollowed(false);
                    }
                    followFromChatDialog = false;
                    if (mRelationUpdateManager != null) {
                        // The flag was cleared on the line above, so the success toast is turned
                        // off here, and the extra key is rebuilt for the next request.
                        mRelationUpdateManager.showSuccessToast = followFromChatDialog;
                        mRelationUpdateManager.extraInfo = CommentUtils.buildTimedKey(
                                CommentConstants.profile,
                                mBaseInfo.getUserId(), CommentConstants.followLabel, "");
                    }

                }
            },
                    mBaseInfo.isPrivacyOn());

            List<String> image = mBaseInfo.getFriendHeadUrls();
            // For visitors the "more" tile needs exactly 4 head URLs and more than 4 follows in
            // total; 4 URLs with 3 following and 2 followers gives 5 and shows it, while 3 URLs
            // never do.
            int mTotalFriendFollower = mBaseInfo.getFollowingCount()
                    + mBaseInfo.getFollowerCount();
            boolean showMore = image != null && image.size() == 4 && mTotalFriendFollower > 4;
            mFriendHeadAdapter.setItems(image, showMore);

            // The relation hint row shows only while the viewer has no follow link to this user or
            // is only followed by them, and only when relation info exists.
            boolean showRelationTip = mBaseInfo.getRelationStatus() == RelationStatus.NO_WATCH
                    || mBaseInfo.getRelationStatus() == RelationStatus.SINGLE_WATCHED;
            if (relationInfo == null || !showRelationTip) {
                mVisitorRelation.setVisibility(View.GONE);
                mRelationDivider.setVisibility(View.GONE);
            } else {
                mVisitorRelation.setVisibility(View.VISIBLE);
                mRelationDivider.setVisibility(View.VISIBLE);
                mRelationFirst.setText(relationInfo.relationText);

                String relationLabel = relationInfo.relationLabel;
                if (!TextUtils.isEmpty(relationLabel)) {
                    mRelationSecond.setVisibility(View.VISIBLE);
                    // Bold tags in the label are swapped for a colored font tag before
                    // Html.fromHtml, so emphasized parts render in that color instead of bold.
                    relationLabel = StringUtils.replaceEach(relationLabel, new String[]{"<b>", "</b>"},
                            new String[]{"<font color='#1F2339'>", "</font>"});
                    mRelationSecond.setText(Html.fromHtml(relationLabel));
                } else {
                    mRelationSecond.setVisibility(View.GONE);
                }
                if (relationInfo.relatedNames != null && relationInfo.relatedNames.size() > 0) {
                    mRelationHead.setVisibility(View.VISIBLE);
                    // Related names are passed to the head adapter with "more" turned off.
                    mRelationHeadAdapter.setItems(relationInfo.relatedNames, false);
                } else {
                    mRelationHead.setVisibility(View.GONE);
                }
            }
        }
        // Counts and their singular or plural titles are set only when privacy is off, when the
        // count views are the ones on screen; a count of 1 or 0 uses the singular title.
        if (!mBaseInfo.isPrivacyOn()) {
            mFollowingTitle.setText(mBaseInfo.getFollowingCount() > 1
                    ? R.string.profile_base_followings : R.string.profile_base_following);
            mFollowingCount.setText(String.valueOf(mBaseInfo.getFollowingCount()));
            mFollowerTitle.setText(mBaseInfo.getFollowerCount() > 1
                    ? R.string.profile_base_followers : R.string.profile_base_follower);
            mFollowerCount.setText(String.valueOf(mBaseInfo.getFollowerCount()));
        }
        mBottomDivider.setVisibility(View.VISIBLE);
        // Runs after the status fields are final for this render, since it reads the follow status
        // when the posted Runnable executes.
        updateRelationMoreView();
    }

    /**
     * Own profile only. Action-sheet position 0 starts a cover change with request code 3; any
     * other position does nothing.
     */
    void onCoverClicked() {
        if (mBaseInfo != null && mBaseInfo.isSelf()) {
            ActionSheetDialog dialog = new ActionSheetDialog(mFragment.getContext());
            dialog.setItems(mFragment.getResources().getStringArray(R.array.change_cover_items),
                    new ActionSheetDialog.OnActionClickListener() {
                        @Override
                        public void onActionClick(Dialog dlg,
                                ActionSheetDialog.ActionItem item,
                                int position) {
                            switch (position) {
                                case 0:
                                    new GTMEventSender.EventBuilder().setCategory("Profile")
                                            .setAction("Change Cover").send();
                                    changeImg(3);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Own profile only; starts a head-photo change with request code 1, which reaches the
     * fragment's result callback with the picked image.
     */
    public void onHeadClicked() {
        if (mBaseInfo != null && mBaseInfo.isSelf()) {
            new GTMEventSender.EventBuilder().setCategory("Profile")
                    .setAction("Profile Photo")
                    .setLabel("Change Photo").send();
            changeImg(1);
        }
    }

    public void onEditClick() {
        if (mBaseInfo != null && mBaseInfo.isSelf()) {
            ProfileBasicEditFragment.show(mFragment.getContext(), mBaseInfo);
        }
    }

    /**
     * Index 1 opens the followers tab and index 0 the following tab in showNetWork; the connect
     * entry also uses index 0.
     */
    public void onFollowerClick() {
        showNetWork(1);
    }

    public void onFollowingClick() {
        showNetWork(0);
    }

    public void onConnectClick() {
        showNetWork(0);
    }

    /**
     * Without any follow link to this user, the chat opens only after a follow confirmed through a
     * dialog; with any other status it opens directly.
     */
    public void onChatClick() {
        if (mBaseInfo == null) {
            return;
        }
        if (mBaseInfo.getRelationStatus() == RelationStatus.NO_WATCH) {
            // Asks to follow first, then opens the chat once following succeeded
            new DialogBuilder(mFragment.getContext()).setMessage(R.string.profile_chat_follow_confirm)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.list_no_watch_hint, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The verify-status helper returning true stops the follow request.
                            if (ProfileUtil.handleVerifyStatus(mFragment.getContext())) {
                                return;
                            }
                            RelationHttpService.modifyRelation(mBaseInfo.getUserId(), new INetResponse() {
                                @Override
                                public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                                    // Only a JsonObject passing the success-flag check goes on;
                                    // any other reply leaves the UI as it was, with no message.
                                    if (jsonValue instanceof JsonObject && Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, true)) {
                                        AppUtils.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                RelationUtils.showToast(R.string.watch_success);
                                                long uid = mBaseInfo.getUserId();
                                                // Following someone who already follows you gives
                                                // DOUBLE_WATCH, otherwise SINGLE_WATCH. mBaseInfo
                                                // itself is not changed here; only the broadcast
                                                // carries the new status before the chat opens.
                                                RelationStatus status = mBaseInfo.getRelationStatus() == RelationStatus.SINGLE_WATCHED
                                                        ? RelationStatus.DOUBLE_WATCH : RelationStatus.SINGLE_WATCH;
                                                mBaseInfo.isPrivacyOn();
                                                RelationUtils.broadcastRelationChange(uid, status);
                                                ChatContentFragment.show(mFragment.getContext(),
                                                        mBaseInfo.getUserId(), mBaseInfo.getUserName(),
                                                        1,
                                                        Session.sUnReadNotificationSingleAndDiscussCount,
                                                        MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
                                            }
                                        });
                                    }
                                }
                            }, "");
                        }
                    }).create().show();
            return;
        }
        ChatContentFragment.show(mFragment.getContext(), mBaseInfo.getUserId(), mBaseInfo.getUserName(),
                1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
    }

    /**
     * The analytics event is sent on every tap, even when the edit screen does not open for a
     * visitor or while data is missing.
     */
    public void onValidLicenseIdClick() {
        new GTMEventSender.EventBuilder().setCategory("License ID").setAction("Fill License ID").send();

        if (mBaseInfo != null && mBaseInfo.isSelf()) {
            ProfileBasicEditFragment.show(mFragment.getActivity(), mBaseInfo, true);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Toggles the areas text. A collapsed, ellipsized text (mask visible) expands to unlimited
     * lines and hides the mask; an expanded text folds back to 3 lines with the mask. Collapsed
     * text that fits with no mask stays as it is.
     */
    void onServiceAreasClick() {
        if (mServiceAreasTV.getMaxLines() != Integer.MAX_VALUE && mServiceAreasMask.getVisibility() == View.VISIBLE) {
            mServiceAreasTV.setMaxLines(Integer.MAX_VALUE);
            mServiceAreasMask.setVisibility(View.GONE);
            return;
        }
        if (mServiceAreasTV.getMaxLines() == Integer.MAX_VALUE) {
            mServiceAreasTV.setMaxLines(AREAS_INIT_LINES);
            // The mask is shown without a new ellipsis check, since the text could only have been
            // expanded after the mask marked it as cut off.
            mServiceAreasMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the self and the visitor ids are listed because initViews wires whichever set is on
        // screen; ids not listed fall through with no action.
        switch (id) {
            case R.id.self_follower_count:
            case R.id.self_follower_title:
            case R.id.visitor_follower_count:
            case R.id.visitor_follower_title:
                showNetWork(1);
                break;
            case R.id.self_following_count:
            case R.id.self_following_title:
            case R.id.visitor_following_count:
            case R.id.visitor_following_title:
                showNetWork(0);
                break;
        }
    }

    private void changeImg(int requestCode) {
        // Asks for storage read permission first; when granted the picker opens with the same
        // request code, and when refused an explanatory permission dialog is shown instead.
        new RxPermissions(mFragment).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        selectPhoto(requestCode);
                    } else {
                        PermissionUtils.showPermissionDialog(mFragment.getActivity(),
                                R.string.permission_photo_title, R.string.permission_photo_msg);
                    }
                }
        );
    }

    private void selectPhoto(int requestCode) {
        // Opens the Matisse picker on images only, with camera capture saved through the app's
        // file provider authority and at most one selection; the result returns to the fragment
        // under the given request code.
        Matisse.from(mFragment)
                .choose(MimeType.ofImage())
                .capture(true)
                .captureStrategy(new CaptureStrategy("com.meltavex.chimesns.android.fileprovider"))
                .maxSelectable(1)
                .restrictOrientation()
                .thumbnailScale()
                .imageEngine(new MatisseGlideEngine())
                .forResult(requestCode);
    }

    private void updateRelationMoreView() {
        // Posted to the application handler so the visibility change runs on that handler's
        // thread; it reads mBaseInfo when it runs, not when it is posted. The menu icon hides once
        // both users follow each other.
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mRelationMore.setVisibility(mBaseInfo.getRelationStatus() == RelationStatus.DOUBLE_WATCH ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * With privacy on the sheet offers unfollow when the follow status is SINGLE_WATCH and follow
     * otherwise; with privacy off it offers a gray pending item while the friend status is
     * APPLY_WATCH and connect otherwise. Each item's key is handled in onActionClick.
     */
    public void onRelationMoreClick() {
        if (mBaseInfo == null) {
            return;
        }
        List<ActionSheetDialog.ActionItem> items = new ArrayList<>();
        if (mBaseInfo.isPrivacyOn()) {
            ActionSheetDialog.ActionItem item;
            if (mBaseInfo.getRelationStatus() == RelationStatus.SINGLE_WATCH) {
                item = new ActionSheetDialog.ActionItem(R.id.profile_relation_more_unfollow, AppUtils.getString2(R.string.unfollow_hint), ActionSheetDialog.TEXT_COLOR_BLUE);
            } else {
                item = new ActionSheetDialog.ActionItem(R.id.profile_relation_more_follow, AppUtils.getString2(R.string.follow), ActionSheetDialog.TEXT_COLOR_BLUE);
            }
            items.add(item);
        } else {
            ActionSheetDialog.ActionItem item;
            if (mBaseInfo.getFriendRelationStatus() == RelationStatus.APPLY_WATCH) {
                item = new ActionSheetDialog.ActionItem(R.id.profile_relation_more_pending, AppUtils.getString2(R.string.list_apply_watch_pending), ActionSheetDialog.TEXT_COLOR_GRAY);
            } else {
                item = new ActionSheetDialog.ActionItem(R.id.profile_relation_more_connect, AppUtils.getString2(R.string.connect), ActionSheetDialog.TEXT_COLOR_BLUE);
            }
            items.add(item);
        }
        ActionSheetDialog dialog = new ActionSheetDialog(mFragment.getContext());
        // Passing this routes the chosen item to onActionClick below.
        dialog.setItems(items.toArray(new ActionSheetDialog.ActionItem[items.size()]), this);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationUpdate(RelationUpdateEvent e) {
        if (e.userId == mUserId && mBaseInfo != null) {
            mBaseInfo.setFriendRelation(e.relationInfo.friendRelation);
            mBaseInfo.setFollowRelation(e.relationInfo.followRelation);
            notifyBaseInfoUI();
        }
    }

    private void getCoachCourses() {
        // Asks for up to five courses. The reply is handled inside a Runnable given to
        // AppUtils.post2, and setCoachCourseData runs for any JsonObject reply, so a failed call
        // redraws from the list already held.
        CourseHttpService.listProfileCourse(1, mBaseInfo.getUserId(), 1, 5, new INetResponse() {
            @Override
            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                AppUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject json = (JsonObject) jsonValue;
                            if (com.meltavex.chimesns.android.utils.Methods.isResponseSuccessWithFlag(json, false)) {
                                int mHasMore = (int) json.getNum("has_more");
                                // Only a has_more value of exactly 1 counts as more; 0 or any
                                // other number hides the arrow.
                                hasMoreCourses = mHasMore == 1;
                                JsonArray courses = json.getJsonArray("courses");
                                // The list is cleared only on a successful reply, so a failed call
                                // keeps what was there before.
                                mCoursesList.clear();
                                if (courses != null && courses.values.size() > 0) {
                                    for (int i = 0; i < courses.values.size(); i++) {
                                        AcademyInfo info = AcademyInfo.parseAcademyInfo((JsonObject) courses.get(i));
                                        // Both bounds are 0, so only courses whose level is
                                        // exactly 0 are kept.
                                        if (info.level >= 0 && info.level <= 0) {
                                            mCoursesList.add(info);
                                        }
                                    }
                                }
                            }
                            setCoachCourseData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Pushes the list to the adapter and shows the course section only when it is non-empty. The
     * title is recomputed here because notifyBaseInfoUI may have set it while the list was still
     * empty.
     */
    private void setCoachCourseData() {
        mCourseAdapter.setDataAndNotify(mCoursesList);
        if (mCoursesList.size() > 0) {
            mCourseLayout.setVisibility(View.VISIBLE);

            String userName = mBaseInfo.getUserName();
            if (mBaseInfo.getUserName().length() > 15) {
                userName = mBaseInfo.getUserName().subSequence(0, 15) + "\u2026";
            }
            mCourseTitle.setText(String.format("%s's %s", userName, mCoursesList.size() > 1 ? "Courses" : "Course"));

            mCourseArrow.setVisibility(hasMoreCourses ? View.VISIBLE : View.GONE);
            // With more courses available the title row opens the full course list and logs the
            // tap; otherwise the click listener is cleared, so a row that had one from an earlier
            // fetch stops responding.
            mCourseTitleLayout.setOnClickListener(hasMoreCourses ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileCourseFragment.show(mFragment.getActivity(), mBaseInfo.getUserId(), mBaseInfo.getUserName());
                    new GTMEventSender.EventBuilder().setCategory("Coach Profile")
                            .setAction("View all courses")
                            .setLabel(String.valueOf(mBaseInfo.getUserId())).send();
                }
            } : null);
        } else {
            mCourseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without data. Privacy on opens the friend list titled with the user's name and
     * ignores the index; privacy off opens the network screen on the tab given by the index (0
     * following, 1 followers), titled for your own or another user's network.
     */
    private void showNetWork(int indexF0O1) {
        if (mBaseInfo == null) {
            return;
        }
        if (mBaseInfo.isPrivacyOn()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_show_alphabet_separator", true);
            bundle.putLong("account_user_id", mBaseInfo.getUserId());
            bundle.putString("title", mBaseInfo.getUserName());
            FriendsFragment.show(mFragment.getActivity(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", mBaseInfo.isSelf() ?
                    mFragment.getString(R.string.net_work_page_title) :
                    mFragment.getString(R.string.profile_someone_network_info, mBaseInfo.getUserName()));
            bundle.putLong("accountId", mBaseInfo.getUserId());
            bundle.putInt("fragment_index", indexF0O1);
            TerminalIAcitvity.show(mFragment.getActivity(), ConnectionFragment.class, bundle);
        }
    }

    @Override
    public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem item, int position) {
        switch (item.itemKey) {
            case R.id.profile_relation_more_connect:
                if (ProfileUtil.handleVerifyStatus(mFragment.getContext())) {
                    return;
                }
                RelationHttpService.requestFriend(mBaseInfo.getUserId(), "", new INetResponse() {
                    @Override
                    public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                        if (jsonValue instanceof JsonObject
                                && com.meltavex.chimesns.android.utils.Methods
                                .isResponseSuccessWithFlag((JsonObject) jsonValue, true)) {
                            RelationUtils.showToast(R.string.has_send_apply_watch);
                            // Sending a connect request from no link moves the friend status to
                            // APPLY_WATCH; from any other state it is set to DOUBLE_WATCH.
                            mBaseInfo.setFriendRelationStatus(mBaseInfo.getFriendRelationStatus()
                                    == RelationStatus.NO_WATCH ? RelationStatus.APPLY_WATCH :
                                    RelationStatus.DOUBLE_WATCH);
                            long uid = mBaseInfo.getUserId();
                            RelationStatus status;
                            if (mBaseInfo.isPrivacyOn()) {
                                status = mBaseInfo.getFriendRelationStatus();
                            } else {
                                status = mBaseInfo.getRelationStatus();
                            }
                            boolean isF0F1 = mBaseInfo.isPrivacyOn();
                            RelationUtils.broadcastRelationChange(uid, status);
                            // Redraw is posted through AppUtils.post2 rather than run inside the
                            // network callback.
                            AppUtils.post2(new Runnable() {
                                @Override
                                public void run() {
                                    notifyBaseInfoUI();
                                }
                            });
                        }
                    }
                }, "");
                break;
            case R.id.profile_relation_more_follow:
                if (ProfileUtil.handleVerifyStatus(mFragment.getContext())) {
                    return;
                }
                RelationHttpService.modifyRelation(mBaseInfo.getUserId(), new INetResponse() {
                    @Override
                    public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                        if (jsonValue instanceof JsonObject && com.meltavex.chimesns.android.utils.Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, true)) {
                            RelationUtils.showToast(R.string.watch_success);
                            // Following from NO_WATCH gives SINGLE_WATCH; from any other state,
                            // such as being followed already, it gives DOUBLE_WATCH.
                            mBaseInfo.setRelationStatus(mBaseInfo.getRelationStatus() == RelationStatus.NO_WATCH
                                    ? RelationStatus.SINGLE_WATCH : RelationStatus.DOUBLE_WATCH);
                            long uid = mBaseInfo.getUserId();
                            RelationStatus status;
                            if (mBaseInfo.isPrivacyOn()) {
                                status = mBaseInfo.getFriendRelationStatus();
                            } else {
                                status = mBaseInfo.getRelationStatus();
                            }
                            boolean isF0F1 = mBaseInfo.isPrivacyOn();
                            RelationUtils.broadcastRelationChange(uid, status);
                            AppUtils.post2(new Runnable() {
                                @Override
                                public void run() {
                                    notifyBaseInfoUI();
                                }
                            });
                        }
                    }
                }, "");
                break;
            case R.id.profile_relation_more_unfollow:
                DialogBuilder builder = new DialogBuilder(mFragment.getContext());
                builder.message = AppUtils.getString2(R.string.confirm_unfollow);
                builder.setPositiveButton(AppUtils.getString2(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal runs only after the user confirms; cancel just closes the
                        // dialog.
                        RelationHttpService.removeFriend(mBaseInfo.getUserId(), new INetResponse() {
                            @Override
                            public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                                if (jsonValue instanceof JsonObject && com.meltavex.chimesns.android.utils.Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, true)) {
                                    RelationUtils.showToast(R.string.cancel_single_watch_success);
                                    // Unfollowing from SINGLE_WATCH returns to NO_WATCH; from any
                                    // other state, such as DOUBLE_WATCH, it leaves the other user
                                    // following you (SINGLE_WATCHED).
                                    mBaseInfo.setRelationStatus(mBaseInfo.getRelationStatus() == RelationStatus.SINGLE_WATCH
                                            ? RelationStatus.NO_WATCH : RelationStatus.SINGLE_WATCHED);
                                    long uid = mBaseInfo.getUserId();
                                    RelationStatus status;
                                    if (mBaseInfo.isPrivacyOn()) {
                                        status = mBaseInfo.getFriendRelationStatus();
                                    } else {
                                        status = mBaseInfo.getRelationStatus();
                                    }
                                    boolean isF0F1 = mBaseInfo.isPrivacyOn();
                                    RelationUtils.broadcastRelationChange(uid, status);
                                    AppUtils.post2(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyBaseInfoUI();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).setNegativeButton(AppUtils.getString2(R.string.cancel), null).create().show();
                break;
            case R.id.profile_relation_more_pending:
                // The pending item is shown only as a status and has no action.
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBuyStatus(BuyCourseEvent event) {
        if(mCourseAdapter != null){
            mCourseAdapter.updateBuyStatus(event.courseId);
        }
    }

    @Override
    public void springCallback(int num) {
        ViewGroup.LayoutParams l = mCoverImageView.getLayoutParams();
        l.height = mCoverHeight + num;
        mCoverImageView.setLayoutParams(l);
    }

}
