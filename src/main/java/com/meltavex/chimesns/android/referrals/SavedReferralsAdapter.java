/*
 * Shows saved referrals in a load-more RecyclerView, one row per SavedReferralEntity built from
 * its sender and referral parts. setData replaces the backing list and refreshes the view.
 * onCreateItemViewHolder inflates the row, and onBindItemViewHolder fills its text, visibility and
 * click handlers. Taps open a profile, a detail screen or a chat. The save button sends an
 * unfavorite request whose success is announced through EventBus; this adapter changes no rows
 * itself. Opening a chat first fetches the profile and may create a watch relation.
 */
package com.meltavex.chimesns.android.referrals;

import com.bumptech.glide.request.RequestOptions;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.feed.model.ReferralModel;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.network.entity.SavedReferralEntity;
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
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StringUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.RoundCornerFrameLayout;
import com.meltavex.pulltorefresh.LoadMoreAdapter;
import com.zhihu.matisse.internal.utils.UIUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SavedReferralsAdapter extends LoadMoreAdapter<SavedReferralsAdapter.ViewHolder> {
	private Context context;
	/**
	 * Created in the constructor and final, so it is never null; setData changes its contents in
	 * place.
	 */
	private final List<SavedReferralEntity> referrals;

	/**
	 * Fields are package-private so the generated binding class can assign them; ButterKnife.bind
	 * fills all of them when the holder is constructed.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.iv_head)
		RoundedImageView ivHead;
		@BindView(R.id.tv_name)
		XTextView  tvName;
		@BindView(R.id.tv_agent)
		XTextView tvAgent;
		@BindView(R.id.tv_content)
		XTextView tvContent;
		@BindView(R.id.tv_lead_type)
		XTextView tvLeadType;
		@BindView(R.id.tv_location)
		XTextView tvLocation;
		@BindView(R.id.tv_property_type)
		XTextView tvPropertyType;
		@BindView(R.id.tv_time)
		XTextView tvTime;
		@BindView(R.id.btn_save)
		View btnSave;
		@BindView(R.id.btn_chat)
		RoundCornerFrameLayout btnChat;
		@BindView(R.id.layout_btn_group)
		LinearLayout layoutBtnGroup;
		@BindView(R.id.tv_price)
		XTextView tvPrice;
		@BindView(R.id.tv_price_title)
		XTextView tvPriceTitle;
		@BindView(R.id.tv_bed)
		XTextView tvBed;
		@BindView(R.id.tv_bath)
		XTextView tvBath;
		@BindView(R.id.tv_referral_fee)
		XTextView tvReferralFee;
		@BindView(R.id.tv_property_type_title)
		XTextView tvPropertyTypeTitle;
		@BindView(R.id.tv_beds_title)
		XTextView tvBedsTitle;
		@BindView(R.id.tv_bath_title)
		XTextView tvBathTitle;
		@BindView(R.id.tv_referral_fee_title)
		XTextView tvReferralFeeTitle;
		@BindView(R.id.layout_referral_root)
		View layoutReferralRoot;
		@BindView(R.id.tv_save)
		XTextView tvSave;
		@BindView(R.id.iv_favorited)
		ImageView ivFavorited;
		@BindView(R.id.im_feed_more_opt_btn)
		View optMoreBtn;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public SavedReferralsAdapter(Context context) {
		super(context);
		this.referrals = new ArrayList<>();
		this.context = context;
	}

	@Override
	protected void onBindItemViewHolder(ViewHolder holder, int itemPosition) {
		// itemPosition indexes referrals directly, so it must lie in the range 0 to getCount()
		// minus one.
		SavedReferralEntity referralEntity = referrals.get(itemPosition);
		SavedReferralEntity.SenderBean sender = referralEntity.getSender();
		SavedReferralEntity.ReferralBean referral = referralEntity.getReferral();
		// Line limits are set again on every bind because holders are reused between rows.
		holder.tvLocation.setMaxLines(1);
		holder.tvLocation.setEllipsize(TextUtils.TruncateAt.END);
		holder.tvPropertyType.setMaxLines(1);
		holder.tvPropertyType.setEllipsize(TextUtils.TruncateAt.END);

		holder.tvName.setText(sender.name);
		holder.tvAgent.setText(ProfileUtil.getCoachItemName(sender.userId) + " · " + sender.location);
		// Both placeholder and error use the default head, so a null or failing avatar still shows
		// an image.
		GlideApp.with(context).load(sender.avatar).apply(new RequestOptions().placeholder(R.drawable.common_default_head).error(R.drawable.common_default_head)).into(holder.ivHead);

		holder.tvContent.setMaxLines(2);
		holder.tvContent.setEllipsize(TextUtils.TruncateAt.END);
		holder.tvContent.setText(referral.description);
		// A null or empty description hides the content view instead of leaving a blank gap.
		holder.tvContent.setVisibility(TextUtils.isEmpty(referral.description) ? View.GONE : View.VISIBLE);
		// Only a favoriteCount of exactly 1 gives "Buyer Lead"; 0, 2 or any other value gives
		// "Seller Lead".
		holder.tvLeadType.setText(referral.favoriteCount == 1 ? "Buyer Lead" : "Seller Lead");
		holder.tvLocation.setText(referral.avatar);

		// parse yields an array of enum values, whose names are mapped and joined with commas, so
		// two types give "NameA,NameB". blockingGet returns at once because the source is an
		// in-memory list.
		List<ReferralPropertyTypeEnum> propertyList = Arrays.asList(ReferralPropertyTypeEnum.parse(referral.propertyType));
		List<String> names = Observable.fromIterable(propertyList).map(ReferralPropertyTypeEnum::getName).toList().blockingGet();
		holder.tvPropertyType.setText(StringUtils.join(names.toArray(new String[]{}), ","));
		// The text always starts with "$", so it is never empty; the price visibility below
		// therefore depends only on whether property type text is empty.
		holder.tvPrice.setText("$" + StringUtils.formatNumber(referral.referralFee) + " - $" + StringUtils.formatNumber(referral.sourceControl));
		holder.tvBed.setText(referral.leadType + "");
		holder.tvBath.setText(StringUtils.trimTrailingZeros(referral.rating + ""));
		holder.tvReferralFee.setText(referral.status + "%");
		holder.tvTime.setText(new FeedTimeFormat(context, referral.createTime).getRelativeTime());
		// Hides the save and chat buttons when referral.bed equals the logged-in account's userId.
		holder.layoutBtnGroup.setVisibility(referral.bed == AccountManager.INSTANCE.getAccount().userId ? View.GONE : View.VISIBLE);
		// These checks read the property type text set above, so they must run after it.
		holder.tvPropertyTypeTitle.setVisibility(TextUtils.isEmpty(holder.tvPropertyType.getText()) ? View.GONE : View.VISIBLE);
		holder.tvPropertyType.setVisibility(TextUtils.isEmpty(holder.tvPropertyType.getText()) ? View.GONE : View.VISIBLE);
		// With non-empty property type text, price and its title are GONE. With empty text, price
		// and title show while the property type row is hidden.
		holder.tvPrice.setVisibility(!TextUtils.isEmpty(holder.tvPrice.getText()) && TextUtils.isEmpty(holder.tvPropertyType.getText())
				? View.VISIBLE : View.GONE);
		holder.tvPriceTitle.setVisibility(!TextUtils.isEmpty(holder.tvPrice.getText()) && TextUtils.isEmpty(holder.tvPropertyType.getText())
				? View.VISIBLE : View.GONE);
		// Bed, bath and referral fee rows are always hidden here, although their text is still set
		// above.
		holder.tvBed.setVisibility(View.GONE);
		holder.tvBedsTitle.setVisibility(View.GONE);
		holder.tvBath.setVisibility(View.GONE);
		holder.tvBathTitle.setVisibility(View.GONE);
		holder.tvReferralFeeTitle.setVisibility(View.GONE);
		holder.tvReferralFee.setVisibility(View.GONE);

		// A no-op listener still makes the view clickable, so taps it receives do nothing rather
		// than reaching a parent.
		holder.layoutReferralRoot.setOnClickListener(view -> {
		});
		holder.ivHead.setOnClickListener(view -> {
			ProfileFragment.show(context, referral.bed);
		});

		// Always passes true, so every row shows the saved state; a successful unFavorite does not
		// redraw it.
		renderFavoriteBtn(holder, true);
		holder.btnSave.setOnClickListener(view -> {
			unFavorite(referral);
		});
		// Avatar and chat use referral.bed as the user id, while the row click passes
		// referral.bath to the detail screen.
		holder.btnChat.setOnClickListener(v -> goToChat(referral.bed));
		holder.itemView.setOnClickListener(view -> {
			ReferralDetailFragment.show(holder.itemView.getContext(), referralEntity.getReferral().bath);
		});
	}

	/**
	 * Fetches the profile for userId. A nonzero error_code shows its message as a toast. Otherwise
	 * the base info is built and goToChatInternal is queued through AppUtils.post2.
	 */
	private void goToChat(long userId) {
		ProfileHttpService.getProfileInfoByType(userId, 211109461688415L, new GsonResponse(ProfileInfoEntity.class) {
			@Override
			public void onSuccess(INetRequest req, BaseGsonEntity response) {
				ProfileInfoEntity profile = (ProfileInfoEntity) response;
				if (profile.getError_code() != 0) {
					Methods.showToast(profile.getError_msg());
				} else {
					ProfileBaseInfo profileBaseInfo = new DefaultProfileInfoFactory(profile).getBaseInfo();
					AppUtils.post2(() -> {
						goToChatInternal(profileBaseInfo);
					});
				}
			}
		});
	}

	/**
	 * Only a NO_WATCH status needs a relation request, and a true result from handleVerifyStatus
	 * stops it early. The response must be a JsonObject with a success flag, or no chat opens. On
	 * success the new status is DOUBLE_WATCH if the profile was SINGLE_WATCHED and SINGLE_WATCH
	 * otherwise. That status is broadcast before the chat screen is shown.
	 */
	private void goToChatInternal(final ProfileBaseInfo profileBaseInfo) {
		if (profileBaseInfo.getRelationStatus() == RelationStatus.NO_WATCH) {
			if (ProfileUtil.handleVerifyStatus(context))
				return;

			// Need to build the watching relationship
			RelationHttpService.modifyRelation(profileBaseInfo.getUserId(), new INetResponse() {
				@Override
				public void onValue(INetRequest t, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						JsonObject json = (JsonObject) jsonValue;
						if (Methods.isResponseSuccessWithFlag(json, true)) {
							AppUtils.post2(() -> {
								RelationStatus status;
								if (profileBaseInfo.getRelationStatus() == RelationStatus.SINGLE_WATCHED) {
									status = RelationStatus.DOUBLE_WATCH;
								} else {
									status = RelationStatus.SINGLE_WATCH;
								}
								profileBaseInfo.isPrivacyOn();
								RelationUtils.broadcastRelationChange(profileBaseInfo.getUserId(), status);
								ChatContentFragment.show(context, profileBaseInfo.getUserId(), profileBaseInfo.getUserName(), 1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
							});
						}
					}
				}
			}, new String[]{""});
		} else {
			// Any status other than NO_WATCH opens the chat directly without a network call.
			ChatContentFragment.show(context, profileBaseInfo.getUserId(), profileBaseInfo.getUserName(), 1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
		}
	}

	/**
	 * On a successful response, posts ReferralSubscribeEvent with true for the referral's id; the
	 * list is left unchanged.
	 */
	private void favorite(ReferralModel referralEntity) {
		NetworkHttpService.favoriteReferral(referralEntity.getReferId(), new INetResponse() {
			@Override
			public void onValue(INetRequest request, JsonValue response) {
				UIUtils.runOnUiThread(() -> {
					JsonObject result = (JsonObject) response;
					if (Methods.isResponseSuccessDefault(result)) {
						EventBus.getDefault().post(new ReferralSubscribeEvent(referralEntity.getReferId(), true));
					}
				});
			}
		});
	}

	/**
	 * Sends referral.bath as the referral id. On success it posts ReferralSubscribeEvent with
	 * false; nothing happens on failure.
	 */
	private void unFavorite(SavedReferralEntity.ReferralBean referral) {
		NetworkHttpService.unfavoriteReferral(referral.bath, new INetResponse() {
			@Override
			public void onValue(INetRequest request, JsonValue response) {
				UIUtils.runOnUiThread(() -> {
					JsonObject result = (JsonObject) response;
					if (Methods.isResponseSuccessDefault(result)) {
						EventBus.getDefault().post(new ReferralSubscribeEvent(referral.bath, false));
					}
				});
			}
		});
	}

	/**
	 * The background, label and icon switch together, so each state shows a matching set.
	 */
	private void renderFavoriteBtn(ViewHolder holder, boolean favorited) {
		holder.btnSave.setBackgroundResource(favorited ? R.drawable.bg_favorited : R.drawable.bg_unfavorited);
		holder.tvSave.setText(favorited ? "Saved" : "Save");
		holder.ivFavorited.setImageResource(favorited ? R.drawable.ic_my_leads_heart : R.drawable.ic_save_border);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView attaches the row itself when it lays it out.
		View itemView = inflater.inflate(R.layout.item_feed_referral, parent, false);
		return new ViewHolder(itemView);
	}

	/**
	 * entities must be non-null, since addAll reads it. An empty list clears all rows, and
	 * notifyDataSetChanged redraws every row.
	 */
	public void setData(List<SavedReferralEntity> entities) {
		if (referrals != null)
			referrals.clear();
		this.referrals.addAll(entities);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return referrals == null ? 0 : referrals.size();
	}

	/**
	 * The sheet holds one delete action, so any tap sends deleteReferral for referral.bath. A
	 * success posts DeleteReferralEvent, and the list itself is not changed here.
	 */
	private void showDeleteDialog(SavedReferralEntity.ReferralBean referral, View view) {
		ActionSheetDialog dialog = new ActionSheetDialog(context);
		dialog.setItems(new String[]{context.getResources().getString(R.string.feed_action_delete)}, new ActionSheetDialog.OnActionClickListener() {
			@Override
			public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem action, int index) {
				ReferralsHttpService.deleteReferral(referral.bath, new INetResponse() {
					@Override
					public void onValue(INetRequest request, JsonValue response) {
						UIUtils.runOnUiThread(() -> {
							if (Methods.isResponseSuccessDefault((JsonObject) response)) {
								EventBus.getDefault().post(new DeleteReferralEvent(referral.bath));
							}
						});
					}
				});
			}
		});
		dialog.show();
	}
}
