/*
 * Binds one course-section row of a RecyclerView list and wires its clicks. The row shows the
 * index, title, duration, media type, progress badges and a play, pause or lock icon. A click logs
 * an analytics event, then checks the network and trialFlag. Sections of type 1 to 3 are handed
 * off through EventBus, as a NextPlayEvent in the player playlist (page 5007) or as a
 * CourseDetailEvent elsewhere. Any other type sends an update-info request that may offer an app
 * update dialog. The constructor fills the view fields through ButterKnife; bind installs the
 * listeners that autoClick and user taps run.
 */
package com.meltavex.chimesns.android.course;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.discovery.event.CourseDetailEvent;
import com.meltavex.chimesns.android.discovery.event.NextPlayEvent;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.UpdateUtil;
import com.meltavex.chimesns.android.view.CustomAlertDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;

import org.greenrobot.eventbus.EventBus;

public class CourseSectionViewHolder extends RecyclerView.ViewHolder {

    /**
     * The whole row; bind sets its click listener each time, and autoClick fires it.
     */
    View mRootView;

    /**
     * Shows the 1-based section number; this and the view fields below are assigned by the
     * generated binding class.
     */
    TextView mIndex;

    TextView mTitle;

    TextView mPlayType;

    TextView mDuration;

    ImageView mSectionIcon;

    ViewGroup mFinishLearnLayout;

    ViewGroup mHaveLearnLayout;

    TextView mPlayRecordDesc;

    TextView mPlayRecordNum;

    private Context mContext;

    /**
     * Page code of the host screen; 5007 switches the row and icon to playlist behaviour.
     */
    private int mFromPage;

    /**
     * Owner of the course; when it matches the signed-in user, bind hides the progress badges.
     */
    private long mCourseUserID;

