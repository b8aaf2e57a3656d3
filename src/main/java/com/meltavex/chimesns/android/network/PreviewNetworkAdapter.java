/*
 * Feeds FriendItem records into large preview cards inside a RecyclerView. setItems and removeItem
 * change the adapter's own list and then redraw every row. onCreateViewHolder inflates one card
 * layout and sizes it from the screen dimensions. onBindViewHolder fills the avatar, skills,
 * neighborhoods, mutual connections, address, position, connection degree, profile button and
 * referral leads, and hides each section that has no data. Views are recycled, so each bind sets
 * visibility in both directions. NetworkUtil builds the reason, degree and address texts.
 */
package com.meltavex.chimesns.android.network;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.glide.GlideRequest;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewNetworkAdapter extends RecyclerView.Adapter<PreviewNetworkAdapter.PreviewNetworkViewHolder> {
   public static final String TAG = "PreviewNetworkAdapter";
   private BaseActivity mActivity;
   /**
    * The adapter owns this list, and setItems refills it in place. getAdapterList returns this
    * same live list, so changes made through it appear only after a notify call.
    */
   private ArrayList<FriendItem> mItems = new ArrayList<>();
   private LayoutInflater mInflater;

   public PreviewNetworkAdapter(BaseActivity activity) {
      this.mActivity = activity;
      this.mInflater = this.mActivity.getLayoutInflater();
   }

   public ArrayList<FriendItem> getAdapterList() {
      return this.mItems;
   }

   @Override
   public int getItemCount() {
      return this.mItems == null?0:this.mItems.size();
   }

   @Override
   public void onBindViewHolder(PreviewNetworkViewHolder holder, int position) {
      final FriendItem item = this.mItems.get(position);
      // The placeholder and the error image are both the default head. Every avatar is cropped to
      // a circle with a 0.5dp border in the profile border color.
      RequestOptions op = (new RequestOptions()).placeholder(R.drawable.common_default_head)
              .error(R.drawable.common_default_head).transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx(0.5F), this.mActivity.getResources().getColor(R.color.profile_info_title_border)));
      // Glide will not start a load for a destroyed activity, so the avatar load is skipped while
      // the activity is not alive.
      if(AppUtils.isActivityAlive(this.mActivity)) {
         GlideRequest<Drawable> load;
         if(!TextUtils.isEmpty(item.headUrl)) {
            holder.img_head.setVisibility(View.VISIBLE);
            holder.tv_head.setVisibility(View.GONE);
            load = GlideApp.with(this.mActivity).load(item.headUrl);
         } else {
            // An empty headUrl loads the bundled default head resource instead of a URL.
            load = GlideApp.with(this.mActivity).loadDrawable(Integer.valueOf(R.drawable.common_default_head));
         }

         load.apply(op).into(holder.img_head);
      }

      if(TextUtils.isEmpty(item.serviceProvided)) {
         holder.ll_skills_endorsements.setVisibility(View.GONE);
      } else {
         holder.ll_skills_endorsements.setVisibility(View.VISIBLE);
         holder.skills_value.setText(item.serviceProvided);
      }

      if(TextUtils.isEmpty(item.serverAreas)) {
         holder.ll_eric_neighborhoods.setVisibility(View.GONE);
      } else {
         holder.ll_eric_neighborhoods.setVisibility(View.VISIBLE);
         // The title is the neighborhoods string filled with the first word of the name and parsed
         // as HTML, so markup in that string is rendered.
         holder.neighborhoods_Title.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.neighborhoods, new Object[]{NetworkUtil.firstWord(item.name)})));
         holder.tv_neighborhoods_value.setText(item.serverAreas);
      }

      // All mutual-connection views are reset first, because a recycled holder may still show the
      // heads of the previous item.
      holder.connection_heads.setVisibility(View.GONE);
      holder.headFirst.setVisibility(View.GONE);
      holder.headSecond.setVisibility(View.GONE);
      holder.connection_title.setVisibility(View.VISIBLE);
      holder.tv_connection_desc.setVisibility(View.VISIBLE);
      List<String> names = new ArrayList<>();
      JsonArray commonContentArray = item.commonContentArray;
      int count;
      if(commonContentArray != null) {
         // The loop runs over the smaller of the stated friend count and the array length. For
         // example, friendsNum 5 with 3 entries gives 3 passes, and friendsNum 0 gives none.
         count = Math.min(item.friendsNum, commonContentArray.values.size());

         for(int i = 0; i < count; ++i) {
            FriendItem.commonContent content = FriendItem.parseCommonContent((JsonObject)commonContentArray.get(i));
            String photc = content.commonUserName;
            // Only show heads that are not the default placeholder avatar
            if(!content.commonHeadUrl.trim().endsWith("/photos/hdn000/0_head.jpg")) {
               holder.connection_heads.setVisibility(View.VISIBLE);
               // Only the entries at indexes 0 and 1 can fill the two head slots. Later entries
               // add only their names.
               if(i == 0) {
                  holder.headFirst.setVisibility(View.VISIBLE);
                  ImageLoader.loadUrl(holder.headFirst, content.commonHeadUrl);
               } else if(i == 1) {
                  holder.headSecond.setVisibility(View.VISIBLE);
                  ImageLoader.loadUrl(holder.headSecond, content.commonHeadUrl);
               }
            }

            // Each name is collected whether or not its head was shown.
            names.add(photc);
         }
      }

      // The collected names are passed on so that the title and the description can mention the
      // shared connections.
      NetworkUtil.setReasonAndDescription(item, holder.connection_title, holder.tv_connection_desc, names);
      holder.tv_name.setText(item.name);
      String address = NetworkUtil.formatAddress(item.location);
      // formatAddress returns null when there is nothing to show, and then the address row is
      // hidden.
      if(address == null) {
         holder.address.setVisibility(View.GONE);
      } else {
         holder.address.setVisibility(View.VISIBLE);
         holder.address.setText(address);
      }

      // Slashes become middle dots before the HTML parse; for example, "Agent/Broker" shows as
      // "Agent·Broker".
      holder.workInfo.setText(Html.fromHtml(item.position.replace("/", "\u00b7")));
      NetworkUtil.setConnectionDegree(item, holder.left_dimension);
      // Only isInvite == 1 hides the profile button. Any other value shows it with a click
      // handler.
      if(item.isInvite == 1) {
         holder.iv_profile_info.setVisibility(View.GONE);
      } else {
         holder.iv_profile_info.setVisibility(View.VISIBLE);
         // A new listener is set on every bind. It captures this position's item, which replaces
         // the previous item's handler on a recycled view.
         holder.iv_profile_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               (new GTMEventSender.EventBuilder()).setCategory("Network_Preview Card").setAction("Enter Profile").send();
               ProfileFragment.show(PreviewNetworkAdapter.this.mActivity, item.userId);
            }
         });
      }

      // The container needs both a positive count and a non-null list. The first slot always reads
      // index 0.
      if(item.referralCount > 0 && item.referrals != null) {
         // For example, a referralCount of 3 gives "Have 3 referral leads", and 1 gives the
         // singular form.
         holder.referral_count.setText(item.referralCount > 1?"Have " + item.referralCount + " referral leads":"Have 1 referral lead");
         holder.referral_container.setVisibility(View.VISIBLE);
         // A second slot appears only when the list holds at least two referrals. Entries after
         // index 1 are not shown.
         if(item.referrals.size() > 1) {
            holder.referral_layout2.setVisibility(View.VISIBLE);
            FriendItem.Referral buyerCircle1 = item.referrals.get(1);
            // A leadType of 1 means buyer, and any other value is labelled seller.
            holder.referral_type2.setText(buyerCircle1.leadType == 1?"Buyer Referral":"Seller Referral");
            String location2 = "";
            if(!TextUtils.isEmpty(buyerCircle1.location)) {
               // The location is split on semicolons, rejoined, and given a trailing space. An
               // empty location leaves "" so that a recycled view loses its old text.
               location2 = StringUtils.join(buyerCircle1.location.split(";"), ";") + " ";
            }

            holder.referral_location2.setText(location2);
         } else {
            holder.referral_layout2.setVisibility(View.GONE);
         }

         FriendItem.Referral referral = item.referrals.get(0);
         holder.referral_type1.setText(referral.leadType == 1?"Buyer Referral":"Seller Referral");
         String location1 = "";
         if(!TextUtils.isEmpty(referral.location)) {
            location1 = StringUtils.join(referral.location.split(";"), ";") + " ";
         }

         holder.referral_location1.setText(location1);
      } else {
         holder.referral_container.setVisibility(View.GONE);
      }

   }

   @Override
   public PreviewNetworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // viewType is ignored because every row uses the same card layout.
      return new PreviewNetworkViewHolder(parent);
   }

   public void removeItem(FriendItem item) {
      this.mItems.remove(item);
      // remove(Object) matches by equals and removes the first match only. The full redraw runs
      // even when nothing was removed.
      this.notifyDataSetChanged();
   }

   /**
    * The incoming items are copied into the adapter's list, not kept as the caller's list. A null
    * argument makes addAll throw NullPointerException.
    */
   public void setItems(ArrayList<FriendItem> items) {
      this.mItems.clear();
      this.mItems.addAll(items);
      this.notifyDataSetChanged();
   }

   /**
    * The holder is an inner class so it can use the adapter's inflater.
    */
   public class PreviewNetworkViewHolder extends RecyclerView.ViewHolder {
      RoundedImageView headFirst;
      RoundedImageView headSecond;
      RoundedImageView img_head;
      View iv_profile_info;
      TextView left_dimension;
      TextView neighborhoods_Title;
      View referral_container;
      XTextView referral_count;
      XTextView referral_location1;
      XTextView referral_location2;
      View referral_layout1;
      View referral_layout2;
      XTextView referral_type1;
      XTextView referral_type2;
      TextView skills_value;
      TextView tv_connection_desc;
      TextView tv_head;
      TextView tv_name;
      TextView tv_neighborhoods_value;
      TextView workInfo;
      TextView address;
      TextView connection_title;
      LinearLayout connection_heads;
      LinearLayout ll_eric_neighborhoods;
      LinearLayout ll_skills_endorsements;
      RelativeLayout mRelativeLayout;

      public PreviewNetworkViewHolder(final ViewGroup parent) {
         // Inflating against the parent without attaching gives the root RecyclerView layout
         // params, which the constructor then reads and resizes.
         super(PreviewNetworkAdapter.this.mInflater.inflate(R.layout.preview_network_item, parent, false));
         // Fallback used when the system status bar height is not available
         int statusBarHeightFromSystem = 72;
         // getIdentifier returns 0 when the resource is absent, and the fallback height stays in
         // use.
         int value = RenrenApplication.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
         if(value > 0) {
            statusBarHeightFromSystem = RenrenApplication.getContext().getResources().getDimensionPixelSize(value);
         }

         ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
         params.width = (int)(DisplayUtil.getScreenWidth() * 0.86D);
         int padding = 60;
         // Height is 75% of the screen height minus the status bar and 60dp. For example, with a
         // 1920px screen, a 72px bar and 60dp equal to 180px: (1920 - 252) * 0.75 = 1251px. The
         // width on a 1080px screen is 928px, truncated from 928.8.
         params.height = (int)((DisplayUtil.getScreenHeight() - (statusBarHeightFromSystem + DisplayUtil.dpToPx((float)padding))) * 0.75D);
         this.itemView.setLayoutParams(params);
         // Every child view is looked up once here, so onBindViewHolder can reach them without
         // searching again.
         this.mRelativeLayout = (RelativeLayout)this.itemView.findViewById(R.id.rl_head);
         this.left_dimension = (TextView)this.itemView.findViewById(R.id.left_dimension);
         this.iv_profile_info = this.itemView.findViewById(R.id.iv_profile_info);
         this.img_head = (RoundedImageView)this.itemView.findViewById(R.id.img_head);
         this.tv_head = (TextView)this.itemView.findViewById(R.id.text_head);
         this.tv_name = (TextView)this.itemView.findViewById(R.id.name);
         this.workInfo = (TextView)this.itemView.findViewById(R.id.workInfo);
         this.address = (TextView)this.itemView.findViewById(R.id.address);
         this.connection_title = (TextView)this.itemView.findViewById(R.id.connection_title);
         this.connection_heads = (LinearLayout)this.itemView.findViewById(R.id.connection_heads);
         this.headFirst = (RoundedImageView)this.itemView.findViewById(R.id.comment_head1);
         this.headSecond = (RoundedImageView)this.itemView.findViewById(R.id.comment_head2);
         this.tv_connection_desc = (TextView)this.itemView.findViewById(R.id.tv_connection_desc);
         this.ll_eric_neighborhoods = (LinearLayout)this.itemView.findViewById(R.id.ll_eric_neighborhoods);
         this.neighborhoods_Title = (TextView)this.itemView.findViewById(R.id.tv_neighborhoods_title);
         this.tv_neighborhoods_value = (TextView)this.itemView.findViewById(R.id.tv_neighborhoods_value);
         this.ll_skills_endorsements = (LinearLayout)this.itemView.findViewById(R.id.ll_skills_endorsements);
         this.skills_value = (TextView)this.itemView.findViewById(R.id.skills_value);
         this.referral_container = this.itemView.findViewById(R.id.referral_container);
         this.referral_count = (XTextView)this.itemView.findViewById(R.id.tv_referral_count);
         this.referral_layout1 = this.itemView.findViewById(R.id.layout_referral_1);
         this.referral_layout2 = this.itemView.findViewById(R.id.layout_referral_2);
         this.referral_type1 = (XTextView)this.itemView.findViewById(R.id.tv_referral_type1);
         this.referral_type2 = (XTextView)this.itemView.findViewById(R.id.tv_referral_type2);
         this.referral_location1 = (XTextView)this.itemView.findViewById(R.id.tv_referral_location1);
         this.referral_location2 = (XTextView)this.itemView.findViewById(R.id.tv_referral_location2);
      }
   }
}
