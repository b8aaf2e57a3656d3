/*
 * Binds one referral item in the feed. getView inflates the layout, initViews binds the child
 * views through ButterKnife, and bindViews fills them from a ReferralModel and wires the clicks.
 * Save, unsave and chat go out as network requests with ReferralViewHolder$2, $3 and $4 as
 * callbacks. The save callbacks post ReferralSubscribeEvent, which updateSubscribeStatus receives
 * to refresh the button. The holder is registered on the default EventBus while its view is
 * attached, and tvName's tag holds the bound referral so the handler can match ids.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.model.ReferralModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.entity.ProfileInfoEntity;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.referrals.ReferralDetailFragment;
import com.meltavex.chimesns.android.referrals.ReferralPropertyTypeEnum;
import com.meltavex.chimesns.android.referrals.ReferralSubscribeEvent;
import com.meltavex.chimesns.android.utils.StringUtils;
import com.meltavex.chimesns.android.view.RoundCornerFrameLayout;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReferralViewHolder implements FeedViewHolder {

    /**
     * Assigned by ReferralViewHolder_ViewBinding during initViews; null before binding and after
     * unbind.
     */
    RoundedImageView ivHead;
    XTextView        tvName;
    XTextView        tvAgent;
    XTextView        tvContent;
    XTextView        tvLeadType;
    XTextView        tvLocation;
    XTextView        tvPropertyType;
    XTextView        tvTime;
    View             btnSave;
    RoundCornerFrameLayout  btnChat;


    private final Activity    activity;
    private final ViewGroup   parent;

    public ReferralViewHolder(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        // Registers at construction; the attach listener in getView registers again only when not
        // already registered, so registration never happens twice.
        EventBus.getDefault().register(this);
    }


    @Override
    public View getView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_feed_referral, parent, false);
        // Ties registration to the window lifecycle: detaching unregisters, and reattaching
        // registers again.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(ReferralViewHolder.this)) {
                    EventBus.getDefault().register(ReferralViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After detach, no ReferralSubscribeEvent reaches this holder until the view is
                // attached again.
                EventBus.getDefault().unregister(ReferralViewHolder.this);
            }
        });
        return view;
    }

    @Override
    public void initViews(View convertView) {
        // Must run before bindViews, which dereferences the bound fields.
        ButterKnife.bind(this, convertView);
    }

    @Override
    public void updateCommentCount() {

    }

    @Override
    public void updateShareCount() {

    }

    LinearLayout layoutBtnGroup;
    XTextView tvPrice;
    XTextView tvPriceTitle;
    XTextView tvBed;
    XTextView tvBath;
    XTextView tvReferralFee;
    XTextView tvPropertyTypeTitle;
    XTextView tvBedsTitle;
    XTextView tvBathTitle;
    XTextView tvReferralFeeTitle;
    View layoutReferralRoot;
    XTextView tvSave;
    ImageView ivFavorited;
    View optMoreBtn;

    @Override
    public void updateLikeCount() {

    }

    @Override
    public void bindViews(FeedModel model, FeedPresenter presenter) {
        // The cast requires a ReferralModel; any other FeedModel throws ClassCastException.
        final ReferralModel referral = (ReferralModel) model;

        tvLocation.setMaxLines(1);
        tvLocation.setEllipsize(TextUtils.TruncateAt.END);
        tvPropertyType.setMaxLines(1);
        tvPropertyType.setEllipsize(TextUtils.TruncateAt.END);

        // The tag is how updateSubscribeStatus finds the referral currently bound; binding again
        // replaces it.
        tvName.setTag(referral);
        tvName.setText(referral.getUserName());

        tvAgent.setText(referral.getWokeSpace());

        GlideApp.with(activity).load(referral.getHeadUrl())
               .apply(new RequestOptions().optionalCenterCrop()
               .placeholder(R.drawable.common_default_head)
               .error(R.drawable.common_default_head))
               .into(ivHead);


        tvContent.setMaxLines(2);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);

        tvContent.setText(referral.getContentText());
        tvContent.setVisibility(TextUtils.isEmpty(referral.getContentText()) ? View.GONE : View.VISIBLE);


        // Lead type 1 shows Buyer Lead; every other value, including 0, shows Seller Lead.
        tvLeadType.setText(referral.getLeadType() == 1 ?  "Buyer Lead" : "Seller Lead");
        tvLocation.setText(StringUtils.join(referral.getLocation(), ";"));

        // Parsed property types are mapped to display names and collected into a list; blockingGet
        // returns at once because the source is a fixed array. Example: names A and B are joined
        // as "A,B".
        List<String> types = Observable.fromArray(ReferralPropertyTypeEnum.parse(referral.getPropertyType()))
                    .map(referralPropertyTypeEnum -> referralPropertyTypeEnum.getName())
                    .toList()
                    .blockingGet();
        tvPropertyType.setText(StringUtils.join(types.toArray(new String[0]), ","));

        // Both ends of the range pass through formatNumber inside the "$min - $max" pattern.
        tvPrice.setText("$" + StringUtils.formatNumber(referral.getPrice()) + " - $" + StringUtils.formatNumber(referral.getPriceMax()));
        tvBed.setText(referral.getBed() + "");
        tvBath.setText(StringUtils.trimTrailingZeros(referral.getBath() + ""));
        tvReferralFee.setText(referral.getReferralFee() + "%");

        tvTime.setText(new FeedTimeFormat(this.getActivity(), referral.getFeedTime()).getRelativeTime());

        layoutBtnGroup.setVisibility(referral.getUserId() == AccountManager.INSTANCE.getAccount().userId ? View.GONE : View.VISIBLE);// own not show favorite and chat button

        // The title follows the same emptiness check as the property type text, so the two are
        // shown or hidden together.
        tvPropertyTypeTitle.setVisibility(TextUtils.isEmpty(tvPropertyType.getText()) ? View.GONE : View.VISIBLE);
        tvPropertyType.setVisibility(TextUtils.isEmpty(tvPropertyType.getText()) ? View.GONE : View.VISIBLE);
        // Price shows only when the property type text is empty, so price and property type never
        // both appear; the price text itself is never empty, because it always contains the "$"
        // and " - $" literals.
        tvPrice.setVisibility(!TextUtils.isEmpty(tvPrice.getText()) && TextUtils.isEmpty(tvPropertyType.getText()) ? View.VISIBLE : View.GONE);
        tvPriceTitle.setVisibility(!TextUtils.isEmpty(tvPrice.getText()) && TextUtils.isEmpty(tvPropertyType.getText()) ? View.VISIBLE : View.GONE);
        // Beds, baths and fee are filled above but always hidden.
        tvBed.setVisibility(View.GONE);
        tvBedsTitle.setVisibility(View.GONE);
        tvBath.setVisibility(View.GONE);
        tvBathTitle.setVisibility(View.GONE);
        tvReferralFeeTitle.setVisibility(View.GONE);
        tvReferralFee.setVisibility(View.GONE);

        layoutReferralRoot.setOnClickListener(v -> {
            showDetail(referral, v);
        });

        // head icon click
        ivHead.setOnClickListener(v -> {
            showProfile(referral, v);
        });

        // The initial button state comes from the model; later changes arrive through
        // updateSubscribeStatus.
        setFavoriteState(referral.favorited());
        // save button
        btnSave.setOnClickListener(v ->
                toggleFavorite(referral, v));
        // chat button
        btnChat.setOnClickListener(v -> {
            openChat(referral, v);
        });
    }


    private void openChat(ReferralModel referral, View v) {
        // The callback receives the profile and carries on the chat flow in ReferralViewHolder$4.
        ProfileHttpService.getProfileInfoByType(referral.getUserId(), 211109461688415L,
                new ReferralViewHolder$4(this, ProfileInfoEntity.class));
    }


    private void setFavoriteState(boolean subscribed) {
        // Background, label and icon switch together so the three parts of the save button always
        // agree.
        btnSave.setBackgroundResource(subscribed ? R.drawable.bg_favorited : R.drawable.bg_unfavorited);
        tvSave.setText(subscribed ? "Saved" : "Save");
        ivFavorited.setImageResource(subscribed ? R.drawable.ic_my_leads_heart : R.drawable.ic_save_border);
    }

    private void toggleFavorite(ReferralModel referral, View v) {
        // The model flag is not changed here; it flips in updateSubscribeStatus only after a
        // success event arrives.
        boolean subscribed = referral.favorited();
        long referId = referral.getReferId();
        if (subscribed) {
            NetworkHttpService.unfavoriteReferral(referId, new ReferralViewHolder$3(this, referral));
        } else {
            NetworkHttpService.favoriteReferral(referId, new ReferralViewHolder$2(this, referral));
        }
    }

    private void showProfile(ReferralModel referral, View v) {
        ProfileFragment.show(getActivity(), referral.getUserId());
    }

    private void showDetail(ReferralModel referral, View v) {
        ReferralDetailFragment.show(getActivity(), referral);
    }


    @Override
    public Activity getActivity() {
        return activity;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSubscribeStatus(ReferralSubscribeEvent event) {
        // tvName is null before initViews and after unbind; the event is then ignored.
        if (tvName != null) {
            ReferralModel referral = (ReferralModel) tvName.getTag();
            if (referral != null && referral.getReferId() == event.referralId) {
                // Updating the model as well makes the next toggleFavorite send the opposite
                // request.
                referral.setFavorited(event.subscribed);
                setFavoriteState(event.subscribed);
            }
        }
    }

}
