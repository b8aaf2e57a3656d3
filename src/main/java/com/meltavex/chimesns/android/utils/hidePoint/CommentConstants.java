/*
 * Holds the fixed strings that fill the fields of a tracked event: module and page names,
 * behaviors, labels and values. Each one is a public static field that is not final, so any code
 * can reassign it at runtime. In this package, CommentUtils passes several of them, such as
 * userInvite, invite, signUpKey, way, notification and settings, to the setters of
 * CommonHidePointHttpService. The setters store them under keys such as business, behavior and
 * label. Many strings appear under two or more names, and some differ from another field only in
 * letter case or spacing, so the field chosen decides the exact text sent.
 */
package com.meltavex.chimesns.android.utils.hidePoint;

/**
 * Values reported as the fields of a hide point (tracking event).
 */
public class CommentConstants {

    /**
     * Module and page names come first. Their casing and separators vary between spaces,
     * underscores and capitals, and each value is sent exactly as written, so editing one changes
     * what the event records.
     */
    public static String chooseListing = "Choose listing";
    public static String postPublisher = "post publisher";
    public static String collageTemplates = "Collage templates";
    public static String chat = "chat";
    public static String notification = "Notification";
    public static String training = "training";
    public static String trainingOperationalDialog = "training operational dialog";
    /**
     * CommentUtils uses this as the business of every invite point it reports through
     * reportPrepared and reportSplitPoint, with invite as the behavior.
     */
    public static String userReward = "user_reward";

    public static String leadActivitiesPush = "Lead_Activities_Push";
    public static String profile = "profile";
    public static String mlsSearch = "MLS search";
    public static String findYourself = "find yourself";

    /**
     * The _strong and _normal suffixes are part of the string itself.
     * PAGE_PHONE_VERIFICATION_STRONG and PAGE_PHONE_VERIFICATION_NORMAL below point at these two
     * values.
     */
    public static String phoneVerificationStrong = "phone verification_strong";
    public static String phoneVerificationNormal = "phone verification_normal";
    public static String signUpProfileStrong = "sign up profile_strong";
    public static String signUpIdentity = "sign up identity";

    public static String inviteTest = "invite test";
    public static String networkPreviewCard = "network_preview card";
    public static String chatDetails = "chat details";
    public static String courseDetail = "Course_Detail";

    public static String signUpPage4 = "sign up_page 4";
    public static String signUpConnectNetwork = "sign up_connect network";
    public static String expandNetwork = "expand network";
    public static String addressBookFriends = "address book friends";

    public static String addressBook = "address book";
    public static String network = "network";
    public static String userInvite = "user_invite";
    public static String settings = "Settings";

    public static String discoverAcademyCourse = "Discover_Academy_Course";
    public static String academy = "academy";
    public static String inviteToExpandNetwork = "Invite_to_expand_network";
    public static String leadDetails = "Lead_Details";


    /**
     * Behavior and action names start here. Several are reused below as aliases; for example,
     * invite becomes BEHAVIOR_ENTER_INVITE.
     */
    public static String invite = "invite";
    public static String read = "read";
    public static String share = "share";
    public static String follow = "follow";
    public static String connect = "connect";
    public static String unfollow = "unfollow";
    public static String shareClick = "share_click";
    public static String notInterest = "not interest";
    public static String shareSent = "share_sent";
    /**
     * Holds the same text as signUpEntry and signUpKey. reportSignUp uses this field as the
     * behavior and signUpKey as the business, so both fields read "sign up".
     */
    public static String signUp = "sign up";
    public static String verifyToInputCode = "verify2input code";
    public static String verifyToDone = "verify2done";
    public static String inputSearch = "input search";
    public static String tapNotListedWhenZero = "tap not listed when 0";
    public static String signUpWithOther = "sign up with other #";
    public static String havingTroubleVerifying = "having trouble verifying";
    public static String profileAutofilled = "profile autofilled";
    public static String inviteWithUgcid = "invite with ugcid";
    public static String showUp = "show up";
    public static String skip = "skip";
    public static String verifySent = "verify_sent";

    public static String newFollowers = "new followers";
    public static String discover = "discover";
    /**
     * Holds the same string as network, so the two names produce identical events.
     */
    public static String networkTab = "network";

