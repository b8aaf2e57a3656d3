/*
 * Maps subscriber classes to prebuilt descriptions of their EventBus handler methods, so that when
 * an object registers, the bus can look up its class here instead of scanning it by reflection for
 * annotated methods. A static initializer fills one shared HashMap through putIndex, with one
 * SimpleSubscriberInfo per class listing each handler's method name, event type and delivery
 * thread mode. getSubscriberInfo then answers exact-class lookups from that map. The index only
 * takes effect once an instance is given to the EventBus builder's addIndex. Every listed name and
 * parameter type must match a method the class itself declares, because the library resolves them
 * by reflection when that class is first registered.
 */
package com.meltavex.chimesns.android;

import cn.jzvd.JZDataSource;
import cn.jzvd.PlayerStateEvent;

import com.android.billingclient.api.Purchase;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.event.LearnEvent;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.billing.BillingManager;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.course.AcquireCourseSuccessRefreshEvent;
import com.meltavex.chimesns.android.course.AudioSectionDescDetailFragment;
import com.meltavex.chimesns.android.course.AudioSectionNoDescDetailFragment;
import com.meltavex.chimesns.android.course.CourseDetailFragment;
import com.meltavex.chimesns.android.course.CoursePlayListFragment;
import com.meltavex.chimesns.android.course.CourseSectionItem;
import com.meltavex.chimesns.android.course.MyCoursesPageFragment;
import com.meltavex.chimesns.android.course.ProfileCourseFragment;
import com.meltavex.chimesns.android.course.VideoCourseDetailFragment;
import com.meltavex.chimesns.android.discovery.AcademyPageFragment;
import com.meltavex.chimesns.android.discovery.AcademyTabFragment;
import com.meltavex.chimesns.android.discovery.ArticleDetailFragment;
import com.meltavex.chimesns.android.discovery.CombinedFeedFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryContainerFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryFragment;
import com.meltavex.chimesns.android.discovery.DiscussionFragment;
import com.meltavex.chimesns.android.discovery.SearchHomeFragment;
import com.meltavex.chimesns.android.discovery.event.ArticleDeleteEvent;
import com.meltavex.chimesns.android.discovery.event.BuyCourseEvent;
import com.meltavex.chimesns.android.discovery.event.CourseDetailEvent;
import com.meltavex.chimesns.android.discovery.event.NextPlayEvent;
import com.meltavex.chimesns.android.discovery.event.PlayerListEvent;
import com.meltavex.chimesns.android.discovery.event.RefreshEvent;
import com.meltavex.chimesns.android.discovery.event.SwitchPageEvent;
import com.meltavex.chimesns.android.discovery.event.UpdateFeedID;
import com.meltavex.chimesns.android.discovery.event.UpdatePlayListEvent;
import com.meltavex.chimesns.android.discovery.event.UpdateTagEvent;
import com.meltavex.chimesns.android.discovery.util.URL2io.ReadModeEvent;
import com.meltavex.chimesns.android.feed.FeedFragment;
import com.meltavex.chimesns.android.feed.ReferralFeedFragment;
import com.meltavex.chimesns.android.feed.comment.BottomFloatInputView;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.feed.event.FeedAddCommentEvent;
import com.meltavex.chimesns.android.feed.event.FeedDeleteCommentEvent;
import com.meltavex.chimesns.android.feed.event.FeedDeleteEvent;
import com.meltavex.chimesns.android.feed.event.FeedLikeChangeEvent;
import com.meltavex.chimesns.android.feed.event.InternalShareEvent;
import com.meltavex.chimesns.android.feed.event.UnFollowEvent;
import com.meltavex.chimesns.android.feed.media.FeedMediaActivity;
import com.meltavex.chimesns.android.feed.media.listing.ListingVideoDetailFragment;
import com.meltavex.chimesns.android.feed.media.listing.ListingVideoPhotoDetailFragment;
import com.meltavex.chimesns.android.feed.schedule.PublishScheduleFragment;
import com.meltavex.chimesns.android.feed.share.external.ExternalShareDialog;
import com.meltavex.chimesns.android.feed.share.external.SelectAccountDialog;
import com.meltavex.chimesns.android.feed.share.external.SelectAccountEvent;
import com.meltavex.chimesns.android.feed.share.external.ThirdShareResultEvent;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.home.HomeTabSelectEvent;
import com.meltavex.chimesns.android.home.notification.NewMessageEvent;
import com.meltavex.chimesns.android.lead.LeadDetailFragment;
import com.meltavex.chimesns.android.lead.LeadEditEvent;
import com.meltavex.chimesns.android.lead.LeadEditFragment;
import com.meltavex.chimesns.android.lead.LeadNoteUpdateEvent;
import com.meltavex.chimesns.android.lead.LeadNotesFragment;
import com.meltavex.chimesns.android.lead.LeadUpdateEvent;
import com.meltavex.chimesns.android.lead.MyLeadsFragment;
import com.meltavex.chimesns.android.lead.UpdateUnreadEvent;
import com.meltavex.chimesns.android.meger.photo.ui.LockTemplateInviteFragment;
import com.meltavex.chimesns.android.meger.photo.ui.MergePhotoFragment;
import com.meltavex.chimesns.android.network.ExperimentInvitationFragment;
import com.meltavex.chimesns.android.network.NetworkEmptyEntity;
import com.meltavex.chimesns.android.network.NetworkFragment;
import com.meltavex.chimesns.android.network.NetworkSearchFragment;
import com.meltavex.chimesns.android.network.connection.ConnectionPageFragment;
import com.meltavex.chimesns.android.network.connection.FriendsFragment;
import com.meltavex.chimesns.android.profile.event.BaseInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.ContactInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.CoverImageUpdateEvent;
import com.meltavex.chimesns.android.profile.event.DismissGuideEvent;
import com.meltavex.chimesns.android.profile.event.EducationInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.EmotionsPanelShowEvent;
import com.meltavex.chimesns.android.profile.event.ExperienceInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.HeadImageUpdateEvent;
import com.meltavex.chimesns.android.profile.event.ScheduleCloseClickEvent;
import com.meltavex.chimesns.android.profile.event.SelfIntroInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.SetCheckTimeEvent;
import com.meltavex.chimesns.android.profile.event.SkillLikeEvent;
import com.meltavex.chimesns.android.profile.event.SkillListUpdateEvent;
import com.meltavex.chimesns.android.profile.event.SkillManagerEvent;
import com.meltavex.chimesns.android.profile.event.SkillsUpdateEvent;
import com.meltavex.chimesns.android.profile.fragment.ProfileAddSkillsFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileManagerSkillFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileSkillsInfoFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileSubInfoFragment;
import com.meltavex.chimesns.android.profile.view.ProfileBaseInfoView;
import com.meltavex.chimesns.android.profile.view.SkillsInfoView;
import com.meltavex.chimesns.android.profile.viewmodel.FeedListViewModel;
import com.meltavex.chimesns.android.profile.viewmodel.ProfileViewModel;
import com.meltavex.chimesns.android.publish.LimitUserExcessFragment;
import com.meltavex.chimesns.android.publish.PublishFragment;
import com.meltavex.chimesns.android.publish.PublishListingFragment;
import com.meltavex.chimesns.android.publish.PublishTabFragment;
import com.meltavex.chimesns.android.publish.component.PublishBottomCompnt;
import com.meltavex.chimesns.android.publish.component.ThirdPartCompnt;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.publish.listing.ListingAddressFragment;
import com.meltavex.chimesns.android.publish.model.CreatorRedDotShowEvent;
import com.meltavex.chimesns.android.publish.model.ListingClearEvent;
import com.meltavex.chimesns.android.publish.model.PostEnable;
import com.meltavex.chimesns.android.publish.model.PostSaveEvent;
import com.meltavex.chimesns.android.publish.model.PublishClickAddPicEvent;
import com.meltavex.chimesns.android.publish.model.PublishHideToolbarEvent;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.referrals.DeleteReferralEvent;
import com.meltavex.chimesns.android.referrals.ReferralSubscribeEvent;
import com.meltavex.chimesns.android.referrals.SavedReferralsFragment;
import com.meltavex.chimesns.android.referrals.SentReferralsFragment;
import com.meltavex.chimesns.android.relation.RelationUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountConnectEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDeleteEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.subscribe.MarketingSuitRegisterActivity;
import com.meltavex.chimesns.android.subscribe.SubscribeConfirmActivity;
import com.meltavex.chimesns.android.subscribe.SubscribeFinishedEvent;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import com.meltavex.chimesns.android.subscribe.SubscribeVideoCheckEvent;
import com.meltavex.chimesns.android.thirdmanager.fragment.AddAccountFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.AutoPostFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.MyPostsFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.ScheduledFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SendFeedListFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountListFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.view.CustomBottomSheetDialog;
import com.meltavex.chimesns.android.view.DismissAllPopupViewEvent;
import com.meltavex.taskqueuedemo.DamoActivity;
import com.meltavex.taskqueuedemo.TestEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * The bus asks this index about each class in a subscriber's class chain while it resolves handler
 * methods. The library caches the resolved methods per subscriber class, so each class is usually
 * looked up only once per bus.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object. The map is written only while the class is being
     * initialized and is only read afterwards, so lookups from any registering thread see the
     * finished map.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // putIndex writes straight into this map, so it has to be created before the first
        // putIndex call that follows.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every entry in this index passes true as SimpleSubscriberInfo's shouldCheckSuperclass
        // flag. Here onReadModeUpdate is bound to UpdateTagEvent, so it runs for UpdateTagEvent
        // posts (and, with the library's default event inheritance, posts of its subclasses). It
        // does not run for ReadModeEvent, which the same-named method in ArticleDetailFragment
        // takes.
        putIndex(new SimpleSubscriberInfo(DiscoveryContainerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReadModeUpdate", UpdateTagEvent.class, ThreadMode.MAIN),
        }));

        // SkillLikeEvent is also indexed for SkillsInfoView. One post therefore reaches every
        // registered instance of both classes, all at the default priority 0.
        putIndex(new SimpleSubscriberInfo(ProfileSkillsInfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSkillLikeChanged", SkillLikeEvent.class, ThreadMode.MAIN),
        }));

        // This view takes two unrelated event types. Both handlers are delivered on the Android
        // main thread, which the library enters directly when the post comes from the main thread
        // and otherwise reaches by queuing to the main looper.
        putIndex(new SimpleSubscriberInfo(ProfileBaseInfoView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateBuyStatus", BuyCourseEvent.class, ThreadMode.MAIN),
        }));

        // SubscribeFinishedEvent is also indexed for SubscribeConfirmActivity,
        // MarketingSuitRegisterActivity and SearchHomeFragment, each under subscribeFinish. A
        // single post notifies every one of them that is registered.
        putIndex(new SimpleSubscriberInfo(SubscribeGuideActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("subscribeFinish", SubscribeFinishedEvent.class, ThreadMode.MAIN),
        }));

        // onEvent is overloaded across several classes in this index. The library finds the method
        // by name plus parameter type, so this entry binds only the SocialAccountUpdateEvent
        // overload.
        putIndex(new SimpleSubscriberInfo(ScheduledFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SocialAccountUpdateEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so the two-argument SubscriberMethodInfo constructor uses
        // ThreadMode.POSTING. onEvent then runs synchronously on whichever thread posts the
        // EventCenter, which need not be the main thread.
        putIndex(new SimpleSubscriberInfo(SelectAccountDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EventCenter.class),
        }));

        // PostSaveEvent goes to saveDraftPost here, in PublishTabFragment and in
        // ListingAddressFragment. Every registered one of the three runs on the same post.
        putIndex(new SimpleSubscriberInfo(PublishFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("saveDraftPost", PostSaveEvent.class, ThreadMode.MAIN),
        }));

        // This has the same method name and event type as ProfileSkillsInfoFragment's entry, but
        // each entry is resolved with getDeclaredMethod on its own class. Each class must
        // therefore declare onSkillLikeChanged(SkillLikeEvent) itself; an inherited copy is not
        // found.
        putIndex(new SimpleSubscriberInfo(SkillsInfoView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSkillLikeChanged", SkillLikeEvent.class, ThreadMode.MAIN),
        }));

        // DismissAllPopupViewEvent is indexed both for this view and for CustomBottomSheetDialog,
        // so one post reaches both while they are registered.
        putIndex(new SimpleSubscriberInfo(BottomFloatInputView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDismissAllPopupView", DismissAllPopupViewEvent.class, ThreadMode.MAIN),
        }));

        // These are two overloads of onEvent in one class, told apart only by parameter type. A
        // SocialAccountConnectEvent post calls only the second, and a SocialAccountUpdateEvent
        // post calls only the first.
        putIndex(new SimpleSubscriberInfo(AutoPostFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SocialAccountUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SocialAccountConnectEvent.class, ThreadMode.MAIN),
        }));

        // Seven handlers, each for a different event type, so the order of this list never decides
        // call order; any one post matches at most one of them. saveDraftPost here shares
        // PostSaveEvent with PublishFragment and ListingAddressFragment.
        putIndex(new SimpleSubscriberInfo(PublishTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventPostEnable", PostEnable.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onToolbarHide", PublishHideToolbarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEmotionChange", EmotionsPanelShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("saveDraftPost", PostSaveEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRedDotShow", CreatorRedDotShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onScheduleClose", ScheduleCloseClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSetCheckTime", SetCheckTimeEvent.class, ThreadMode.MAIN),
        }));

        // SocialInviteStateEvent is handled under onUnLockProgress here and in
        // SocialAccountsFragment, LockTemplateInviteFragment, AddAccountFragment and
        // PublishScheduleFragment: five classes in all.
        putIndex(new SimpleSubscriberInfo(LimitUserExcessFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUnLockProgress", SocialInviteStateEvent.class, ThreadMode.MAIN),
        }));

        // onFacebookBind receives the same SocialAccountConnectEvent that AutoPostFragment handles
        // with onEvent. Method names are per class, and only the event type decides who is called.
        putIndex(new SimpleSubscriberInfo(SocialAccountsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFacebookBind", SocialAccountConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnLockProgress", SocialInviteStateEvent.class, ThreadMode.MAIN),
        }));

        // LeadUpdateEvent is shared with MyLeadsFragment and LeadNoteUpdateEvent with
        // LeadNotesFragment, so edits posted once reach the detail screen and the matching list
        // screens together.
        putIndex(new SimpleSubscriberInfo(LeadDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLeadUpdate", LeadUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoteUpdate", LeadNoteUpdateEvent.class, ThreadMode.MAIN),
        }));

        // RelationUpdateEvent is indexed for ten classes, more than any other event type here,
        // each under onRelationUpdate. Changing that method's signature means updating every one
        // of those entries.
        putIndex(new SimpleSubscriberInfo(ConnectionPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
        }));

        // updateDetailList is overloaded for PlayerListEvent and AcquireCourseSuccessRefreshEvent,
        // and each entry resolves its own overload by parameter type. completeAudio takes the
        // player library's JZDataSource itself as the event, so any posted JZDataSource object
        // triggers it, not a dedicated event class.
        putIndex(new SimpleSubscriberInfo(CourseDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateDetailList", PlayerListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("fromPlayListEvent", CourseDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("acceptPlayState", PlayerStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateDetailList", AcquireCourseSuccessRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("completeAudio", JZDataSource.class, ThreadMode.MAIN),
        }));

        // completeAudio(JZDataSource) also appears in CourseDetailFragment,
        // AudioSectionDescDetailFragment, VideoCourseDetailFragment and CoursePlayListFragment, so
        // one posted data source reaches all of them that are registered.
        putIndex(new SimpleSubscriberInfo(AudioSectionNoDescDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeAudio", JZDataSource.class, ThreadMode.MAIN),
        }));

        // Eight profile-section update events all go to this view model on the main thread.
        // BaseInfoUpdateEvent, HeadImageUpdateEvent and ContactInfoUpdateEvent also reach
        // AccountManager.
        putIndex(new SimpleSubscriberInfo(ProfileViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBaseInfoUpdate", BaseInfoUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCoverImageUpdate", CoverImageUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHeadImageUpdate", HeadImageUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContactInfoUpdate", ContactInfoUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSelfIntroInfoUpdate", SelfIntroInfoUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExperienceInfoUpdate", ExperienceInfoUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEducationInfoUpdate", EducationInfoUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSkillListUpdate", SkillListUpdateEvent.class, ThreadMode.MAIN),
        }));

        // RefreshEvent is indexed only for this class. Its other handler shares the JZDataSource
        // event with the other course player screens.
        putIndex(new SimpleSubscriberInfo(AudioSectionDescDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeAudio", JZDataSource.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAcceptStatus", RefreshEvent.class, ThreadMode.MAIN),
        }));

        // DismissGuideEvent has no other subscriber in this index.
        putIndex(new SimpleSubscriberInfo(ProfileSubInfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDismissGuideEvent", DismissGuideEvent.class, ThreadMode.MAIN),
        }));

        // This is the same update/delete overload pair of onEvent that SendFeedListFragment and
        // MyPostsFragment declare.
        putIndex(new SimpleSubscriberInfo(SocialAccountListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SocialAccountUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SocialAccountDeleteEvent.class, ThreadMode.MAIN),
        }));

        // ReadModeEvent has only this subscriber in the index. The same method name elsewhere, in
        // DiscoveryContainerFragment, receives a different event type.
        putIndex(new SimpleSubscriberInfo(ArticleDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReadModeUpdate", ReadModeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CustomBottomSheetDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDismissAllPopupView", DismissAllPopupViewEvent.class, ThreadMode.MAIN),
        }));

        // Five of these six event types are also indexed for FeedDetailFragment under the same
        // method names, so one like, comment, share or delete post updates both when both are
        // registered. ArticleDeleteEvent goes only here.
        putIndex(new SimpleSubscriberInfo(FeedListViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInternalShareEvent", InternalShareEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFeedLikeChangeEvent", FeedLikeChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddCommentEvent", FeedAddCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeleteCommentEvent", FeedDeleteCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFeedDelete", FeedDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onArticleDelte", ArticleDeleteEvent.class, ThreadMode.MAIN),
        }));

        // This takes the same SocialAccountUpdateEvent/SocialAccountDeleteEvent pair that other
        // classes receive through onEvent, but under distinct method names. Delivery is the same,
        // because only the event type counts.
        putIndex(new SimpleSubscriberInfo(ThirdPartCompnt.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventUpdateSocialAccount", SocialAccountUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventDelSocialAccount", SocialAccountDeleteEvent.class, ThreadMode.MAIN),
        }));

        // LeadEditEvent has only this subscriber.
        putIndex(new SimpleSubscriberInfo(LeadEditFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("saveState", LeadEditEvent.class, ThreadMode.MAIN),
        }));

        // UpdateUnreadEvent is indexed only here, while LeadUpdateEvent is shared with
        // LeadDetailFragment.
        putIndex(new SimpleSubscriberInfo(MyLeadsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUnreadUpdate", UpdateUnreadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLeadUpdate", LeadUpdateEvent.class, ThreadMode.MAIN),
        }));

        // This updateBuyStatus takes JZDataSource, unlike the same-named handlers that take
        // BuyCourseEvent. It therefore fires on the same posts as the completeAudio handlers, not
        // on BuyCourseEvent.
        putIndex(new SimpleSubscriberInfo(MyCoursesPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateBuyStatus", JZDataSource.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NetworkSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
        }));

        // DeleteReferralEvent also goes to ReferralFeedFragment under the same method name.
        putIndex(new SimpleSubscriberInfo(SentReferralsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReferralDeleted", DeleteReferralEvent.class, ThreadMode.MAIN),
        }));

        // PublishClickAddPicEvent has no other subscriber here.
        putIndex(new SimpleSubscriberInfo(PublishBottomCompnt.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("clickAddPic", PublishClickAddPicEvent.class, ThreadMode.MAIN),
        }));

        // SwitchPageEvent has no other subscriber here.
        putIndex(new SimpleSubscriberInfo(DiscoveryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSwitchPage", SwitchPageEvent.class, ThreadMode.MAIN),
        }));

        // onEvent runs on the posting thread (no mode given). When an instance of a subclass
        // registers, the lookup for the subclass itself misses this exact-class map, and the
        // library then walks up the chain and picks up this entry at the BaseActivity level.
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EventCenter.class),
        }));

        // BuyCourseEvent reaches updateBuyStatus here and in ProfileBaseInfoView,
        // AcademyPageFragment and AcademyTabFragment.
        putIndex(new SimpleSubscriberInfo(ProfileCourseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateBuyStatus", BuyCourseEvent.class, ThreadMode.MAIN),
        }));

        // UpgradeUserEvent goes to onUnLockUpdate here, in LockTemplateInviteFragment and in
        // PublishScheduleFragment.
        putIndex(new SimpleSubscriberInfo(MergePhotoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUnLockUpdate", UpgradeUserEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VideoCourseDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeAudio", JZDataSource.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DiscussionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
        }));

        // NetworkEmptyEntity is posted as an event in its own right. Any posted instance of it, or
        // of a subclass, reaches updateNetWorkList.
        putIndex(new SimpleSubscriberInfo(NetworkFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateNetWorkList", NetworkEmptyEntity.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SubscribeConfirmActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("subscribeFinish", SubscribeFinishedEvent.class, ThreadMode.MAIN),
        }));

        // Like BaseActivity's handler this receives EventCenter on the posting thread, but under
        // the name onEventCenter. The name must match what BaseFragment actually declares.
        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventCenter", EventCenter.class),
        }));

        // Tab selection and new-message notices both run on the main thread, so the handlers may
        // update the activity's UI directly.
        putIndex(new SimpleSubscriberInfo(HomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHomeTabSelectEvent", HomeTabSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewMessageEvent", NewMessageEvent.class, ThreadMode.MAIN),
        }));

        // The AcquireCourseSuccessRefreshEvent overload of updateDetailList is shared with
        // CourseDetailFragment. LearnEvent is indexed only here.
        putIndex(new SimpleSubscriberInfo(AcademyPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateBuyStatus", BuyCourseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateContinueLearn", LearnEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateDetailList", AcquireCourseSuccessRefreshEvent.class, ThreadMode.MAIN),
        }));

        // This is the same onEvent overload pair as SocialAccountListFragment and MyPostsFragment.
        putIndex(new SimpleSubscriberInfo(SendFeedListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SocialAccountUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SocialAccountDeleteEvent.class, ThreadMode.MAIN),
        }));

        // PlayerStateEvent comes from the cn.jzvd player library and is handled here as
        // videoPlayState. CourseDetailFragment, ChatContentFragment and CoursePlayListFragment
        // take it as acceptPlayState.
        putIndex(new SimpleSubscriberInfo(ListingVideoDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("videoPlayState", PlayerStateEvent.class, ThreadMode.MAIN),
        }));

        // FeedAddCommentEvent also reaches FeedListViewModel, FeedDetailFragment and
        // FeedMediaActivity.
        putIndex(new SimpleSubscriberInfo(ListingVideoPhotoDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddCommentEvent", FeedAddCommentEvent.class, ThreadMode.MAIN),
        }));

        // SkillsUpdateEvent also reaches ProfileManagerSkillFragment, there as onFromAddSKill.
        putIndex(new SimpleSubscriberInfo(ProfileAddSkillsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getAddTag", SkillsUpdateEvent.class, ThreadMode.MAIN),
        }));

        // This subscribes to both unlock events: UpgradeUserEvent for completion and
        // SocialInviteStateEvent for progress, both on the main thread.
        putIndex(new SimpleSubscriberInfo(LockTemplateInviteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUnLockUpdate", UpgradeUserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnLockProgress", SocialInviteStateEvent.class, ThreadMode.MAIN),
        }));

        // ReferralSubscribeEvent has only this subscriber.
        putIndex(new SimpleSubscriberInfo(SavedReferralsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateSubscribeStatus", ReferralSubscribeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MarketingSuitRegisterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("subscribeFinish", SubscribeFinishedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AcademyTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateBuyStatus", BuyCourseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AddAccountFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUnLockProgress", SocialInviteStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFacebookBind", SocialAccountConnectEvent.class, ThreadMode.MAIN),
        }));

        // This is the only sticky entry. The five-argument form sets priority 0 and sticky true,
        // so on registration the bus immediately delivers the last UpdateFeedID sent with
        // postSticky, if one is held, and later posts as usual.
        putIndex(new SimpleSubscriberInfo(ExperimentInvitationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInviteTestFeedId", UpdateFeedID.class, ThreadMode.MAIN, 0, true),
        }));

        // SkillManagerEvent goes only here, and SkillsUpdateEvent is shared with
        // ProfileAddSkillsFragment.
        putIndex(new SimpleSubscriberInfo(ProfileManagerSkillFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAdapterListEmpty", SkillManagerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFromAddSKill", SkillsUpdateEvent.class, ThreadMode.MAIN),
        }));

        // This receives the same player state events as the course screens, under acceptPlayState.
        putIndex(new SimpleSubscriberInfo(ChatContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("acceptPlayState", PlayerStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LeadNotesFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNoteUpdate", LeadNoteUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CombinedFeedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FriendsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SearchHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("subscribeFinish", SubscribeFinishedEvent.class, ThreadMode.MAIN),
        }));

        // This mixes main-thread handlers with a POSTING-mode EventCenter handler. Only the latter
        // may run off the main thread, on whatever thread posted.
        putIndex(new SimpleSubscriberInfo(ExternalShareDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountSelected", SelectAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareResult", ThirdShareResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", EventCenter.class),
        }));

        // Seven handlers, each for a different event type. It shares the feed like, comment, share
        // and delete events with FeedListViewModel, and UnFollowEvent and FeedDeleteEvent with
        // FeedFragment.
        putIndex(new SimpleSubscriberInfo(FeedDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInternalShareEvent", InternalShareEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFeedLikeChangeEvent", FeedLikeChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnFollowEvent", UnFollowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddCommentEvent", FeedAddCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeleteCommentEvent", FeedDeleteCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFeedDelete", FeedDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
        }));

        // PublishParamsBundle, a model class, is posted directly as the event, so any posted
        // instance of it refreshes the listing content.
        putIndex(new SimpleSubscriberInfo(PublishListingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateListingContent", PublishParamsBundle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("subscribeVideoCheck", SubscribeVideoCheckEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ReferralFeedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReferralDeleted", DeleteReferralEvent.class, ThreadMode.MAIN),
        }));

        // BaseInfoUpdateEvent arrives here as onProfileUpdate and in ProfileViewModel as
        // onBaseInfoUpdate. All three events here also reach ProfileViewModel, so one post updates
        // both.
        putIndex(new SimpleSubscriberInfo(AccountManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onProfileUpdate", BaseInfoUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHeadImageUpdate", HeadImageUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContactInfoUpdate", ContactInfoUpdateEvent.class, ThreadMode.MAIN),
        }));

        // FeedDeleteEvent, UnFollowEvent and RelationUpdateEvent are each also handled by
        // FeedDetailFragment.
        putIndex(new SimpleSubscriberInfo(FeedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFeedDelete", FeedDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnFollowEvent", UnFollowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRelationUpdate", RelationUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FeedMediaActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddCommentEvent", FeedAddCommentEvent.class, ThreadMode.MAIN),
        }));

        // A class from a separate package is indexed in the same map; TestEvent has no other
        // subscriber.
        putIndex(new SimpleSubscriberInfo(DamoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTaskEvent", TestEvent.class, ThreadMode.MAIN),
        }));

        // The billing library's nested Purchase.PurchasesResult type is used directly as the
        // event. Only posts of that exact class, or its subclasses, reach onPurchasesUpdated.
        putIndex(new SimpleSubscriberInfo(BillingManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPurchasesUpdated", Purchase.PurchasesResult.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MyPostsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SocialAccountUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SocialAccountDeleteEvent.class, ThreadMode.MAIN),
        }));

        // onEventPostEnable here takes ListingClearEvent. The same-named method in
        // PublishTabFragment takes PostEnable, so the two never fire on the same post.
        putIndex(new SimpleSubscriberInfo(ListingAddressFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("saveDraftPost", PostSaveEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventPostEnable", ListingClearEvent.class, ThreadMode.MAIN),
        }));

        // Five handlers. currentPlay takes CourseSectionItem itself as the event, and
        // completeAudio and acceptPlayState share their events with the other course screens.
        putIndex(new SimpleSubscriberInfo(CoursePlayListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeAudio", JZDataSource.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("nextPlay", NextPlayEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("currentPlay", CourseSectionItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoadData", UpdatePlayListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("acceptPlayState", PlayerStateEvent.class, ThreadMode.MAIN),
        }));

        // New entries can go anywhere in this block. Order only matters if a class is repeated, in
        // which case the later putIndex replaces the earlier one.
        putIndex(new SimpleSubscriberInfo(PublishScheduleFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUnLockUpdate", UpgradeUserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnLockProgress", SocialInviteStateEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Stores the info under the class it reports. Because this is a plain map put, registering the
     * same class twice keeps only the second entry's handlers.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by the library's method finder. A null result makes it try any other added indexes
     * and then fall back to reflection for that class.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class match by Class equality: a subclass or a superclass of an indexed class
        // finds nothing under its own key.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Either branch returns what the map lookup produced. Null means the class has no entry in
        // this index.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
