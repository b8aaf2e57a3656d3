/*
 * Displays pending friend requests in a RecyclerView, one row per NewsFriendItem. Each row shows
 * an avatar with a thin circular border, a name, an extra text line, a follow button and a reject
 * button. setData replaces the rows and redraws the whole list. Tapping the avatar opens that
 * user's profile, while follow and reject taps go to the listener given to setOnclickListener, so
 * it must be set before those buttons are used. The constructor's Context is also used for Glide,
 * resources and the profile screen, and it must be a BaseActivity.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.glide.GlideRequest;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.view.SelectorTextView;

import java.util.ArrayList;
import java.util.List;

/*
 * 请求消息
 * 
 * **/
public class NetworkHeaderAdapter extends RecyclerView.Adapter<NetworkHeaderAdapter.ViewHolder>{
	public static final String TAG = "NetworkHeaderAdapter";
	/**
	 * The adapter owns this list; setData copies entries into it, so later changes to the caller's
	 * list do not affect the rows.
	 */
	private List<NewsFriendItem> requestItemsList = new ArrayList<NewsFriendItem>();
	private BaseActivity mActivity;
	public ChildItemClickListener mClickListener;
	
    public NetworkHeaderAdapter (Context context) {
        // A Context that is not a BaseActivity throws ClassCastException here.
        mActivity = (BaseActivity) context;
    }

	/**
	 * Each callback gets both the item and the row's holder, so the receiver can change that row's
	 * buttons directly.
	 */
	interface ChildItemClickListener{
		void onFollow(NewsFriendItem item, ViewHolder holder);
		void onReject(NewsFriendItem item, ViewHolder holder);
	}

	@Override
	public int getItemCount() {
		if(requestItemsList == null) return 0;
		return requestItemsList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final NewsFriendItem item = requestItemsList.get(position);
		
		// Default head image, drawn with a thin circular border
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.common_default_head)
				.error(R.drawable.common_default_head)
				.transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx(0.5f), mActivity.getResources().getColor(R.color.profile_info_title_border)));
		
		GlideRequest<Drawable> request;
		// Both branches show the image view and hide the text head; only the source differs, a URL
		// or the default head drawable.
		if (!TextUtils.isEmpty(item.headUrl)) {
			holder.mImageHead.setVisibility(View.VISIBLE);
			holder.mTextHead.setVisibility(View.INVISIBLE);
			request = GlideApp.with(mActivity).load(item.headUrl);
		} else {
			holder.mImageHead.setVisibility(View.VISIBLE);
			holder.mTextHead.setVisibility(View.INVISIBLE);
			request = GlideApp.with(mActivity).loadDrawable(R.drawable.common_default_head);
		}
		// The same options apply in both cases, so the default head also gets the circular border,
		// and a failed URL load falls back to that drawable.
		request.apply(options).into(holder.mImageHead);
		
		// The follow button's text, background and colour are reset on every bind because a
		// recycled holder may still look the way a callback left it for an earlier row.
		holder.follow.setText(RenrenApplication.getContext().getResources().getString(R.string.list_apply_watched_hint));
        holder.follow.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
        holder.follow.setTextColor(mActivity.getResources().getColor(R.color.white));
        
        holder.mName.setText(item.userName);
        holder.profession.setText(item.extra);
        
        // Only the last row hides its divider; with 3 items, position 2 gets GONE and positions 0
        // and 1 get VISIBLE.
        if (position == requestItemsList.size() - 1) {
            holder.item_divider.setVisibility(View.GONE);
        } else {
            holder.item_divider.setVisibility(View.VISIBLE);
        }

		// Listeners are set again on each bind so a recycled holder acts on this row's item and
		// not the one it showed before.
		holder.network_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileFragment.show(mActivity, item.userId);
			}
		});
        
		holder.follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mClickListener stays null until setOnclickListener is called with a non-null
				// listener.
				mClickListener.onFollow(item, holder);
			}
		});
        
		holder.reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickListener.onReject(item, holder);
			}
		});
		
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.network_fragment_header_item_layout, parent, false);
        return new ViewHolder(view);
	}

	public void setData(List<NewsFriendItem> list){
		// Clearing before addAll makes this a full replace; a null list makes addAll throw after
		// the old rows are already cleared.
		requestItemsList.clear();
		requestItemsList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Looks up the row's child views once when the row is inflated, so binding does not search the
	 * view tree again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
	   
		RelativeLayout network_head;
	    TextView mTextHead;
	    RoundedImageView mImageHead;
	    TextView mName;
	    TextView profession;
	    SelectorTextView follow;
	    ImageView reject;
	    TextView item_divider;
	    
	    public ViewHolder(View itemView) {
	        super(itemView);
	        network_head = (RelativeLayout) itemView.findViewById(R.id.network_head);
	        mTextHead = (TextView) itemView.findViewById(R.id.text_head);
	        mImageHead = (RoundedImageView) itemView.findViewById(R.id.head);
	        mName = (TextView) itemView.findViewById(R.id.name);
	        profession = (TextView) itemView.findViewById(R.id.profession);
	        follow = (SelectorTextView) itemView.findViewById(R.id.follow);
	        reject = (ImageView) itemView.findViewById(R.id.reject);
	        item_divider = (TextView) itemView.findViewById(R.id.item_divider);
	    }
	}
    public void setOnclickListener(ChildItemClickListener listener) {
        // A null argument is ignored and keeps any listener set earlier.
        if (listener != null) {
        	mClickListener = listener;
        }
    }
}
