/*
 * Shows one skill as a row with its name, a "+N" likes count and a liked icon, and lets anyone but
 * the skill's owner toggle a like on it. onFinishInflate looks up the child views, so bind only
 * works after inflation has finished. A click sends an analytics event and the like or unlike
 * request. When the response handler runs, it posts a SkillLikeEvent on the default EventBus. The
 * row does not change its own state on click; the listeners for that event update the shared
 * model, and the row changes when it is bound again.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.event.SkillLikeEvent;
import com.meltavex.chimesns.android.profile.model.SkillInfoItem;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

import org.greenrobot.eventbus.EventBus;

public class SkillInfoItemView extends LinearLayout {

    private TextView mNameView;
    private TextView mLikesView;
    private View mIconView;
    private SkillInfoItem mItem;
    /**
     * Only picks the shape of the analytics event sent on click; it has no effect on display.
     */
    private boolean mIsDetailPage;

    public SkillInfoItemView(Context context) {
        super(context);
    }

    public SkillInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rows are recycled, so every branch sets visibility and the click listener again rather than
     * relying on state from an earlier item.
     */
    public void bind(SkillInfoItem item, boolean isDetailPage) {
        this.mItem = item;
        this.mIsDetailPage = isDetailPage;
        mNameView.setText(item.getSkillName());
        mNameView.requestLayout();

        boolean isCurrentUser = AccountUtil.isCurrentUser(item.getUserId());
        int likes = item.getLikes();
        if (likes > 0) {
            mLikesView.setVisibility(VISIBLE);
            mLikesView.setText("+"+String.valueOf(likes));
            // The count is highlighted for the owner's own skills or when the item is already
            // liked, and grey otherwise.
            if (isCurrentUser || item.isLiked()) {
                mLikesView.setTextColor(0xFFFC983B);
            } else {
                mLikesView.setTextColor(0xFF8E94A6);
            }
        } else {
            mLikesView.setVisibility(GONE);
        }
        mIconView.setVisibility(item.isLiked() ? VISIBLE : GONE);
        // Owners cannot like their own skills. In the other branch, setOnClickListener also makes
        // the view clickable again, which undoes setClickable(false) from an earlier owner row.
        if (isCurrentUser) {
            setOnClickListener(null);
            setClickable(false);
        }else {
            setOnClickListener(mLikeClickListener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mNameView = (TextView) findViewById(R.id.name);
        mLikesView = (TextView) findViewById(R.id.likes);
        mIconView = findViewById(R.id.icon);
    }

    /**
     * Reads mItem when the click happens, so it always acts on the item from the most recent bind.
     */
    private OnClickListener mLikeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            final long userId = mItem.getUserId();
            final String skillName = mItem.getSkillName();
            final boolean shouldLike = !mItem.isLiked();
            if (mIsDetailPage) {
                new GTMEventSender.EventBuilder().setCategory("Profile").setAction("See More").setLabel(shouldLike ? "Endorse" : "Unendorse").send();
            }else {
                new GTMEventSender.EventBuilder().setCategory("Profile").setAction(shouldLike ? "Endorse" : "Unendorse").send();
            }

            // The values captured as finals keep the event matched to what was clicked, even if
            // the row is rebound to another item before the response arrives.
            ProfileHttpService.hitLikeCommand(userId, skillName, shouldLike, new DefaultResponse() {
                @Override
                public final void handleObject(INetRequest req, JsonObject obj) {
                    EventBus.getDefault().post(new SkillLikeEvent(userId, skillName, shouldLike));
                }
            });
        }
    };
}
