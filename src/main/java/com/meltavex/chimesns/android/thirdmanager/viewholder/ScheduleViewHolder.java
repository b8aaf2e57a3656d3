/*
 * Renders one scheduled (not yet published) feed item in a RecyclerView row and handles its "more"
 * menu actions. setData must run before any menu action, because each action reads the FeedBean
 * that setData stores. setData fills the title, the time, the collapsible text, the target-account
 * badges and three optional sections: images, listing and link. The optional sections live in
 * ViewStubs that are inflated on first use and then shown or hidden on every later bind. The menu
 * actions call ThridFeedHttpService and, on success, broadcast EventCenter events on the default
 * EventBus so other screens can refresh.
 */
package com.meltavex.chimesns.android.thirdmanager.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.feed.view.FeedFourImageLayout;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.display.PhotosDisplayActivity;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.publish.PublishActivity;
import com.meltavex.chimesns.android.publish.PublishListingFragment;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.thirdmanager.adapter.ScheduledAccountShowAdapter;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;
import com.meltavex.chimesns.android.thirdmanager.bean.ImgBean;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NumberUtils;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.CustomDatePicker;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final static int DEFAULT_ANCHORED_GRAVITY = Gravity.START | Gravity.BOTTOM;
    private final static int TS_ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;
    private final XTextView mTimeView;
    private final TextView mContentView;
    private final TextView mViewMore;
    private final View mOperaterView;
    private final Context mContext;
    /**
     * Item currently bound by setData; the menu callbacks and popup listeners read it when they
     * fire, so a recycled holder acts on whatever bean was bound last.
     */
    private FeedBean mFeedBean;
    /**
     * True when the bound item's statusFlag is 1 or 2; setData uses it to pick the error timer
     * icon and color.
     */
    private boolean isSendError;

    /**
     * Kept in a field so the picker built for "Change scheduled time" stays referenced while it is
     * showing.
     */
    private CustomDatePicker mCustomDatePicker;

    @BindView(R.id.head_bbs)
    RoundedImageView mHeadImageView;

    @BindView(R.id.facebook_ll)
    LinearLayout mFaceBookLinearLayout;
    @BindView(R.id.linkedin_ll)
    LinearLayout mLinkedInLinearLayout;
    @BindView(R.id.twitter_ll)
    LinearLayout mTwitterLinearLayout;
    @BindView(R.id.ins_ll)
    LinearLayout mInsLinearLayout;
    @BindView(R.id.facebook_num)
    TextView mFacebookNum;
    @BindView(R.id.linkedin_num)
    TextView mLinkedInkNum;
    @BindView(R.id.twitter_num)
    TextView mTwitterNum;
    @BindView(R.id.ins_num)
    TextView mInsNum;
    @BindView(R.id.text_view_title)
    TextView mTextViewTitle;
    public ScheduleViewHolder(Context context, ViewGroup viewGroup) {
        super(AppUtils.inflateInto(R.layout.list_schedued_item, viewGroup));
        ButterKnife.bind(this,itemView);
        this.mContext=context;
        mTimeView = itemView.findViewById(R.id.list_schedued_item_time);
        mContentView = itemView.findViewById(R.id.list_schedued_item_content);
        mViewMore = itemView.findViewById(R.id.schedule_content_view_more);
        mOperaterView = itemView.findViewById(R.id.list_schedued_item_operater);
        mOperaterView.setOnClickListener(this);
    }

    private void hideMultiImgView() {
        FeedFourImageLayout view=itemView.findViewById(R.id.feed_nine_image_layout);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void hidenSignleImgView() {
        ImageView singleHorizontalImageView = itemView.findViewById(R.id.feed_item_single_iv_horizontal);
        ImageView singleVerticalImageView = itemView.findViewById(R.id.feed_item_single_iv_vertical);
        if (singleHorizontalImageView != null) {
            singleHorizontalImageView.setVisibility(View.GONE);
        }
        if (singleVerticalImageView != null) {
            singleVerticalImageView.setVisibility(View.GONE);
        }
    }

    private void hindenLinkView() {
        View view = itemView.findViewById(R.id.layout_link);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
    private void hindenListingVIew() {
        View view = itemView.findViewById(R.id.share_src_layout);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * Collapses fully expanded text back to five lines and brings "view more" back. It does
     * nothing while the text is already collapsed, so the first tap on collapsed text has no
     * effect.
     */
    private void onClickContent() {
        if (mContentView.getMaxLines() == Integer.MAX_VALUE) {
            mContentView.setMaxLines(5);
            mViewMore.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows a 240dp-wide popup listing the given accounts, anchored to the badge that was tapped.
     * The content is measured first (exactly 240dp wide, at most screen height) so its height is
     * known before choosing whether to place it above or below the anchor.
     */
    private void showPopupWindow(List<SocialAccount> channel, LinearLayout linearLayout) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_account_view, null);
        ListView listView = contentView.findViewById(R.id.rv_popList);
        ScheduledAccountShowAdapter adapter = new ScheduledAccountShowAdapter(mContext, channel);
        listView.setAdapter(adapter);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.dpToPx(240), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenHeight(), View.MeasureSpec.AT_MOST));
        PopupWindow popupWindow = new PopupWindow(contentView,
                DisplayUtil.dpToPx(240), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.getContentView().getMeasuredHeight();
        popupWindow.setFocusable(true);
        // A background drawable, here fully transparent, together with setOutsideTouchable lets a
        // touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        linearLayout.getLocationInWindow(location);
        int screeHeight = DisplayUtil.getScreenHeight();
        // Worked example: screen height 1920, anchor top 1500, popup height 400, 40dp = 120px.
        // 1920 - 1500 = 420 is not greater than 520, so the popup is drawn above at y = 1100. With
        // the anchor at 1000, 920 > 520, and it is drawn 36dp below the anchor's top.
        int height = contentView.getMeasuredHeight();
        // 下方空间足够时显示在下方，否则显示在上方
        if (screeHeight - location[1] > height + DisplayUtil.dpToPx(40)) {
            popupWindow.showAtLocation(linearLayout, Gravity.NO_GRAVITY,location[0], location[1] + DisplayUtil.dpToPx(36));
        } else {
            popupWindow.showAtLocation(linearLayout, Gravity.NO_GRAVITY,location[0], location[1] - height);
        }
    }

    /**
     * Opens a four-item action sheet for the bound feed. Each selection runs its action and then
     * sends one analytics event. A selection that returns early (failed verification check or
     * double click) skips the event.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.list_schedued_item_operater) {
            // 可以在此弹窗
            List<ActionSheetDialog.ActionItem> listItems = new ArrayList<>();
            listItems.add(new ActionSheetDialog.ActionItem("Edit this feed"));
            listItems.add(new ActionSheetDialog.ActionItem("Change scheduled time"));
            listItems.add(new ActionSheetDialog.ActionItem("Send now"));
            listItems.add(new ActionSheetDialog.ActionItem("Delete this feed", ActionSheetDialog.TEXT_COLOR_RED));
            // The array's order fixes the positions the switch below relies on: 0 edit, 1 change
            // time, 2 send now, 3 delete.
            ActionSheetDialog.ActionItem[] mItems = listItems.toArray(new ActionSheetDialog.ActionItem[listItems.size()]);

            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext);
            actionSheetDialog.setItems(
                    mItems,
                    new ActionSheetDialog.OnActionClickListener() {

                        @Override
                        public void onActionClick(Dialog actionSheet, ActionSheetDialog.ActionItem item, int position) {
                            String action = "";
                            switch (position) {
                                case 0: {
                                    if(mFeedBean.visibilityFlag==5){//编辑list
                                        // handleVerifyStatus returning true blocks the action here
                                        // and in the other cases, so the editor opens only when it
                                        // returns false.
                                        if (!ProfileUtil.handleVerifyStatus(mContext))
                                            PublishListingFragment.show(mContext,2,mFeedBean.seq);
                                    }else{
                                        // Non-listing feeds go to the general editor, keyed by the
                                        // same seq id.
                                        long feedId = mFeedBean.seq;
                                        if (!ProfileUtil.handleVerifyStatus(mContext)) {
                                            PublishActivity.show(mContext, (Long)feedId);
                                        }
                                    }

                                    action = "Edit";
                                }
                                break;
                                case 1: {
                                    // The picker range runs from now to a computed end date. The
                                    // picker's result handler sends the chosen time to the server.
                                    if (ProfileUtil.handleVerifyStatus(mContext)) return;
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                    Date date = new Date();
                                    String startDate = sdf.format(date);
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar is lenient by default. Month index 13 overflows to
                                    // February of the next year, and day 31 then overflows past
                                    // February's end. The end bound therefore lands in early March
                                    // of next year, at the current time of day.
                                    calendar.set(Calendar.MONTH, 13);
                                    calendar.set(Calendar.DAY_OF_MONTH, 31);
                                    String endDate = sdf.format(calendar.getTime());
                                    mCustomDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
                                        @Override
                                        public void handle(Date resultdate) {
                                            // Runs when the user confirms a date. The bean and the
                                            // UI are only updated after the server reports
                                            // success, so a failed request leaves the old schedule
                                            // shown.
                                            final long time = resultdate.getTime();
                                            ThridFeedHttpService.editScheduleTime(mFeedBean.seq, time, new INetResponse() {
                                                @Override
                                                public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                                                    if (Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, true)) {
                                                        AppUtils.post2(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // lastUpdated holds the scheduled time, picture
                                                                // holds its day text and caption its clock text.
                                                                // setData shows caption in the time view, so the
                                                                // event below lets the list redraw this row with the
                                                                // new time.
                                                                mFeedBean.lastUpdated = time;
                                                                mFeedBean.picture = DateUtils.formatDayOrRelative(time);
                                                                mFeedBean.caption = DateUtils.formatClock(time);
                                                                Methods.showToastByIdWithFlag(R.string.change_password_successful, false);
                                                                EventBus.getDefault().post(new EventCenter<FeedBean>(1002, mFeedBean));
                                                            }
                                                        });

                                                    }
                                                }
                                            });
                                        }
                                    }, startDate, endDate);
                                    mCustomDatePicker.showTimeColumns();
                                    mCustomDatePicker.showDateColumns();
                                    mCustomDatePicker.setLoop(true);
                                    // Preselects the current schedule if it is still in the
                                    // future, otherwise the present time. Example: a post
                                    // scheduled two hours ahead opens at that time; one already
                                    // past opens at now.
                                    long diff = mFeedBean.lastUpdated - date.getTime();
                                    if(diff>0){
                                        mCustomDatePicker.show(DateUtils.formatDateTime(mFeedBean.lastUpdated));
                                    }else{
                                        mCustomDatePicker.show(DateUtils.formatDateTime(date.getTime()));
                                    }
                                    action = "Change Time";
                                }
                                break;
                                case 2:
                                    // The double-click guard comes before the verification check,
                                    // so rapid repeated taps cannot send the same post twice.
                                    if (Methods.isDoubleClick()) return;
                                    if (ProfileUtil.handleVerifyStatus(mContext)) return;
                                   // Gathers every expired account across all account types of the
                                   // feed. A null map means no accounts and leads straight to the
                                   // send request.
                                   ArrayList<SocialAccount> expiredChannels = new ArrayList<>();
                                    if (mFeedBean.accountsByType != null)
                                    for (Map.Entry<Integer, List<SocialAccount>> entry : mFeedBean.accountsByType.entrySet()) {
                                        List<SocialAccount> channels = entry.getValue();
                                        for (int i = 0; i < channels.size(); i++) {
                                            SocialAccount channel = channels.get(i);
                                            if (channel.isExpired) {
                                                expiredChannels.add(channel);
                                            }
                                        }
                                    }
                                    // If any target account has an expired token, nothing is sent.
                                    // A dialog names those accounts and offers to open the
                                    // accounts screen to re-authorize them. The analytics label is
                                    // still "Send Now" in that branch.
                                    if (expiredChannels.size() > 0) {
                                        StringBuilder channelNames = PublishUtil.buildExpiredAccountsMessage(expiredChannels);
                                        DialogBuilder dialogBuilder = new DialogBuilder(mContext).setTitle(R.string.token_expired_publish_dialog_title);
                                        dialogBuilder.message = RenrenApplication.getContext().getString(R.string.token_expired_dialog_content, channelNames.toString());
                                        dialogBuilder.setPositiveButton(R.string.token_expired_dialog_reauth, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SocialAccountsFragment.show(mContext);
                                                    }
                                                }).setNegativeButton(R.string.token_expired_dialog_cancel, null).build().show();
                                    } else {
                                        // Clearing the schedule time is what makes the post go out
                                        // now. On success a toast is shown and event 1003 is
                                        // posted with no payload.
                                        ThridFeedHttpService.clearScheduleTime(mFeedBean.seq, new INetResponse() {
                                            @Override
                                            public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                                                if (Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, true)){
                                                    AppUtils.post2(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Methods.showToastById(R.string.third_send_now_success);
                                                            EventBus.getDefault().post(new EventCenter<>(1003));
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                    action = "Send Now";
                                    break;
                                case 3:
                                    // Deletes without a confirmation step. On success it shows a
                                    // toast and posts event 1001 carrying the removed bean.
                                    ThridFeedHttpService.deleteUnpublished(mFeedBean.seq, new INetResponse() {
                                        @Override
                                        public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                                            if (Methods.isResponseSuccessWithFlag((JsonObject) jsonValue, true)) {
                                                Methods.showToastWithFlag("The post was deleted", false);
                                                EventBus.getDefault().post(new EventCenter<>(1001, mFeedBean));
                                            }
                                        }
                                    });
                                    action = "Delete";
                                // Case 3 has no break and falls through here, which only breaks,
                                // so its "Delete" label is kept.
                                default:

                                    break;
                            }
                            // action stays empty only for positions outside 0–3. The three early
                            // returns above skip this line entirely.
                            new GTMEventSender.EventBuilder().setCategory("Scheduled").setAction("More Actions").setLabel(action).send();
                        }

                    });
            actionSheetDialog.show();
        }
    }

    /**
     * Rebinds every part of the row from the bean. Each optional view is either filled or hidden,
     * so nothing from a previously bound item stays visible on a recycled holder.
     */
    public void setData(FeedBean feedBean) {
        mFeedBean = feedBean;
        //title
        String title=feedBean.storyUrl;
        // Only a null storyUrl hides the title; an empty string still leaves it visible with no
        // text.
        if(title!=null){
            mTextViewTitle.setVisibility(View.VISIBLE);
            mTextViewTitle.setText(feedBean.storyUrl);
        }else{
            mTextViewTitle.setVisibility(View.GONE);
        }
        //时间
        isSendError = feedBean.statusFlag == 1 || feedBean.statusFlag == 2;
        if (isSendError) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first; without bounds the icon would not be drawn.
            Drawable drawable = AppUtils.getDrawable2(R.drawable.icon_timer_over);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTimeView.setCompoundDrawables(drawable, null, null, null);
            mTimeView.setTextColor(Color.parseColor("#F0454C"));
        } else {
            Drawable drawable = AppUtils.getDrawable2(R.drawable.icon_timer);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTimeView.setCompoundDrawables(drawable, null, null, null);
            mTimeView.setTextColor(Color.parseColor("#506ED7"));
        }
        //content
        mTimeView.setText(feedBean.caption);
        // The text is cleared before the listener is added, so the line count read at the next
        // pre-draw comes from the text set further below.
        mContentView.setText("");
        // The listener is one-shot. At the first pre-draw after binding, it decides whether "view
        // more" shows, attaches the tap handlers, and removes itself. Returning false cancels that
        // single frame, so the next frame draws with the updated visibility.
        mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mViewMore != null) {
                    int lineCount = mContentView.getLineCount();
                    // Six or more reported lines means the text overflows the five-line limit set
                    // below, so the "view more" link is shown.
                    if (lineCount >= 6)
                        mViewMore.setVisibility(View.VISIBLE);
                    else
                        mViewMore.setVisibility(View.GONE);
                }
                mViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expands only from the collapsed five-line state, and hides the link once
                        // the full text is shown.
                        if (mContentView.getMaxLines() == 5) {
                            mContentView.setMaxLines(Integer.MAX_VALUE);
                            mViewMore.setVisibility(View.GONE);
                        }
                    }
                });
                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int selStart = mContentView.getSelectionStart();
                        final int selEnd = mContentView.getSelectionEnd();
                        // A selection on the text is treated as a tapped link. A non-empty
                        // selected substring opens in the web view, and the collapse toggle is
                        // skipped.
                        if (selStart != -1 || selEnd != -1) {
                            String selectString = mContentView.getText().subSequence(selStart, selEnd).toString();
                            if (!TextUtils.isEmpty(selectString)) {

                                WebViewFragment.show(mContext, "", selectString);
                                return;
                            }
                        }
                        // Plain taps on expanded text collapse it again via onClickContent.
                        onClickContent();
                    }
                });
                mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // Every bind starts collapsed at five lines with "view more" hidden; the pre-draw listener
        // above may then show it.
        mViewMore.setVisibility(View.GONE);
        mContentView.setMaxLines(5);
        String content = feedBean.message;
        // The message goes through the rich-text parser, and the link movement method makes its
        // spans tappable. An empty message hides the text view.
        if (!TextUtils.isEmpty(feedBean.message)) {
            CharSequence richText = RichTextParser.getInstance().parseRichText(mContext, (CharSequence) content);
            mContentView.setText(richText);
            mContentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mContentView.setVisibility(View.GONE);
        }

        // All badges are hidden and their click listeners cleared first, so a reused row never
        // keeps badges or popups from the previous item.
        mHeadImageView.setVisibility(View.GONE);
        mFaceBookLinearLayout.setVisibility(View.GONE);
        mLinkedInLinearLayout.setVisibility(View.GONE);
        mTwitterLinearLayout.setVisibility(View.GONE);
        mInsLinearLayout.setVisibility(View.GONE);
        mFaceBookLinearLayout.setOnClickListener(null);
        mLinkedInLinearLayout.setOnClickListener(null);
        mTwitterLinearLayout.setOnClickListener(null);
        mInsLinearLayout.setOnClickListener(null);
        if (feedBean.accountsByType != null) {
            if (feedBean.accountsByType.containsKey(101)) {// 用101 代表当前账号头像
                // The avatar shows the signed-in account's head image, not an image taken from the
                // bean.
                mHeadImageView.setVisibility(View.VISIBLE);
                String bbsUrl = AccountManager.INSTANCE.getAccount().headUrl;
                mHeadImageView.loadImage(bbsUrl);
            }
            // Keys 4, 2, 3 and 5 switch on the Facebook, Twitter, LinkedIn and Ins badges
            // respectively. Each badge shows its list size and opens that list in the popup.
            if (feedBean.accountsByType.containsKey(4)) {
                mFaceBookLinearLayout.setVisibility(View.VISIBLE);
                // The list is captured as final so the click listener shows the accounts of this
                // bind, not of a later one.
                final List<SocialAccount> channel = feedBean.accountsByType.get(4);
                mFacebookNum.setText(String.valueOf(channel.size()));
                mFaceBookLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(channel, mFaceBookLinearLayout);
                    }
                });
            }
            if (feedBean.accountsByType.containsKey(2)) {
                mTwitterLinearLayout.setVisibility(View.VISIBLE);
                final List<SocialAccount> channel = feedBean.accountsByType.get(2);
                mTwitterNum.setText(String.valueOf(channel.size()));
                mTwitterLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(channel, mTwitterLinearLayout);
                    }
                });
            }
            if (feedBean.accountsByType.containsKey(3)) {
                mLinkedInLinearLayout.setVisibility(View.VISIBLE);
                final List<SocialAccount> channel = feedBean.accountsByType.get(3);
                mLinkedInkNum.setText(String.valueOf(channel.size()));
                mLinkedInLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(channel, mLinkedInLinearLayout);
                    }
                });
            }
            if (feedBean.accountsByType.containsKey(5)) {
                mInsLinearLayout.setVisibility(View.VISIBLE);
                final List<SocialAccount> channel = feedBean.accountsByType.get(5);
                mInsNum.setText(String.valueOf(channel.size()));
                mInsLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(channel, mInsLinearLayout);
                    }
                });
            }
        }

        //image
        final List<ImgBean> urls = mFeedBean.images;
        // Exactly one image uses a single-image view whose orientation follows its size. Two or
        // more use the grid. None hides both.
        if (urls != null && urls.size() > 0) {

            if (urls.size() == 1) {
                hideMultiImgView();
                final ImgBean imgBean = urls.get(0);
                int width = imgBean.width;
                int height = imgBean.height;
                // Taller than wide counts as vertical. Example: 600x800 takes the vertical view,
                // while 800x800 and 800x600 both take the horizontal one.
                if (width < height) {
                    //垂直
                    ViewStub vs = itemView.findViewById(R.id.list_schedued_item_vertical);
                    // findViewById returns the stub only until it is inflated; after that the stub
                    // is gone and null skips inflation, so each stub inflates at most once per
                    // holder.
                    if (vs != null) {
                        vs.inflate();
                    }
                    // Both single-image views may exist on a reused holder, so the other
                    // orientation is hidden explicitly.
                    ImageView mImageVertical = itemView.findViewById(R.id.feed_item_single_iv_vertical);
                    ImageView mImageHorizontal = itemView.findViewById(R.id.feed_item_single_iv_horizontal);
                    if (mImageHorizontal != null) {
                        mImageHorizontal.setVisibility(View.GONE);
                    }
                    mImageVertical.setVisibility(View.VISIBLE);
                    // Vertical images use a different loading placeholder from horizontal ones.
                    // Tapping the image opens the photo viewer for that single URL.
                    LoadOptions options = new LoadOptions();
                    options.loadingResId = R.drawable.four_grid_left_default_img;
                    ImageLoader.loadUrlWithOptions(mImageVertical, imgBean.url, options);
                    mImageVertical.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotosDisplayActivity.show(mContext, imgBean.url);
                        }
                    });
                } else {
                    //水平
                    ViewStub vs = itemView.findViewById(R.id.list_schedued_item_horizontal);
                    // Same one-time stub inflation as the vertical case, using the horizontal
                    // stub.
                    if (vs != null) {
                        vs.inflate();
                    }
                    ImageView mImageHorizontal = itemView.findViewById(R.id.feed_item_single_iv_horizontal);
                    ImageView mImageVertical = itemView.findViewById(R.id.feed_item_single_iv_vertical);
                    if (mImageVertical != null) {
                        mImageVertical.setVisibility(View.GONE);
                    }
                    mImageHorizontal.setVisibility(View.VISIBLE);
                    LoadOptions options = new LoadOptions();
                    options.loadingResId = R.drawable.single_photo_default_img;
                    ImageLoader.loadUrlWithOptions(mImageHorizontal, imgBean.url, options);
                    mImageHorizontal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotosDisplayActivity.show(mContext, imgBean.url);
                        }
                    });
                }

            } else {
                // The single-image views are hidden before the grid is shown, because an earlier
                // bind may have used them.
                hidenSignleImgView();
                ViewStub vs = itemView.findViewById(R.id.list_schedued_item_nineimage);
                if (vs != null) {
                    vs.inflate();
                }
                // URLs are copied into a plain string list in image order, so a grid tap position
                // maps to the same index in the photo viewer.
                final List<String> images = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    images.add(urls.get(i).url);
                }
                FeedFourImageLayout mFourImageLayout=itemView.findViewById(R.id.feed_nine_image_layout);
                mFourImageLayout.setUrlList(images);
                mFourImageLayout.setOnItemClickListener(new FeedFourImageLayout.OnItemClickListener() {
                    @Override
                    public final void onItemClick(View view,int position) {
                        PhotosDisplayActivity.show(mContext, images, position);
                    }
                });
            }

        } else {
            // With a null or empty image list, both image areas are hidden; unused stubs have no
            // views yet and are skipped by the null checks.
            hidenSignleImgView();
            hideMultiImgView();
        }
        //listing
        if(feedBean.listing!=null){
            // The listing card is inflated from its stub on first use. Later binds only refresh
            // its fields and visibility.
            ViewStub vs =  itemView.findViewById(R.id.list_schedued_item_listing);
            if (vs != null) {
               vs.inflate();
            }
            View mShareSrcLayout= itemView.findViewById(R.id.share_src_layout);
            mShareSrcLayout.setVisibility(View.VISIBLE);
            XTextView mListingPrice= itemView.findViewById(R.id.listing_price);
            XTextView mListingSizeEtc= itemView.findViewById(R.id.listing_size_etc);
            TextView mListingLabel= itemView.findViewById(R.id.listing_tag);
            XTextView mListingAddress= itemView.findViewById(R.id.listing_address);
            TextView mListingPhotoCount= itemView.findViewById(R.id.listing_photo_count);
            RoundedImageView mListingPhoto= itemView.findViewById(R.id.listing_preview_image);
            ImageView mListingVideoIcon = itemView.findViewById(R.id.listing_video_icon);
            // The video icon shows only when the listing has a non-empty video value.
            int videoVisibility = TextUtils.isEmpty(feedBean.listing.video) ? View.GONE : View.VISIBLE;
            mListingVideoIcon.setVisibility(videoVisibility);
            mListingPrice.setText(NumberUtils.formatNumber(feedBean.listing.price));
            // Room counts are passed as Object, so the format gets either the integer 0 or the
            // original string. Example: an empty bedRooms and "2" bathrooms format as 0 and "2".
            Object bedroom = 0;
            if (!TextUtils.isEmpty(feedBean.listing.bedRooms)){
                bedroom = feedBean.listing.bedRooms;
            }
            Object bathroom = 0;
            if (!TextUtils.isEmpty(feedBean.listing.bathRooms)){
                bathroom = feedBean.listing.bathRooms;
            }
            mListingSizeEtc.setText(AppUtils.getFormattedString(R.string.listing_size_etc, bedroom, bathroom,feedBean.listing.size));
            // Example: address "12 Main St", city "Springfield", zip code "02139" gives "12 Main
            // St, Springfield, 02139". The last part and its comma are dropped when the zip code
            // is empty.
            String address = feedBean.listing.streetAddress + ", " + feedBean.listing.city;
            String cityLocationInfo = "";
            if (!TextUtils.isEmpty(feedBean.listing.zipCode)){
                cityLocationInfo = ", " + feedBean.listing.zipCode;
            }
            String fullLocation = address + cityLocationInfo;
            mListingAddress.setText(fullLocation);
            // With no photos, a default image is shown and the count becomes INVISIBLE, which
            // keeps its space in the layout. Otherwise the cover loads with the same drawable for
            // loading and failure.
            if (feedBean.listing.photoCount <= 0) {
                mListingPhoto.setImageResource(R.drawable.feed_list_default_listing_img);
                mListingPhotoCount.setVisibility(View.INVISIBLE);
            } else {
                LoadOptions options = LoadOptions.obtain();
                options.loadingResId = R.drawable.four_grid_top_default_img;
                options.failResId = R.drawable.four_grid_top_default_img;
                mListingPhoto.loadImage(feedBean.listing.coverImgUrl, options);
                mListingPhotoCount.setText(feedBean.listing.photoCount + "");
                mListingPhoto.setVisibility(View.VISIBLE);
                mListingPhotoCount.setVisibility(View.VISIBLE);
            }
            // An empty tag hides the label, so a recycled card does not keep a previous item's
            // tag.
            if (TextUtils.isEmpty(feedBean.listing.tag)) {
                mListingLabel.setVisibility(View.GONE);
            } else {
                mListingLabel.setText(feedBean.listing.tag);
                mListingLabel.setVisibility(View.VISIBLE);
            }

        }else{
            // No listing hides the card if it was inflated earlier; if the stub was never
            // inflated, nothing is found and nothing changes.
            hindenListingVIew();
        }

        //link
        if(feedBean.link!=null){
            // The link card is inflated from its stub on first use, then made visible on each bind
            // that has a link.
            ViewStub vs =  itemView.findViewById(R.id.list_schedule_item_link);
            if (vs != null) {
                vs.inflate();
            }
            View mLayoutLink= itemView.findViewById(R.id.layout_link);
            if(mLayoutLink!=null){
                mLayoutLink.setVisibility(View.VISIBLE);
            }
            RoundedImageView mSharePhoto= itemView.findViewById(R.id.img_link);
            TextView mShareTitle= itemView.findViewById(R.id.txt_link_title);
            TextView mShareContent= itemView.findViewById(R.id.txt_link_desc);
            TextView mShareUrl= itemView.findViewById(R.id.txt_url);
            // The URL line is repositioned through its RelativeLayout rules, depending on whether
            // the image is present.
            RelativeLayout.LayoutParams mShareUrlLayoutParams = (RelativeLayout.LayoutParams) mShareUrl.getLayoutParams();
            // The value of influencer.name is loaded as the image URL. When it is empty, the image
            // is hidden and the URL is placed below the description; otherwise the URL is aligned
            // to the image's bottom.
            String photo = feedBean.link.influencer.name;
            if (TextUtils.isEmpty(photo)) {
                mSharePhoto.setVisibility(View.GONE);
                mShareUrlLayoutParams.addRule(RelativeLayout.BELOW, R.id.txt_link_desc);
            } else {
                mSharePhoto.setVisibility(View.VISIBLE);
                LoadOptions options = new LoadOptions();
                options.loadingResId = R.drawable.rss_article_default_img;
                options.failResId = R.drawable.rss_article_default_img;
                ImageLoader.loadUrlWithOptions(mSharePhoto, photo, options);
                mShareUrlLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.img_link);
            }
            // Tapping the card opens the link URL in the web view, with influencerId as the first
            // argument; influencerId is also the card's title text.
            mLayoutLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   WebViewFragment.show(mContext, feedBean.link.influencer.influencerId, feedBean.link.url);
                }
            });
            // The params are modified in place, so they are set back on the view here for the new
            // rule to take effect.
            mShareUrl.setLayoutParams(mShareUrlLayoutParams);
            mShareTitle.setText(feedBean.link.influencer.influencerId);
            mShareContent.setText(feedBean.link.influencer.description);
            mShareUrl.setText(feedBean.link.url);
        }else{
            // Without a link the card is hidden; this only has an effect if its stub was inflated
            // on an earlier bind.
            hindenLinkView();
        }
    }
}
