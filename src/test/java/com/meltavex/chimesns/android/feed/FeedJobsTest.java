/*
 * Drives the feed screens as a user would. Each test signs up accounts and seeds posts, comments
 * or listings through the app's own request classes via call. It then opens a screen with host,
 * which starts a fragment in TerminalIAcitvity and builds that activity from the queued Intent.
 * Views are found by their shown text; card climbs to the list item holding that text, and tap
 * clicks with the click guard reset. Each later screen is built from nextStarted of the screen
 * before it, and results are read back from the server (likeCount, comments, followingFeed) inside
 * await, since requests finish asynchronously.
 */
package com.meltavex.chimesns.android.feed;

import static com.meltavex.chimesns.android.AppTests.findShownText;
import static com.meltavex.chimesns.android.AppTests.find;
import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.show;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.AppTests.tapAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import cn.jzvd.Jzvd;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.YouTubeActivity;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkActivity;
import com.meltavex.chimesns.android.course.VideoPlayerActivity;
import com.meltavex.chimesns.android.discovery.ArticleDetailFragment;
import com.meltavex.chimesns.android.discovery.CombinedFeedFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.feed.media.FeedMediaActivity;
import com.meltavex.chimesns.android.feed.share.external.ExternalShareDialog;
import com.meltavex.chimesns.android.feed.privacy.FeedPrivacySelectFragment;
import com.meltavex.chimesns.android.feed.schedule.PublishScheduleFragment;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.referrals.ReferralsHttpService;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.webview.WebViewFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Feed's jobs through the app's own screens and request code, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest {

    @Test
    public void followingFeedShowsAPostedStatus() throws Exception {
        // Three other accounts are signed up first, each with a phone number made by appending its
        // index. They exist before the feeder posts, ahead of the suggestion card checked at the
        // end.
        String[] known = {"Kay", "Kim", "Kit"};
        for (int i = 0; i < known.length; i++) {
            signUpAndLogIn("512555020" + i, known[i], "Known");
        }
        signUpAndLogIn("5125550101", "Fay", "Feeder");
        // Exactly twelve statuses are posted, the twelfth carrying the text awaited below.
        // Position 12 is the thirteenth item, directly after the posts, so changing the count
        // breaks the scroll target.
        for (int i = 1; i <= 12; i++) {
            String text = i == 12 ? "Open house on Sunday" : "Note " + i;
            call(cb -> FeedHttpService.setStatus(text, 0, cb));
        }
        Activity feed = host(FeedFragment.class);
        await(() -> findShownText(feed.getWindow().getDecorView(), "Open house on Sunday") != null);
        show(feed, "feed-following");
        // After twelve posts comes the people-you-may-know card.
        RecyclerView list = find(feed.getWindow().getDecorView(), RecyclerView.class);
        list.scrollToPosition(12);
        // The card is looked for inside the list only after scrolling, since items off screen are
        // not laid out.
        await(() -> findShownText(list, "People you may know") != null);
    }

    @Test
    public void theReferralFeedShowsOthersReferralsThatCanBeSavedAndUnsaved() throws Exception {
        signUpAndLogIn("5125550108", "Rae", "Referrer");
        call(cb -> ReferralsHttpService.postReferral("Buyer relocating from Denver", 1, "Austin, TX", 1, 300000, 400000, 3, "2", 25, 0, cb));
        // A second account is needed, because the referral feed is expected to show the first
        // account's referral to someone else.
        signUpAndLogIn("5125550109", "Sam", "Saver");
        Activity referrals = host(ReferralFeedFragment.class);
        View root = referrals.getWindow().getDecorView();
        await(() -> findShownText(root, "Buyer relocating from Denver") != null);
        show(referrals, "feed-referrals");
        // The same save button is tapped twice. savedReferrals counts the second account's
        // favourites on the server, which go from 1 back to 0.
        tap(card(root, "Buyer relocating").findViewById(R.id.btn_save));
        await(() -> savedReferrals() == 1);
        tap(card(root, "Buyer relocating").findViewById(R.id.btn_save));
        await(() -> savedReferrals() == 0);
    }

    private static long savedReferrals() {
        // Reads the count field of the first page of the logged-in account's favourite referrals.
        return call(cb -> ReferralsHttpService.loadMyFavoriteReferrals(1, cb)).getNum("count");
    }

    @Test
    public void theLikeButtonOfACardLikesAndUnlikesOnTheServer() {
        signUpAndLogIn("5125550102", "Lee", "Liker");
        call(cb -> FeedHttpService.setStatus("Roof replaced last year", 0, cb));
        Activity feed = host(FeedFragment.class);
        await(() -> findShownText(feed.getWindow().getDecorView(), "Roof replaced") != null);
        View like = feed.findViewById(R.id.feed_like_ll);
        // The like is a direct click. The unlike goes through tap, so it is not dropped as a
        // repeat within a second of the like.
        like.performClick();
        // likeCount reads the first entry of the feed list, and here the only post is that entry.
        await(() -> likeCount() == 1);
        tap(like);
        await(() -> likeCount() == 0);
    }

    @Test
    public void aCardOpensItsDetailWhereCommentsAreAddedRepliedToAndDeleted() throws Exception {
        signUpAndLogIn("5125550103", "Ann", "Owner");
        long owner = AccountManager.INSTANCE.getAccount().userId;
        // The new status's id comes back in its id field. Together with the owner's id, it
        // addresses the status's comment list.
        long status = call(cb -> FeedHttpService.setStatus("Corner lot for sale", 0, cb)).getNum("id");
        signUpAndLogIn("5125550104", "Ben", "Buyer");
        // The second account calls modifyRelation on the owner before commenting. The owner then
        // logs back in to view the card.
        call(cb -> RelationHttpService.modifyRelation(owner, cb));
        call(cb -> FeedHttpService.addStatusComment(owner, status, "Is it still available?", 0, cb));
        logIn("5125550103", "secret99");

        Activity feed = host(FeedFragment.class);
        await(() -> findShownText(feed.getWindow().getDecorView(), "Corner lot") != null);
        // Both the card and, below, the detail are expected to show the author's subtitle line.
        assertTrue(findShownText(card(feed.getWindow().getDecorView(), "Corner lot"), "Agent \u00b7 Acme Realty") != null);
        findShownText(feed.getWindow().getDecorView(), "Corner lot").performClick();
        Intent intent = nextStarted(feed);
        assertStarts(TerminalIAcitvity.class, intent);
        Activity detail = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
        View root = detail.getWindow().getDecorView();
        await(() -> findShownText(root, "Corner lot") != null && findShownText(root, "Is it still available?") != null);
        assertTrue(findShownText(root, "Agent \u00b7 Acme Realty") != null);
        show(detail, "feed-detail");

        // Tapping an existing comment makes the next send a reply to its author. The stored
        // content then starts with the feed_replied_to string followed by the commenter's full
        // name.
        tap(findShownText(root, "Is it still available?"));
        ((EditText) detail.findViewById(R.id.input_edit)).setText("Yes it is");
        detail.findViewById(R.id.send_btn).performClick();
        // A count of 2 is the original comment plus the reply, and the reply is read from index 1
        // below.
        await(() -> comments(owner, status).getNum("count") == 2);
        JsonObject reply = (JsonObject) comments(owner, status).getJsonArray("comment_list").get(1);
        assertEquals(getString(R.string.feed_replied_to) + "Ben Buyer: Yes it is", reply.getString("content"));

        await(() -> findShownText(root, "Yes it is") != null);
        tap(findShownText(root, "Yes it is"));
        // Tapping one's own reply opens an action sheet with delete, after which the count drops
        // back to 1.
        tapAction(getString(R.string.comment_action_delete));
        await(() -> comments(owner, status).getNum("count") == 1);
    }

    /** A reply that is cancelled by touching outside the input leaves the next comment plain. */
    @Test
    public void aCommentAfterACancelledReplyIsSentPlain() throws Exception {
        signUpAndLogIn("5125550123", "Ola", "Owner");
        long owner = AccountManager.INSTANCE.getAccount().userId;
        long status = call(cb -> FeedHttpService.setStatus("Duplex near the park", 0, cb)).getNum("id");
        signUpAndLogIn("5125550124", "Pia", "Buyer");
        call(cb -> RelationHttpService.modifyRelation(owner, cb));
        call(cb -> FeedHttpService.addStatusComment(owner, status, "What is the rent?", 0, cb));
        logIn("5125550123", "secret99");

        Activity feed = host(FeedFragment.class);
        await(() -> findShownText(feed.getWindow().getDecorView(), "Duplex near") != null);
        findShownText(feed.getWindow().getDecorView(), "Duplex near").performClick();
        Activity detail = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(feed)).setup().visible().get();
        View root = detail.getWindow().getDecorView();
        await(() -> findShownText(root, "What is the rent?") != null);

        tap(findShownText(root, "What is the rent?"));
        // An ACTION_DOWN on blank_view, outside the input, cancels the reply target set by the tap
        // above. The test then expects the next comment to be stored with no reply prefix.
        detail.findViewById(R.id.blank_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((EditText) detail.findViewById(R.id.input_edit)).setText("Open house on Sunday");
        detail.findViewById(R.id.send_btn).performClick();
        await(() -> comments(owner, status).getNum("count") == 2);
        JsonObject comment = (JsonObject) comments(owner, status).getJsonArray("comment_list").get(1);
        assertEquals("Open house on Sunday", comment.getString("content"));
    }

    @Test
    public void theMoreSheetOfACardHidesBlocksAndDeletesOwnPosts() {
        signUpAndLogIn("5125550105", "Hal", "Hidden");
        long other = AccountManager.INSTANCE.getAccount().userId;
        // The other account posts both statuses with privacy 99. The viewer follows it through
        // modifyRelation, so they reach the viewer's feed.
        call(cb -> FeedHttpService.setStatus("Hide this listing", 99, cb));
        call(cb -> FeedHttpService.setStatus("Block this agent", 99, cb));
        signUpAndLogIn("5125550106", "Meg", "Mover");
        call(cb -> RelationHttpService.modifyRelation(other, cb));
        call(cb -> FeedHttpService.setStatus("Delete my draft", 0, cb));
        Activity feed = host(FeedFragment.class);
        View root = feed.getWindow().getDecorView();
        await(() -> findShownText(root, "Delete my draft") != null && findShownText(root, "Hide this") != null);

        // Delete is used on the viewer's own card, and hide and block on the other account's
        // cards. Each await checks both the server's following feed and the screen.
        tap(card(root, "Delete my draft").findViewById(R.id.feed_more_opt_btn));
        tapAction(getString(R.string.feed_action_delete));
        await(() -> !followingFeed().contains("Delete my draft") && findShownText(root, "Delete my draft") == null);

        tap(card(root, "Hide this").findViewById(R.id.feed_more_opt_btn));
        tapAction(getString(R.string.feed_action_hide));
        await(() -> !followingFeed().contains("Hide this") && findShownText(root, "Hide this") == null);

        tap(card(root, "Block this").findViewById(R.id.feed_more_opt_btn));
        // The block label is formatted with the author's full name, so the string is built with
        // the same argument to match.
        tapAction(RuntimeEnvironment.getApplication().getString(R.string.feed_action_block, "Hal Hidden"));
        // After blocking, only the server's feed is checked.
        await(() -> !followingFeed().contains("Block this"));
    }

    /** A post for Connections (privacy 0) shows in a connection's feed, not in that of a follower who isn't one. */
    @Test
    public void aPostForConnectionsShowsToConnectionsButNotToOtherFollowers() {
        signUpAndLogIn("5125550120", "Ann", "Author");
        long ann = AccountManager.INSTANCE.getAccount().userId;
        call(cb -> FeedHttpService.setStatus("Open to everyone", 99, cb));
        call(cb -> FeedHttpService.setStatus("Just for connections", 0, cb));
        signUpAndLogIn("5125550121", "Cam", "Connected");
        long cam = AccountManager.INSTANCE.getAccount().userId;
        // The second account requests and the author accepts, so each step runs with the right
        // account logged in. That is why logIn switches between them.
        call(cb -> RelationHttpService.requestFriend(ann, "", cb));
        logIn("5125550120", "secret99");
        call(cb -> RelationHttpService.acceptFriend(cam, cb));
        logIn("5125550121", "secret99");
        View connection = host(FeedFragment.class).getWindow().getDecorView();
        await(() -> findShownText(connection, "Open to everyone") != null && findShownText(connection, "Just for connections") != null);

        signUpAndLogIn("5125550122", "Fio", "Follower");
        // The third account only follows the author, so it is expected to see the privacy 99 post
        // and not the privacy 0 one.
        call(cb -> RelationHttpService.modifyRelation(ann, cb));
        View follower = host(FeedFragment.class).getWindow().getDecorView();
        await(() -> findShownText(follower, "Open to everyone") != null);
        // The absence is asserted only after the public post has appeared, so the feed has
        // finished loading.
        assertTrue(findShownText(follower, "Just for connections") == null);
    }

    private static String followingFeed() {
        // Fetches page 1 of up to 20 entries and returns the whole response as JSON text, so
        // callers can look for a post's text anywhere in it.
        return call(cb -> FeedHttpService.getFeedList("502", 1, 20, 0, cb, false)).toJsonString();
    }

    /** The list item that holds the text. */
    static View card(View root, String text) {
        // The text must be on screen. The loop stops at the list's direct child, the item view
        // whose buttons the tests look up.
        View view = findShownText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aCardIsSharedToTheFeedToAChatOrToSocialAccounts() throws Exception {
        signUpAndLogIn("5125550107", "Sid", "Sharer");
        call(cb -> FeedHttpService.setStatus("Price drop on Elm St", 0, cb));
        Activity feed = host(FeedFragment.class);
        View root = feed.getWindow().getDecorView();
        await(() -> findShownText(root, "Price drop") != null);
        // The same share button is tapped three times, each time picking a different target from
        // the sheet. The feed target opens a publisher holding the post, chat starts
        // Feed2TalkActivity, and social shows ExternalShareDialog.
        tap(card(root, "Price drop").findViewById(R.id.feed_share_ll));
        tapAction(getString(R.string.feed_share_to_feed));
        Intent intent = nextStarted(feed);
        assertStarts(TerminalIAcitvity.class, intent);
        Activity publisher = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
        await(() -> findShownText(publisher.getWindow().getDecorView(), "Price drop on Elm St") != null);
        show(publisher, "feed-reshare");
        tap(card(root, "Price drop").findViewById(R.id.feed_share_ll));
        tapAction(getString(R.string.feed_share_to_chat));
        assertStarts(Feed2TalkActivity.class, nextStarted(feed));
        tap(card(root, "Price drop").findViewById(R.id.feed_share_ll));
        tapAction(getString(R.string.feed_share_to_social));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExternalShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingAPhotoOpensItFullScreenWhereItIsLikedAndCommented() throws Exception {
        signUpAndLogIn("5125550110", "Pia", "Photo");
        // The same number, 77, goes to uploadPhotoBin and sendPhotosFeed, linking the upload to
        // the photo post whose id comes back.
        call(cb -> FeedHttpService.uploadPhotoBin(png("yard.png"), 77, 1, "Backyard view", 1, 0, cb));
        long album = call(cb -> FeedHttpService.sendPhotosFeed(77, 1, 0, cb)).getNum("id");
        long owner = AccountManager.INSTANCE.getAccount().userId;
        Activity feed = host(FeedFragment.class);
        View root = feed.getWindow().getDecorView();
        await(() -> findShownText(root, "Backyard view") != null);
        tap(card(root, "Backyard view").findViewById(R.id.feed_single_image_view));
        Intent intent = nextStarted(feed);
        assertStarts(FeedMediaActivity.class, intent);
        Activity media = Robolectric.buildActivity(FeedMediaActivity.class, intent).setup().visible().get();
        // The index label reads as position over total, and a single-photo post gives "1/1".
        assertEquals("1/1", ((TextView) media.findViewById(R.id.index)).getText().toString());
        tap(media.findViewById(R.id.like_btn));
        // The like given on the full-screen photo is expected to count on the photo post, the
        // first feed entry.
        await(() -> likeCount() == 1);
        ((EditText) media.findViewById(R.id.input_edit)).setText("Lovely garden");
        tap(media.findViewById(R.id.send_btn));
        await(() -> comments(owner, album).getNum("count") == 1);
    }

    @Test
    public void photoAndSharePostsTakeCommentsInTheirDetail() {
        signUpAndLogIn("5125550118", "Cal", "Commenter");
        long me = AccountManager.INSTANCE.getAccount().userId;
        call(cb -> FeedHttpService.uploadPhotoBin(png("attic.png"), 79, 1, "Attic loft", 1, 0, cb));
        long photo = call(cb -> FeedHttpService.sendPhotosFeed(79, 1, 0, cb)).getNum("id");
        // The share wraps the photo post: its id and owner are passed in, and the share gets its
        // own id for comments.
        long share = call(cb -> FeedHttpService.publishShare(photo, me, 2, "Look at this loft", cb)).getNum("id");
        Activity feed = host(FeedFragment.class);
        View root = feed.getWindow().getDecorView();
        await(() -> findShownText(root, "Look at this loft") != null);
        // The share's card shows its own text, so the share's detail opens first.
        commentInDetail(feed, findShownText(root, "Look at this loft"), "Great light");
        await(() -> comments(me, share).getNum("count") == 1);
        RecyclerView list = find(root, RecyclerView.class); // the photo's card is below the share, which shows its caption too
        // The photo's caption also appears inside the share card, so the search is limited to the
        // last list item, the photo's own card.
        commentInDetail(feed, findShownText(list.getChildAt(list.getChildCount() - 1), "Attic loft"), "Nice beams");
        await(() -> comments(me, photo).getNum("count") == 1);
    }

    /** Taps a card's text, and in the detail it opens sends a comment. */
    private static void commentInDetail(Activity feed, TextView cardText, String comment) {
        tap(cardText);
        Activity detail = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(feed)).setup().visible().get();
        // The detail counts as loaded once it shows the same text as the tapped card.
        await(() -> findShownText(detail.getWindow().getDecorView(), cardText.getText().toString()) != null);
        ((EditText) detail.findViewById(R.id.input_edit)).setText(comment);
        tap(detail.findViewById(R.id.send_btn));
    }

    @Test
    public void aPhotoSharedFromFullScreenIsPostedToTheFeed() {
        signUpAndLogIn("5125550117", "Sol", "Sharer");
        call(cb -> FeedHttpService.uploadPhotoBin(png("deck.png"), 78, 1, "New deck", 1, 0, cb));
        call(cb -> FeedHttpService.sendPhotosFeed(78, 1, 0, cb));
        Activity feed = host(FeedFragment.class);
        View root = feed.getWindow().getDecorView();
        await(() -> findShownText(root, "New deck") != null);
        tap(card(root, "New deck").findViewById(R.id.feed_single_image_view));
        Activity media = Robolectric.buildActivity(FeedMediaActivity.class, nextStarted(feed)).setup().visible().get();
        tap(media.findViewById(R.id.share_btn));
        tapAction(getString(R.string.feed_share_to_feed));
        Activity publisher = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(media)).setup().visible().get();
        // layout_post sends the reshare, and a first-use guide may then cover the screen. It is
        // closed only when present.
        tap(publisher.findViewById(R.id.layout_post));
        View guideClose = publisher.getWindow().getDecorView().findViewById(R.id.publish_guide_close);
        if (guideClose != null) {
            tap(guideClose);
        }
        // Polls the server's feed list until the photo's caption appears in it.
        await(() -> call(cb -> FeedHttpService.getFeedList("103", 1, 20, 0, cb, false)).toJsonString().contains("New deck"));
    }

    @Test
    public void aListingsDetailOpensItsPhotosFullScreen() throws Exception {
        signUpAndLogIn("5125550111", "Lou", "Lister");
        JsonObject uploaded = call(cb -> FeedHttpService.uploadPhotosOnly(png("front.png"), cb, false));
        // The same uploaded photo is listed twice, giving the listing two photos and the
        // full-screen viewer its "1/2" index.
        String photos = "[" + uploaded.toJsonString() + "," + uploaded.toJsonString() + "]";
        call(cb -> FeedHttpService.addListing("", "Sunny bungalow", "12 Elm St", "Austin", 450000, "1800 sqft", photos, "For Sale",
                "", "78701", 2, 3, "", "Single Family", 1995, "", 0, "Sale", "", "", "", "", "", "", 0, cb));
        Activity feed = host(FeedFragment.class);
        View root = feed.getWindow().getDecorView();
        await(() -> findShownText(root, "12 Elm St") != null);
        // Tapping anywhere on the card opens the listing detail, whose image appears only after
        // loading.
        tap(card(root, "12 Elm St"));
        Intent intent = nextStarted(feed);
        Activity detail = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
        await(() -> detail.findViewById(R.id.listing_image) != null);
        tap(detail.findViewById(R.id.listing_image));
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, nextStarted(detail)).setup().visible().get();
        await(() -> findShownText(player.getWindow().getDecorView(), "1/2") != null);
    }

    @Test
    public void aListingsVideoPlaysInItsVideoTab() throws Exception {
        signUpAndLogIn("5125550116", "Val", "Video");
        JsonObject uploaded = call(cb -> FeedHttpService.uploadPhotosOnly(png("porch.png"), cb, false));
        // The video URL points at the test API server's files path, so the player's data source
        // can be compared to it exactly.
        String video = TestRenrenApplication.api.apiBaseUrl() + "/files/tour.mp4";
        call(cb -> FeedHttpService.addListing("", "Walk through", "9 Oak Ave", "Austin", 390000, "1500 sqft", "[" + uploaded.toJsonString() + "]",
                "For Sale", video, "78702", 2, 3, "", "Condo", 2001, "", 0, "Sale", "", "", "", "", "", "", 0, cb));
        Activity feed = host(FeedFragment.class);
        View root = feed.getWindow().getDecorView();
        await(() -> findShownText(root, "9 Oak Ave") != null);
        tap(card(root, "9 Oak Ave"));
        Activity detail = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(feed)).setup().visible().get();
        await(() -> detail.findViewById(R.id.listing_image) != null);
        tap(detail.findViewById(R.id.listing_image));
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, nextStarted(detail)).setup().visible().get();
        await(() -> findShownText(player.getWindow().getDecorView(), "9 Oak Ave") != null);
        show(player, "feed-listing-video");
        // The player's current source must be the very URL stored with the listing.
        assertEquals(video, ((Jzvd) player.findViewById(R.id.video_view)).jzDataSource.getCurrentUrl());
    }

    @Test
    public void aLinkCardShowsTheLinkAndOpensItInTheBrowser() {
        signUpAndLogIn("5125550112", "Lia", "Linker");
        call(cb -> FeedHttpService.publishShareLink("http://example.com/market-report", "Worth a read", "Spring market report",
                "", 0, 0, cb));
        Activity feed = host(FeedFragment.class);
        View root = feed.getWindow().getDecorView();
        await(() -> findShownText(root, "Spring market report") != null);
        tap(card(root, "Spring market report").findViewById(R.id.layout_link));
        Intent intent = nextStarted(feed);
        // The link opens in TerminalIAcitvity hosting WebViewFragment, with the URL passed in the
        // fragment's argument bundle.
        assertEquals(WebViewFragment.class.getName(), intent.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertEquals("http://example.com/market-report", intent.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getString(WebViewFragment.URL));
    }

    @Test
    public void thePrivacyScreenReturnsTheChosenAudience() {
        // A plain Activity is enough as the caller, since only the Intent it starts is used.
        Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPrivacySelectFragment.showForResult(publisher, 99, 321);
        Intent intent = nextStarted(publisher);
        Activity privacy = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
        // With 99 passed in, public_view starts selected.
        assertTrue(privacy.findViewById(R.id.public_view).isSelected());
        tap(privacy.findViewById(R.id.friends_view));
        assertTrue(privacy.findViewById(R.id.friends_view).isSelected() && !privacy.findViewById(R.id.public_view).isSelected());
        tap(findShownText(privacy.getWindow().getDecorView(), getString(R.string.done)));
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        // Choosing friends_view and tapping done returns RESULT_OK with a privacy value of 0.
        assertEquals(0, FeedPrivacySelectFragment.obtainPrivacyValue(shadowOf(privacy).getResultIntent()));
    }

    @Test
    public void theScheduleScreenOffersInvitesInsteadOfATime() {
        signUpAndLogIn("5125550113", "Ty", "Timer");
        Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
        // The date is one day ahead, 86,400,000 ms being 24 hours. With these arguments, the
        // screen shows ban_post_layout and hides check_time_layout.
        PublishScheduleFragment.showForResult(publisher, new Date(System.currentTimeMillis() + 86400000L), 322, false);
        Activity schedule = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(publisher)).setup().visible().get();
        assertTrue(schedule.findViewById(R.id.ban_post_layout).isShown());
        assertFalse(schedule.findViewById(R.id.check_time_layout).isShown());
        // The invite button is expected to open a dialog, which is read back through ShadowDialog.
        tap(schedule.findViewById(R.id.invite_friend_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anArticleCardOpensTheArticleAndCanBeMarkedNotInteresting() {
        signUpAndLogIn("5125550114", "Ari", "Reader");
        Activity forYou = forYou();
        View root = forYou.getWindow().getDecorView();
        await(() -> findShownText(root, "Writing a listing caption") != null);
        tap(card(root, "Writing a listing caption"));
        assertEquals(ArticleDetailFragment.class.getName(), nextStarted(forYou).getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        // The same card is looked up again, since the first tap only recorded a started Intent and
        // left this screen in place.
        tap(card(root, "Writing a listing caption").findViewById(R.id.article_more_btn_no_img));
        tapAction("Not interested");
        await(() -> findShownText(root, "Writing a listing caption") == null);
        // After the mark, the server's combined feed must no longer contain the article, not just
        // the screen.
        assertFalse(call(cb -> DiscoveryHttpService.getCombinedFeed(" ", 1, 20, cb, false)).toJsonString().contains("Writing a listing caption"));
    }

    @Test
    public void aVideoCardOpensTheVideoAndCanBeMarkedNotInteresting() {
        signUpAndLogIn("5125550115", "Vic", "Viewer");
        // Saves a tag for the account before the page is opened; the article test does no such
        // step.
        call(cb -> DiscoveryHttpService.fastSaveTag(4, 0, cb));
        Activity forYou = forYou();
        View root = forYou.getWindow().getDecorView();
        await(() -> findShownText(root, "Rates explained") != null);
        tap(card(root, "Rates explained").findViewById(R.id.video_layout));
        Intent intent = nextStarted(forYou);
        assertStarts(YouTubeActivity.class, intent);
        // The Intent carries the card's ArticleInfo, whose media value identifies the video to
        // play.
        assertEquals("rates-in-two-minutes", ((ArticleInfo) intent.getParcelableExtra("article_info")).getMediaShow());
        tap(card(root, "Rates explained").findViewById(R.id.article_more_btn));
        tapAction("Not interested");
        await(() -> findShownText(root, "Rates explained") == null);
        assertFalse(call(cb -> DiscoveryHttpService.getCombinedFeed(" ", 1, 20, cb, false)).toJsonString().contains("Rates explained"));
    }

    /** The For You page of Discover. */
    private static Activity forYou() {
        Bundle args = new Bundle();
        args.putString("from_page", "For You");
        // show queues the start on the application; the queued Intent is then built into a real,
        // visible activity.
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), CombinedFeedFragment.class, args);
        return Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
    }

    /** A small PNG in the cache folder; its path. */
    private static String png(String name) {
        // A 40 by 30 bitmap is written as PNG into the cache folder, so uploads get real image
        // bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure fails the test at once, instead of uploading a missing file.
            throw new AssertionError(e);
        }
        return photo.getPath();
    }

    private static long likeCount() {
        // Reads like_count from the first entry of the first page, so callers use it only when the
        // post in question comes first.
        JsonObject page = call(cb -> FeedHttpService.getFeedList("502,701", 1, 20, 0, cb, false));
        JsonObject first = (JsonObject) page.getJsonArray("feed_list").get(0);
        return first.getJsonObject("like").getNum("like_count");
    }

    private static JsonObject comments(long owner, long status) {
        // The response carries count and comment_list for the given owner and status.
        return call(cb -> FeedHttpService.getCommentList(owner, status, 0, 1, cb));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Starts a fragment in the app's generic host, as TerminalIAcitvity.show does. */
    static Activity host(Class<? extends Fragment> fragment) {
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), fragment, null);
        // getNextStartedActivity consumes the Intent that show queued, so each host call gets its
        // own.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
    }

    /**
     * Taps a view a second after the last tap (the app drops a second tap within one; its guard
     * is static and may hold an earlier test's later clock), then runs the main looper so
     * ButterKnife's debounce (static) is lifted before the next tap or test.
     */
    static void tap(View view) {
        Methods.lastClickTime = 0;
        // Advancing the main looper's clock by one second puts this tap past the guard's window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs the tasks the click posted to the main looper before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