    public static String article = "article";

    /**
     * The value ends with a space, and that space is kept when the string is sent.
     */
    public static String postOther = "post_other ";
    public static String postListing = "post_listing";
    public static String schedule = "schedule";
    public static String account = "account";
    public static String templates = "templates";

    public static String signUpEntry = "sign up";
    public static String editTemplates = "Edit_templates";
    public static String publisher = "Publisher";
    public static String publisherMessage = "Publisher_Message";

    public static String feedDetail = "feed detail";
    public static String myNetwork = "my network";
    public static String myNetworkSearch = "my network search";
    /**
     * Lower-case twin of notification. reportNotificationSwitch uses only notification, with a
     * capital N.
     */
    public static String notificationEvent = "notification";
    public static String networkSearch = "network search";
    public static String networkSearchResult = "network search result";
    public static String discoverForYou = "Discover_For you";
    public static String discoverFeaturedArticles = "Discover_Featured articles";
    /**
     * Capitalized form of network. TARGET_NETWORK points here, not at the lower-case field.
     */
    public static String networkSection = "Network";
    public static String meProfile = "Me_Profile";
    public static String meAccountSettings = "Me_Account Settings";
    /**
     * Contains a space after the underscore, unlike discoverForYou and discoverFeaturedArticles.
     */
    public static String discoverDiscussion = "Discover_ Discussion";
    public static String chatDetailsLabel = "Chat Details";
    public static String articleRead = "article_read";
    public static String discussion = "discussion";
    public static String newFollowersLabel = "new followers";
    public static String agentsYouMayKnow = "agents you may know";
    /**
     * The apostrophe is the typographic character U+2019, not the ASCII one, so a comparison with
     * a plain apostrophe will not match.
     */
    public static String otherNetwork = "other’s network";
    public static String follows = "follows";
    public static String follower = "follower";
    public static String followLabel = "follow";
    public static String chatLabel = "chat";
    public static String alsoFollowing = "also following";
    public static String floating = "floating";
    public static String time = "time";
    public static String result = "result";

    public static String strong = "strong";
    public static String invitations = "invitations";
    public static String connection = "connection";
    /**
     * Duplicate of strong; either name yields the same text.
     */
    public static String strongLevel = "strong";
    public static String normal = "normal";
    public static String email = "email";
    public static String feed = "feed";
    public static String mayKnow = "may know";
    /**
     * ON and Off are capitalized differently. These are the targets of ACTION_ON and ACTION_OFF.
     */
    public static String appOn = "App ON";
    public static String appOff = "App Off";
    public static String emailLabel = "email";
    public static String facebook = "facebook";
    public static String twitter = "twitter";
    public static String instagram = "instagram";
    public static String sentVerifyToInputCode = "sent verify2input code";
    public static String sentVerifyToDone = "sent verify2done";
    public static String tapSuggestion = "tap suggestion";

    public static String receive = "Receive";
    public static String openLabel = "Open";
    public static String clearLabel = "Clear";
    public static String inputBoxFilled = "input box filled";
    public static String acceptInvitation = "accept invitation";
    public static String removeConnection = "remove connection";

    public static String clickPicIconToChooseTemplate = "Click pic icon2choose one template";
    public static String chooseTemplateToClickNext = "Choose one template2click next";
    public static String messageSent = "message sent";
    /**
     * reportNotificationSwitch sends Enabled or Disabled as the behavior, depending on the
     * device's current notification setting.
     */
    public static String enabled = "Enabled";
    public static String disabled = "Disabled";

