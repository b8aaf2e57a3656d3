/*
 * Renders the user's sent referrals as load-more list rows. Each row shows the lead type, the
 * location, either the property types or a price range, a strip of avatar images with a count, and
 * a menu button. The adapter keeps its own copy of the referrals, and setData replaces that copy
 * wholesale. Tapping a row opens ReferralDetailFragment for that referral. The menu offers a
 * delete that calls the server and, on success, posts a DeleteReferralEvent on the event bus
 * instead of removing the row itself.
 */
package com.meltavex.chimesns.android.referrals;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.entity.ReferralEntity;
import com.meltavex.chimesns.android.profile.view.ReferralHeadAdapter;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StringUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.pulltorefresh.LoadMoreAdapter;
import com.zhihu.matisse.internal.utils.UIUtils;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SentReferralsAdapter  extends LoadMoreAdapter<SentReferralsAdapter.ViewHolder> {
    /**
     * Owned by the adapter. setData copies into this list, so a caller's list is never held here.
     */
    private final List<ReferralEntity> referrals = new ArrayList<>();
    Context context;

    public SentReferralsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return referrals == null ? 0 : referrals.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sent_referral, parent, false));
    }

    /**
     * A leadType of 1 is shown as a buyer lead, and every other value as a seller lead.
     */
    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        final ReferralEntity entity = referrals.get(position);

        holder.tvLeadType.setText(entity.leadType == 1 ? "Buyer Lead" : "Seller Lead");
        holder.tvLocation.setText(entity.location);
        // A propertyType of 0 shows the price range and hides the property-type pair; any other
        // value does the reverse. Because both branches set all four visibilities, a recycled row
        // never keeps the other pair visible.
        if (entity.propertyType == 0) {
            holder.tvPropertyType.setVisibility(View.GONE);
            holder.tvPropertyTypeTitle.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPriceTitle.setVisibility(View.VISIBLE);
            holder.tvPrice.setText("$" + StringUtils.formatNumber(entity.price) + " - $" + StringUtils.formatNumber(entity.priceMax));
        } else {
            // ReferralPropertyTypeEnum.parse turns the propertyType value into an array of enums,
            // and their names are joined with commas. blockingGet runs the Observable
            // synchronously on the binding thread.
            holder.tvPropertyType.setText(StringUtils.join(Observable.fromArray(ReferralPropertyTypeEnum.parse(entity.propertyType))
                    .map(ReferralPropertyTypeEnum::getName).toList().blockingGet().toArray(new String[0]), ","));
            holder.tvPropertyType.setVisibility(View.VISIBLE);
            holder.tvPropertyTypeTitle.setVisibility(View.VISIBLE);
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvPriceTitle.setVisibility(View.GONE);
        }

        // The avatar strip is shown only when there are urls; hasMore is passed to
        // ReferralHeadAdapter together with them.
        List<String> urls = entity.getUrls();
        boolean hasMore = entity.hasMore();
        if (urls != null && urls.size() > 0) {
            holder.mInterestedLL.setVisibility(View.VISIBLE);
            holder.mRelationHeadAdapter.setItems(urls,hasMore);
        } else {
            holder.mInterestedLL.setVisibility(View.GONE);
        }
        // Concatenating with "" makes the argument a String, so setText uses its CharSequence
        // overload.
        holder.mTvNum.setText(entity.getFavoriteCount() + "");
        // Listeners are reassigned on every bind, so a recycled holder acts on the entity it
        // currently shows.
        holder.itemView.setOnClickListener(v -> ReferralDetailFragment.show(holder.itemView.getContext(), entity.id, true));
        holder.mMoreOptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet has a single item, the delete string, and choosing it sends
                // deleteReferral for this row's entity.
                ActionSheetDialog dialog = new ActionSheetDialog(context);
                dialog.setItems(new String[]{
                        context.getResources().getString(R.string.feed_action_delete)},
                        (d, item, position1) -> ReferralsHttpService.deleteReferral(entity.id, new INetResponse() {
                            @Override
                            public void onValue(final INetRequest request, final JsonValue result) {
                                // The response is moved to the UI thread before it is handled.
                                UIUtils.runOnUiThread(() -> handleDeleteResult(request, result, entity));
                            }

                            private void handleDeleteResult(INetRequest request, JsonValue result, ReferralEntity entity) {
                                // The result is cast straight to JsonObject. A success response
                                // posts DeleteReferralEvent with the referral id, and any other
                                // response is ignored.
                                JsonObject object = (JsonObject)result;
                                if (Methods.isResponseSuccessDefault(object)) {
                                    EventBus.getDefault().post(new DeleteReferralEvent(entity.id));
                                }
                            }
                        }));
                dialog.show();
            }
        });
    }

    /**
     * Replaces the contents, not the list object, and redraws every row. The referrals argument
     * must be non-null for addAll.
     */
    public void setData(List<ReferralEntity> referrals) {
        if (this.referrals != null) {
            this.referrals.clear();
        }
        this.referrals.addAll(referrals);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        XTextView tvLeadType;
        XTextView tvLocation;
        XTextView tvPropertyType;
        XTextView tvPropertyTypeTitle;
        XTextView tvPrice;
        XTextView tvPriceTitle;
        RecyclerView mRelationHead;
        XTextView mTvNum;
        LinearLayout mInterestedLL;
        IconTextView mMoreOptBtn;
        private ReferralHeadAdapter mRelationHeadAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Every avatar after the first gets a negative left offset of 7dp, so each one
            // overlaps the one before it. Example: the third avatar is drawn 7dp left of its
            // normal slot, overlapping the second.
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int itemPosition = parent.getChildAdapterPosition(view);
                    if (itemPosition == 0) {
                        outRect.setEmpty();
                    } else {
                        outRect.set(-DisplayUtil.dpToPx(7.0F), 0, 0, 0);
                    }
                }
            };
            // Each holder creates its own ReferralHeadAdapter once, here, and later binds reuse it
            // through setItems.
            mRelationHeadAdapter = new ReferralHeadAdapter();
            mRelationHead.setAdapter(mRelationHeadAdapter);
            mRelationHead.addItemDecoration(itemDecoration);
        }

    }
}