    public CourseSectionViewHolder(Context context,View itemView, int fromPage, long userID) {
        super(itemView);
        mContext = context;
        mFromPage = fromPage;
        mCourseUserID = userID;
        // Must run here, before bind touches any view field, or those fields are still null.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Sends a "phoneclient.getUpdateInfo" request with the app version name and channel id. A
     * non-zero "type" in a successful reply opens an update dialog; a type of 0 shows the "not
     * supported" toast.
     */
    private void checkUpdate() {
        INetResponse callBack = new INetResponse() {
            @Override
            public final void onValue(INetRequest iNetRequest, JsonValue value) {
                // A null reply or one that is not a JSON object also ends in the "not supported"
                // toast.
                if (value == null || !(value instanceof JsonObject)) {
                    Methods.showToastByIdWithFlag(R.string.lecture_type_not_supported_toast, true);
                } else {
                    JsonObject jsonObject = (JsonObject) value;
                    // An unsuccessful response falls through with no toast and no dialog.
                    if (Methods.isResponseSuccessDefault(jsonObject)) {
                        int res = (int) jsonObject.getNum("type");
                        if (res != 0) {
                            final String url = jsonObject.getString("url");
                            String marUrl = jsonObject.getString("marketUrl");
                            // A missing or empty marketUrl is replaced by a fixed store URI for
                            // this app.
                            if (TextUtils.isEmpty(marUrl)) {
                                marUrl = "market://details?id=com.meltavex.chimesns.android";
                            }
                            // Copied into a final local so the Runnable and click listener below
                            // can capture it.
                            final String marketUrl = marUrl;
                            // This callback runs on the network thread; the dialog needs the UI
                            // thread.
                            AppUtils.post2(new Runnable() {
                                @Override
                                public void run() {
                                    DialogBuilder dialogBuilder = new DialogBuilder(mContext).setDefaultMessage();
                                    // 17 == Gravity.CENTER
                                    dialogBuilder.messageGravity = 17;
                                    CustomAlertDialog dialog = dialogBuilder.setPositiveButton(R.string.lecture_update_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both the store URL and the direct download URL are
                                            // passed on, and UpdateUtil picks how to update.
                                            UpdateUtil.updateClick(marketUrl, url);
                                        }
                                    }).setNegativeButton(R.string.token_expired_dialog_cancel, null).build();
                                    // Back press and outside taps cannot dismiss it; the user must
                                    // pick one of the two buttons.
                                    dialog.setCancelable(false);
                                    if (!dialog.isShowing()) {
                                        dialog.show();
                                    }
                                }
                            });
                            // This returns, so the toast below is reached only when type is 0.
                            return;
                        }
                        Methods.showToastByIdWithFlag(R.string.lecture_type_not_supported_toast, true);
                    }
                }
            }
        };
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "phoneclient.getUpdateInfo";
        builder.callback = callBack;
        builder.addLongParam("name", (long) 0).addLongParam("property", (long) 0).addLongParam("subproperty", (long) 0).addStringParam("version", AppConfig.getVersionName()).addLongParam("channelId", AppConfig.getFromId()).addStringParam("ua", "").addStringParam("os", "").addStringParam("pubdate", "20180605").addLongParam("up", (long) 0).build().execute(false);
    }

    /**
     * Builds the listener used by the row, and by the icon outside the playlist. Checks run in
     * order: network first, then trialFlag, then type. The analytics event is sent before any of
     * them, so it is logged even when the tap is refused.
     */
    private View.OnClickListener getOnclickListener(final CourseSectionItem item, final boolean iconClick) {
       return new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // page 5007 is the playlist of the course detail player
               new GTMEventSender.EventBuilder()
                       .setCategory(mFromPage == 5007 ?
                               "Training_Course Detail_Playlist" : "Training_Course Detail")
                       .setAction("Play Session")
                       .setLabel(String.valueOf(item.courseId))
                       .send();
               if (Methods.isNetworkAvailable(mContext)) {
                   // trialFlag 1 marks a section the user may open; any other value shows the buy
                   // toast.
                   if (item.trialFlag == 1) {
                       // Logs a learn event for bought sections and a preview event for trial-only
                       // ones.
                       if (item.buyFlag == 1) {
                           RenrenApplication.getFBEventLogger().logEvent("FBAppCourseLearn");
                       } else {
                           RenrenApplication.getFBEventLogger().logEvent("FBAppCoursePreview");
                       }
                       // Types 1, 2 and 3 are the ones setPlayType labels as video, audio and
                       // prezi; any other type goes to checkUpdate.
                       if(item.type == 1 || item.type==2 || item.type == 3) {
                           if (5007 == mFromPage) {
                               long currPosition;
                               // With no current player the position falls back to 0, so the event
                               // starts from the beginning.
                               if (JzvdMgr.getCurrentJzvd() == null) {
                                   currPosition = 0;
                               } else {
                                   currPosition = JzvdMgr.getCurrentJzvd().getCurrentPositionWhenPlaying();
                               }
                               // Requires the media manager's current data source to be a
                               // CourseDataSource; its sectionId is passed as the event's third
                               // argument.
                               long duration = ((CourseDataSource) JZMediaManager.getDataSource()).sectionId;
                               EventBus.getDefault().post(new NextPlayEvent(item, currPosition, duration));
                           } else {
                               // Outside the playlist, the detail screen receives the tapped item
                               // and decides how to open it.
                               final CourseDetailEvent event = new CourseDetailEvent(item);
                               EventBus.getDefault().post(event);
                           }
                       } else {
                           checkUpdate();
                       }
                   } else {
                       Methods.showToastByIdWithFlag(R.string.lecture_buy_toast, true);
                   }
               } else {
                   Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
               }
           }
       };
    }

    /**
     * Simulates a tap on the row and runs the listener installed by bind, so bind must have run
     * first.
     */
    public void autoClick() {
        mRootView.performClick();
    }

    /**
     * Fills the row for one item; position is zero-based, so position 0 shows "1".
     */
    public void bind(final CourseSectionItem item, int position) {
        mIndex.setText(String.valueOf(position + 1));
        mTitle.setText(item.title);
        mDuration.setText(DateUtils.formatDuration(item.duration));
        setPlayType(item.type);
        // Both badges are hidden when playTime is -1, when the viewer owns the course, or for an
        // unbought trial section (buyFlag 0, trialFlag 1). Otherwise playComplete picks the
        // "finished" or the "learned" badge.
        if (-1 == item.playTime || AccountUtil.isCurrentUser(mCourseUserID) ||
                (item.buyFlag == 0 && item.trialFlag == 1)) {
            mFinishLearnLayout.setVisibility(View.GONE);
            mHaveLearnLayout.setVisibility(View.GONE);
        } else {
            if (item.playComplete) {
                mFinishLearnLayout.setVisibility(View.VISIBLE);
                mHaveLearnLayout.setVisibility(View.GONE);
            } else {
                mFinishLearnLayout.setVisibility(View.GONE);
                mHaveLearnLayout.setVisibility(View.VISIBLE);
            }
        }
        // Accessible sections are styled by isPlaying; locked ones get preview colours and the
        // lock icon.
        if (item.trialFlag == 1) {
            isPlaying(item);
        } else {
            mIndex.setTextColor(AppUtils.getColor2(R.color.preview_name));
            mTitle.setTextColor(AppUtils.getColor2(R.color.preview_text));
            mSectionIcon.setImageResource(R.drawable.course_lock_icon);
        }
        // In the playlist the icon is a separate play/pause control rather than a copy of the row
        // click.
        if (5007 == mFromPage) {
            mSectionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Training_Course Detail_Playlist")
                            .setAction(item.playState == 1 ? "Stop Button" : "Play Button")
                            .setLabel(String.valueOf(item.courseId))
                            .send();
                    if (Methods.isNetworkAvailable(mContext)) {
                        if (item.trialFlag != 1) {
                            Methods.showToastByIdWithFlag(R.string.lecture_buy_toast, true);
                        } else if (item.type == 1 || item.type == 2 || item.type == 3) {
                            // For the playable section, with a media interface present, the icon
                            // toggles pause or resume from the player's live state and swaps its
                            // own image to match.
                            if (item.playable && JZMediaManager.instance().jzMediaInterface != null) {
                                if (JZMediaManager.isPlaying()) {
                                    Jzvd.goOnPlayOnPause();
                                    mSectionIcon.setImageResource(R.drawable.course_section_play);
                                } else {
                                    Jzvd.goOnPlayOnResume();
                                    mSectionIcon.setImageResource(R.drawable.course_section_pause);
                                }
                            } else if (!item.playable) {
                                long currPosition = JZMediaManager.getCurrentPosition();
                                long duration = ((CourseDataSource) JZMediaManager.getDataSource()).sectionId;
                                NextPlayEvent event = new NextPlayEvent(item, currPosition, duration);
                                EventBus.getDefault().post(event);
                            }
                        } else {
                            checkUpdate();
                        }
                    } else {
                        Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
                    }
                }
            });
        } else {
            // Outside the playlist the icon behaves like the row.
            mSectionIcon.setOnClickListener(getOnclickListener(item, true));
        }
        // Reset on every bind because the holder is recycled; this replaces the listener that held
        // the previously bound item.
        mRootView.setOnClickListener(getOnclickListener(item, false));
    }

    /**
     * Styles a trial row by its playable flag. playState 1 (playing) shows the pause icon. "%d" needs an
     * integral value, so the percentage is truncated: playTime 45 of duration 120 shows "37%".
     */
    private void isPlaying(CourseSectionItem item) {
        if (item.playable) {
            // The playable section uses one highlight colour for index, title and progress text.
            mIndex.setTextColor(AppUtils.getColor2(R.color.profile_relation_connection_bg));
            mTitle.setTextColor(AppUtils.getColor2(R.color.profile_relation_connection_bg));
            mSectionIcon.setImageResource(item.playState == 1 ? R.drawable.course_section_pause : R.drawable.course_section_play);

            mPlayRecordDesc.setTextColor((AppUtils.getColor2(R.color.profile_relation_connection_bg)));
            mPlayRecordNum.setTextColor(AppUtils.getColor2(R.color.profile_relation_connection_bg));
            mPlayRecordNum.setText(String.format("%d%%",(item.playTime * 100) / item.duration));
        } else {
            // Other trial sections use preview_name for the title too, unlike locked rows, which
            // use preview_text.
            mIndex.setTextColor(AppUtils.getColor2(R.color.preview_name));
            mTitle.setTextColor(AppUtils.getColor2(R.color.preview_name));
            mSectionIcon.setImageResource(R.drawable.course_section_play);

            mPlayRecordDesc.setTextColor((AppUtils.getColor2(R.color.preview_name)));
            mPlayRecordNum.setTextColor(AppUtils.getColor2(R.color.preview_name));
            mPlayRecordNum.setText(String.format("%d%%",(item.playTime * 100) / item.duration));
        }
    }

    /**
     * Writes the media-type label from the section type code.
     */
    private void setPlayType(int playType) {
        switch (playType) {
            case 1:
                mPlayType.setText(R.string.section_type_video);
                break;
            case 2:
                mPlayType.setText(R.string.section_type_audio);
                break;
            case 3:
                mPlayType.setText(R.string.section_type_prezi);
                break;
            // Unknown codes get a literal label rather than a string resource.
            default:
                mPlayType.setText("Other");
        }
    }
}