    public static String openAction = "open";
    public static String closeAction = "close";
    public static String showAction = "show";
    public static String tap = "Tap";
    public static String cantFindYourProfile = "cant find your profile";
    /**
     * This is the operate object of the notification-switch event. The Firebase event in
     * reportNotificationSwitch repeats the same text as a literal instead of reading this field.
     */
    public static String notificationSwitch = "Notification Switch";
    public static String readTime = "read_time";
    public static String sectionLabel = "section";
    /**
     * reportSignUp sends this as the label, with the sign-up method passed in as the value.
     */
    public static String way = "way";
    public static String forYou = "for you";
    public static String page = "page";
    public static String bar = "bar";
    public static String articleShare = "article_share";
    public static String linkedin = "linkedin";
    public static String messenger = "messenger";
    /**
     * Business of reportNotInterest, which pairs it with notInterest as the behavior and the
     * article id as the operate object.
     */
    public static String articleNotInterest = "article_notinterest";
    public static String signUpKey = "sign up";
    public static String userFollow = "user_follow";
    public static String userConnect = "user_connect";
    public static String templatesLabel = "Templates";
    public static String thirdParty = "Third-Party";
    public static String userInviteTest = "user_invite test";
    public static String inviteTestLabel = "invite test";
    public static String networkSearchKey = "network_search";
    public static String push="Push";

    public static String listingPublisher = "listing publisher";
    public static String listingFillDetailsPage = "Listing Fill Details Page";
    public static String clickNextInDetailsPage = "Click Next in details page";
    public static String fillOutListingInfo = "Fill out listing info";
    public static String shareListing = "Share listing";
    public static String clickShare = "Click Share";
    /**
     * Same text as shareListing, so the two cannot be told apart in the recorded data.
     */
    public static String shareListingAction = "Share listing";
    public static String listingUgc = "Listing UGC";
    public static String sharePost = "Share post";
    public static String postUgc = "Post UGC";
    public static String listingSearch = "Listing Search";
    public static String tapSuggestedListing = "Tap suggested listing";
    public static String tapManuallyCreate = "Tap manually create";

    /*
     * The same values under the names other callers use.
     */
    public static String MODULE_SIGN_UP = signUp;
    /**
     * Each alias, like MODULE_SIGN_UP above, copies the reference its source field held when the
     * class was initialized. None of these fields is final, so reassigning signUp or profile later
     * does not change the alias.
     */
    public static String PAGE_PHONE_VERIFICATION_STRONG = phoneVerificationStrong;
    public static String PAGE_PHONE_VERIFICATION_NORMAL = phoneVerificationNormal;
    public static String PAGE_PROFILE = profile;
    public static String PAGE_EXPAND_NETWORK = expandNetwork;
    public static String networkPage = network;
    public static String newFriendsPage = newFollowers;
    public static String ACTION_SUGGESTED_PHONE_SHOWN = showUp;
    public static String ACTION_VERIFY_CODE_SENT = verifySent;
    public static String ACTION_INPUT_VERIFY_CODE = verifyToInputCode;
    /**
     * A few aliases are literals instead of references, so they have no counterpart above.
     */
    public static String ACTION_CLICK_NEXT = "click next";
    public static String ACTION_CHANGE_PHONE = "change phone";
    public static String ACTION_NOT_AVAILABLE_NOW = "not available now";
    public static String ACTION_ON = appOn;
    public static String ACTION_OFF = appOff;
    public static String EVENT_ON = enabled;
    public static String EVENT_OFF = disabled;
    public static String EVENT_DEFAULT = tap;
    public static String ELEMENT_FLOAT_FOLLOW = floating;
    public static String BEHAVIOR_ENTER_INVITE = invite;
    public static String RECEIVE_BEHAVIOR = receive;
    public static String COURSE_BUSINESS = academy;
    /**
     * Course and lead push points pair a business name with a page name: academy with
     * Course_Detail, and the literal lead with Lead_Activities_Push.
     */
    public static String COURSE_PUSH_PAGE = courseDetail;
    public static String LEAD_BUSINESS = "lead";
    public static String LEAD_PUSH_PAGE = leadActivitiesPush;
    public static String TARGET_PUSH_BUSINESS = "target push";
    /**
     * The TARGET_ names map onto the Discover_, Me_ and capitalized network and chat strings
     * defined above, not onto their lower-case twins.
     */
    public static String TARGET_FOR_YOU = discoverForYou;
    public static String TARGET_POST_ARTICLES = discoverFeaturedArticles;
    public static String TARGET_DISCUSSION = discoverDiscussion;
    public static String TARGET_PROFILE = meProfile;
    public static String TARGET_SETTINGS = meAccountSettings;
    public static String TARGET_NETWORK = networkSection;
    public static String TARGET_CHAT = chatDetailsLabel;
}
