/*
 * Binds a chat row that shares a listing-type feed into the photo-card layout. For a forward it
 * shows the original author's name and avatar and the original text; otherwise it shows the feed's
 * own text. It then fills the title, a rounded cover image loaded through Glide, a video badge,
 * and a price line with bed, bath and size figures. A tap opens the detail screen with code 601
 * for an own feed and 102 for a forward.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.FeedDataModel;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.network.RoundTransform;
import com.meltavex.chimesns.android.utils.NumberUtils;

public class ChatItemFacade_FeedListing extends ChatItemFacade_Feed {
    public ChatItemFacade_FeedListing() {
        super();
    }

    @Override
    public final void bindFeed(final View convertView, final FeedDataModel model, final ChatListAdapter adapter){
        View listingLayout = convertView.findViewById(R.id.chat_feed_photo_layout);

        TextView sourceUserNameTextView = (TextView) listingLayout.findViewById(R.id.feed_user_name);
        TextView subTitleTextView;
        String content;
        // Only forwards touch the author views, and each one is null-checked, so a layout without
        // them still binds.
        if (model.forward) {
            if(sourceUserNameTextView != null) {
                sourceUserNameTextView.setText(model.sourceUserName);
            }
            RoundedImageView avatar = (RoundedImageView) listingLayout.findViewById(R.id.feed_user_head);
            if(avatar != null) {
                LoadOptions options = new LoadOptions();
                options.stubImageResId = R.drawable.common_default_head;
                options.failImageResId = R.drawable.common_default_head;
                // The same default head drawable is used while the avatar loads and if it fails.
                avatar.loadImage(model.sourceHeadUrl,options,null);
            }
            subTitleTextView = (TextView) listingLayout.findViewById(R.id.chat_feed_subTitle);
            // Both branches use the same subtitle view; only the text source differs (srcContent
            // for a forward, content otherwise).
            content = model.srcContent;
        } else {
            subTitleTextView = (TextView) listingLayout.findViewById(R.id.chat_feed_subTitle);
            content = model.content;
        }

        setRichText(subTitleTextView, content, adapter);
        View listingInfoLayout = listingLayout.findViewById(R.id.listing_info_layout);
        // Set visible on every bind; nothing in this method hides it.
        listingInfoLayout.setVisibility(View.VISIBLE);
        TextView titleTextView = (TextView) listingLayout.findViewById(R.id.chat_feed_type_title);
        titleTextView.setText(model.title);

        // 图片封面
        AutoAttachRecyclingImageView imageView = (AutoAttachRecyclingImageView) listingLayout.findViewById(R.id.listing_preview_image);
        ImageView videoIcon = (ImageView) listingLayout.findViewById(R.id.listing_video_icon);
        // hasVideo drives the badge in both directions, so a recycled row does not keep a stale
        // badge.
        videoIcon.setVisibility(model.hasVideo ? View.VISIBLE : View.GONE);

        // The transform is built with 18.0F and only the last two of its four corner flags set.
        RoundTransform roundTransform = new RoundTransform(RenrenApplication.getContext(),18.0F);
        roundTransform.setRoundedCorners(false,false,true,true);

        // When mainUrl is empty, the statement below loads only the default listing drawable.
        // Otherwise it loads the URL with that drawable as a thumbnail request. The same options
        // are applied to the thumbnail and the main request, so both get the default drawable as
        // placeholder and error image and the same rounded transform.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.feed_list_default_listing_img)
                .error(R.drawable.feed_list_default_listing_img)
                .transform(roundTransform);

        (TextUtils.isEmpty(model.mainUrl) ? GlideApp.with(RenrenApplication.getContext()).asDrawable().load(Integer.valueOf(R.drawable.feed_list_default_listing_img)) :
        GlideApp.with(RenrenApplication.getContext()).asDrawable().load(model.mainUrl).thumbnail(GlideApp.with(RenrenApplication.getContext()).asDrawable().load(Integer.valueOf(R.drawable.feed_list_default_listing_img)).apply(options)))
        .apply(options)
        .into(imageView);
        XTextView priceTextView = (XTextView) listingLayout.findViewById(R.id.listing_price);
        XTextView otherInfoTextView = (XTextView) listingLayout.findViewById(R.id.listing_size_etc);
        XTextView addressTextView = (XTextView) listingLayout.findViewById(R.id.listing_address);
        // The detail lines are filled only when price, bedCount, bathCount and houseSize are all
        // non-empty. If any one is missing, the row shows price "0" and clears both other lines,
        // address included.
        if (!TextUtils.isEmpty(model.price)&&!TextUtils.isEmpty(model.bedCount)
                &&!TextUtils.isEmpty(model.bathCount)&&!TextUtils.isEmpty(model.houseSize)) {
            // price must parse as a long and both counts as floats; a non-numeric value throws
            // NumberFormatException out of bindFeed.
            priceTextView.setText(NumberUtils.formatNumber(Long.parseLong(model.price)));
            // Counts above 1 get plural labels. For example, bedCount "2", bathCount "1" and
            // houseSize "1500" give "2 Beds  |  1 Bath  |  1500", and a count of "1.5" also reads
            // "Beds".
            otherInfoTextView.setText((TextUtils.isEmpty(model.bedCount)?0:model.bedCount)
                    +" "+((Float.parseFloat(model.bedCount)>1)?"Beds":"Bed")+"  |  "
                    +(TextUtils.isEmpty(model.bathCount)?0:model.bathCount)+" "
                    +((Float.parseFloat(model.bathCount)>1)?"Baths":"Bath")+"  |  "
                    +(TextUtils.isEmpty(model.houseSize)?0:model.houseSize));
            addressTextView.setText(model.address);
        } else {
            priceTextView.setText("0");
            otherInfoTextView.setText("");
            addressTextView.setText("");
        }

        // 长按事件
        listingLayout.setOnLongClickListener(new OnFeedLongClickImpl(adapter, model));

        // 列表项点击事件，跳转到详情
        listingLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the code passed to of() differs between the branches; the ids are passed
                // the same way.
                if(!model.forward){
                    FeedDetailFragment.from(adapter.getActivity())
                            .of(601)
                            .with(model.userId, model.sourceId, model.feedId)
                            .show();
                }else{
                    FeedDetailFragment.from(adapter.getActivity())
                            .of(102)
                            .with(model.userId, model.sourceId, model.feedId)
                            .show();
                }
            }

        });
    }

}
