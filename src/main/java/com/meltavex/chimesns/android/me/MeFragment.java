/*
 * Drives the signed-in user's "Me" screen: a header with avatar, name, title and verification
 * icon, follow or connection counts, and rows that open other screens. The header first shows
 * cached AccountManager data in onViewCreated, then onActivityCreated starts observing
 * ProfileViewModel, whose ProfileBaseInfo updates redraw the header and choose between follow
 * counts and connections by the privacy flag. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy refreshes the verification icon. onResume rebuilds the marketing suite
 * label from the account on every return to the screen.
 */
package com.meltavex.chimesns.android.me;

import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.ChatHttpService;
import com.meltavex.chimesns.android.course.MyCoursesFragment;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.lead.MyLeadsFragment;
import com.meltavex.chimesns.android.network.connection.ConnectionFragment;
import com.meltavex.chimesns.android.network.connection.FriendsFragment;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.fragment.PostAndListingFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.view.FriendHeadAdapter;
import com.meltavex.chimesns.android.profile.viewmodel.ProfileViewModel;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.setting.SettingFragment;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.subscribe.SubscribeConfirmActivity;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.thirdmanager.activity.SocialAccountActivity;
import com.meltavex.chimesns.android.thirdmanager.fragment.AutoPostFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.ScheduledFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Variables;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeFragment extends Fragment {
    private static final String TAG = "MeFragment";
    public static final String UPDATE_FRIEND_REQUEST_COUNT_ACTION = "update_friend_request_count_action";
    public static final String UPDATE_FOLLOWING_AND_FOLLOWER = "update_following_and_follower";
    /**
     * Broadcast action the receiver below listens for; any sender of this action triggers a
     * verification icon refresh.
     */
    public static final String  UPDATE_REAL_NAME_VERIFY  ="update_real_name_verify";

    public static final int REAL_NAME_VERIFY_SUCESS = 1;
    public static final int REAL_NAME_VERIFY_WAIT = 2;
    public static final int REAL_NAME_VERIFY_FAILURE = 3;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    public MeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the view itself.
        return inflater.inflate(R.layout.me_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills every @BindView field and @OnClick handler; all later view access, including the
        // insets listener and observer callbacks, depends on this having run.
        ButterKnife.bind(this, view);

        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                int windowInsetTop = windowInsets.getSystemWindowInsetTop();
                mProfileLayout.setPadding(0, windowInsetTop, 0, 0);
                // Consuming the insets stops them from reaching child views, so the top inset is
                // applied once, as padding on the profile layout.
                return windowInsets.consumeSystemWindowInsets();
            }
        });

        // Temporary header from the cached account until the profile observer delivers fresher
        // data.
        mName.setText(AccountManager.INSTANCE.getAccount().username);
        mTitleAtCompany.setText(Html.fromHtml(AccountManager.INSTANCE.getAccount().job + " at " + AccountManager.INSTANCE.getAccount().company));
        ProfileUtil.updateVerifyIcon(mVerifyStatus);

        // The leads row is hidden here and again in updateProfileInfo; nothing in this class makes
        // it visible.
        mLeadsLayout.setVisibility(View.GONE);

        mFriendHeadAdapter = new FriendHeadAdapter();
        mMeFriendHead.setAdapter(mFriendHeadAdapter);
        RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int area = parent.getChildAdapterPosition(view);
                // The first head gets no offset so the row starts flush, while each later head is
                // pulled left onto its neighbour.
                if (area == 0) {
                    outRect.setEmpty();
                } else {
                    // friend heads overlap slightly
                    outRect.set(-DisplayUtil.dpToPx(3.0F), 0, 0, 0);
                }
            }
        };
        mMeFriendHead.addItemDecoration(mItemDecoration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver field is assigned when the fragment is constructed, so it is normally
        // non-null here; unregistering pairs with the registration in onCreate.
        if (updataRealNameVerifyReceiver != null) {
            getActivity().unregisterReceiver(updataRealNameVerifyReceiver);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at onCreate and unregistered at onDestroy, so it stays active for the whole
        // fragment lifetime.
        getActivity().registerReceiver(updataRealNameVerifyReceiver,new IntentFilter(UPDATE_REAL_NAME_VERIFY));
    }

    /**
     * Initialised at construction, before onCreate registers it, so registration never sees null.
     */
    private BroadcastReceiver updataRealNameVerifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Re-reads the verification state through ProfileUtil and redraws the icon; the
            // intent's extras are not used.
            ProfileUtil.updateVerifyIcon(mVerifyStatus);


        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // MyInformation
        mProfileViewModel = ProfileViewModel.get(getActivity(), AccountUtil.getCurrentUserId(), 3221749760L);
        // LiveData delivers values only while this fragment is at least started and removes the
        // observer when the fragment is destroyed.
        mProfileViewModel.getProfileBaseInfo().observe(this, mProfileBaseInfoObserver);
    }

    /**
     * Runs on every profile update and again after updateProfileInfo triggers refresh.
     */
    private Observer<Resource<ProfileBaseInfo>> mProfileBaseInfoObserver = new Observer<Resource<ProfileBaseInfo>>() {
        @Override
        public void onChanged(@Nullable Resource<ProfileBaseInfo> baseInfoResource) {
            // A null resource, or one without data, leaves the screen as it is.
            if (baseInfoResource != null && baseInfoResource.data != null) {
                ProfileBaseInfo info = baseInfoResource.data;
                final LoadOptions options = new LoadOptions();
                // The same drawable is both placeholder and error image, so a missing or failing
                // avatar URL shows the default head.
                options.placeholderResId = R.drawable.common_default_head;
                options.errorResId = R.drawable.common_default_head;
                ImageLoader.loadUrlWithOptions(mHead, info.getMainUrl(), options);

                mName.setText(info.getUserName());
                // Rebuilds the title from the title id through getCoachItemName, replacing the
                // account job text shown at startup, and sets it as plain text rather than through
                // Html.fromHtml.
                mTitleAtCompany.setText(ProfileUtil.getCoachItemName(info.getTitleId()) + " at " + info.getWorkCompany());

                updateFollowConnect(info);

                // Recomputed from the account on each update so the license row follows the
                // account's current state.
                validLicenseIdLayout.setVisibility(AccountManager.INSTANCE.getAccount().shouldShowValidLicense() ? View.VISIBLE : View.GONE);
            }

        }
    };

    /**
     * Butter Knife writes these fields directly during bind, so they must not be private; they are
     * null before onViewCreated.
     */
    @BindView(R.id.profile_layout)
    View mProfileLayout;
    @BindView(R.id.head)
    RoundedImageView mHead;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.title_at_company)
    TextView mTitleAtCompany;

    @BindView(R.id.verify_status)
    ImageView mVerifyStatus;
    @BindView(R.id.me_follow_layout)
    View mMeFollowLayout;

    @BindView(R.id.me_connect_layout)
    View mMeConnectLayout;

    @BindView(R.id.me_friend_head)
    RecyclerView mMeFriendHead;

    @BindView(R.id.following_count)
    TextView mFollowingCount;

    @BindView(R.id.following_title)
    TextView mFollowingTitle;

    @BindView(R.id.follower_count)
    TextView mFollowerCount;

    @BindView(R.id.follower_title)
    TextView mFollowerTitle;

    @BindView(R.id.leads_layout)
    View mLeadsLayout;

    @BindView(R.id.my_connection)
    TextView mMyConnectionTV;
    @BindView(R.id.auto_post_layout)
    View mAutoPostLayout;

    @BindView(R.id.profile_marking_suite_status)
    TextView mProfileMarkingSuiteStatus;

    /**
     * Created in onViewCreated and filled by updateFollowConnect when privacy is on.
     */
    private FriendHeadAdapter mFriendHeadAdapter;
    /**
     * Assigned in onActivityCreated; updateProfileInfo dereferences it, so it must not be called
     * before then.
     */
    private ProfileViewModel mProfileViewModel;

    @BindView(R.id.valid_license_id_layout)
    View validLicenseIdLayout;

    private void updateFollowConnect(ProfileBaseInfo info) {
        // Privacy on shows the connection count and friend heads; privacy off shows the following
        // and follower counts instead, and each branch hides the other layout.
        if (info.isPrivacyOn()) {
            mMeFollowLayout.setVisibility(View.GONE);
            mMeConnectLayout.setVisibility(View.VISIBLE);

            // Only counts above 1 use the plural string, so 0 and 1 use the singular: 1 gives
            // me_my_connection and 2 gives me_my_connections.
            if (info.getFriendCount() > 1) {
                mMyConnectionTV.setText(AppUtils.getFormattedString(R.string.me_my_connections, info.getFriendCount()));
            } else {
                mMyConnectionTV.setText(AppUtils.getFormattedString(R.string.me_my_connection, info.getFriendCount()));
            }


            List<String> urls = info.getFriendHeadUrls();
            // With no URL list the adapter is left untouched, and the count text set above still
            // stands.
            if (urls == null) {
                return;
            }

            // The more flag is set only above 4 friends: 5 gives true, 4 gives false.
            boolean isShowMore = info.getFriendCount() > 4;
            mFriendHeadAdapter.setItems(urls, isShowMore);
        } else {
            mMeFollowLayout.setVisibility(View.VISIBLE);
            mMeConnectLayout.setVisibility(View.GONE);

            updateFollowCount(info.getFollowingCount(), info.getFollowerCount());
        }
    }

    private void updateFollowCount(int followingCount, int followerCount) {
        mFollowingCount.setText(String.valueOf(followingCount));
        // Same rule as the connection text: 0 or 1 uses the singular title and 2 or more the
        // plural, applied to each count on its own.
        mFollowingTitle.setText(followingCount > 1 ? R.string.profile_base_followings : R.string.profile_base_following);

        mFollowerCount.setText(String.valueOf(followerCount));
        mFollowerTitle.setText(followerCount > 1 ? R.string.profile_base_followers : R.string.profile_base_follower);
    }

    // 设置
    @OnClick(R.id.setting_layout)
    public void onSettingClick() {
        SettingFragment.show(getContext());
    }

    // profile
    @OnClick(R.id.profile_layout)
    public void onProfileClick() {
        GTMEventSender.sendScreenView("Me Profile");
        ProfileFragment.show(getContext(), AccountUtil.getCurrentUserId());
    }

    // valid license id
    @OnClick(R.id.valid_license_id_layout)
    public void onValidLicenseClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("License ID")
                .setAction("License ID Boost")
                .send();

        ProfileFragment.show(getContext(), AccountUtil.getCurrentUserId(), true);

    }

    // my course
    @OnClick(R.id.my_courses_layout)
    public void onMyCoursesClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("Me")
                .setAction("My Courses").send();
        TerminalIAcitvity.show(getContext(), MyCoursesFragment.class, null);
    }

    // real name verify
    @OnClick(R.id.verify_status)
    public void OnClickRealName() {
        ProfileUtil.showVerifyDialog(getActivity(), mVerifyStatus);
    }

    // auto post
    @OnClick(R.id.auto_post_layout)
    public void onAutoPostClick() {
        // Accounts for which showVipGuide is true get the subscription guide; all others go
        // straight to the auto post screen.
        if (AccountManager.showVipGuide()) {
            SubscribeGuideActivity.show(getActivity(), 2);
        } else {
            AutoPostFragment.show(getContext());
        }
    }

    // my publish
    @OnClick(R.id.my_publish_layout)
    public void onMyPublishClick() {
        ScheduledFragment.show(getContext());
    }

    // my posts
    @OnClick(R.id.me_my_posts_layout)
    public void onMyPostsClick() {
        TerminalIAcitvity.show(getContext(), PostAndListingFragment.class, null);
    }

    // my leads
    @OnClick(R.id.me_my_leads_layout)
    public void onMyLeadsClick() {
        MyLeadsFragment.show(getContext());
    }

    // my connections
    @OnClick(R.id.me_my_connections_layout)
    public void onConnectClick() {
        // These keys are read by FriendsFragment; the id comes from Variables.userId rather than
        // AccountUtil.getCurrentUserId.
        Bundle args = new Bundle();
        args.putBoolean("is_show_alphabet_separator", true);
        args.putLong("account_user_id", Variables.userId);
        FriendsFragment.show(getActivity(), args);
    }

    @OnClick(R.id.me_my_followings_layout)
    public void onFollowingClick() {
        // connectionMode 0 opens the friends list with no arguments; any other mode opens
        // ConnectionFragment with a title, an account id and a starting index.
        if (AccountManager.INSTANCE.getAccount().connectionMode == 0) {
            FriendsFragment.show(getContext(), null);
        } else {
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.net_work_page_title));
            args.putLong("accountId", Variables.userId);
            // The only argument that differs from onFollowerClick, which passes 1.
            args.putInt("fragment_index", 0);
            TerminalIAcitvity.show(getContext(), ConnectionFragment.class, args);
        }
    }

    @OnClick(R.id.me_my_followers_layout)
    public void onFollowerClick() {
        if (AccountManager.INSTANCE.getAccount().connectionMode == 0) {
            FriendsFragment.show(getContext(), null);
        } else {
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.net_work_page_title));
            args.putLong("accountId", Variables.userId);
            args.putInt("fragment_index", 1);
            TerminalIAcitvity.show(getContext(), ConnectionFragment.class, args);
        }
    }

    // feedback
    @OnClick(R.id.feedback_layout)
    public void onFeedBackClick() {
        // Opens the feedback chat with fixed arguments plus the current unread single and
        // discussion count.
        ChatContentFragment.show(getContext(), 2585L, "LOFTY", 1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        // The request is sent after the chat screen is opened, and its response handler is empty,
        // so its result is ignored.
        ChatHttpService.feedBackStation(0, new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue jsValue) {

            }
        });
    }

    // social accounts
    @OnClick(R.id.social_accounts_layout)
    public void onSocialAccountsClick() {
        Bundle args = new Bundle();
        args.putBoolean("select_account", false);
        args.putBoolean("show_local_account", true);
        SocialAccountActivity.show(getContext(), SocialAccountsFragment.class, args);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume, so a status changed on another screen shows once the user returns.
        int StyleSuite = AccountManager.INSTANCE.getAccount().marketingSuiteStatus;
        long StyleSuiteEndTime = AccountManager.INSTANCE.getAccount().marketingSuiteEndTime;
        // The end time is treated as epoch milliseconds and formatted in the default time zone and
        // locale; for example, 0 formats as 1970-01-01 in UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(StyleSuiteEndTime));
        // Status 0 offers an upgrade, 1 shows a trial end date, 2 shows a professional end date,
        // and any other value hides the label.
        if (StyleSuite==0) {
            mProfileMarkingSuiteStatus.setText("Standard -> Upgrade");
        }else if (StyleSuite==1) {
            mProfileMarkingSuiteStatus.setText(String.format("Free Trail(Up to %s)", date));
        }else if (StyleSuite==2) {
            mProfileMarkingSuiteStatus.setText(String.format("Professional(Up to %s)", date));
        }else {
            mProfileMarkingSuiteStatus.setVisibility(View.GONE);
        }
        // The listener reads the status at click time rather than using the value read above; only
        // status 0 opens the subscription confirmation, and each resume replaces the listener.
        mProfileMarkingSuiteStatus.setOnClickListener(v -> {
            if (AccountManager.INSTANCE.getAccount().marketingSuiteStatus == 0){
                SubscribeConfirmActivity.start(getContext(),0);
            }
        });
    }

    /**
     * Re-requests the profile; the resulting LiveData value reruns the observer, while the license
     * and leads rows are updated here at once from the cached account.
     */
    public void updateProfileInfo() {
        mProfileViewModel.refresh();

        validLicenseIdLayout.setVisibility(AccountManager.INSTANCE.getAccount().shouldShowValidLicense() ? View.VISIBLE : View.GONE);

        mLeadsLayout.setVisibility(View.GONE);
    }
}
